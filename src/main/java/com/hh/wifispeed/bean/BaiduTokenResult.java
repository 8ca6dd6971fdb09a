/*
 * Maps the JSON field access_token of a token reply onto accessToken.
 */
package com.hh.wifispeed.bean;

import com.google.gson.annotations.SerializedName;

public class BaiduTokenResult {
    @SerializedName("access_token")
    private String accessToken;

    public String getAccessToken() {
        return accessToken;
    }
}
