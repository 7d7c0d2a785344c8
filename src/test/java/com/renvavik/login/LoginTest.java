package com.renvavik.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.renvavik.bmw.AppRunner;
import com.renvavik.bmw.AppTest;
import com.renvavik.login.manager.AccountManager;

import org.junit.Test;

/** Job H1: log in with phone and SMS code, from the route every "log in first" takes. */
public class LoginTest extends AppTest {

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
