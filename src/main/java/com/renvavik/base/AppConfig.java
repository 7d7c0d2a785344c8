/*
 * Holds fixed strings: the fully qualified class names of three module app classes, grouped into
 * the public moduleApps array, and a push-option key.
 */
package com.renvavik.base;

public class AppConfig {
    private static final String LoginApp = "com.renvavik.login.app.LoginApp";
    private static final String PublisherApp = "com.renvavik.publisher.app.PublisherApp";
    private static final String MediaApp = "com.renvavik.multimedia.app.MediaApp";

    public static String[] moduleApps = {LoginApp, PublisherApp, MediaApp};

    public static final String KEY_PUSH_OPTION = "key_push_option";
}
