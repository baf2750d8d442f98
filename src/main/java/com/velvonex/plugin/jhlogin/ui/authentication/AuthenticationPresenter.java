/*
 * Sends the certification request and the follow-up user-info request through HttpRequest, each
 * with a TreeMap holding the user bean and the token. Both responses are parsed with Gson into
 * BaseBean, and ret 1 counts as success. The activity calls getAuthentication first; its success
 * reaches getCertification, which then calls getUserInfo. The user-info result is also reported to
 * Delegate.userInfoListener when one is set, with null standing for failure.
 */
package com.velvonex.plugin.jhlogin.ui.authentication;

import com.google.gson.Gson;
import com.velvonex.base.HttpRequest;
import com.velvonex.base.bean.BaseBean;
import com.velvonex.base.network.CallBack;
import com.velvonex.base.network.ResponseFailure;
import com.velvonex.base.network.ResponseSuccess;
import com.velvonex.base.statistics.bean.UserBean;
import com.velvonex.plugin.jhlogin.api.Delegate;
import com.velvonex.plugin.jhlogin.base.BasePresenter;
import com.velvonex.plugin.jhlogin.commonbean.VelvonexTokenBean;
import com.velvonex.plugin.jhlogin.commonbean.UserInfoBean;

import java.util.TreeMap;

/**
 * 实名认证
 */

public class AuthenticationPresenter extends BasePresenter<AuthenticationView> {


    /**
     * Held separately from BasePresenter and used for every callback; set once in the constructor.
     */
    private AuthenticationView authenticationView;

    public AuthenticationPresenter(AuthenticationView view) {
        authenticationView = view;
    }

    /**
     * 实名认证/账号升级
     * @param mUserBean
     * @param mVelvonexTokenBean
     */
    public void getAuthentication(UserBean mUserBean, VelvonexTokenBean mVelvonexTokenBean) {
        // The loading dialog opened here is dismissed in both the success and failure callbacks.
        authenticationView.showLoading();
        // TreeMap sorts keys, so "user" always comes before "velvonex_token"; getUserInfo inserts
        // them in reverse and sends the same order.
        TreeMap<String, Object> params = new TreeMap<>();
        params.put("velvonex_token", mVelvonexTokenBean);

        params.put("user", mUserBean);

        new HttpRequest.HttpRequestBuilder()
                .url("https://sdk-server.example/certification")
                .addParams(params)
                .execute(new CallBack() {
                    @Override
                    public void onSuccess(ResponseSuccess result) {
                        authenticationView.hideLoading();
                        // Any ret other than 1, for example 0, shows the server's msg text instead
                        // of reporting success.
                        BaseBean mBaseBean = new Gson().fromJson(result.getResponseContent().toString(), BaseBean.class);
                        if (mBaseBean.getRet() == 1) {
                            authenticationView.getCertification(mBaseBean);
                        } else {
                            authenticationView.showError(mBaseBean.getMsg());
                        }
                    }

                    @Override
                    public void onFail(ResponseFailure result) {
                        authenticationView.hideLoading();
                        authenticationView.showError(result.getMessage());
                    }
                });
    }

    /**
     * 实名认证后获取userInfo
     * @param mUserBean
     * @param mVelvonexTokenBean
     */
    public void getUserInfo(UserBean mUserBean, final VelvonexTokenBean mVelvonexTokenBean) {
        // No loading dialog is opened here, although onSuccess still calls hideLoading.
        TreeMap<String, Object> params = new TreeMap<>();
        params.put("user", mUserBean);
        params.put("velvonex_token", mVelvonexTokenBean);
        new HttpRequest.HttpRequestBuilder()
                .addParams(params)
                .url("https://sdk-server.example/getUserInfo")
                .execute(new CallBack() {
                    @Override
                    public void onSuccess(ResponseSuccess result) {
                        authenticationView.hideLoading();
                        BaseBean mBaseBean = new Gson().fromJson(result.getResponseContent().toString(), BaseBean.class);
                        if (mBaseBean.getRet() == 1) {
                            // The body is parsed twice: first as BaseBean to check ret, then as
                            // UserInfoBean for the full data.
                            UserInfoBean mUserInfoBean = new Gson().fromJson(result.getResponseContent().toString(), UserInfoBean.class);
                            // The view is told first, so the activity finishes before the external
                            // listener hears of the result.
                            authenticationView.getUserInfo(mUserInfoBean);
                            if (Delegate.userInfoListener!=null){
                               Delegate.userInfoListener.onSuccess(mUserInfoBean);
                            }
                        } else {
                            if (Delegate.userInfoListener!=null){
                                // Failure is reported through onSuccess with null, so listeners
                                // must treat null as "no user info".
                                Delegate.userInfoListener.onSuccess(null);
                            }
                            authenticationView.showError(mBaseBean.getMsg());
                        }
                    }

                    @Override
                    public void onFail(ResponseFailure result) {
                        // A network failure also reports null to the listener, and only an error
                        // toast follows.
                        if (Delegate.userInfoListener!=null){
                            Delegate.userInfoListener.onSuccess(null);
                        }
                        authenticationView.showError(result.getMessage());
                    }
                });
    }

}
