/*
 * Handles a tap on one input row of a publishing form by opening the chooser that fits the row's
 * bean.inputKey and writing the user's choice back. Fixed-choice keys build a string list in code
 * or load a string-array resource, open an option picker with it, and on selection write the
 * result into bean.defaultValue, for some keys a position or id into bean.parameterName, and the
 * shown text into holder.content. Date keys open a time picker instead, and "location" starts a
 * map activity for a result. Each picker and its choice list are built fresh on every tap, and the
 * callback reads that same list.
 */
package com.renvavik.publisher.viewholder

import android.content.Intent
import android.view.View

import androidx.fragment.app.FragmentActivity

import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.renvavik.common.base.BaseFragment
import com.renvavik.common.utils.ToastUtils
import com.renvavik.login.manager.AccountManager
import com.renvavik.publisher.R
import com.renvavik.publisher.activity.LocationMapActivity
import com.renvavik.publisher.entity.PublisherInputBean
import com.renvavik.publisher.manager.StoreTypeManager

import java.util.Date

import kotlin.jvm.internal.Ref

/**
 * One instance serves one row. It holds the row's view holder, the bean it edits, a reference
 * whose element must be a FragmentActivity when clicked, and the fragment used to read resources
 * and to start activities. The bean is changed in place, so the choice stays in whatever object
 * the caller passed in.
 */
