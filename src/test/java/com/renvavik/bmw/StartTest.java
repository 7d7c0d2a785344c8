package com.renvavik.bmw;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.renvavik.bmw.business.home.HomePageActivity;

import org.junit.Test;

/** Job A1: the launcher's splash counts down and hands over to the home page through ARouter. */
public class StartTest extends AppTest {

    @Test
    public void splashLeadsToHomePage() throws Exception {
        Activity screen = AppRunner.start();
        assertEquals(HomePageActivity.class, screen.getClass());
    }
}
