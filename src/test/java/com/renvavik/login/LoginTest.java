package com.renvavik.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.renvavik.bmw.AppRunner;
import com.renvavik.login.manager.AccountManager;

import org.junit.Before;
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

    @Before
    public void freshProcess() throws Exception {
        AppRunner.freshProcess();
    }

    @Test
    public void logsInWithPhoneAndCode() throws Exception {
        Activity login = AppRunner.logIn("13800138000");

        assertTrue(AccountManager.getInstance().isLogin());
        assertEquals("13800138000", AppRunner.backend.stored("user").stream()
                .filter(u -> u.get("uid").getAsString().equals(AccountManager.getInstance().getUid()))
                .findFirst().get().get("mobile").getAsString());
        assertTrue(login.isFinishing());
    }
}
