package com.renvavik.bmw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import androidx.lifecycle.ViewModelProviders;

import com.renvavik.bmw.business.home.HomePageActivity;
import com.renvavik.bmw.business.splash.SplashActivity;
import com.renvavik.bmw.business.splash.viewmodel.SplashViewModel;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.concurrent.atomic.AtomicBoolean;

/** Job A1: the launcher's splash counts down and hands over to the home page through ARouter. */
public class StartTest extends AppTest {

    @Test
    public void splashLeadsToHomePage() throws Exception {
        Activity screen = AppRunner.start();
        assertEquals(HomePageActivity.class, screen.getClass());
    }

    // the user leaves the splash (back) while it counts down: the home page does not open afterwards
    @Test
    public void leavingSplashDuringCountdownOpensNoHomePage() throws Exception {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class, launch).setup();
        AtomicBoolean counting = new AtomicBoolean();
        ViewModelProviders.of(splash.get()).get(SplashViewModel.class).getSplashEntity().observeForever(e -> counting.set(true));
        AppRunner.waitUntil(counting::get, 20, 200);
        splash.pause().stop().destroy();
        AppRunner.waitUntil(() -> false, 500, 8);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
