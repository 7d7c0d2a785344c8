/*
 * Full-width dialog anchored to the bottom, showing a column of text buttons plus a cancel button.
 * The constructor inflates dialog_my_recruit_layout before any lookup, so every later findViewById
 * call resolves. Callers wire one shared click listener with setNegativeBtnListener, then pick one
 * labelling method. Each labelling method hides some rows and fills the remaining labels from
 * positional varargs. Because one listener serves all buttons, it has to tell them apart by view
 * id.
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

class MyRecruitDialog : Dialog {

    /**
     * Falls back to the dialog_bottom_full theme.
     */
    constructor(context: Context) : this(
        context,
        R.style.dialog_bottom_full
    )

    /**
     * setContentView has to come first, because the methods below look up views from this layout.
     */
    constructor(context: Context, theme: Int) : super(context, theme) {
        setContentView(R.layout.dialog_my_recruit_layout)
        initView()
    }

    fun initView() {
        // Window settings are skipped if the dialog has no window.
        window?.run {
            setGravity(Gravity.BOTTOM)
            setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            setWindowAnimations(R.style.dialog_bottom_anim)
        }
    }


    /**
     * The same listener goes on all seven buttons, including cancel. Nothing here dismisses the
     * dialog, so the listener has to do that.
     */
    fun setNegativeBtnListener(listener: View.OnClickListener){

        findViewById<TextView>(R.id.recruit_dialog_top_tv).setOnClickListener(listener)

        findViewById<TextView>(R.id.recruit_dialog_look_tv).setOnClickListener(listener)

        findViewById<TextView>(R.id.recruit_dialog_refresh_tv).setOnClickListener(listener)

        findViewById<TextView>(R.id.recruit_dialog_edit_tv).setOnClickListener(listener)

        findViewById<TextView>(R.id.recruit_dialog_delete_tv).setOnClickListener(listener)

        findViewById<TextView>(R.id.recruit_dialog_out_tv).setOnClickListener(listener)

        findViewById<TextView>(R.id.recruit_dialog_cancel_tv).setOnClickListener(listener)

    }


    //审核中的发帖 和已下架 的发帖 view内容不一样
    fun setExamineNegativeBtn(vararg  agrs: CharSequence){

        // Needs at least three labels, for view, edit and delete in that order. The top, out and
        // refresh rows are hidden, together with separators line5 and line4.
        findViewById<TextView>(R.id.recruit_dialog_top_tv).visibility = View.GONE//置顶

        findViewById<View>(R.id.line5).visibility = View.GONE

        findViewById<TextView>(R.id.recruit_dialog_out_tv).visibility = View.GONE//下架

        //刷新重新发布
        findViewById<TextView>(R.id.recruit_dialog_refresh_tv).visibility = View.GONE

        findViewById<View>(R.id.line4).visibility = View.GONE

        findViewById<TextView>(R.id.recruit_dialog_refresh_tv).setTextColor(context.resources.getColorStateList(R.color.colorTintRed))

        // Labels are read by position, so passing fewer than three throws
        // ArrayIndexOutOfBoundsException.
        findViewById<TextView>(R.id.recruit_dialog_look_tv).text = agrs[0]

        findViewById<TextView>(R.id.recruit_dialog_edit_tv).text = agrs[1]

        findViewById<TextView>(R.id.recruit_dialog_delete_tv).text = agrs[2]

    }

    /**
     * Needs four labels, for view, refresh, edit and delete. Unlike the examine variant, refresh
     * stays visible in red.
     */
    fun setAgainPubNegativeBtn(vararg  agrs: CharSequence){

        findViewById<TextView>(R.id.recruit_dialog_top_tv).visibility = View.GONE//置顶

        findViewById<View>(R.id.line5).visibility = View.GONE

        findViewById<TextView>(R.id.recruit_dialog_out_tv).visibility = View.GONE//下架

        //刷新重新发布
        findViewById<TextView>(R.id.recruit_dialog_refresh_tv).setTextColor(context.resources.getColorStateList(R.color.colorTintRed))

        findViewById<TextView>(R.id.recruit_dialog_look_tv).text = agrs[0]

        findViewById<TextView>(R.id.recruit_dialog_refresh_tv).text = agrs[1]

        findViewById<TextView>(R.id.recruit_dialog_edit_tv).text = agrs[2]

        findViewById<TextView>(R.id.recruit_dialog_delete_tv).text = agrs[3]

    }


     /**
      * Needs six labels: top, view, refresh, edit, delete and out.
      */
     fun setBtnContent(vararg  agrs: CharSequence){

        findViewById<TextView>(R.id.recruit_dialog_top_tv).text = agrs[0]

        findViewById<TextView>(R.id.recruit_dialog_look_tv).text = agrs[1]

        findViewById<TextView>(R.id.recruit_dialog_refresh_tv).text = agrs[2]

        findViewById<TextView>(R.id.recruit_dialog_edit_tv).text = agrs[3]

        findViewById<TextView>(R.id.recruit_dialog_delete_tv).text = agrs[4]


        // An empty sixth label hides the out row. For example,
        // ("Top","View","Refresh","Edit","Delete","") shows five rows.
        if (!TextUtils.isEmpty(agrs[5])){
            findViewById<TextView>(R.id.recruit_dialog_out_tv).text = agrs[5]

        }else{
            findViewById<TextView>(R.id.recruit_dialog_out_tv).visibility = View.GONE
        }


    }

}
