/*
 * Callbacks the presenter uses to return results: certification success, then the fetched user
 * info.
 */
package com.velvonex.plugin.jhlogin.ui.authentication;

import com.velvonex.base.bean.BaseBean;
import com.velvonex.plugin.jhlogin.base.BaseView;
import com.velvonex.plugin.jhlogin.commonbean.UserInfoBean;

public interface AuthenticationView extends BaseView{

    void getCertification(BaseBean mBaseBean);

    void getUserInfo(UserInfoBean mUserInfoBean);
}
