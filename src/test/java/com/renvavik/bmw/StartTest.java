package com.renvavik.bmw;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.renvavik.bmw.business.home.HomePageActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job A1: the launcher's splash counts down and hands over to the home page through ARouter. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @BeforeClass
    public static void backend() throws Exception {
        AppRunner.startBackend();
    }

    @Before
    public void freshProcess() throws Exception {
        AppRunner.freshProcess();
    }

    @Test
    public void splashLeadsToHomePage() throws Exception {
        Activity screen = AppRunner.start();
        assertEquals(HomePageActivity.class, screen.getClass());
    }
}
