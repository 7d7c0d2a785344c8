package com.renvavik.login;

import static com.renvavik.bmw.AppRunner.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.widget.EditText;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.renvavik.bmw.AppRunner;
import com.renvavik.bmw.AppTest;
import com.renvavik.common.sp.SharedPrefenceUtil;
import com.renvavik.common.utils.SPUtil;
import com.renvavik.common.utils.UserProvider;
import com.renvavik.common.config.RequestConfig;
import com.renvavik.login.db.helper.LoginDatabaseHelper;
import com.renvavik.login.manager.AccountManager;
import com.renvavik.login.manager.LoginManager;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** Jobs H2-H9: the account module (WeChat paths run to the host's "WeChat not installed"). */
public class AccountJobsTest extends AppTest {
    // H2: log in with WeChat; WeChat isn't installed, so the app says so and nobody is logged in
    @Test
    public void weChatLoginSaysWeChatIsMissing() throws Exception {
        start();
        ARouter.getInstance().build("/account/login").navigation();
        Activity login = followStartedActivity();

        login.findViewById(R.id.lin_wechat).performClick();
        AppRunner.waitUntil(() -> ShadowToast.getTextOfLatestToast() != null, 100, 20);

        assertEquals("未安装微信或微信版本过低", ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
    }

    // H3: bind a phone and a nickname to a new WeChat account (the screen the WeChat step opens)
    @Test
    public void bindsPhoneToNewWeChatAccount() throws Exception {
        start();
        // what the WeChat step leaves behind before it opens this screen
        SharedPrefenceUtil.getInstance().insertString("SP_WX_OPEN_UID", "wx-open-h3");
        SharedPrefenceUtil.getInstance().insertString("SP_WX_USER_NAME", "wechat-h3");
        com.renvavik.login.event.RouteBase.INSTANCE.toBindPhone();
        Activity bind = followStartedActivity();

        assertEquals("wechat-h3", text(bind, R.id.etNickInput));
        ((EditText) bind.findViewById(R.id.etNickInput)).setText("nick-h3");
        ((EditText) bind.findViewById(R.id.etMobileInput)).setText("13900010003");
        bind.findViewById(R.id.tvGetCode).performClick();
        AppRunner.waitUntil(() -> "获取验证码成功".equals(ShadowToast.getTextOfLatestToast()), 100, 100);
        ((EditText) bind.findViewById(R.id.etSMSInput)).setText("1234");
        bind.findViewById(R.id.ivUserService).performClick();
        bind.findViewById(R.id.confirm).performClick();
        AppRunner.waitUntil(() -> AccountManager.getInstance().isLogin() && bind.isFinishing(), 100, 300);

        JsonObject user = storedUser(AccountManager.getInstance().getUid());
        assertEquals("wx-open-h3", user.get("openuid").getAsString());
        assertEquals("13900010003", user.get("mobile").getAsString());
        assertEquals("nick-h3", user.get("nickname").getAsString());
        assertEquals("nick-h3", AccountManager.getInstance().getNick());
    }

    // H4: change the bound phone from Settings, confirming the old number and then the new one by SMS
    @Test
    public void changesBoundPhoneInTwoSteps() throws Exception {
        Activity settings = settings("13900010004");
        settings.findViewById(com.renvavik.bmw.R.id.clBindPhone).performClick();
        clickText(dialogRoot(), "确认");

        Activity step1 = followStartedActivity();
        assertEquals("13900010004", text(step1, R.id.etMobileInput));
        step1.findViewById(R.id.tvGetCode).performClick();
        AppRunner.waitUntil(() -> false, 100, 3);
        ((EditText) step1.findViewById(R.id.etSMSInput)).setText("1111");
        step1.findViewById(R.id.confirm).performClick();

        Activity step2 = followStartedActivity();
        assertTrue(step1.isFinishing());
        ((EditText) step2.findViewById(R.id.etMobileInput)).setText("13900020004");
        step2.findViewById(R.id.tvGetCode).performClick();
        AppRunner.waitUntil(() -> "获取验证码成功".equals(ShadowToast.getTextOfLatestToast()), 100, 100);
        ((EditText) step2.findViewById(R.id.etSMSInput)).setText("2222");
        step2.findViewById(R.id.confirm).performClick();
        AppRunner.waitUntil(step2::isFinishing, 100, 300);

        assertEquals("13900020004", storedUser(AccountManager.getInstance().getUid()).get("mobile").getAsString());
        assertEquals("手机号更换成功", ShadowToast.getTextOfLatestToast());
        assertEquals("13900020004", text(settings, com.renvavik.bmw.R.id.tvBindPhoneName));
    }

    // H5: bind WeChat from Settings; WeChat isn't installed, so the app says so and binds nothing
    @Test
    public void bindWeChatSaysWeChatIsMissing() throws Exception {
        Activity settings = settings("13900010005");
        settings.findViewById(com.renvavik.bmw.R.id.clBindWx).performClick();
        clickText(dialogRoot(), "绑定");
        AppRunner.waitUntil(() -> ShadowToast.getTextOfLatestToast() != null, 100, 20);

        assertEquals("未安装微信或微信版本过低", ShadowToast.getTextOfLatestToast());
        assertFalse(storedUser(AccountManager.getInstance().getUid()).has("openuid"));
    }

    // H6: log out from Settings
    @Test
    public void logsOutFromSettings() throws Exception {
        Activity settings = settings("13900010006");
        String token = AccountManager.getInstance().getToken();
        settings.findViewById(com.renvavik.bmw.R.id.tvLogOut).performClick();
        clickText(dialogRoot(), "退出登录");
        AppRunner.waitUntil(() -> !AccountManager.getInstance().isLogin() && resultWithToken(MODIFY, token) == 4003, 100, 100);

        // the server no longer takes the old token
        assertEquals(4003, resultWithToken(MODIFY, token));

        assertFalse(AccountManager.getInstance().isLogin());
        assertEquals(View.GONE, settings.findViewById(com.renvavik.bmw.R.id.tvLogOut).getVisibility());
        assertEquals("", SPUtil.getInstance(settings).getString("key_token"));
    }

    // H7: a new start finds the stored session, and the app's requests carry its token again
    @Test
    public void restoresSessionAtStartup() throws Exception {
        String uid = logInAs("13900010007");
        String token = AccountManager.getInstance().getToken();
        endProcess();
        assertFalse(AccountManager.getInstance().isLogin());

        startTask();
        AppRunner.waitUntil(() -> token.equals(RequestConfig.to), 100, 100);
        assertEquals(uid, AccountManager.getInstance().getUid());
        assertEquals(token, RequestConfig.to);
        View me = meTab(start());
        me.findViewById(com.renvavik.bmw.R.id.tvDaySign).performClick();
        AppRunner.waitUntil(() -> AppRunner.backend.stored("sign").stream().anyMatch(s -> s.get("uid").getAsString().equals(uid)), 100, 100);
        assertTrue(AppRunner.backend.stored("sign").stream().anyMatch(s -> s.get("uid").getAsString().equals(uid)));
    }

    // H8: a call answered "token expired" (4003) ends the session in the app
    @Test
    public void logsOutWhenTokenExpires() throws Exception {
        logIn("13900010008");
        View me = meTab(start());
        String token = AccountManager.getInstance().getToken();
        // the session ends on the server's side (as the app's own logout call ends it)
        assertEquals(1, resultWithToken("cas/user/logout", token));

        me.findViewById(com.renvavik.bmw.R.id.tvDaySign).performClick();
        AppRunner.waitUntil(() -> !AccountManager.getInstance().isLogin() && !token.equals(RequestConfig.to), 100, 100);

        assertFalse(AccountManager.getInstance().isLogin());
        assertEquals("", SPUtil.getInstance(me.getContext()).getString("key_token"));
        assertEquals(View.VISIBLE, me.findViewById(com.renvavik.bmw.R.id.clLogin).getVisibility());
        assertEquals("0", RequestConfig.to);
    }

    // H9: other modules ask "who is logged in?" through /account/getUserInfo
    @Test
    public void answersWhoIsLoggedIn() throws Exception {
        String uid = logInAs("13900010009");
        UserProvider provider = (UserProvider) ARouter.getInstance().build("/account/getUserInfo").navigation();

        assertTrue(provider.isLoginStatus());
        assertEquals(uid, provider.getUserId());
    }

    // ---------------------------------------------------------------- helpers

    /** The "account" task the Application's start runs on a background thread (LoginApp.initModuleApp). */
    private static void startTask() throws InterruptedException {
        Thread task = new Thread(() -> LoginManager.getInstance().initOnStartUp());
        task.start();
        task.join();
    }

    /** Logs in as the phone, starts the app and opens Settings from the Me tab's gear. */
    private static Activity settings(String phone) throws Exception {
        logInAs(phone);
        meTab(start()).findViewById(com.renvavik.bmw.R.id.ivSetting).performClick();
        return followStartedActivity();
    }

    /** What the end of the process takes: the session held in memory and the open database; the files stay. */
    private static void endProcess() throws Exception {
        Field account = AccountManager.class.getDeclaredField("account");
        account.setAccessible(true);
        account.set(AccountManager.getInstance(), null);
        Field db = LoginDatabaseHelper.class.getDeclaredField("hiveDataBase");
        db.setAccessible(true);
        LoginDatabaseHelper.Companion.getInstance().close();
        db.set(LoginDatabaseHelper.Companion.getInstance(), null);
        RequestConfig.to = "";
        RequestConfig.uid = "";
    }

    private static View dialogRoot() {
        assertNotNull(ShadowDialog.getLatestDialog());
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    private static final String MODIFY = "cas/user/modify_user_info";

    /** The result code the stand-in answers a POST to the path (one that needs login), sent with this token. */
    private static int resultWithToken(String path, String token) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(AppRunner.backend.url() + path).openConnection();
            c.setRequestMethod("POST");
            c.setRequestProperty("to", token);
            c.setDoOutput(true);
            c.getOutputStream().close();
            try (InputStream in = c.getInputStream()) {
                return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject().get("result").getAsInt();
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

}
