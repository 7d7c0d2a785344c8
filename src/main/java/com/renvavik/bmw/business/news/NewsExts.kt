/*
 * Helpers for inline icons in HTML text and for copying text. getAddress builds an img tag whose
 * src is a drawable resource id. getImageGetter's getter parses that id back to an Int and loads
 * the drawable at 17dp square. copy puts plain text on the system clipboard and shows a toast.
 */
package com.renvavik.bmw.business.news

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.graphics.drawable.Drawable
import android.text.Html

import com.renvavik.common.utils.ScreenUtils
import com.renvavik.common.utils.ToastUtils

fun getAddress(res: Int, key: String): String? {
    return "<img src='$res'/> $key"
}

fun getImageGetter(context: Context): Html.ImageGetter? {
    return object : Html.ImageGetter {
        override fun getDrawable(resId: String?): Drawable? {
            // resId must be the numeric id written by getAddress. A null value throws
            // NullPointerException, and non-numeric text throws NumberFormatException.
            val drawable: Drawable = context.getResources().getDrawable(resId!!.toInt())
            drawable.setBounds(0, 0, ScreenUtils.dip2Px(context, 17f), ScreenUtils.dip2Px(context, 17f))
            return drawable
        }
    }
}

fun copy(context: Context, charSequence: String) {
    // 将文本内容放到系统剪贴板里。
    val cm = ClipData.newPlainText("", charSequence)
    val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
    clipboard.setPrimaryClip(cm)
    ToastUtils.toast("已复制该内容", context);
}
