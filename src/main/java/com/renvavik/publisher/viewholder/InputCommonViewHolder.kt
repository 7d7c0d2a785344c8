/*
 * Binds one form row to a PublisherInputBean. bindData sets the title and the required star, and
 * picks the trailing widget by endType. It then turns the stored inputValue into display text
 * according to inputKey. Text rows get a watcher built from the bean. Picker rows get an
 * ActionClickListener, and its picker callbacks write into etInput and the bean through this
 * holder; putHoldInfo is called from one of those callbacks. Many keys store an index into a
 * string-array resource. Some of these are zero-based and some one-based, and each branch converts
 * to match.
 */
package com.renvavik.publisher.viewholder

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity
import com.renvavik.common.base.BaseFragment
import com.renvavik.common.utils.BigDecimalUtils
import com.renvavik.publisher.R
import com.renvavik.publisher.entity.InputType
import com.renvavik.publisher.entity.PublisherInputBean
import com.renvavik.publisher.manager.PublishManager
import java.text.SimpleDateFormat
import java.util.Date

class InputCommonViewHolder(itemView: View) {
    /**
     * Set on every bindData call; reading it before the first bind throws.
     */
    lateinit var publicBean: PublisherInputBean
    /**
     * Kept so bindAction can attach the row-wide click listener.
     */
    var mItemView: View = itemView
    val tvTitle: TextView = itemView.findViewById(R.id.tvTitle)
    val tvStar: TextView = itemView.findViewById(R.id.tvStar)
    val tvEnd: TextView = itemView.findViewById(R.id.tvEnd)
    val clEnd: ConstraintLayout = itemView.findViewById(R.id.clEnd)
    val etInput: TextView = itemView.findViewById(R.id.etInput)
    val ivForward: ImageView = itemView.findViewById(R.id.ivForward)


