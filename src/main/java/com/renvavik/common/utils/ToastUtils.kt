/*
 * Static UI helpers: short toasts, and picker dialogs from the pickerview library. toast posts
 * onto the main thread, so any thread may call it. Each picker method builds a dialog-mode picker
 * and, when it has a dialog, docks it full width at the bottom with a slide animation; callers
 * still have to show the returned view. getTextCount is a pure function that weighs characters by
 * their UTF-8 size.
 */
package com.renvavik.common.utils

import android.content.Context
import android.text.TextUtils
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.Toast
import com.bigkoo.pickerview.R
import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.bigkoo.pickerview.view.OptionsPickerView
import com.bigkoo.pickerview.view.TimePickerView
import com.renvavik.base.BaseApp
import io.reactivex.android.schedulers.AndroidSchedulers

open class ToastUtils {
    companion object {
        /**
         * Always uses the application context, so it works where no Activity is at hand.
         */
        fun show(msg: String) {
            toast(msg)
        }

        fun toast(msg: String, context: Context? = null) {
            // scheduleDirect queues the toast on the main looper, so this returns at once and the
            // toast appears later, even when called on the main thread.
            AndroidSchedulers
                    .mainThread().scheduleDirect(Runnable() {
                        if (context == null) {
                            Toast.makeText(BaseApp.getAppContext(), msg, Toast.LENGTH_SHORT).show()
                        } else
                            Toast.makeText(context!!, msg, Toast.LENGTH_SHORT).show()

                    })


        }

        /**
         * @Description:时间选择弹窗  增加日、时、分选项
         *
         * @param context:上下文
         * @param listener:时间监听
         * @param showDay 是否显示天
         * @param showHour 是否显示时
         * @param showMinute 是否显示分
         *
         */
        fun getTimePickerDialog(context: Context, listener: OnTimeSelectListener, showDay: Boolean = false, showHour: Boolean = false, showMinute: Boolean = false): TimePickerView {
            // The six flags pick the visible columns: the first two are always on, the next three
            // follow showDay, showHour and showMinute, and the last is always off.
            val pvTime = TimePickerBuilder(context, listener)
                    .setType(booleanArrayOf(true, true, showDay, showHour, showMinute, false)).isDialog(true).build()
            // The layout and window changes below apply only when a dialog exists; otherwise the
            // picker is returned as built.
            val mDialog = pvTime?.getDialog()
            mDialog?.let {
                // Full width, content height, pinned to the bottom with no side margins, so the
                // picker sits like a bottom sheet.
                val params = FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.WRAP_CONTENT,
                        Gravity.BOTTOM)
                params.leftMargin = 0
                params.rightMargin = 0
                // This sets the layout of the picker's container view inside the dialog; the
                // window's gravity is set separately below.
                pvTime.dialogContainerLayout?.setLayoutParams(params)
                val dialogWindow = mDialog.window
                dialogWindow?.let {
                    dialogWindow.setWindowAnimations(R.style.picker_view_slide_anim) //修改动画样式
                    dialogWindow.setGravity(Gravity.BOTTOM) //改成Bottom,底部显示
                }
            }
            return pvTime

        }

        /**
         * @Description:时间选择弹窗  可选显示天
         *
         * @param context:上下文
         * @param listener:时间监听
         * @param showDay 是否显示天
         *
         */
        fun getTimePickerDialog(context: Context, listener: OnTimeSelectListener, showDay: Boolean = false): TimePickerView {
            // Works like the five-flag overload, but only the day column is optional; the hour,
            // minute and second columns never show.
            val pvTime = TimePickerBuilder(context, listener)
                    .setType(booleanArrayOf(true, true,showDay, false, false, false)).isDialog(true).build()
            val mDialog = pvTime?.getDialog()
            mDialog?.let {
                val params = FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.WRAP_CONTENT,
                        Gravity.BOTTOM)
                params.leftMargin = 0
                params.rightMargin = 0
                pvTime.dialogContainerLayout?.setLayoutParams(params)
                val dialogWindow = mDialog.window
                dialogWindow?.let {
                    dialogWindow.setWindowAnimations(R.style.picker_view_slide_anim) //修改动画样式
                    dialogWindow.setGravity(Gravity.BOTTOM) //改成Bottom,底部显示
                }
            }
            return pvTime

        }

        /**
         * @Description :选项选择弹窗
         *
         * @param context:上下文
         * @param listener:选项监听
         * @param option1List:选项列表1
         * @param option2List ：选项列表2
         * @param option3List:选项列表3
         */
        fun getOptionsPickerDialog(context: Context, listener: OnOptionsSelectListener, option1List: List<String>, option2List: List<String>? = null, option3List: List<String>? = null): OptionsPickerView<String> {
            // The button and title texts are fixed strings for confirm, cancel and select type,
            // whatever the lists hold.
            val pvTime = OptionsPickerBuilder(context, listener).setSubmitText("确认").setCancelText("取消").setTitleText("选择类型").isDialog(true)
                    .build<String>()

            // The lists go in as separate, unlinked columns; the second and third may be null.
            pvTime.setNPicker(option1List, option2List, option3List)
            val mDialog = pvTime?.getDialog()
            mDialog?.let {
                val params = FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.WRAP_CONTENT,
                        Gravity.BOTTOM)
                params.leftMargin = 0
                params.rightMargin = 0
                pvTime.dialogContainerLayout?.setLayoutParams(params)
                val dialogWindow = mDialog.window
                dialogWindow?.let {
                    // Unlike the time pickers, this one also forces the window itself to full
                    // width and content height.
                    dialogWindow.setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);//使用这种方式更改了dialog的框宽
                    dialogWindow.setWindowAnimations(R.style.picker_view_slide_anim) //修改动画样式
                    dialogWindow.setGravity(Gravity.BOTTOM) //改成Bottom,底部显示
                }
            }
            return pvTime

        }

        /**
         * @Description: 获取文字个数（双字节字符算一个，单字节字符算半个，向上取整）
         *
         */
        fun getTextCount(str: String): Int {
            // An empty string returns 0.
            if (TextUtils.isEmpty(str) || str == "") {
                return 0
            }
            var valueLength = 0
            // Walks the string one UTF-16 code unit at a time and encodes each unit as UTF-8 to
            // weigh it.
            for (i in 0 until str.length) {
                val temp = str.substring(i, i + 1)
                // Any unit that needs more than one UTF-8 byte weighs 2, so accented Latin letters
                // count like Chinese ones, while ASCII weighs 1.
                valueLength += if (temp.toByteArray(charset("UTF-8")).size > 1) {
                    // 双字节 汉字 显示两个字符
                    2
                } else {
                    // 单字节字符
                    1
                }
            }

            // Halves the weight and rounds up: "ab中" gives 1+1+2=4, so 2; "a中" gives 3, so
            // ceil(1.5)=2.
            return Math.ceil(valueLength / 2.0).toInt()
        }
    }



}
