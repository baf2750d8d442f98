/*
 * Shows a real-name verification form in one of two modes, chosen by the "is_account_upgrade"
 * intent extra: plain real-name, which can be skipped, or account upgrade, which can be closed.
 * initView reads the views that findId assigns, so findId must run first. Submitting builds a
 * UserBean and a token from shared preferences and hands them to AuthenticationPresenter. On
 * success, getCertification updates preference flags and asks for user info, and the getUserInfo
 * callback closes the screen. A welcome banner slides in for two seconds when the "is_real_name"
 * preference is "0".
 */
package com.velvonex.plugin.jhlogin.ui.authentication;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvonex.base.bean.BaseBean;
import com.velvonex.base.statistics.bean.UserBean;
import com.velvonex.base.utils.SharedPreferencesHelper;
import com.velvonex.base.utils.StrUtil;
import com.velvonex.plugin.jhlogin.JHLoginPlugin;
import com.velvonex.plugin.jhlogin.api.Delegate;
import com.velvonex.plugin.jhlogin.base.BaseActivity;
import com.velvonex.plugin.jhlogin.commonbean.VelvonexTokenBean;
import com.velvonex.plugin.jhlogin.commonbean.LoginInfoBean;
import com.velvonex.plugin.jhlogin.commonbean.UserInfoBean;
import com.velvonex.plugin.jhlogin.ui.remind.RemindActivity;
import com.velvonex.plugin.jhlogin.utils.AnalysisUtils;
import com.velvonex.plugin.jhlogin.utils.ToastUtil;
import com.velvonex.sdk.mkt.R;

/**
 * Acts both as the click listener for its own views and as the AuthenticationView the presenter
 * reports back to.
 */
public class AuthenticationActivity extends BaseActivity<AuthenticationView,AuthenticationPresenter> implements View.OnClickListener,AuthenticationView{

    /**
     * Kept as a field so getCertification can send the same token and user pair to the user-info
     * request that it sent to certification.
     */
    private VelvonexTokenBean mVelvonexTokenBean;
    /**
     * Never reassigned in this class, so every submission sends "CN".
     */
    private String mAreaCode="CN";
    /**
     * Empty means real-name mode and anything else means upgrade mode; the same test later picks
     * the success toast and event code.
     */
    private String mType;
    /**
     * A value of exactly "1" hides the skip link; the value is also forwarded unchanged to
     * RemindActivity when the close button is used.
     */
    private String mIsToSkip;
    private AnalysisUtils mAnalysisUtils;
    private ImageView mImgClose;
    private TextView mTvTitle,mTvContent,mTvSkip,mTvChance;
    private Button mBtEnter;
    private LinearLayout mLinearLayout;
    private TextView mTvTitles;
    private EditText mEtName,mEtIdCard;
    private UserBean mUserBean;

    @Override
    public AuthenticationPresenter initPresenter() {
        return new AuthenticationPresenter(this);
    }

