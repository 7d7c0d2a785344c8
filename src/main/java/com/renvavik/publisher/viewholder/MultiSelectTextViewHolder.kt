/*
 * Binds one form row from a PublisherInputBean and, on tap, acts on the bean's inputKey: it either
 * opens a picker over the legal_advice_type string array or calls RouteBase to open another
 * screen. Picks gather in values, which bindData rebuilds from the bean each time it is called.
 * Each new pick is written to both the row text and bean.inputValue.
 */
package com.renvavik.publisher.viewholder

import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.renvavik.common.base.BaseFragment
import com.renvavik.common.utils.StringUtils
import com.renvavik.common.utils.ToastUtils
import com.renvavik.publisher.R
import com.renvavik.publisher.entity.PublisherInputBean
import com.renvavik.publisher.event.RouteBase

class MultiSelectTextViewHolder(itemView: View) {
    val tvTitle: TextView = itemView.findViewById(R.id.tvTitle)
    val select: TextView = itemView.findViewById(R.id.tvEnd)
    val etInput: TextView = itemView.findViewById(R.id.etInput)
    val tvStar: TextView = itemView.findViewById(R.id.tvStar)

    val container: ConstraintLayout = itemView.findViewById(R.id.container)
    var bean: PublisherInputBean? = null
    /**
     * Picks accumulate here for the bound bean; each bind resets them from that bean's
     * existing value.
     */
    val values: ArrayList<String> = ArrayList()

    fun bindData(bean: PublisherInputBean, context: BaseFragment) {
        // The !! throws if the fragment has no activity, so bind only while it is attached.
        val act: FragmentActivity = context.activity!!
        val caseReasons = act.resources.getStringArray(R.array.legal_advice_type)
        this.bean = bean
        values.clear()
        // Skipping an empty value keeps a lone empty string out of values; a stored value such as
        // "A, B" gives two picks, "A" and "B".
        bean.inputValue?.takeIf { it.isNotEmpty() }?.let { values.addAll(it.split(", ")) }
        etInput.hint = bean.inputHint
        etInput.text = bean.inputValue
        tvTitle.text = bean.title
        tvStar.visibility = if (bean.isMust) View.VISIBLE else View.INVISIBLE
        // The listener captures this bean, so rebinding the row replaces it with one for the new
        // bean; an inputKey other than the three below does nothing on tap.
        container.setOnClickListener {
            when (bean.inputKey) {
                "profession" -> {
                    ToastUtils.getOptionsPickerDialog(act, object : OnOptionsSelectListener {
                        override fun onOptionsSelect(options1: Int, option2: Int, options3: Int, v: View?) {
                            val tx = caseReasons[options1]
                            // Picking an option already in the list adds nothing, and no path here
                            // removes a pick, so values only grows until the next bind.
                            if (!values.contains(tx)) {
                                values.add(tx)
                            }
                            etInput.text = StringUtils.strip(values)
                            // The same stripped text goes to the bean, so the next bind splits it
                            // back into values.
                            bean.inputValue =StringUtils.strip(values)
                        }
                    }, ArrayList(listOf(*caseReasons))
                    ).show()
                }
                "edu_experience" -> {
                    // Only these two branches leave values and bean.inputValue untouched; they
                    // differ only in passing 4 or 5.
                    RouteBase.toEventSignUpActivity("-1", 4)
                }
                "work_experience" -> {
                    RouteBase.toEventSignUpActivity("-1", 5)
                }
            }
        }

    }
}
