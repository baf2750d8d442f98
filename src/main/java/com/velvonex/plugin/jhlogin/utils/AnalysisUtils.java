/*
 * Each call builds a sorted two-key map and hands it to HttpRequest, which sends it off the main
 * thread, so the call returns at once.
 */
package com.velvonex.plugin.jhlogin.utils;

import com.velvonex.base.HttpRequest;
import com.velvonex.base.network.CallBack;
import com.velvonex.base.network.ResponseFailure;
import com.velvonex.base.network.ResponseSuccess;
import com.velvonex.base.utils.SharedPreferencesHelper;

import java.util.TreeMap;

/**
 * 数据统计：把事件编号报给SDK服务器，失败时忽略
 */
public class AnalysisUtils {

    public void analysisType(int type) {
        TreeMap<String, Object> params = new TreeMap<>();
        params.put("type", type);
        // "" when no user id is stored, so the event is still sent; the test seeds "1001".
        params.put("user_id", SharedPreferencesHelper.getSharedPreference("user_id", ""));
        // The host is swapped when sdk.server is set; e.g. the test server gets /analysis with
        // {"type":111,"user_id":"1001"}.
        new HttpRequest.HttpRequestBuilder()
                .url("https://sdk-server.example/analysis")
                .addParams(params)
                .execute(new CallBack() {
                    @Override
                    public void onSuccess(ResponseSuccess result) {
                    }

                    @Override
                    public void onFail(ResponseFailure result) {
                    }
                });
    }
}
