/*
 * Shape that the filing fragment parses the common configuration response into: a nested
 * properties map holding the licence key and an optional jump URL.
 */
package com.pelnetro.bigapp.component.accomponentitemipcfiling.dto;

public class IPCDTO {

    private PropertiesMap propertiesMap;

    public PropertiesMap getPropertiesMap() {
        return propertiesMap;
    }

    public void setPropertiesMap(PropertiesMap propertiesMap) {
        this.propertiesMap = propertiesMap;
    }

    /**
     * Non-static inner class, so each instance carries a reference to an enclosing IPCDTO.
     */
    public class PropertiesMap {
        private String licenseKey;
        private String jumpUrl;

        public String getLicenseKey() {
            return licenseKey;
        }

        public void setLicenseKey(String licenseKey) {
            this.licenseKey = licenseKey;
        }

        public String getJumpUrl() {
            return jumpUrl;
        }

        public void setJumpUrl(String jumpUrl) {
            this.jumpUrl = jumpUrl;
        }
    }
}
