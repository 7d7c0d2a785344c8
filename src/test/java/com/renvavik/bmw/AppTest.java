package com.renvavik.bmw;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A test of the app on Robolectric against the backend stand-in: each test a fresh process, its screens closed after it. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    @BeforeClass
    public static void startBackend() throws Exception {
        AppRunner.startBackend();
    }

    @Before
    public void freshProcess() throws Exception {
        AppRunner.freshProcess();
    }

    @After
    public void closeScreens() {
        AppRunner.closeScreens();
    }
}
