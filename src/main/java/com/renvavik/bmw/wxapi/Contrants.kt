/*
 * Holds the WeChat app ID used to register the SDK client.
 */
package com.renvavik.bmw.wxapi

const val WXAPPID="YOUR_WX_APP_ID"
const val AppSecret="YOUR_WX_APP_SECRET"