    fun bindData(bean: PublisherInputBean, context: BaseFragment) {
        // The fragment must be attached to an activity, since the !! throws otherwise; the
        // activity supplies the string-array resources below.
        val act: FragmentActivity = context.activity!!
        publicBean = bean
        tvTitle.text = bean.title
        // INVISIBLE keeps the star's space in the layout, while GONE would remove it.
        tvStar.visibility = if (bean.isMust) View.VISIBLE else View.INVISIBLE
        when (bean.endType) {
            InputType.TYPE_END_TEXT -> {
                clEnd.visibility = View.VISIBLE
                tvEnd.visibility = View.VISIBLE
                tvEnd.text = bean.inputEnd
                if ("num" == bean.inputType) {
                    // Numeric keypad that also accepts a decimal point.
                    etInput.inputType = android.text.InputType.TYPE_CLASS_NUMBER or android.text.InputType.TYPE_NUMBER_FLAG_DECIMAL
                }
                // Text rows get a watcher tied to this bean.
                etInput.addTextChangedListener(BindDataTextWatcher(bean))
            }
            // Picker rows get no watcher, because their values arrive through the click listener's
            // picker callbacks.
            InputType.TYPE_END_PIC -> {
                clEnd.visibility = View.VISIBLE
                ivForward.visibility = View.VISIBLE
                bindAction(bean, context)
            }
            InputType.TYPE_END_EMPTY -> {
                tvEnd.visibility = View.VISIBLE
                tvEnd.text = bean.inputEnd
                if ("num" == bean.inputType) {
                    // Unlike the text-end branch, this keypad takes integers only.
                    etInput.inputType = android.text.InputType.TYPE_CLASS_NUMBER
                }
                clEnd.visibility = View.VISIBLE
                etInput.addTextChangedListener(BindDataEmptyTextWatcher(bean))
            }
            else -> {
            }
        }
        etInput.hint = bean.inputHint

        // These keys store Unix seconds, so the value is multiplied by 1000 to get Date
        // milliseconds; for example, "60" becomes 60000 ms.
        if (TextUtils.equals("starttime", bean.inputKey) or TextUtils.equals("endtime", bean.inputKey)) {
            if (!TextUtils.isEmpty(bean.inputValue)) {
                etInput.setText(getYyyyMmDdHhMm(Date(bean.inputValue.toLong() * 1000)))
                // From here on the bean holds the formatted date text, not the seconds.
                bean.inputValue = etInput.text.toString()
            }
        } else if (TextUtils.equals("typeid", bean.inputKey)) {
            //0线上 1线下
            if (!TextUtils.isEmpty(bean.inputValue)) {
                if (TextUtils.equals(bean.inputValue, "0")) {
                    etInput.setText("线上")
                } else if (TextUtils.equals(bean.inputValue, "1")) {
                    etInput.setText("线下")
                } else {
                    // Any other non-empty value is shown unchanged.
                    etInput.setText(bean.inputValue)
                }
            }
        } else if (TextUtils.equals("gender", bean.inputKey)) {
            //1男 0女
            if (!TextUtils.isEmpty(bean.inputValue)) {
                if (TextUtils.equals(bean.inputValue, "1")) {
                    // Any non-empty value other than "1" shows the second label.
                    etInput.setText("男")
                } else {
                    etInput.setText("女")
                }
            }
        } else if (TextUtils.equals("education", bean.inputKey)) {
            if (!TextUtils.isEmpty(bean.inputValue)) {
                val caseReasons = act.resources.getStringArray(R.array.education_list1)
                // Zero-based: "0" shows education_list1[0].
                etInput.setText(caseReasons[BigDecimalUtils.getNumberByString(bean.inputValue).toInt()])
            }
        } else if (TextUtils.equals("experience", bean.inputKey)) {
            if (!TextUtils.isEmpty(bean.inputValue)) {
                val caseReasons = act.resources.getStringArray(R.array.experience_list)
                etInput.setText(caseReasons[BigDecimalUtils.getNumberByString(bean.inputValue).toInt()])
            }
        } else if (TextUtils.equals("catid", bean.inputKey)) {
            // One-based, matching CatIdListener. "0" means unset and is skipped, and "3" shows
            // position_list[2].
            if (!TextUtils.isEmpty(bean.inputValue) && bean.inputValue.toInt() != 0) {
                val caseReasons = act.resources.getStringArray(R.array.position_list)
                etInput.setText(caseReasons[BigDecimalUtils.getNumberByString(bean.inputValue).toInt() - 1])
            }

        } else if (TextUtils.equals("salary", bean.inputKey)) {
            // Same one-based scheme: "0" is skipped, and "2" shows salary_list[1].
            if (!TextUtils.isEmpty(bean.inputValue) && bean.inputValue.toInt() != 0) {
                val caseReasons = act.resources.getStringArray(R.array.salary_list)
                etInput.setText(caseReasons[BigDecimalUtils.getNumberByString(bean.inputValue).toInt() - 1])
            }

        } else if (TextUtils.equals("job_status", bean.inputKey)) {
            //0求职状态 1在职状态
            if (!TextUtils.isEmpty(bean.inputValue)) {
                val list = arrayListOf<String>()
                list.add("求职状态")
                list.add("在职状态")
                // Zero-based over the two labels above, so any value other than 0 or 1 is out of
                // range.
                etInput.setText(list[BigDecimalUtils.getNumberByString(bean.inputValue).toInt()])
            }
        } else if (TextUtils.equals("area", bean.inputKey)) {
            if (!TextUtils.isEmpty(bean.inputValue)) {
                val caseReasons = act.resources.getStringArray(R.array.recruit_area)
                //0取第一项, 其余值从1开始
                if (BigDecimalUtils.getNumberByString(bean.inputValue).toInt() == 0) {
                    etInput.setText(caseReasons[BigDecimalUtils.getNumberByString(bean.inputValue).toInt()])
                } else {
                    etInput.setText(caseReasons[BigDecimalUtils.getNumberByString(bean.inputValue).toInt() - 1])
                }

            }
        } else if (TextUtils.equals("company_type", bean.inputKey)) {
            if (!TextUtils.isEmpty(bean.inputValue)) {
                val caseReasons = act.resources.getStringArray(R.array.company_type)
                // Zero-based. Values at or past the array size leave the field as it was.
                if (BigDecimalUtils.getNumberByString(bean.inputValue).toInt() < caseReasons.size) {
                    etInput.setText(caseReasons[BigDecimalUtils.getNumberByString(bean.inputValue).toInt()])
                }
            }
        } else if (TextUtils.equals("company_cat", bean.inputKey)) {
            if (!TextUtils.isEmpty(bean.inputValue)) {
                val caseReasons = act.resources.getStringArray(R.array.business_list)
                // One-based: "1" shows business_list[0].
                etInput.setText(caseReasons[BigDecimalUtils.getNumberByString(bean.inputValue).toInt() - 1])
            }
        }  else if (TextUtils.equals("scale", bean.inputKey)) {
            //0为默认值
            if (!TextUtils.isEmpty(bean.inputValue) && bean.inputValue.toInt() != 0) {
                val caseReasons = act.resources.getStringArray(R.array.recruit_scale)
                // Shown only when the value is within 1..size; for example, "5" shows
                // recruit_scale[4] if the array has at least five entries.
                if (bean.inputValue.toInt() <= caseReasons.size) {
                    etInput.setText(caseReasons[BigDecimalUtils.getNumberByString(bean.inputValue).toInt() - 1])
                }
            }
        } else if (TextUtils.equals("settlement_method", bean.inputKey)) {
            if (!TextUtils.isEmpty(bean.inputValue)) {
                val caseReasons = act.resources.getStringArray(R.array.salary_type_list)
                // Zero-based index into salary_type_list.
                etInput.setText(caseReasons[BigDecimalUtils.getNumberByString(bean.inputValue).toInt()])
            }
        } else if (TextUtils.equals("cycle", bean.inputKey)) {
            if (!TextUtils.isEmpty(bean.inputValue)) {
                val caseReasons = act.resources.getStringArray(R.array.time_project_list)
                // Zero-based index into time_project_list.
                etInput.setText(caseReasons[BigDecimalUtils.getNumberByString(bean.inputValue).toInt()])
            }
        } else {
            // All other keys show the raw stored value.
            etInput.setText(bean.inputValue)
        }
    }

