package com.hh.wifispeed.bean;

/**
 * State of an image task: the expected waiting time, and the image URL once it is done.
 */
public class BaiduResultInfo {
    private String waiting;
    private String img;

    public String getWaiting() {
        return waiting;
    }

    public String getImg() {
        return img;
    }
}
