/*
 * Shows one of two fixed reminders in R.layout.jh_remind, chosen by an intent extra.
 */
package com.velvonex.plugin.jhlogin.ui.remind;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.velvonex.base.utils.StrUtil;
import com.velvonex.sdk.mkt.R;

/**
 * 关闭帐号升级后的提醒
 */
public class RemindActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.jh_remind);
        TextView tvRemind = findViewById(R.id.tv_remind);
        // A missing or empty extra gives the lost-account warning. Any other value, such as the
        // "is_recharge_remind" the test passes, gives the cannot-recharge text.
        if (StrUtil.isEmpty(getIntent().getStringExtra("is_recharge_remind"))) {
            tvRemind.setText("游客帐号存在丢失风险，请尽快升级为正式帐号");
        } else {
            tvRemind.setText("游客帐号无法充值，请先升级为正式帐号");
        }
    }
}
