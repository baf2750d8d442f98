/*
 * Sends a parameter map as a JSON POST and reports the outcome to a CallBack on the main thread.
 * execute serializes the map on the calling thread, then starts one new thread per call. That
 * thread does the blocking HTTP exchange and records either the body or a failure message. It then
 * posts a Runnable to a main-looper Handler, which calls onSuccess when no message was recorded
 * and onFail otherwise.
 */
package com.velvonex.base;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.velvonex.base.network.CallBack;
import com.velvonex.base.network.ResponseFailure;
import com.velvonex.base.network.ResponseSuccess;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.Scanner;
import java.util.TreeMap;

/**
 * POSTs the params as one JSON object off the main thread and calls back on the main thread.
 * The system property sdk.server (such as http://127.0.0.1:8080) replaces each URL's scheme,
 * host and port.
 */
public class HttpRequest {

    public static class HttpRequestBuilder {

        private String mUrl;
        /**
         * A TreeMap keeps keys sorted, so the JSON lists them in key order; a later addParams
         * overwrites values for keys already present.
         */
        private final Map<String, Object> mParams = new TreeMap<>();

        public HttpRequestBuilder url(String url) {
            mUrl = url;
            return this;
        }

        public HttpRequestBuilder addParams(Map<String, Object> params) {
            mParams.putAll(params);
            return this;
        }

        public void execute(final CallBack callBack) {
            // Serialized before the thread starts, so parameters added to this builder after
            // execute do not reach this request.
            final String body = new Gson().toJson(mParams);
            // Bound to the main looper whatever thread calls execute, so callbacks always run on
            // the main thread.
            final Handler handler = new Handler(Looper.getMainLooper());
            new Thread(new Runnable() {
                // Written on the worker thread and read in the posted Runnable; a null mMessage is
                // what marks success.
                private String mResponse, mMessage;

                @Override
                public void run() {
                    try {
                        URL url = new URL(mUrl);
                        String server = System.getProperty("sdk.server");
                        if (server != null) {
                            url = new URL(server + url.getFile());
                        }
                        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                        connection.setRequestMethod("POST");
                        connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                        connection.setDoOutput(true);
                        try (OutputStream out = connection.getOutputStream()) {
                            out.write(body.getBytes("UTF-8"));
                        }
                        int code = connection.getResponseCode();
                        // Any 2xx status counts as success (204 / 100 == 2); a 404 becomes the
                        // failure message with that code appended.
                        if (code / 100 == 2) {
                            // The \A delimiter makes the whole stream one token; an empty body
                            // makes next() throw, which the catch below turns into a failure.
                            mResponse = new Scanner(connection.getInputStream(), "UTF-8").useDelimiter("\\A").next();
                        } else {
                            mMessage = "请求失败：" + code;
                        }
                    } catch (Exception e) {
                        mMessage = "网络异常：" + e.getMessage();
                    }
                    // Posted on every path, so each execute ends in exactly one callback.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (mMessage == null) {
                                callBack.onSuccess(new ResponseSuccess(mResponse));
                            } else {
                                callBack.onFail(new ResponseFailure(mMessage));
                            }
                        }
                    });
                }
            }).start();
        }
    }
}
