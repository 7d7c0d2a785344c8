package com.renvavik.bmw.business.convenient;

import android.app.Activity;

import com.renvavik.bmw.AppRunner;
import com.renvavik.bmw.AppTest;

import org.junit.Before;
import org.junit.BeforeClass;

/** The convenient area's tests: the operator's home content seeded, each test from the app's start at its home page. */
abstract class ConvenientTest extends AppTest {
    protected Activity home;

    @BeforeClass
    public static void seedOperatorHome() {
        AppRunner.seedReleasedServer();
    }

    @Before
    public void startApp() throws Exception {
        home = AppRunner.start();
    }
}
