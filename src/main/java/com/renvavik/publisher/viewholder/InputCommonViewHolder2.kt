/*
 * Binds one publish-form row from a PublisherInputBean. It sets the title and required star, picks
 * the trailing widgets and input behaviour from the bean's endType, and turns the stored
 * inputValue into display text according to inputKey. Rows with the picture end type get a click
 * listener on the whole item view, while the text and empty end types get a text watcher built
 * with the bean. putHoldInfo replaces the hold entries kept by the PublishManager singleton, and
 * the two helpers format a Date as text.
 */
package com.renvavik.publisher.viewholder

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.renvavik.common.base.BaseFragment
import com.renvavik.common.utils.BigDecimalUtils
import com.renvavik.publisher.R
import com.renvavik.publisher.entity.InputType
import com.renvavik.publisher.entity.PublisherInputBean
import com.renvavik.publisher.manager.PublishManager

import java.text.SimpleDateFormat
import java.util.Date

/**
 * 人才招聘类型的事件
 */

class InputCommonViewHolder2(itemView: View) {
    /**
     * Kept so that bindAction can attach the click listener to the whole row rather than to one
     * child view.
     */
    var mItemView: View = itemView


    val tvTitle: TextView = itemView.findViewById(R.id.tvTitle)
    val tvStar: TextView = itemView.findViewById(R.id.tvStar)
    val tvEnd: TextView = itemView.findViewById(R.id.tvEnd)
    val clEnd: ConstraintLayout = itemView.findViewById(R.id.clEnd)
    val etInput: TextView = itemView.findViewById(R.id.etInput)
    val ivForward: ImageView = itemView.findViewById(R.id.ivForward)
    /**
     * Set on each bindData call; reading it before the first bind throws
     * UninitializedPropertyAccessException.
     */
    lateinit var publicBean: PublisherInputBean

