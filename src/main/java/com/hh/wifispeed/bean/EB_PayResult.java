package com.hh.wifispeed.bean;

/**
 * WeChat pay result: 0 paid, -1 error, -2 cancelled.
 */
public class EB_PayResult {
    public int code;

    public EB_PayResult(int code) {
        this.code = code;
    }
}
