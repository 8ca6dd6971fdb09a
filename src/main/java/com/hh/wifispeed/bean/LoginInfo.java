/*
 * What UserApi.login converts a user/login reply's data into: authorization and userId.
 */
package com.hh.wifispeed.bean;

public class LoginInfo {
    private String authorization;
    private String userId;

    public String getAuthorization() {
        return authorization;
    }

    public String getUserId() {
        return userId;
    }
}
