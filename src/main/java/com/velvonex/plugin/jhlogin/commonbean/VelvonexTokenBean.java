/*
 * Access token behind a setter alone, so it can leave only through reflective serialization.
 */
package com.velvonex.plugin.jhlogin.commonbean;

public class VelvonexTokenBean {

    private String accessToken;

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }
}