    fun bindData(bean: PublisherInputBean, context: BaseFragment) {
        // Throws if the fragment has no activity; act is needed for the string-array lookups
        // below.
        val act = context.activity!!
        publicBean = bean
        tvTitle.text = bean.title
        // INVISIBLE keeps the star's layout space, so the title does not shift between required
        // and optional rows.
        tvStar.visibility = if (bean.isMust) View.VISIBLE else View.INVISIBLE

        when (bean.endType) {
            InputType.TYPE_END_PIC -> {
                clEnd.visibility = View.VISIBLE
                ivForward.visibility = View.VISIBLE
                // Picture rows are edited through the click listener set here instead of through a
                // text watcher.
                bindAction(bean, context)
            }

            InputType.TYPE_END_TEXT -> {
                clEnd.visibility = View.VISIBLE
                tvEnd.visibility = View.VISIBLE
                tvEnd.text = bean.inputEnd
                if ("num" == bean.inputType) {
                    // Numeric rows of this end type accept a decimal point, while the empty end
                    // type below allows whole numbers only.
                    etInput.inputType = android.text.InputType.TYPE_CLASS_NUMBER or android.text.InputType.TYPE_NUMBER_FLAG_DECIMAL
                }
                // The watcher is added on every bindData call that reaches this branch.
                etInput.addTextChangedListener(BindDataWatcher(bean))
            }

            InputType.TYPE_END_EMPTY -> {
                tvEnd.visibility = View.VISIBLE
                tvEnd.text = bean.inputEnd
                if ("num" == bean.inputType) {
                    etInput.inputType = android.text.InputType.TYPE_CLASS_NUMBER
                }
                clEnd.visibility = View.VISIBLE
                etInput.addTextChangedListener(BindDataEmptyWatcher(bean))
            }

            else -> {
            }
        }

        // The hint is applied whatever the endType, including the unmatched else case.
        etInput.hint = bean.inputHint

//        日期要特殊处理
        if (TextUtils.equals("starttime", bean.inputKey) || TextUtils.equals("endtime", bean.inputKey)) {
            if (!TextUtils.isEmpty(bean.inputValue)) {
                // inputValue holds seconds since the epoch and is multiplied by 1000 for Date's
                // milliseconds. For example, "90" becomes 90000 ms, which is shown as yyyy-MM-dd
                // HH:mm in the default time zone.
                etInput.text = getYyyyMmDdHhMm(Date(bean.inputValue.toLong() * 1000))
                // The bean's value is overwritten with the formatted text, so after binding it
                // holds the display form rather than the seconds count.
                bean.inputValue = etInput.text.toString()
            }
        } else if (TextUtils.equals("typeid", bean.inputKey)) {
            if (!TextUtils.isEmpty(bean.inputValue)) {
                // Only "0" and "1" have fixed labels; any other non-empty value is shown
                // unchanged.
                if (TextUtils.equals(bean.inputValue, "0")) {
                    etInput.text = "线上"
                } else if (TextUtils.equals(bean.inputValue, "1")) {
                    etInput.text = "线下"
                } else {
                    etInput.text = bean.inputValue
                }
            }
        } else if (TextUtils.equals("gender", bean.inputKey)) {
            if (!TextUtils.isEmpty(bean.inputValue)) {
                // Any non-empty value other than "1" gets the second label.
                if (TextUtils.equals(bean.inputValue, "1")) {
                    etInput.text = "男"
                } else {
                    etInput.text = "女"
                }
            }
        } else if (TextUtils.equals("education", bean.inputKey)) {
            if (!TextUtils.isEmpty(bean.inputValue)) {
                val caseReasons = act.resources.getStringArray(R.array.education_list)
                // Zero-based lookup: a value of 2 shows the third entry of education_list. The
                // same direct indexing is used for experience, job_status, settlement_method and
                // cycle.
                etInput.text = (caseReasons)[BigDecimalUtils.getNumberByString(bean.inputValue).toInt()]
            }
        }else if (TextUtils.equals("experience", bean.inputKey)) {
            if (!TextUtils.isEmpty(bean.inputValue)) {
                val caseReasons = act.resources.getStringArray(R.array.experience_list)
                etInput.text = (caseReasons)[BigDecimalUtils.getNumberByString(bean.inputValue).toInt()]
            }
        }else if (TextUtils.equals("catid", bean.inputKey)) {
            // A value of "0" is skipped and the array is read one-based, so "3" shows the entry at
            // index 2. inputValue.toInt() throws if the text is not a plain integer.
            if (!TextUtils.isEmpty(bean.inputValue) && bean.inputValue.toInt()!= 0) {
                val caseReasons = act.resources.getStringArray(R.array.position_list)
                etInput.text = (caseReasons)[BigDecimalUtils.getNumberByString(bean.inputValue).toInt()-1]
            }
        }else if (TextUtils.equals("salary", bean.inputKey)) {
            if (!TextUtils.isEmpty(bean.inputValue) && bean.inputValue.toInt()!= 0) {
                val caseReasons = act.resources.getStringArray(R.array.salary_list)
                etInput.text = (caseReasons)[BigDecimalUtils.getNumberByString(bean.inputValue).toInt()-1]
            }
        }else if (TextUtils.equals("job_status", bean.inputKey)) {
            if (!TextUtils.isEmpty(bean.inputValue)) {
                val list = ArrayList<String>()
                list.add("求职状态")
                list.add("在职状态")
                etInput.text = (list)[BigDecimalUtils.getNumberByString(bean.inputValue).toInt()]
            }
        }else if (TextUtils.equals("area", bean.inputKey)) {
            if (!TextUtils.isEmpty(bean.inputValue)) {
               val caseReasons = act.resources.getStringArray(R.array.recruit_area)
                // Both 0 and 1 select the first entry of recruit_area, since 0 is used as-is and
                // any other value is shifted down by one.
                if (BigDecimalUtils.getNumberByString(bean.inputValue).toInt() ==0){
                    etInput.text = (caseReasons)[BigDecimalUtils.getNumberByString(bean.inputValue).toInt()]
                }else{
                    etInput.text = (caseReasons)[BigDecimalUtils.getNumberByString(bean.inputValue).toInt()-1]
                }
            }
        }else if (TextUtils.equals("company_type", bean.inputKey)) {
            if (!TextUtils.isEmpty(bean.inputValue)) {
                val caseReasons = act.resources.getStringArray(R.array.company_type)
                // Zero-based, and shown only while the number is below the array size; larger
                // values leave etInput unchanged.
                if (BigDecimalUtils.getNumberByString(bean.inputValue).toInt()<caseReasons.size){
                    etInput.text = (caseReasons)[BigDecimalUtils.getNumberByString(bean.inputValue).toInt()]
                }
            }
        }else if (TextUtils.equals("company_cat", bean.inputKey)) {
            if (!TextUtils.isEmpty(bean.inputValue)) {
                val caseReasons = act.resources.getStringArray(R.array.business_list)
                // One-based with no zero check, so "1" shows the first entry of business_list.
                etInput.text = (caseReasons)[BigDecimalUtils.getNumberByString(bean.inputValue).toInt()-1]
            }
        }else if (TextUtils.equals("scale", bean.inputKey)) {
            if (!TextUtils.isEmpty(bean.inputValue)) {
               val caseReasons = act.resources.getStringArray(R.array.recruit_scale)
                // One-based index, shown only while the raw value is between 1 and the array size.
                if (bean.inputValue.toInt() in 1..caseReasons.size) {
                    etInput.text = (caseReasons)[BigDecimalUtils.getNumberByString(bean.inputValue).toInt() - 1]
                }
            }
        } else if (TextUtils.equals("settlement_method", bean.inputKey)) {//工资结算方式
            if (!TextUtils.isEmpty(bean.inputValue)) {
                val caseReasons = act.resources.getStringArray(R.array.salary_type_list)
                etInput.text = (caseReasons)[BigDecimalUtils.getNumberByString(bean.inputValue).toInt()]
            }
        } else if (TextUtils.equals("cycle", bean.inputKey)) {//招聘周期
            if (!TextUtils.isEmpty(bean.inputValue)) {
                val caseReasons = act.resources.getStringArray(R.array.time_project_list)
                etInput.text = (caseReasons)[BigDecimalUtils.getNumberByString(bean.inputValue).toInt()]
            }
        } else {
            // Keys without special handling show inputValue as-is. For the handled keys, an empty
            // value leaves etInput's previous text in place.
            etInput.text = bean.inputValue
        }
    }

