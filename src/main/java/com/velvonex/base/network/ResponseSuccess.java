/*
 * Immutable body text of a successful answer, handed unparsed to CallBack.onSuccess.
 */
package com.velvonex.base.network;

public class ResponseSuccess {

    //JSON响应体
    private final String responseContent;

    public ResponseSuccess(String responseContent) {
        this.responseContent = responseContent;
    }

    public String getResponseContent() {
        return responseContent;
    }
}
