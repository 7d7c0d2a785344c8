package com.renvavik.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;

import com.alibaba.android.arouter.launcher.ARouter;
import com.renvavik.bmw.AppRunner;
import com.renvavik.login.manager.AccountManager;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job H1: log in with phone and SMS code, from the route every "log in first" takes. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    @BeforeClass
    public static void backend() throws Exception {
        AppRunner.startBackend();
    }

    @Test
    public void logsInWithPhoneAndCode() throws Exception {
        ARouter.getInstance().build("/account/login").navigation();
        Activity login = AppRunner.followStartedActivity();
        ((EditText) login.findViewById(R.id.etMobileInput)).setText("13800138000");
        login.findViewById(R.id.tvGetCode).performClick();
        AppRunner.waitUntil(() -> false, 100, 3);
        ((EditText) login.findViewById(R.id.etSMSInput)).setText("1234");
        login.findViewById(R.id.ivUserService).performClick();
        login.findViewById(R.id.confirm).performClick();
        AppRunner.waitUntil(() -> AccountManager.getInstance().isLogin(), 100, 100);

        assertTrue(AccountManager.getInstance().isLogin());
        assertEquals("13800138000", AppRunner.backend.stored("user").get(0).get("mobile").getAsString());
        assertTrue(login.isFinishing());
    }
}
