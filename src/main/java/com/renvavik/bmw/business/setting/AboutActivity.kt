/*
 * Shows the about screen with its title and the app version name, and finishes when the back icon
 * is tapped.
 */
package com.renvavik.bmw.business.setting

import android.os.Bundle

import com.renvavik.bmw.R
import com.renvavik.common.base.BaseActivity
import com.renvavik.common.utils.CommonHelper

import kotlinx.android.synthetic.main.activity_about.*
import com.alibaba.android.arouter.facade.annotation.Route

@Route(path = "/common/about")
class AboutActivity : BaseActivity() {

    /**
     * The layout is set before initViews and setEvent because both reach its views through
     * synthetic accessors.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_about)
        initViews()
        setEvent()
    }

    private fun initViews() {
        tvTitle.text = resources.getString(R.string.text_setting_about_tv)

        aboutVersionCode.text = "版本:${CommonHelper.getAppVersionName(this)}"
    }

    private fun setEvent() {

        ivBack.setOnClickListener {
            finish()
        }

    }


}