    private fun bindAction(bean: PublisherInputBean, context: BaseFragment) {
        val activity = context.activity
        // Passes this holder, the bean, the activity and the fragment to the listener; throws if
        // the fragment has no activity.
        mItemView.setOnClickListener(ActionClickListener(this, bean, activity!!, context))
    }

    /**
     * 设置单位ID userId uid
     */
    fun putHoldInfo(holdIdValue: String, holdTypeValue: String) {
        // The two beans differ only in their first argument, their key and the inputValue set
        // after construction.
        val hold_id = PublisherInputBean("11", "", "hold_id", "", InputType.TYPE_END_PIC, "", false, false)
        hold_id.inputValue = holdIdValue

        val hold_type = PublisherInputBean("10", "", "hold_type", "", InputType.TYPE_END_PIC, "", false, false)
        hold_type.inputValue = holdTypeValue
        // Clearing holderInfo first drops whatever an earlier call stored before the new pair is
        // put.
        PublishManager.getInstance().holderInfo.clear()
        PublishManager.getInstance().putEventHoldInfo(hold_id)
        PublishManager.getInstance().putEventHoldInfo(hold_type)
    }

    /**
     * 不带有时间的格式
     */
    fun getYyyyMmDd(date: Date): String {
        // The pattern has no time part. A new formatter with the default locale and time zone is
        // built per call, so no instance is shared between calls.
        val dateFormat = SimpleDateFormat("yyyy-MM-dd")
        var dateStr = ""
        try {
            dateStr = dateFormat.format(date)
        } catch (e: Exception) {
            // On failure the stack trace is printed and the empty string is returned.
            e.printStackTrace()
        }

        return dateStr
    }

    /**
     * 带有时间的格式
     */
    fun getYyyyMmDdHhMm(date: Date): String {
        // Adds 24-hour hours and minutes to the date; bindData uses it for the starttime and
        // endtime keys.
        val dateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm")
        var dateStr = ""
        try {
            dateStr = dateFormat.format(date)
        } catch (e: Exception) {
            // An empty string is returned if formatting throws.
            e.printStackTrace()
        }

        return dateStr
    }

}