    private fun bindAction(bean: PublisherInputBean, context: BaseFragment) {
        val act = context.activity!!
        // The listener gets this holder and the bean, and the picker listeners later reach them as
        // outer.holder and outer.bean.
        mItemView.setOnClickListener(ActionClickListener(this, bean, act, context))
    }

    /**
     * Builds two bean entries keyed hold_id and hold_type. It clears holderInfo first, so earlier
     * holder entries do not remain next to the new pair.
     */
    fun putHoldInfo(holdIdValue: String, holdTypeValue: String) {
        val publisherInputBean = PublisherInputBean("11", "", "hold_id", "", InputType.TYPE_END_PIC, "", false, false)
        val publisherInputBean2 = PublisherInputBean("10", "", "hold_type", "", InputType.TYPE_END_PIC, "", false, false)
        publisherInputBean.inputValue = holdIdValue
        publisherInputBean2.inputValue = holdTypeValue
        PublishManager.getInstance().holderInfo.clear()
        PublishManager.getInstance().putEventHoldInfo(publisherInputBean)
        PublishManager.getInstance().putEventHoldInfo(publisherInputBean2)
    }

    /**
     * Makes a new formatter on each call, using the default locale and time zone, and returns an
     * empty string if formatting throws.
     */
    fun getYyyyMmDd(date: Date): String {
        var dateStr = ""
        val dateFormat = SimpleDateFormat("yyyy-MM-dd")
        try {
            dateStr = dateFormat.format(date)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return dateStr
    }

    /**
     * Same as getYyyyMmDd but adds 24-hour hours and minutes.
     */
    fun getYyyyMmDdHhMm(date: Date): String {
        var dateStr = ""
        val dateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm")
        try {
            dateStr = dateFormat.format(date)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return dateStr
    }
}
