/*
 * A transient activity that passes the launching intent's extras to PlayloadDelegate and finishes
 * at once, both when it is first created and when a running instance receives a new intent.
 */
package com.renvavik.bmw.push

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity

class SchemeActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        dealPushResponse(intent)
        finish()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // setIntent makes later getIntent() calls return this newest intent.
        setIntent(intent)
        dealPushResponse(intent)
        finish()
    }

    private fun dealPushResponse(intent: Intent?) {
        if (intent==null){
            return
        }
        // The extras may be null and are passed on unchanged.
        val bundle=intent.extras
        PlayloadDelegate().playload(this,bundle)
    }
}
