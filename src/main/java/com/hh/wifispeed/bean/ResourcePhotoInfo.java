package com.hh.wifispeed.bean;

import java.io.Serializable;

public class ResourcePhotoInfo implements Serializable {
    private String userName;
    private String description;
    private String sourceUrl;
    private TextToImage txtToImage;
    /** 1 marks the title row at the top of the home feed; 0 is a photo card. */
    private int contentType;

    public String getUserName() {
        return userName;
    }

    public String getDescription() {
        return description;
    }

    public String getSourceUrl() {
        return sourceUrl;
    }

    public TextToImage getTxtToImage() {
        return txtToImage;
    }

    public int getContentType() {
        return contentType;
    }

    public void setContentType(int contentType) {
        this.contentType = contentType;
    }
}