class InputCommonViewHolder2BindAction1(private val holder: InputCommonViewHolder2,
                                        private val bean: PublisherInputBean,
                                        private val act: Ref.ObjectRef<Any>,
                                        private val context: BaseFragment) : View.OnClickListener {
    /**
     * The tapped view is not read. Only bean.inputKey and, for some keys, bean.title decide what
     * opens. The casts of act.element to FragmentActivity throw if the element holds anything
     * else.
     */
    override fun onClick(it: View) {
        // Keys are matched as exact strings. Any key not listed falls to the empty else branch, so
        // a tap on such a row does nothing.
        when(bean.inputKey) {
            "elevator" -> {
                // Single-column choice. p1 is the index in this list, so the list order is the
                // order the user sees and picks from.
                val list: ArrayList<String> = ArrayList()
                list.add("有")
                list.add("无")
                // The callback reads list by p1. The list passed here must be the same object, or
                // the index would point at a different entry.
                ToastUtils.getOptionsPickerDialog(act.element as FragmentActivity, object : OnOptionsSelectListener {
                    override fun onOptionsSelect(p1: Int, p2: Int, p3: Int, v: View?) {
                        val text = list[p1]
                        bean.defaultValue = text
                        holder.content.setText(text)
                    }
                }, list).show()
            }
            "room/parlo/toilet" -> {
                // Three parallel columns of six entries each, built from the same counter so every
                // column runs from 0 to 5.
                val list1: ArrayList<String> = ArrayList()
                val list2: ArrayList<String> = ArrayList()
                val list3: ArrayList<String> = ArrayList()
                // 0..5 is inclusive, which gives six values per column. For i = 2 the entries are
                // "2室", "2厅" and "2卫".
                for (i in 0..5){
                    list1.add(i.toString() + "室")
                    list2.add(i.toString() + "厅")
                    list3.add(i.toString() + "卫")
                }
                ToastUtils.getOptionsPickerDialog(act.element as FragmentActivity, object : OnOptionsSelectListener {
                    override fun onOptionsSelect(p1: Int, p2: Int, p3: Int, v: View?){
                        // Each column is indexed by its own position. For p1 = 3, p2 = 1, p3 = 2
                        // the text is "3室-1厅-2卫", and that joined string is both stored and shown.
                        val text = list1[p1] + "-" + list2[p2] + "-" + list3[p3]
                        bean.defaultValue = text
                        holder.content.setText(text)
                    }
                }, list1, list2, list3).show()
            }
            "flot/flots" -> {
                // Two columns of thirty entries each, filled by one loop, so position k in both
                // columns stands for k + 1.
                val list1: ArrayList<String> = ArrayList()
                val list2: ArrayList<String> = ArrayList()
                // 1..30 is inclusive, so index 0 holds "第1层" and index 29 holds "第30层". The shown
                // number is always the index plus one.
                for (i in 1..30){
                    list1.add("第" + i.toString() + "层")
                    list2.add("共" + i.toString() + "层")
                }
                ToastUtils.getOptionsPickerDialog(act.element as FragmentActivity, object : OnOptionsSelectListener {
                    override fun onOptionsSelect(p1: Int, p2: Int, p3: Int, v: View?){
                        // p1 picks from the first column and p2 from the second. For p1 = 4 and p2
                        // = 9 the text is "第5层/共10层". This handler does not compare the two picks
                        // with each other.
                        val text = list1[p1] + "/" + list2[p2]
                        bean.defaultValue = text
                        holder.content.setText(text)
                    }
                }, list1, list2).show()
            }
            "drive" -> {
                // Same single-choice pattern, here with two entries, so p1 is 0 or 1.
                val list: ArrayList<String> = ArrayList()
                list.add("两驱")
                list.add("四驱")
                ToastUtils.getOptionsPickerDialog(act.element as FragmentActivity, object : OnOptionsSelectListener {
                    override fun onOptionsSelect(p1: Int, p2: Int, p3: Int, v: View?) {
                        val text = list[p1]
                        bean.defaultValue = text
                        holder.content.setText(text)
                    }
                }, list).show()
            }
            "emission_standard" -> {
                // Five entries, so p1 runs from 0 to 4. Only the chosen text is stored, with no
                // index or code.
                val list: ArrayList<String> = ArrayList()
                list.add("国二")
                list.add("国三")
                list.add("国四")
                list.add("国五")
                list.add("国六")
                ToastUtils.getOptionsPickerDialog(act.element as FragmentActivity, object : OnOptionsSelectListener {
                    override fun onOptionsSelect(p1: Int, p2: Int, p3: Int, v: View?) {
                        val text = list[p1]
                        bean.defaultValue = text
                        holder.content.setText(text)
                    }
                }, list).show()
            }
            "gearbox" -> {
                // Two entries, so p1 is 0 or 1. The displayed text is stored as is.
                val list: ArrayList<String> = ArrayList()
                list.add("手动")
                list.add("自动")
                ToastUtils.getOptionsPickerDialog(act.element as FragmentActivity, object : OnOptionsSelectListener {
                    override fun onOptionsSelect(p1: Int, p2: Int, p3: Int, v: View?) {
                        val text = list[p1]
                        bean.defaultValue = text
                        holder.content.setText(text)
                    }
                }, list).show()
            }
            "buy_date" -> {
                // The time picker returns a Date rather than an index. The same holder.getTime
                // formatting is used both for the stored value and for the text shown.
                ToastUtils.getTimePickerDialog(act.element as FragmentActivity, object : OnTimeSelectListener {
                    override fun onTimeSelect(date: Date?, v: View?) {
                        // For a non-null date the stored string and the shown text are the same
                        // getTime result, so the bean matches what the field shows.
                        bean.defaultValue = date?.let { holder.getTime(it) }.toString()
                        holder.content.setText(date?.let { holder.getTime(it) })
                    }
                }, true).show()
            }
            "date" -> {
                // This branch matches the "buy_date" one, with the same trailing argument to the
                // dialog factory, so both rows behave alike.
                ToastUtils.getTimePickerDialog(act.element as FragmentActivity, object : OnTimeSelectListener {
                    override fun onTimeSelect(date: Date?, v: View?) {
                        bean.defaultValue = date?.let { holder.getTime(it) }.toString()
                        holder.content.setText(date?.let { holder.getTime(it) })
                    }
                }, true).show()
            }
            "birthday" -> {
                // Unlike "date" and "buy_date", this call passes true, false, false as the
                // trailing flags. That is the only difference in how the picker is built for this
                // key.
                ToastUtils.getTimePickerDialog(act.element as FragmentActivity, object : OnTimeSelectListener {
                    override fun onTimeSelect(date: Date?, v: View?) {
                        bean.defaultValue = date?.let { holder.getTime(it) }.toString()
                        holder.content.setText(date?.let { holder.getTime(it) })
                    }
                }, true, false, false).show()
            }
            "catid" -> {
                // The title is compared with two string resources. When it equals neither, the row
                // uses the legal_advice_type array. When it equals either one, the row uses the
                // position_list array.
                if (context.resources.getString(R.string.position_text) != bean.title &&
                        context.resources.getString(R.string.hope_work_text) != bean.title) {
                    // The array is loaded on every tap and copied into an ArrayList for the
                    // picker. The callback indexes the original array, which has the same order.
                    val caseReasons = (act.element as FragmentActivity).resources.getStringArray(R.array.legal_advice_type)
                    ToastUtils.getOptionsPickerDialog(act.element as FragmentActivity, object : OnOptionsSelectListener {
                        override fun onOptionsSelect(p1: Int, p2: Int, p3: Int, v: View?) {
                            val text = caseReasons[p1]
                            bean.defaultValue = text
                            // parameterName keeps the chosen position as text, so picking the
                            // third entry stores "2". The entry's own text goes to defaultValue.
                            bean.parameterName = p1.toString()
                            holder.content.setText(text)
                        }
                    }, ArrayList(listOf(*caseReasons))).show()
                } else {
                    // Same handling as the other branch, but with a different resource array. The
                    // stored index is therefore a position in position_list.
                    val caseReasons = (act.element as FragmentActivity).resources.getStringArray(R.array.position_list)
                    ToastUtils.getOptionsPickerDialog(act.element as FragmentActivity, object : OnOptionsSelectListener {
                        override fun onOptionsSelect(p1: Int, p2: Int, p3: Int, v: View?) {
                            val text = caseReasons[p1]
                            bean.defaultValue = text
                            bean.parameterName = p1.toString()
                            holder.content.setText(text)
                        }
                    }, ArrayList(listOf(*caseReasons))).show()
                }
            }
            "company_type" -> {
                // Resource-backed choice. defaultValue gets the entry text and parameterName gets
                // its zero-based position, so reordering the array changes the stored positions.
                val caseReasons = (act.element as FragmentActivity).resources.getStringArray(R.array.company_type)
                ToastUtils.getOptionsPickerDialog(act.element as FragmentActivity, object : OnOptionsSelectListener {
                    override fun onOptionsSelect(p1: Int, p2: Int, p3: Int, v: View?) {
                        val text = caseReasons[p1]
                        bean.defaultValue = text
                        bean.parameterName = p1.toString()
                        holder.content.setText(text)
                    }
                }, ArrayList(listOf(*caseReasons))).show()
            }
            "company_cat" -> {
                // Same resource-backed pattern with the business_list array. The stored
                // parameterName is a position in that array.
                val caseReasons = (act.element as FragmentActivity).resources.getStringArray(R.array.business_list)
                ToastUtils.getOptionsPickerDialog(act.element as FragmentActivity, object : OnOptionsSelectListener {
                    override fun onOptionsSelect(p1: Int, p2: Int, p3: Int, v: View?) {
                        val text = caseReasons[p1]
                        bean.defaultValue = text
                        bean.parameterName = p1.toString()
                        holder.content.setText(text)
                    }
                }, ArrayList(listOf(*caseReasons))).show()
            }
            "settlement_method" -> {
                // Same pattern with salary_type_list. Picking index 1 stores "1" in parameterName
                // and that entry's text in defaultValue.
                val caseReasons = (act.element as FragmentActivity).resources.getStringArray(R.array.salary_type_list)
                ToastUtils.getOptionsPickerDialog(act.element as FragmentActivity, object : OnOptionsSelectListener {
                    override fun onOptionsSelect(p1: Int, p2: Int, p3: Int, v: View?) {
                        val text = caseReasons[p1]
                        bean.defaultValue = text
                        bean.parameterName = p1.toString()
                        holder.content.setText(text)
                    }
                }, ArrayList(listOf(*caseReasons))).show()
            }
            "treatment" -> {
                // Same pattern with treatment_list. Both the text and the position are written
                // before the field is updated.
                val caseReasons = (act.element as FragmentActivity).resources.getStringArray(R.array.treatment_list)
                ToastUtils.getOptionsPickerDialog(act.element as FragmentActivity, object : OnOptionsSelectListener {
                    override fun onOptionsSelect(p1: Int, p2: Int, p3: Int, v: View?) {
                        val text = caseReasons[p1]
                        bean.defaultValue = text
                        bean.parameterName = p1.toString()
                        holder.content.setText(text)
                    }
                }, ArrayList(listOf(*caseReasons))).show()
            }
            "education" -> {
                // Same pattern with education_list. The position goes to parameterName and the
                // text goes to defaultValue.
                val caseReasons = (act.element as FragmentActivity).resources.getStringArray(R.array.education_list)
                ToastUtils.getOptionsPickerDialog(act.element as FragmentActivity, object : OnOptionsSelectListener {
                    override fun onOptionsSelect(p1: Int, p2: Int, p3: Int, v: View?) {
                        val text = caseReasons[p1]
                        bean.defaultValue = text
                        bean.parameterName = p1.toString()
                        holder.content.setText(text)
                    }
                }, ArrayList(listOf(*caseReasons))).show()
            }
            "experience" -> {
                // Unlike the arrays above, this branch writes only the text. parameterName is left
                // as it was.
                val caseReasons = (act.element as FragmentActivity).resources.getStringArray(R.array.experience_list)
                ToastUtils.getOptionsPickerDialog(act.element as FragmentActivity, object : OnOptionsSelectListener {
                    override fun onOptionsSelect(p1: Int, p2: Int, p3: Int, v: View?) {
                        val text = caseReasons[p1]
                        bean.defaultValue = text
                        holder.content.setText(text)
                    }
                }, ArrayList(listOf(*caseReasons))).show()
            }
            "salary" -> {
                // Text-only like "experience". The salary_list entry text is stored and no
                // position is recorded.
                val caseReasons = (act.element as FragmentActivity).resources.getStringArray(R.array.salary_list)
                ToastUtils.getOptionsPickerDialog(act.element as FragmentActivity, object : OnOptionsSelectListener {
                    override fun onOptionsSelect(p1: Int, p2: Int, p3: Int, v: View?) {
                        val text = caseReasons[p1]
                        bean.defaultValue = text
                        holder.content.setText(text)
                    }
                }, ArrayList(listOf(*caseReasons))).show()
            }
            "typeid" -> {
                // The choices depend on bean.title. Two exact titles get their own lists, and
                // every other title gets the two-entry fallback.
                val list: ArrayList<String> = ArrayList()
                // The title must equal the literal exactly. Any other value, null included, falls
                // through to the next check.
                if ("车辆类型" == bean.title) {
                    list.add("轿车")
                    list.add("suv/越野")
                    list.add("商务车")
                    list.add("面包车")
                    list.add("工程车")
                    list.add("新能源")
                    list.add("其它")
                } else if ("活动类型" == bean.title) {
                    list.add("线上")
                    list.add("线下")
                } else {
                    list.add("整租")
                    list.add("合租")
                }
                ToastUtils.getOptionsPickerDialog(act.element as FragmentActivity, object : OnOptionsSelectListener {
                    override fun onOptionsSelect(p1: Int, p2: Int, p3: Int, v: View?) {
                        val text = list[p1]
                        bean.defaultValue = text
                        holder.content.setText(text)
                    }
                }, list).show()
            }
            "type" -> {
                // Two-way choice on bean.title. The exact literal gets five entries, and any other
                // title gets three.
                val list: ArrayList<String> = ArrayList()
                // The literal is on the left of ==, so a null title simply fails the check and the
                // else list is used.
                if ("房产类型" == bean.title) {
                    list.add("小产权")
                    list.add("公寓")
                    list.add("商品房")
                    list.add("独家小院")
                    list.add("别墅")
                } else {
                    list.add("商铺")
                    list.add("写字楼")
                    list.add("其他")
                }
                ToastUtils.getOptionsPickerDialog(act.element as FragmentActivity, object : OnOptionsSelectListener {
                    override fun onOptionsSelect(p1: Int, p2: Int, p3: Int, v: View?) {
                        val text = list[p1]
                        bean.defaultValue = text
                        holder.content.setText(text)
                    }
                }, list).show()
            }
            "area" -> {
                // Resource-backed choice from recruit_area. The position is stored in
                // parameterName and the text in defaultValue.
                val caseReasons = (act.element as FragmentActivity).resources.getStringArray(R.array.recruit_area)
                ToastUtils.getOptionsPickerDialog(act.element as FragmentActivity, object : OnOptionsSelectListener {
                    override fun onOptionsSelect(p1: Int, p2: Int, p3: Int, v: View?) {
                        val text = caseReasons[p1]
                        bean.defaultValue = text
                        bean.parameterName = p1.toString()
                        holder.content.setText(text)
                    }
                }, ArrayList(listOf(*caseReasons))).show()
            }
            "scale" -> {
                // Same pattern with recruit_scale. Positions are zero-based, matching the array
                // order.
                val caseReasons = (act.element as FragmentActivity).resources.getStringArray(R.array.recruit_scale)
                ToastUtils.getOptionsPickerDialog(act.element as FragmentActivity, object : OnOptionsSelectListener {
                    override fun onOptionsSelect(p1: Int, p2: Int, p3: Int, v: View?) {
                        val text = caseReasons[p1]
                        bean.defaultValue = text
                        bean.parameterName = p1.toString()
                        holder.content.setText(text)
                    }
                }, ArrayList(listOf(*caseReasons))).show()
            }
            "cycle" -> {
                // Same pattern with time_project_list. Both the text and the position are written.
                val caseReasons = (act.element as FragmentActivity).resources.getStringArray(R.array.time_project_list)
                ToastUtils.getOptionsPickerDialog(act.element as FragmentActivity, object : OnOptionsSelectListener {
                    override fun onOptionsSelect(p1: Int, p2: Int, p3: Int, v: View?) {
                        val text = caseReasons[p1]
                        bean.defaultValue = text
                        bean.parameterName = p1.toString()
                        holder.content.setText(text)
                    }
                }, ArrayList(listOf(*caseReasons))).show()
            }
            "property" -> {
                // Fixed three-entry list. Only the chosen text is stored.
                val list: ArrayList<String> = ArrayList()
                list.add("小产权")
                list.add("公寓")
                list.add("商品房")
                ToastUtils.getOptionsPickerDialog(act.element as FragmentActivity, object : OnOptionsSelectListener {
                    override fun onOptionsSelect(p1: Int, p2: Int, p3: Int, v: View?) {
                        val text = list[p1]
                        bean.defaultValue = text
                        holder.content.setText(text)
                    }
                }, list).show()
            }
            "street_name" -> {
                // Resource-backed choice from pub_store_street. The position goes to parameterName
                // alongside the text.
                val caseReasons = (act.element as FragmentActivity).resources.getStringArray(R.array.pub_store_street)
                ToastUtils.getOptionsPickerDialog(act.element as FragmentActivity, object : OnOptionsSelectListener {
                    override fun onOptionsSelect(p1: Int, p2: Int, p3: Int, v: View?) {
                        val text = caseReasons[p1]
                        bean.defaultValue = text
                        bean.parameterName = p1.toString()
                        holder.content.setText(text)
                    }
                }, ArrayList(listOf(*caseReasons))).show()
            }
            "subid" -> {
                // The choices come from StoreTypeManager's subCatStr at the moment the dialog is
                // built, not from a local list.
                ToastUtils.getOptionsPickerDialog(act.element as FragmentActivity, object : OnOptionsSelectListener {
                    override fun onOptionsSelect(p1: Int, p2: Int, p3: Int, v: View?) {
                        // subCatStr is read again inside the callback, so the text comes from
                        // whatever list the manager holds when the user confirms.
                        val subCatStr = StoreTypeManager.getInstance().subCatStr
                        // If the list is null or shorter than p1 + 1, the shown and stored text
                        // becomes empty instead of failing the lookup.
                        val text = if (subCatStr != null && subCatStr.size > p1) subCatStr[p1] else ""
                        bean.defaultValue = text
                        // The id comes from subCatIntArray at the same index. This relies on that
                        // array running parallel to subCatStr, one id per name in the same order.
                        bean.parameterName = StoreTypeManager.getInstance().subCatIntArray[p1].toString()
                        holder.content.setText(text)
                        // The hint is cleared after the text is set, so no placeholder shows, even
                        // when the text chosen above is empty.
                        holder.content.hint = ""
                    }
                }, StoreTypeManager.getInstance().subCatStr).show()
            }
            "starttime" -> {
                // This key and "endtime" pass three true flags to the time-picker factory.
                // Otherwise they format and store the date the same way as the other date keys.
                ToastUtils.getTimePickerDialog(act.element as FragmentActivity, object : OnTimeSelectListener {
                    override fun onTimeSelect(date: Date?, v: View?) {
                        bean.defaultValue = date?.let { holder.getTime(it) }.toString()
                        holder.content.setText(date?.let { holder.getTime(it) })
                    }
                }, true, true, true).show()
            }
            "endtime" -> {
                // Same as "starttime". Each row writes only to its own bean, so the two times are
                // stored separately.
                ToastUtils.getTimePickerDialog(act.element as FragmentActivity, object : OnTimeSelectListener {
                    override fun onTimeSelect(date: Date?, v: View?) {
                        bean.defaultValue = date?.let { holder.getTime(it) }.toString()
                        holder.content.setText(date?.let { holder.getTime(it) })
                    }
                }, true, true, true).show()
            }
            "gender" -> {
                // Two-entry fixed list. The entry text is stored directly.
                val list: ArrayList<String> = ArrayList()
                list.add("男")
                list.add("女")
                ToastUtils.getOptionsPickerDialog(act.element as FragmentActivity, object : OnOptionsSelectListener {
                    override fun onOptionsSelect(p1: Int, p2: Int, p3: Int, v: View?) {
                        val text = list[p1]
                        bean.defaultValue = text
                        holder.content.setText(text)
                    }
                }, list).show()
            }
            "store_catid" -> {
                (act.element as FragmentActivity).resources.getStringArray(R.array.pub_store_type)
                // The names shown and read in the callback come from StoreTypeManager's catStr,
                // not from a local array.
                ToastUtils.getOptionsPickerDialog(act.element as FragmentActivity, object : OnOptionsSelectListener {
                    override fun onOptionsSelect(p1: Int, p2: Int, p3: Int, v: View?) {
                        // The callback reads catStr at confirm time with the same index p1 the
                        // picker reported for the list it was given.
                        val text = StoreTypeManager.getInstance().catStr[p1]
                        bean.defaultValue = text
                        // The id comes from catIntArray at the same position. This requires
                        // catIntArray to run parallel to catStr.
                        bean.parameterName = StoreTypeManager.getInstance().catIntArray[p1].toString()
                        holder.content.setText(text)
                        // The placeholder is cleared once a store type is chosen.
                        holder.content.hint = ""
                    }
                }, StoreTypeManager.getInstance().catStr).show()
            }
            "renovation" -> {
                // Four fixed entries. The chosen text is stored as shown.
                val list: ArrayList<String> = ArrayList()
                list.add("毛坯")
                list.add("简单装修")
                list.add("豪华装修")
                list.add("高级装修")
                ToastUtils.getOptionsPickerDialog(act.element as FragmentActivity, object : OnOptionsSelectListener {
                    override fun onOptionsSelect(p1: Int, p2: Int, p3: Int, v: View?) {
                        val text = list[p1]
                        bean.defaultValue = text
                        holder.content.setText(text)
                    }
                }, list).show()
            }
            "rent_type" -> {
                // The shown text and the stored value differ here. The list gives the label, and
                // the when block below maps the index to a number.
                val list: ArrayList<String> = ArrayList()
                list.add("月付")
                list.add("季付")
                list.add("半年付")
                list.add("年付")
                ToastUtils.getOptionsPickerDialog(act.element as FragmentActivity, object : OnOptionsSelectListener {
                    override fun onOptionsSelect(p1: Int, p2: Int, p3: Int, v: View?) {
                        val text = list[p1]
                        // stored value is the payment period in months
                        var num = 1
                        // Index to months: 0 gives 1, 1 gives 3, 2 gives 6 and 3 gives 12. Any
                        // other index keeps the initial 1. For p1 = 2 the field shows "半年付" and
                        // the bean gets "6".
                        when (p1) {
                            0 -> {
                                num = 1
                            }
                            1 -> {
                                num = 3
                            }
                            2 -> {
                                num = 6
                            }
                            3 -> {
                                num = 12
                            }
                        }
                        // Only the number of months goes into the bean. The label is used for
                        // display alone.
                        bean.defaultValue = num.toString()
                        holder.content.setText(text)
                    }
                }, list).show()
            }
            "hold_name" -> {
                // The first entry is always the fixed "本人", and the names follow from index 1 on.
                // So p1 = 0 means that fixed entry, and p1 = k means the k-th bound unit.
                val list: ArrayList<String> = ArrayList()
                list.add("本人")
                // If the account has no bound units or the list is null, only the fixed first
                // entry is offered.
                val bindUnits = AccountManager.getInstance().accountBindUnit
                bindUnits?.forEach {
                    // Each unit's name is added in list order, and the !! throws if any name is
                    // null.
                    list.add(it.name!!)
                }
                ToastUtils.getOptionsPickerDialog(act.element as FragmentActivity, object : OnOptionsSelectListener {
                    override fun onOptionsSelect(p1: Int, p2: Int, p3: Int, v: View?) {
                        val text = list[p1]
                        // The stored value puts the row title in front of the choice. A title "T"
                        // with the first entry stores "T:本人", while the field shows only the
                        // entry.
                        bean.defaultValue = bean.title + ":" + text
                        holder.content.setText(text)
                    }
                }, list).show()
            }
            "job_status" -> {
                // The labels are shown, but a 0/1 code is stored.
                val list: ArrayList<String> = ArrayList()
                list.add("求职状态")
                list.add("在职状态")
                ToastUtils.getOptionsPickerDialog(act.element as FragmentActivity, object : OnOptionsSelectListener {
                    override fun onOptionsSelect(p1: Int, p2: Int, p3: Int, v: View?) {
                        val text = list[p1]
                        // Index 0 maps to 0 and every other index maps to 1. With two entries, the
                        // code equals the index.
                        val num = if (p1 == 0) 0 else 1
                        bean.defaultValue = num.toString()
                        holder.content.setText(text)
                    }
                }, list).show()
            }
            "face" -> {
                // Ten fixed entries. The chosen text is stored as is, with no index or code.
                val list: ArrayList<String> = ArrayList()
                list.add("东")
                list.add("西")
                list.add("南")
                list.add("北")
                list.add("东南")
                list.add("东北")
                list.add("东西")
                list.add("西南")
                list.add("西北")
                list.add("南北")
                ToastUtils.getOptionsPickerDialog(act.element as FragmentActivity, object : OnOptionsSelectListener {
                    override fun onOptionsSelect(p1: Int, p2: Int, p3: Int, v: View?) {
                        val text = list[p1]
                        bean.defaultValue = text
                        holder.content.setText(text)
                    }
                }, list).show()
            }
            "location" -> {
                // Nothing is written to bean or holder here. The activity is started for a result
                // with request code 2, and whatever handles that result must match on 2 to tell it
                // apart from other requests.
                context.startActivityForResult(Intent(act.element as FragmentActivity, LocationMapActivity::class.java), 2)
            }
            else -> {

            }
        }
    }
}
