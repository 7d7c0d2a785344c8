/*
 * Screen reached through the ARouter path /account/modifyInfo; it only sets the
 * activity_modify_user_info layout, and its onDestroy adds nothing beyond the base class.
 */
package com.renvavik.login.activity

import android.os.Bundle

import com.renvavik.common.base.BaseActivity
import com.renvavik.login.R
import com.alibaba.android.arouter.facade.annotation.Route

@Route(path = "/account/modifyInfo")
class ModifyUserInfoActivity : BaseActivity(){

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_modify_user_info)
    }


    override fun onDestroy() {
        super.onDestroy()
    }
}
