/*
 * Read-only row with nine fields and only getters; nothing here assigns them, so unset strings
 * stay null, typeCode stays 0 and needSign stays false.
 */
package com.pelnetro.bigapp.component.accomponentsearch.dto;

/**
 * A row of an office (OA) search section, as the OA components return it.
 */
public class SearchListDTO {

    private String id;

    private String docId;

    private String title;

    private String type;

    /**
     * Kept as a separate int next to the type string; no code here links the two.
     */
    private int typeCode;

    private String time;

    private String fileSource;

    private boolean needSign;

    private String signId;

    public String getId() {
        return id;
    }

    public String getDocId() {
        return docId;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public int getTypeCode() {
        return typeCode;
    }

    public String getTime() {
        return time;
    }

    public String getFileSource() {
        return fileSource;
    }

    public boolean isNeedSign() {
        return needSign;
    }

    public String getSignId() {
        return signId;
    }
}
