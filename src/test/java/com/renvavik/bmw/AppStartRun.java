package com.renvavik.bmw;

import android.app.Activity;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/** Starts the app (README: mvn -B test -Dtest=AppStartRun): prints the screen it reaches and saves a screenshot. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStartRun extends AppTest {
    @Test
    public void start() throws Exception {
        AppRunner.seedReleasedServer();
        Activity screen = AppRunner.start();
        System.out.println("Reached screen: " + screen.getClass().getName());
        AppRunner.screenshot(screen, new File("target/start.png"));
    }
}
