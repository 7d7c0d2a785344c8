/*
 * Shows a web page in a WebView built in code, loading the "web_url" extra with JavaScript on; a
 * plain WebViewClient keeps followed links inside this view.
 */
package com.renvavik.bmw.business.common.ui

import android.os.Bundle
import android.webkit.WebView
import android.webkit.WebViewClient
import com.alibaba.android.arouter.facade.annotation.Route
import com.renvavik.common.base.BaseActivity

/**
 * 网页：打开 web_url，标题取 title
 */
@Route(path = "/common/webview")
class WebViewActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val webView = WebView(this)
        setContentView(webView)
        // The screen title changes only when a "title" extra is present.
        intent.getStringExtra("title")?.let { title = it }
        webView.settings.javaScriptEnabled = true
        webView.webViewClient = WebViewClient()
        webView.loadUrl(intent.getStringExtra("web_url") ?: "")
    }
}
