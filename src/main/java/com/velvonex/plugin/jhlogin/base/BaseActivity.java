/*
 * Base for the plugin's activities that runs setup in a fixed order and keeps a list of floating
 * views shared by all of them. onCreate prepares preferences, inflates getContentView, then makes
 * the presenter and loading dialog. Only after that does it call findId and then initView, so
 * views are looked up before they are configured and both can use the presenter.
 */
package com.velvonex.plugin.jhlogin.base;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import com.velvonex.base.utils.SharedPreferencesHelper;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseActivity<V extends BaseView, P extends BasePresenter<V>> extends Activity {

    // 插件显示在游戏上方的悬浮窗
    public static final List<View> mFloatViews = new ArrayList<>();
    protected P mPresenter;
    protected ProgressDialog mLoadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // First, so that findId, initView and presenter code can already read preferences.
        SharedPreferencesHelper.init(this);
        setContentView(getContentView());
        mPresenter = initPresenter();
        mLoadingDialog = new ProgressDialog(this);
        mLoadingDialog.setMessage("加载中...");
        findId();
        initView();
    }

    public abstract P initPresenter();

    protected abstract void initView();

    protected abstract void findId();

    protected abstract int getContentView();

    //移除所有悬浮窗
    protected void removeAllFloatView() {
        WindowManager windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        for (View view : mFloatViews) {
            // Each view must still be attached, or removeViewImmediate throws.
            windowManager.removeViewImmediate(view);
        }
        // Cleared after removal so the static list keeps no detached views.
        mFloatViews.clear();
    }
}
