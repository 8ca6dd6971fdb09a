/*
 * Carries the code of a granted WeChat sign-in, as WXEntryActivity posts it.
 */
package com.hh.wifispeed.bean;

public class EB_WxLoginCode {
    public String code;

    public EB_WxLoginCode(String code) {
        this.code = code;
    }
}
