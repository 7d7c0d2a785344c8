/*
 * Runs the splash screen: it asks SplashViewModel for splash data, shows an optional image with a
 * skip countdown, then routes to the home page with the incoming intent extras. The ViewModel's
 * LiveData observer starts the countdown, after which a Handler re-posts one Runnable every second
 * and decrements time until it reaches zero. The skip button, the image tap and onDestroy all
 * remove that pending Runnable so the timer stops. When the router reports arrival, the activity
 * finishes 300 ms later.
 */
package com.renvavik.bmw.business.splash

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.View

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.facade.callback.NavigationCallback
import com.renvavik.bmw.R
import com.renvavik.bmw.business.splash.entity.SplashEntity
import com.renvavik.bmw.business.splash.viewmodel.SplashViewModel
import com.renvavik.bmw.event.InteriorRouter
import com.renvavik.bmw.event.RouteBase
import com.renvavik.bmw.push.PlayloadDelegate
import com.renvavik.common.fresco.loader.CommonUrlLoader
import com.renvavik.common.statusbar.StatusBarUtil
import com.renvavik.common.tracker.TrackerManager
import com.renvavik.common.utils.CommonHelper

import io.reactivex.android.schedulers.AndroidSchedulers

import kotlinx.android.synthetic.main.activity_splash.*

import java.util.concurrent.TimeUnit

class SplashActivity : AppCompatActivity() {

    private lateinit var splashViewModel: SplashViewModel

    private var mSplashEntity: SplashEntity? = null

    /**
     * Seconds left, replaced by the entity's playTime when splash data arrives; with playTime 3
     * the label shows 3, then 2, then 1, and the third tick routes home.
     */
    var time: Int  = 1

    /**
     * One second in milliseconds, used both as the first delay and as the gap between ticks.
     */
    val interval = 1 * 1000L

    /**
     * Handler() binds to the looper of the thread that builds the activity, which is the main
     * thread.
     */
    val handler: Handler = Handler()

    // Counts down once per interval, then opens the home page
    private val runnable = object : Runnable {
        override fun run() {
            // With the default time of 1, the first tick reaches zero and goes straight to the
            // home page.
            time--
            if (time <= 0) {
                handler.removeCallbacks(this)
                RouteBase.toHomePage(this@SplashActivity, object : NavigationCallback {
                    override fun onLost(postcard: Postcard?) {

                    }

                    override fun onFound(postcard: Postcard?) {

                    }

                    override fun onInterrupt(postcard: Postcard?) {

                    }

                    override fun onArrival(postcard: Postcard?) {
                        // The activity finishes only after the router reports arrival, then waits
                        // a further 300 ms.
                        AndroidSchedulers.mainThread().scheduleDirect({ finish() }, 300, TimeUnit.MILLISECONDS)
                    }
                }, intent?.extras)
            } else {
                AndroidSchedulers.mainThread()
                     .scheduleDirect({ tv_splash_jump.text = String.format(tv_splash_jump.context.resources.getString(R.string.splash_jump), time.toString()) },
                            0, TimeUnit.MILLISECONDS)
                // Re-posting itself keeps the countdown going; only removeCallbacks stops it.
                handler.postDelayed(this, interval)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StatusBarUtil.setFullScreenActivity(this)
        setContentView(R.layout.activity_splash)
        aboutVersionCode.text = "版本:${CommonHelper.getAppVersionName(this)}"
        splashViewModel = ViewModelProviders.of(this).get(SplashViewModel::class.java)
        initViews()
        setVmEvent()
        // Only the observer posts the runnable, so this fetch is what eventually starts the
        // countdown.
        splashViewModel.getSplashData()
        TrackerManager.onEvent("1004", "1", "")
        TrackerManager.checkUploadService()
    }


    private fun initViews() {
        tv_splash_jump.setOnClickListener {
            // Cancels the countdown first so the timer cannot also route home.
            handler.removeCallbacks(runnable)
            RouteBase.toHomePage(this, object : NavigationCallback {
                override fun onLost(postcard: Postcard?) {

                }

                override fun onFound(postcard: Postcard?) {

                }

                override fun onInterrupt(postcard: Postcard?) {

                }

                override fun onArrival(postcard: Postcard?) {
                    AndroidSchedulers.mainThread().scheduleDirect({ finish() }, 300, TimeUnit.MILLISECONDS)
                }
            }, intent?.extras)

        }

        iv_splash.setOnClickListener {
            // Does nothing unless the entity has a routing link; then it opens home without a
            // callback and hands the link to InteriorRouter.
            mSplashEntity?.routing?.let { url ->
                finish()
                handler.removeCallbacks(runnable)
                RouteBase.toHomePage(this@SplashActivity, null, intent?.extras)
                InteriorRouter.checkLink(url, "")
            }
        }

    }

    private fun resetViews() {
        iv_splash.setVisibility(View.VISIBLE)
        tv_splash_jump.setVisibility(View.VISIBLE);
        mSplashEntity?.let {
            // playTime overrides the default one-second countdown.
            time = it.playTime
            tv_splash_jump.text = String.format(tv_splash_jump.context.resources.getString(R.string.splash_jump), time.toString())
            CommonUrlLoader.getInstance().loadUrl(iv_splash, it.imgUrl)
        }
    }

    private fun setVmEvent() {
        splashViewModel.splashEntity.observe(this, Observer<SplashEntity> { it : SplashEntity? ->
            if (it == null) {
                // Without splash data the default time of 1 stays, so home opens after one
                // interval.
                handler.postDelayed(runnable, interval)
            } else {
                mSplashEntity = it
                resetViews()
                handler.postDelayed(runnable, interval)
            }
        })

    }

    override fun onDestroy() {
        // Stops a pending tick from routing after the activity is gone.
        handler.removeCallbacks(runnable)
        super.onDestroy()
    }

    /**
     * 处理推送打开标记
     */
    private fun dealPushResponse(intent: Intent?) {
        if (intent != null) {
            val bundle = intent.extras
            PlayloadDelegate().playload(this, bundle)
        }
    }
}
