/*
 * Login result passed to Delegate.loginListener; the switch-account flag is false until set.
 */
package com.velvonex.plugin.jhlogin.commonbean;

public class LoginInfoBean {

    //是否为切换帐号
    private boolean switchaccount;

    public boolean isSwitchaccount() {
        return switchaccount;
    }

    public void setSwitchaccount(boolean switchaccount) {
        this.switchaccount = switchaccount;
    }
}
