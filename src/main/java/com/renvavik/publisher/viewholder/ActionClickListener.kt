/*
 * Opens the right picker for one row of a publisher form, chosen by the row's inputKey and in some
 * branches by its title as well. Each branch builds the option list and hands it to a picker
 * dialog along with a listener; the package's listener classes receive this object, while the
 * inline listeners here set holder.etInput to the shown label and bean.inputValue to the value
 * sent on. Two secondary constructors adapt the two view-holder types into a Row. A key with no
 * branch does nothing on click.
 */
package com.renvavik.publisher.viewholder

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.renvavik.common.base.BaseFragment
import com.renvavik.common.utils.ToastUtils
import com.renvavik.publisher.R
import com.renvavik.publisher.activity.LocationMapActivity
import com.renvavik.publisher.entity.PublisherInputBean
import com.renvavik.publisher.manager.StoreTypeManager
import java.text.SimpleDateFormat
import java.util.Date

/**
 * Click on a picker row (TYPE_END_PIC) of a publisher form: opens the picker for bean.inputKey.
 * The picked label is shown in holder.etInput, the value the server expects goes to bean.inputValue
 * (through the option listeners of this package).
 */
class ActionClickListener(val holder: Row,
                          val bean: PublisherInputBean,
                          private val act: FragmentActivity,
                          private val context: BaseFragment) : View.OnClickListener {

    /** The row parts the option listeners write to. */
    class Row(val etInput: TextView, private val hold: (String, String) -> Unit) {
        /**
         * Lets listeners reach the holder's putHoldInfo without knowing which of the two holder
         * types backs the row.
         */
        fun putHoldInfo(holdIdValue: String, holdTypeValue: String) = hold(holdIdValue, holdTypeValue)
    }

    /**
     * The holder's etInput and a bound reference to its putHoldInfo become the Row, so no other
     * reference to the holder is kept.
     */
    constructor(holder: InputCommonViewHolder, bean: PublisherInputBean, act: FragmentActivity, context: BaseFragment)
            : this(Row(holder.etInput, holder::putHoldInfo), bean, act, context)

    constructor(holder: InputCommonViewHolder2, bean: PublisherInputBean, act: FragmentActivity, context: BaseFragment)
            : this(Row(holder.etInput, holder::putHoldInfo), bean, act, context)

    /**
     * Reads the string array resource again on each call, so branches that call it twice get two
     * separate arrays with the same contents.
     */
    private fun array(id: Int): Array<String> = act.resources.getStringArray(id)

    /**
     * Unused levels are passed as null, giving a one-, two- or three-column picker.
     */
    private fun show(listener: OnOptionsSelectListener, list1: List<String>, list2: List<String>? = null, list3: List<String>? = null) {
        ToastUtils.getOptionsPickerDialog(act, listener, list1, list2, list3).show()
    }

    private fun showArray(listener: OnOptionsSelectListener, list: Array<String>) = show(listener, list.toList())

    /**
     * A new SimpleDateFormat is made for each pick and uses the default locale and time zone; the
     * same text goes to the field and to bean.inputValue.
     */
    private fun showDate(pattern: String, withTime: Boolean) {
        val listener = OnTimeSelectListener { date: Date, _: View? ->
            val text = SimpleDateFormat(pattern).format(date)
            holder.etInput.text = text
            bean.inputValue = text
        }
        val picker = if (withTime) ToastUtils.getTimePickerDialog(act, listener, true, true, true)
        else ToastUtils.getTimePickerDialog(act, listener, true)
        picker.show()
    }

    override fun onClick(v: View) {
        // The location branch starts the map screen for a result with request code 2, so the
        // result returns to context's onActivityResult, not to this listener.
        when (bean.inputKey) {
            "location" -> context.startActivityForResult(Intent(act, LocationMapActivity::class.java), 2)
            "typeid" -> {
                // The list depends on bean.title; any title other than the two checked falls back
                // to the two-entry list.
                val list = when (bean.title) {
                    "车辆类型" -> arrayListOf("轿车", "suv/越野", "商务车", "面包车", "工程车", "新能源", "其它")
                    "活动类型" -> arrayListOf("线上", "线下")
                    else -> arrayListOf("整租", "合租")
                }
                show(CarEventRentListener(this, list), list)
            }
            "room/parlo/toilet" -> {
                val rooms = ArrayList<String>()
                val parlos = ArrayList<String>()
                val toilets = ArrayList<String>()
                // 0..5 is inclusive, so each of the three columns offers six values, 0 through 5.
                for (i in 0..5) {
                    rooms.add("$i")
                    parlos.add("$i")
                    toilets.add("$i")
                }
                show(ThreeLevelListener(this, rooms, parlos, toilets), rooms, parlos, toilets)
            }
            "flot/flots" -> {
                val flots = ArrayList<String>()
                // 1..30 is inclusive and the same list fills both columns.
                for (i in 1..30) flots.add("$i")
                show(OnOptionsSelectListener { o1, o2, _, _ ->
                    holder.etInput.text = "第${flots[o1]}层/共${flots[o2]}层"
                    // For example, picking index 2 in the first column and 9 in the second shows
                    // floor 3 of 10 and stores "3/10".
                    bean.inputValue = "${flots[o1]}/${flots[o2]}"
                }, flots, flots)
            }
            "area" -> {
                val list = ArrayList(array(R.array.recruit_area).toList())
                show(AreaListener(this, list), list)
            }
            "cycle" -> showArray(CaseReasonZeroBasedListener(this, array(R.array.time_project_list)), array(R.array.time_project_list))
            "salary" -> showArray(CaseReasonOneBasedSecondListener(this, array(R.array.salary_list)), array(R.array.salary_list))
            "store_catid" -> show(CatTypeListener(this), StoreTypeManager.getInstance().catStr)
            "subid" -> show(SubCatTypeListener(this), StoreTypeManager.getInstance().subCatStr)
            "street_name" -> showArray(CaseReasonTextValueListener(this, array(R.array.pub_store_street)), array(R.array.pub_store_street))
            "gearbox" -> {
                val list = arrayListOf("手动", "自动")
                show(GearboxListener(this, list), list)
            }
            "drive" -> {
                val list = arrayListOf("两驱", "四驱")
                show(DriveListener(this, list), list)
            }
            "catid" -> {
                // The position list is used when the title equals either of the two string
                // resources; any other title gets legal_advice_type.
                val list = if (context.resources.getString(R.string.position_text) == bean.title
                    || context.resources.getString(R.string.hope_work_text) == bean.title) array(R.array.position_list)
                else array(R.array.legal_advice_type)
                showArray(CatIdListener(this, list), list)
            }
            "property" -> {
                val list = arrayListOf("小产权", "公寓", "商品房")
                show(PropertyListener(this, list), list)
            }
            "treatment" -> {
                val list = ArrayList(array(R.array.treatment_list).toList())
                show(TreatmentListener(this, list), list)
            }
            "rent_type" -> {
                val list = arrayListOf("月付", "季付", "半年付", "年付")
                show(RentTypeListener(this, list), list)
            }
            "gender" -> {
                val list = arrayListOf("男", "女")
                show(OnOptionsSelectListener { o1, _, _, _ ->
                    holder.etInput.text = list[o1]
                    // Index 0, the first entry, stores "1" and index 1 stores "0", while the field
                    // shows the label itself.
                    bean.inputValue = if (o1 == 0) "1" else "0"
                }, list)
            }
            "elevator" -> {
                val list = arrayListOf("有", "无")
                show(ElevatorListener(this, list), list)
            }
            "face" -> {
                val list = arrayListOf("东", "西", "南", "北", "东南", "东北", "东西", "西南", "西北", "南北")
                show(FaceListener(this, list), list)
            }
            "buy_date", "date", "birthday" -> showDate("yyyy-MM-dd", false)
            "starttime", "endtime" -> showDate("yyyy-MM-dd HH:mm", true)
            "type" -> {
                // Only an exact title match picks the five-entry list; every other title gets the
                // three-entry list.
                val list = if ("房产类型" == bean.title) arrayListOf("小产权", "公寓", "商品房", "独家小院", "别墅")
                else arrayListOf("商铺", "写字楼", "其他")
                show(ListTextValueListener(this, list), list)
            }
            "renovation" -> {
                val list = arrayListOf("毛坯", "简单装修", "豪华装修", "高级装修")
                show(ListTextValueListener(this, list), list)
            }
            "emission_standard" -> {
                val list = arrayListOf("国二", "国三", "国四", "国五", "国六")
                show(ListTextValueListener(this, list), list)
            }
            "settlement_method" -> showArray(CaseReasonZeroBasedSecondListener(this, array(R.array.salary_type_list)), array(R.array.salary_type_list))
            "experience" -> showArray(CaseReasonZeroBasedThirdListener(this, array(R.array.experience_list)), array(R.array.experience_list))
            "education" -> showArray(CaseReasonZeroBasedFourthListener(this, array(R.array.education_list1)), array(R.array.education_list1))
            "job_status" -> {
                val list = arrayListOf("求职状态", "在职状态")
                show(ListIndexListener(this, list), list)
            }
            "company_type" -> showArray(CaseReasonZeroBasedFifthListener(this, array(R.array.company_type)), array(R.array.company_type))
            "company_cat" -> showArray(CaseReasonOneBasedThirdListener(this, array(R.array.business_list)), array(R.array.business_list))
            "scale" -> showArray(CaseReasonOneBasedFourthListener(this, array(R.array.recruit_scale)), array(R.array.recruit_scale))
        }
    }
}

/** The option listeners' host: the same click handler, under the names they were written against. */
typealias BindAction = ActionClickListener
/**
 * Both aliases name the same class, so code written against either name receives this listener.
 */
typealias InputCommonViewHolderBindAction1 = ActionClickListener
