/*
 * Static slots through which plugin screens hand results to the host by calling onSuccess on
 * whichever listener is set. A listener stays until replaced, and one never set is null.
 */
package com.velvonex.plugin.jhlogin.api;

import com.velvonex.plugin.jhlogin.commonbean.LoginInfoBean;
import com.velvonex.plugin.jhlogin.commonbean.UserInfoBean;

/**
 * The host's listeners; the host sets them and implements their interfaces.
 */
public class Delegate {

    public static LoginListener loginListener;
    public static UserInfoListener userInfoListener;

    public interface LoginListener {
        void onSuccess(LoginInfoBean loginInfoBean);
    }

    public interface UserInfoListener {
        void onSuccess(UserInfoBean userInfoBean);
    }
}
