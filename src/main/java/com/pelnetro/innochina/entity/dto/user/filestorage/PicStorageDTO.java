/*
 * Picture data from a reply; because it is Serializable, it can travel in an Intent or Bundle.
 */
package com.pelnetro.innochina.entity.dto.user.filestorage;

import java.io.Serializable;

/** A picture in the user's storage. */
public class PicStorageDTO implements Serializable {
    private String id;
    private String picUrl;

    public String getId() {
        return id;
    }

    public String getPicUrl() {
        return picUrl;
    }
}
