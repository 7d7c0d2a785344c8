package com.renvavik.bmw.business.convenient;

import android.app.Activity;

import com.renvavik.bmw.AppRunner;
import com.renvavik.bmw.AppTest;

import org.junit.Before;
import org.junit.BeforeClass;

/** The convenient area's tests: the operator's home content seeded, each test from the app's start at its home page. */
abstract class ConvenientTest extends AppTest {
    protected Activity home;

    /** Operator content of the home page: no update and review switch off (news and events tabs), one news category, no banners, notices or ads. */
    @BeforeClass
    public static void seedOperatorHome() {
        AppRunner.backend.seed("bm/bm/version", "{\"android\":{\"version\":\"\",\"xiaomi_switch\":\"0\"}}");
        AppRunner.seedEmptyHome();
        AppRunner.backend.seed("bm/index/category", "{\"id\":\"1\",\"title\":\"推荐\",\"listorder\":\"1\"}");
    }

    @Before
    public void startApp() throws Exception {
        home = AppRunner.start();
    }
}
