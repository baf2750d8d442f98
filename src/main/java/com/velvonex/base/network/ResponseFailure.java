/*
 * Immutable message built by HttpRequest from a non-2xx status or an exception.
 */
package com.velvonex.base.network;

public class ResponseFailure {

    private final String message;

    public ResponseFailure(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
