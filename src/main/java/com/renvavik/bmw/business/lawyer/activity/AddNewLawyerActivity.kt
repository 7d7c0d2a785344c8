/*
 * Hosts one AddNewLawyerFragment, built from the "index" int and "lawyerBeanId" string in the
 * launching intent's extras. On first creation the fragment is put into the container. After
 * recreation, the restored fragment is reused instead. Back presses and non-null activity results
 * are passed on to whichever fragment is current.
 */
package com.renvavik.bmw.business.lawyer.activity

import android.content.Intent
import android.os.Bundle

import androidx.fragment.app.Fragment

import com.renvavik.bmw.R
import com.renvavik.bmw.business.lawyer.fragment.AddNewLawyerFragment
import com.renvavik.common.base.BaseActivity
import com.renvavik.publisher.fragment.ArticleEditFragment
import com.alibaba.android.arouter.facade.annotation.Route

@Route(path = "/convenient/add_new_lawyer")
class AddNewLawyerActivity:BaseActivity() {

    //变量
    var id:Int=0
    private lateinit var currentFragment: Fragment
    var artId: String? = ""


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_publisher_switcher)
        // The intent must carry extras. With none, the !! throws before any fragment is built.
        id=intent?.extras!!.getInt("index",0)
        artId=intent?.extras!!.getString("lawyerBeanId")

        currentFragment=AddNewLawyerFragment.newInstance(id,artId)
        // After recreation the restored fragment stays in the container and becomes the
        // current one.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(R.id.container, currentFragment)
                .commitNow()
        } else {
            currentFragment = supportFragmentManager.findFragmentById(R.id.container) ?: currentFragment
        }
    }

    override fun onBackPressed() {
        if (currentFragment is ArticleEditFragment) {
            // The fragment reports whether it consumed the back press. The activity's default back
            // handling runs only when it did not.
            val isHandle = (currentFragment as ArticleEditFragment).onBackPressed()
            if(!isHandle) super.onBackPressed()
        } else {
            super.onBackPressed()
        }
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results without data are not forwarded to the fragment.
        if (data == null) return
        currentFragment.onActivityResult(requestCode, resultCode, data)
    }
}
