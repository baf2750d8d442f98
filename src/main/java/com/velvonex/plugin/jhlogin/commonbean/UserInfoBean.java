/*
 * With only a getter, user is filled by reflective parsing; the test serializes it back to find
 * the ID card.
 */
package com.velvonex.plugin.jhlogin.commonbean;

import com.velvonex.base.bean.BaseBean;
import com.velvonex.base.statistics.bean.UserBean;

/**
 * The user-info answer: ret and msg, and the user's record.
 */
public class UserInfoBean extends BaseBean {

    private UserBean user;

    public UserBean getUser() {
        return user;
    }
}
