/*
 * Loading indicator and error display that a view implements.
 */
package com.velvonex.plugin.jhlogin.base;

public interface BaseView {

    void showLoading();

    void hideLoading();

    void showError(String msg);
}
