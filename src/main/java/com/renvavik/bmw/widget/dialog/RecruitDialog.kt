/*
 * Full-width dialog anchored to the bottom, built from dialog_recruit_layout, with the same window
 * setup as its sibling dialog. A single method, setNegativeBtn, both wires one shared listener to
 * six buttons and labels them. The top button is never touched here. The labels come from
 * positional varargs, and the fifth label decides whether the out row is shown.
 */
package com.renvavik.bmw.widget.dialog

import android.app.Dialog
import android.content.Context
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.renvavik.bmw.R

class RecruitDialog : Dialog {

    constructor(context: Context) : this(
        context,
        R.style.dialog_bottom_full
    )

    /**
     * The layout must be set before setNegativeBtn looks up its views.
     */
    constructor(context: Context, theme: Int) : super(context, theme) {
        setContentView(R.layout.dialog_recruit_layout)
        initView()
    }

    fun initView() {
        window?.run {
            setGravity(Gravity.BOTTOM)
            setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            setWindowAnimations(R.style.dialog_bottom_anim)
        }
    }


    /**
     * Needs at least five labels, for view, refresh, edit, delete and out. Cancel keeps its layout
     * text.
     */
    fun setNegativeBtn(listener: View.OnClickListener, vararg agrs: CharSequence) {

        findViewById<TextView>(R.id.recruit_dialog_look_tv).setOnClickListener(listener)

        findViewById<TextView>(R.id.recruit_dialog_refresh_tv).setOnClickListener(listener)

        findViewById<TextView>(R.id.recruit_dialog_edit_tv).setOnClickListener(listener)

        findViewById<TextView>(R.id.recruit_dialog_delete_tv).setOnClickListener(listener)

        // The listener is attached even if the row is hidden below.
        findViewById<TextView>(R.id.recruit_dialog_out_tv).setOnClickListener(listener)

        findViewById<TextView>(R.id.recruit_dialog_cancel_tv).setOnClickListener(listener)


        findViewById<TextView>(R.id.recruit_dialog_look_tv).text = agrs[0]

        findViewById<TextView>(R.id.recruit_dialog_refresh_tv).text = agrs[1]

        findViewById<TextView>(R.id.recruit_dialog_edit_tv).text = agrs[2]

        findViewById<TextView>(R.id.recruit_dialog_delete_tv).text = agrs[3]


        // An empty fifth label hides the out row instead of showing blank text. For example,
        // ("View","Refresh","Edit","Delete","") shows four labelled rows plus cancel.
        if (!TextUtils.isEmpty(agrs[4])){

            findViewById<TextView>(R.id.recruit_dialog_out_tv).text = agrs[4]

        }else{
            findViewById<TextView>(R.id.recruit_dialog_out_tv).visibility = View.GONE
        }

    }


}
