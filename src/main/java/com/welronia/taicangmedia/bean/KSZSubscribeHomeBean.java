/*
 * Holds the profile shown on a subscription account's home page: name, index picture, brief, cover
 * image, IP info, organisation name, registered and operating addresses, contact info, plus three
 * type and flag strings. Every field is a String with a plain getter and setter and no default, so
 * any field that was never set reads as null.
 */
package com.welronia.taicangmedia.bean;

/**
 * 订阅号首页信息实体Bean
 */
public class KSZSubscribeHomeBean {

    private String name;
    private String indexpic;
    private String brief;
    private String coverImage;
    private String ipInfo;
    private String orgName;
    private String regAddr;
    private String operationalAddr;
    private String contactInfo;
    /**
     * isBindStreet, certifiedType and contentType are kept as raw strings; no values are checked
     * or converted here, so callers compare the text themselves.
     */
    private String isBindStreet;
    private String certifiedType;
    private String contentType;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIndexpic() {
        return indexpic;
    }

    public void setIndexpic(String indexpic) {
        this.indexpic = indexpic;
    }

    public String getBrief() {
        return brief;
    }

    public void setBrief(String brief) {
        this.brief = brief;
    }

    public String getCoverImage() {
        return coverImage;
    }

    public void setCoverImage(String coverImage) {
        this.coverImage = coverImage;
    }

    public String getIpInfo() {
        return ipInfo;
    }

    public void setIpInfo(String ipInfo) {
        this.ipInfo = ipInfo;
    }

    public String getOrgName() {
        return orgName;
    }

    public void setOrgName(String orgName) {
        this.orgName = orgName;
    }

    public String getRegAddr() {
        return regAddr;
    }

    public void setRegAddr(String regAddr) {
        this.regAddr = regAddr;
    }

    public String getOperationalAddr() {
        return operationalAddr;
    }

    public void setOperationalAddr(String operationalAddr) {
        this.operationalAddr = operationalAddr;
    }

    public String getContactInfo() {
        return contactInfo;
    }

    public void setContactInfo(String contactInfo) {
        this.contactInfo = contactInfo;
    }

    public String getIsBindStreet() {
        return isBindStreet;
    }

    public void setIsBindStreet(String isBindStreet) {
        this.isBindStreet = isBindStreet;
    }

    public String getCertifiedType() {
        return certifiedType;
    }

    public void setCertifiedType(String certifiedType) {
        this.certifiedType = certifiedType;
    }

    public String getContentType() {
        return contentType;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }
}
