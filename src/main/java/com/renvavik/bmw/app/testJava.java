/*
 * A class whose single method, test, has an empty body.
 */
package com.renvavik.bmw.app;

public class testJava {
    public void test(){
    }
}
