/*
 * Receives one HttpRequest result; exactly one method is called, on the main thread.
 */
package com.velvonex.base.network;

public interface CallBack {

    void onSuccess(ResponseSuccess result);

    void onFail(ResponseFailure result);
}
