/*
 * Robolectric tests drive AuthenticationActivity through intent extras and clicks against a local
 * SdkServer on loopback. setUp sets sdk.server so every HttpRequest URL is rewritten to that
 * server, and it seeds the SDK preferences file with user id 1001 and a token. Tests check titles,
 * visibility, toasts, dialogs, stopped services, preferences written and the analysis event
 * numbers the server records. Network tests poll with waitFor, because the request runs on a real
 * thread while its callback waits on the main looper.
 */
package com.velvonex.plugin.jhlogin.ui.authentication;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.velvonex.plugin.jhlogin.JHLoginPlugin;
import com.velvonex.plugin.jhlogin.api.Delegate;
import com.velvonex.plugin.jhlogin.commonbean.LoginInfoBean;
import com.velvonex.plugin.jhlogin.commonbean.UserInfoBean;
import com.velvonex.plugin.jhlogin.ui.remind.RemindActivity;
import com.velvonex.sdk.mkt.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.concurrent.Callable;

import sdkserver.SdkServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AuthenticationActivityTest {

    /**
     * 18 characters, the length the server accepts; refusedStaysOpen drops the first one to send
     * 17.
     */
    private static final String ID_CARD = "11010119900307123X";
    private SdkServer mServer;
    private SharedPreferences mSp;

    @Before
    public void setUp() throws Exception {
        mServer = new SdkServer();
        // HttpRequest reads this on every request, so it must be set before any activity opens.
        System.setProperty("sdk.server", mServer.url());
        // Same file name as SharedPreferencesHelper uses, so the test reads and seeds exactly what
        // the activity sees; commit writes before the activity opens.
        mSp = RuntimeEnvironment.getApplication().getSharedPreferences("velvonex_sdk", Context.MODE_PRIVATE);
        mSp.edit().putString("user_id", "1001").putString("access_token", "token").commit();
    }

    @After
    public void tearDown() {
        mServer.stop();
        // Cleared so no later code is sent to this stopped port.
        System.clearProperty("sdk.server");
    }

    /**
     * is_recharge_remind is always "pay" here; setup() takes the activity through create, start
     * and resume.
     */
    private AuthenticationActivity open(String upgrade, String toSkip) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AuthenticationActivity.class)
                .putExtra("is_account_upgrade", upgrade).putExtra("is_to_skip", toSkip)
                .putExtra("is_recharge_remind", "pay");
        return Robolectric.buildActivity(AuthenticationActivity.class, intent).setup().get();
    }

    private static int shown(Activity activity, int id) {
        return activity.findViewById(id).getVisibility();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Checks first, then up to 100 rounds of 50 ms sleep plus a main-looper idle, about 5 s. The
     * idle runs callbacks HttpRequest posted, and the final assert fails if time runs out.
     */
    private static void waitFor(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 100 && !done.call(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(done.call());
    }

    /**
     * Opens with a null is_to_skip, fills name and ID card, then presses enter.
     */
    private AuthenticationActivity submit(String upgrade, String idCard) {
        AuthenticationActivity activity = open(upgrade, null);
        ((TextView) activity.findViewById(R.id.et_name)).setText("张三");
        ((TextView) activity.findViewById(R.id.et_idcard)).setText(idCard);
        activity.findViewById(R.id.bt_enter).performClick();
        return activity;
    }

    @Test
    public void realNameMode() {
        AuthenticationActivity activity = open(null, null);
        assertEquals("实名认证", text(activity, R.id.tv_title));
        assertEquals(View.GONE, shown(activity, R.id.img_close));
        assertEquals(View.VISIBLE, shown(activity, R.id.tv_skip));
        assertEquals(View.VISIBLE, shown(activity, R.id.tv_chance));

        // With automatic_logon "1", an empty upgrade extra and is_to_skip "1", both the skip and
        // switch-account links are expected hidden.
        mSp.edit().putString("automatic_logon", "1").commit();
        activity = open("", "1");
        assertEquals(View.GONE, shown(activity, R.id.tv_skip));
        assertEquals(View.GONE, shown(activity, R.id.tv_chance));
    }

    @Test
    public void upgradeMode() {
        AuthenticationActivity activity = open("1", null);
        assertEquals("帐号升级", text(activity, R.id.tv_title));
        assertEquals(View.VISIBLE, shown(activity, R.id.img_close));
        assertEquals(View.GONE, shown(activity, R.id.tv_skip));
    }

    @Test
    @Config(qualifiers = "land")
    public void welcomeBannerShowsOnceAndLeaves() {
        // A stored is_real_name of "0" plus a username is what makes the banner appear with that
        // name.
        mSp.edit().putString("is_real_name", "0").putString("username", "player").commit();
        AuthenticationActivity activity = open(null, null);
        assertEquals(View.VISIBLE, shown(activity, R.id.lin_authentication));
        assertEquals("player，欢迎进入游戏", text(activity, R.id.tv_titles));
        int width = activity.getResources().getDisplayMetrics().widthPixels;
        assertEquals(width * 3 / 4, activity.findViewById(R.id.lin_authentication).getLayoutParams().width);
        // Two seconds of main-looper time must be enough for the banner to hide itself.
        shadowOf(activity.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(View.GONE, shown(activity, R.id.lin_authentication));

        // Same preferences, new activity: no banner, so the first showing must be remembered.
        assertEquals(View.GONE, shown(open(null, null), R.id.lin_authentication));
    }

    @Test
    public void incompleteInputSendsNothing() {
        submit(null, "");
        assertEquals("请输入完整的认证信息", ShadowToast.getTextOfLatestToast());
        // No loading dialog means no request was started.
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void closeOpensRemind() {
        // Upgrade mode shows the close button; clicking it is expected to pass on is_to_skip and
        // set is_recharge_remind to its own name, not "pay".
        AuthenticationActivity activity = open("1", "1");
        activity.findViewById(R.id.img_close).performClick();
        Intent remind = shadowOf(activity).getNextStartedActivity();
        assertEquals(RemindActivity.class.getName(), remind.getComponent().getClassName());
        assertEquals("is_recharge_remind", remind.getStringExtra("is_recharge_remind"));
        assertEquals("1", remind.getStringExtra("is_to_skip"));
        assertTrue(activity.isFinishing());
        // Feeds the captured intent to RemindActivity; the non-empty extra selects the recharge
        // text.
        RemindActivity remindActivity = Robolectric.buildActivity(RemindActivity.class, remind).setup().get();
        assertEquals("游客帐号无法充值，请先升级为正式帐号", text(remindActivity, R.id.tv_remind));
    }

    @Test
    public void skipFinishes() {
        AuthenticationActivity activity = open(null, null);
        activity.findViewById(R.id.tv_skip).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void switchAccount() {
        // A one-element array lets the anonymous listener store its result in a local the test can
        // read.
        final LoginInfoBean[] login = new LoginInfoBean[1];
        Delegate.loginListener = new Delegate.LoginListener() {
            @Override
            public void onSuccess(LoginInfoBean loginInfoBean) {
                login[0] = loginInfoBean;
            }
        };
        AuthenticationActivity activity = open(null, null);
        activity.findViewById(R.id.tv_chance).performClick();
        assertTrue(login[0].isSwitchaccount());
        assertTrue(mSp.getBoolean("isswitch", false));
        // The very Intent held in JHLoginPlugin.mSyncTimeService is expected to be the one
        // stopped.
        assertEquals(JHLoginPlugin.mSyncTimeService, shadowOf(activity).getNextStoppedService());
        assertTrue(activity.isFinishing());
    }

    /**
     * Shared body of both success paths: toast is the expected message, open the event expected
     * when the flow starts, done the event expected at the end. "1001quick_account" is seeded so
     * the test can check it gets removed.
     */
    private void certified(String upgrade, String toast, int open, int done) throws Exception {
        final UserInfoBean[] info = new UserInfoBean[1];
        Delegate.userInfoListener = new Delegate.UserInfoListener() {
            @Override
            public void onSuccess(UserInfoBean userInfoBean) {
                info[0] = userInfoBean;
            }
        };
        mSp.edit().putString("1001quick_account", "1").commit();
        final AuthenticationActivity activity = submit(upgrade, ID_CARD);
        // The loading dialog must be up while the request is in flight.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // Waits for both, because the done event travels on its own request thread and may arrive
        // after the user-info callback.
        waitFor(() -> info[0] != null && mServer.mEvents.contains(done));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
        // Keys prefixed with the user id (1001) are per-user; each expected value is a fixed
        // string the activity stores.
        assertEquals("first_login", mSp.getString("isfirst_login", ""));
        assertEquals("isAuthentication", mSp.getString("isAuthentication", ""));
        assertEquals("realname_reddot", mSp.getString("1001realname_reddot", ""));
        assertFalse(mSp.contains("1001quick_account"));
        assertTrue(activity.isFinishing());
        // UserBean has no getters, so it is serialized to show the ID card came back through the
        // server's stored record.
        assertTrue(new Gson().toJson(info[0].getUser()).contains(ID_CARD));
        assertTrue(mServer.mEvents.contains(open));
    }

    @Test
    public void realNameVerification() throws Exception {
        // Real-name flow reports events 111 and then 112.
        certified(null, "实名认证成功", 111, 112);
    }

    @Test
    public void accountUpgrade() throws Exception {
        // Upgrade flow reports events 157 and then 158.
        certified("1", "帐号升级成功", 157, 158);
    }

    @Test
    public void refusedStaysOpen() throws Exception {
        // A 17-character ID card makes the server answer with the format error, which must be
        // shown while the activity stays open.
        final AuthenticationActivity activity = submit(null, ID_CARD.substring(1));
        waitFor(() -> "身份证号码格式错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void noServerStaysOpen() throws Exception {
        // Stopped before submitting, so the connection fails and HttpRequest's catch produces the
        // "网络异常" prefix.
        mServer.stop();
        final AuthenticationActivity activity = submit(null, ID_CARD);
        // String.valueOf turns a still-null toast text into "null", so polling never throws before
        // a toast appears.
        waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("网络异常"));
        assertFalse(activity.isFinishing());
    }
}