    @Override
    protected void initView() {
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        mAnalysisUtils = new AnalysisUtils();
        // The switch-account link appears only while the "automatic_logon" preference is empty.
        String isAutomatic_logon = String.valueOf(SharedPreferencesHelper.getSharedPreference("automatic_logon",""));

        if (StrUtil.isEmpty(isAutomatic_logon)){
            mTvChance.setVisibility(View.VISIBLE);
        }else {
            mTvChance.setVisibility(View.GONE);
        }
        mType = getIntent().getStringExtra("is_account_upgrade");
        mIsToSkip = getIntent().getStringExtra("is_to_skip");

        if (StrUtil.isEmpty(mType)){
            mTvTitle.setText("实名认证");
            mImgClose.setVisibility(View.GONE);
            mTvContent.setText("根据国家手游实名制的相关法规要求，未实名的帐号会被限制登录游戏，还请尽快完成实名认证。非中国大陆用户请联系客服完成实名。");
            // Any value other than "1", including a missing extra, leaves the skip link visible.
            mTvSkip.setVisibility("1".equals(mIsToSkip)?View.GONE:View.VISIBLE);
            mAnalysisUtils.analysisType(111);
        }else {
            mTvTitle.setText("帐号升级");
            mImgClose.setVisibility(View.VISIBLE);
            mTvSkip.setVisibility(View.GONE);
            mTvContent.setText("完成实名认证即可升级为正式帐号，为了更好的游戏体验，请尽快完成实名认证。非中国大陆用户请联系客服完成实名。");
            mAnalysisUtils.analysisType(157);
        }
        // "0" shows the welcome banner with the stored username; the flag is cleared after this
        // check whatever its value.
        String isRealName = String.valueOf(SharedPreferencesHelper.getSharedPreference("is_real_name",""));
        if (isRealName.equals("0")){
            mLinearLayout.setVisibility(View.VISIBLE);
            setAnimation(true);
            setTips();
            String userName = String.valueOf(SharedPreferencesHelper.getSharedPreference("username",""));
            mTvTitles.setText(userName+"，欢迎进入游戏");

            // After 2000 ms the slide-out starts and the banner is set to GONE right away.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    setAnimation(false);
                    mLinearLayout.setVisibility(View.GONE);
                }
            },2000);
        }
        // Clearing the flag here means the banner appears only once for each time "0" is written.
        SharedPreferencesHelper.put("is_real_name","");
    }

    //信息提示的进出动画，显示为true，消失为false
    private void setAnimation(boolean show){
        TranslateAnimation animation;
        if (show){
            animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
                    Animation.RELATIVE_TO_SELF, 0.0f,
                    Animation.RELATIVE_TO_SELF, -1.0f,
                    Animation.RELATIVE_TO_SELF, 0.0f);
        }else {
            animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
                    Animation.RELATIVE_TO_SELF, 0.0f,
                    Animation.RELATIVE_TO_SELF, 0.0f,
                    Animation.RELATIVE_TO_SELF, -1.0f);
        }

        animation.setDuration(500);
        mLinearLayout.startAnimation(animation);
    }

    private void setTips(){
        // Only landscape changes the width: with widthPixels 1920 the banner becomes 1920*3/4 =
        // 1440 px. Portrait keeps the layout's own width.
        int width = getResources().getDisplayMetrics().widthPixels;
        // 通过这个方法,获取当前的屏幕方向
        int ori = getResources().getConfiguration().orientation ; //获取屏幕方向

        if(ori == Configuration.ORIENTATION_LANDSCAPE){//横屏时收窄提示
            ViewGroup.LayoutParams linearParams = mLinearLayout.getLayoutParams(); //取控件当前的布局参数
            // The multiply comes before the integer divide, so 1921 gives 5763/4 = 1440 rather
            // than losing precision early.
            linearParams.width = width*3/4;// 控件的宽设为屏幕宽的3/4
            mLinearLayout.setLayoutParams(linearParams); //使设置好的布局参数应用到控件
        }
    }

    @Override
    protected void findId() {
        mImgClose = findViewById(R.id.img_close);
        mBtEnter = findViewById(R.id.bt_enter);
        mEtIdCard = findViewById(R.id.et_idcard);
        mEtName = findViewById(R.id.et_name);
        mTvTitle = findViewById(R.id.tv_title);
        mTvSkip = findViewById(R.id.tv_skip);
        mLinearLayout = findViewById(R.id.lin_authentication);
        mTvTitles = findViewById(R.id.tv_titles);
        mTvChance = findViewById(R.id.tv_chance);
        mTvContent = findViewById(R.id.tv_content);
        mBtEnter.setOnClickListener(this);
        mImgClose.setOnClickListener(this);
        mTvSkip.setOnClickListener(this);
        mTvChance.setOnClickListener(this);
    }

    @Override
    protected int getContentView() {
        return R.layout.jh_authentication;
    }

    @Override
    public void onClick(View v){
        if (v.getId()==R.id.img_close){
            String data = getIntent().getStringExtra("is_recharge_remind");
            // The extra is reduced to either "" or the literal text "is_recharge_remind", so
            // RemindActivity only ever receives one of those two markers.
            data = StrUtil.isEmpty(data) ? "" : "is_recharge_remind";
            startActivity(new Intent(this,RemindActivity.class).putExtra("is_recharge_remind",data).putExtra("is_to_skip",mIsToSkip));
            finish();
        }else if (v.getId()==R.id.bt_enter){
            // The bean is built even when the form is rejected below, but a request is sent only
            // when both fields are non-empty.
            mUserBean = new UserBean();
            mUserBean.setAreaCode(mAreaCode);
            mUserBean.setIdCard(mEtIdCard.getText().toString());
            mUserBean.setRealName(mEtName.getText().toString());

            mUserBean.setUserId(String.valueOf(SharedPreferencesHelper.getSharedPreference("user_id","")));

            mVelvonexTokenBean = new VelvonexTokenBean();
            mVelvonexTokenBean.setAccessToken(String.valueOf(SharedPreferencesHelper.getSharedPreference("access_token","")));
            // Only emptiness is checked here; the server decides whether the name and ID number
            // are valid.
            if (!StrUtil.isEmpty(mEtName.getText().toString())&&!StrUtil.isEmpty(mEtIdCard.getText().toString())){
                mPresenter.getAuthentication(mUserBean,mVelvonexTokenBean);
            }else {
                ToastUtil.customToastGravity(this,"请输入完整的认证信息");
            }
        }else if (v.getId()==R.id.tv_skip){
            //跳过实名认证
            mAnalysisUtils.analysisType(154);
            finish();
        }else if (v.getId()==R.id.tv_chance){
            mAnalysisUtils.analysisType(101);
            LoginInfoBean loginInfoBean = new LoginInfoBean();
            // Switching account flags "isswitch", reports a LoginInfoBean with switchaccount set
            // to the login listener, stops the sync service, removes floating views and closes.
            loginInfoBean.setSwitchaccount(true);
            SharedPreferencesHelper.put("isswitch",true);
            Delegate.loginListener.onSuccess(loginInfoBean);
            stopService(JHLoginPlugin.mSyncTimeService);
            removeAllFloatView();
            finish();
        }else {
            throw new IllegalStateException();
        }
    }

    //实名认证成功/账号升级成功
    @Override
    public void getCertification(BaseBean mBaseBean) {
        SharedPreferencesHelper.put("isfirst_login","first_login");
        if (StrUtil.isEmpty(mType)){
            ToastUtil.customToastGravity(this,"实名认证成功");
            mAnalysisUtils.analysisType(112);
        }else {
            ToastUtil.customToastGravity(this,"帐号升级成功");
            mAnalysisUtils.analysisType(158);
        }
        // The key is the stored user id followed by "quick_account", e.g. id "42" gives
        // "42quick_account".
        String quickAccountKey = SharedPreferencesHelper.getSharedPreference("user_id","")+"quick_account";
        SharedPreferencesHelper.remove(quickAccountKey);
        //是否是认证
        SharedPreferencesHelper.put("isAuthentication","isAuthentication");

        String userId = String.valueOf(SharedPreferencesHelper.getSharedPreference("user_id",""));
        //红点显示
        SharedPreferencesHelper.put(userId+"realname_reddot","realname_reddot");

        stopService(JHLoginPlugin.mSyncTimeService);
        mPresenter.getUserInfo(mUserBean,mVelvonexTokenBean);
    }

    @Override
    public void getUserInfo(UserInfoBean mUserInfoBean) {
        finish();
    }

    @Override
    public void showLoading() {
        mLoadingDialog.show();
    }

    @Override
    public void hideLoading() {
        mLoadingDialog.dismiss();
    }

    @Override
    public void showError(String msg) {
        ToastUtil.customToastGravity(this,msg);
    }
}
