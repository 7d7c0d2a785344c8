/*
 * Turns a tap on one publish-form input row into the matching choice UI, then writes the user's
 * pick back into that row. The click handler switches on the row bean's inputKey. Most keys build
 * a list of labels, pass it with a selection callback to ToastUtils.getOptionsPickerDialog and
 * show the dialog. Date keys use ToastUtils.getTimePickerDialog instead, and "location" opens
 * LocationMapActivity through the fragment. Each picker callback writes its text into
 * holder.endTextView, indexing a list in the same order as the one the picker showed; the
 * "hold_name" branch also sets StaticData.COMPANY_ID, shared state outside this class.
 */
package com.renvavik.publisher.viewholder

import android.content.Intent
import android.view.View

import androidx.fragment.app.FragmentActivity

import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.renvavik.common.base.BaseFragment
import com.renvavik.common.utils.ToastUtils
import com.renvavik.login.entity.BindUnit
import com.renvavik.login.manager.AccountManager
import com.renvavik.publisher.R
import com.renvavik.publisher.activity.LocationMapActivity
import com.renvavik.publisher.entity.PublisherInputBean
import com.renvavik.publisher.manager.StoreTypeManager

import kotlin.jvm.internal.Ref

/**
 * 绑定点击事件
 */
internal class BindActionClickListener(holder: InputCommonViewHolder, bean: PublisherInputBean, ref: Ref.ObjectRef<FragmentActivity>, baseFragment: BaseFragment) : View.OnClickListener{
    /**
     * The row holder whose endTextView shows the chosen value. Every branch writes only to that
     * view, so this listener changes what the row displays but stores nothing in bean itself.
     */
    private val holder = holder
    private val bean = bean
    /**
     * Kept as the Ref wrapper, not its element, so each click reads whichever FragmentActivity the
     * ref holds at that moment. That activity hosts every dialog and supplies the resource arrays.
     * The next field, the fragment, is used to open the map screen and to read two string
     * resources in the "catid" branch.
     */
    private val act = ref
    private val context = baseFragment

    /**
     * The branch is chosen by an exact match on bean.inputKey, and every option list is built
     * fresh on each click, so resource arrays and manager lists are read at tap time. A key that
     * matches no branch falls through, and the click does nothing.
     */
    override fun onClick(v: View) {
        when(bean.inputKey){
            "location" -> {
                val intent = Intent(act.element, LocationMapActivity::class.java)
                // Started through the fragment with request code 2, so the picked location goes
                // back to whatever handles request 2 rather than to this listener. This branch
                // writes nothing to the row itself.
                context.startActivityForResult(intent,2)
            }
            "typeid" -> {
                val typeids = ArrayList<String>()
                // The title chooses the list: "车辆类型" and "活动类型" each get their own entries. Any
                // other title, including a null one, since the equality check is simply false,
                // gets the two-entry fallback list.
                if ("车辆类型" == bean.title){
                    typeids.add("轿车")
                    typeids.add("suv/越野")
                    typeids.add("商务车")
                    typeids.add("面包车")
                    typeids.add("工程车")
                    typeids.add("新能源")
                    typeids.add("其它")
                }else if("活动类型" == bean.title){
                    typeids.add("线上")
                    typeids.add("线下")
                }else{
                    typeids.add("整租")
                    typeids.add("合租")
                }
                // options1 is the row index in the single column, so it indexes typeids directly;
                // with the vehicle list, index 2 shows the third entry, "商务车".
                val typeidsPicker = ToastUtils.getOptionsPickerDialog(act.element, OnOptionsSelectListener { options1, _, _, _ ->
                    run {
                        holder.endTextView.text = typeids[options1]
                    }
                }, typeids)
                typeidsPicker.show()
            }
            "room/parlo/toilet" -> {
                val rooms = ArrayList<String>()
                val parlos = ArrayList<String>()
                val toilets = ArrayList<String>()
                // 0..5 is inclusive, so each of the three columns gets six entries, from "0室" to
                // "5室", and likewise for 厅 and 卫.
                for (i in 0..5){
                    rooms.add(i.toString() + "室")
                    parlos.add(i.toString() + "厅")
                    toilets.add(i.toString() + "卫")
                }
                val roomsPicker = ToastUtils.getOptionsPickerDialog(act.element, OnOptionsSelectListener { options1, option2, options3, _ ->
                    run {
                        // The three column indices are joined in column order; picking indices 3,
                        // 2 and 1 yields "3室2厅1卫".
                        holder.endTextView.text = rooms[options1] + parlos[option2] + toilets[options3]
                    }
                }, rooms, parlos, toilets)
                roomsPicker.show()
            }
            "flot/flots" -> {
                val flots = ArrayList<String>()
                val flotss = ArrayList<String>()
                // 1..30 is inclusive, giving 30 entries per column, so index 0 is "第1层" and index
                // 29 is "第30层".
                for (i in 1..30){
                    flots.add("第" + i.toString() + "层")
                    flotss.add("共" + i.toString() + "层")
                }
                val flotsPicker = ToastUtils.getOptionsPickerDialog(act.element, OnOptionsSelectListener { options1, option2, _, _ ->
                    run {
                        // The floor and the total are joined as picked; indices 4 and 9 give
                        // "第5层共10层". The listener makes no comparison between the two columns, so
                        // any pair the picker returns is shown as it is.
                        holder.endTextView.text = flots[options1] + flotss[option2]
                    }
                }, flots, flotss)
                flotsPicker.show()
            }
            "area" -> {
                // Read from the activity's resources on every click, so the list follows the
                // current resource configuration.
                val areas = act.element.resources.getStringArray(R.array.recruit_area).toList()
                // An ArrayList copy is handed to the picker while the callback reads the original
                // list. Both hold the same items in the same order, so the selected index maps to
                // the same label.
                val newList : ArrayList<String> = ArrayList(areas)
                val areaPicker = ToastUtils.getOptionsPickerDialog(act.element, OnOptionsSelectListener { options1, _, _, _ ->
                    run {
                        holder.endTextView.text = areas[options1]
                    }
                }, newList)
                areaPicker.show()
            }
            "cycle" -> {
                // Resource-backed branches like this one wrap the string array in an ArrayList and
                // let the callback index that same list.
                val cycles = ArrayList(act.element.resources.getStringArray(R.array.time_project_list).toList())
                val cyclePicker = ToastUtils.getOptionsPickerDialog(act.element, OnOptionsSelectListener { options1, _, _, _ ->
                    run {
                        holder.endTextView.text = cycles[options1]
                    }
                }, cycles)
                cyclePicker.show()
            }
            "salary" -> {
                val payment = ArrayList(act.element.resources.getStringArray(R.array.salary_list).toList())
                val salaryPicker = ToastUtils.getOptionsPickerDialog(act.element, OnOptionsSelectListener { options1, _, _, _ ->
                    run {
                        holder.endTextView.text = payment[options1]
                    }
                }, payment)
                salaryPicker.show()
            }
            "store_catid" -> {
                // The labels shown and the label written both come from StoreTypeManager's catStr,
                // read once when the dialog is built and again inside the callback. The index
                // therefore lines up only while that list stays the same between the two reads.
                val catids = act.element.resources.getStringArray(R.array.pub_store_type).toList()
                val catidsPicker = ToastUtils.getOptionsPickerDialog(act.element, OnOptionsSelectListener { options1, _, _, _ ->
                    run {
                        holder.endTextView.text = StoreTypeManager.getInstance().catStr[options1]
                    }
                }, StoreTypeManager.getInstance().catStr)
                catidsPicker.show()
            }
            "subid" -> {
                // Follows the store-category pattern: subCatStr from the StoreTypeManager
                // singleton supplies both the column and the selected label.
                val subidsPicker = ToastUtils.getOptionsPickerDialog(act.element, OnOptionsSelectListener { options1, _, _, _ ->
                    run {
                        holder.endTextView.text = StoreTypeManager.getInstance().subCatStr[options1]
                    }
                }, StoreTypeManager.getInstance().subCatStr)
                subidsPicker.show()
            }
            "street_name" -> {
                val streetnames = ArrayList(act.element.resources.getStringArray(R.array.pub_store_street).toList())
                val streetnamesPicker = ToastUtils.getOptionsPickerDialog(act.element, OnOptionsSelectListener { options1, _, _, _ ->
                    run {
                        holder.endTextView.text = streetnames[options1]
                    }
                }, streetnames)
                streetnamesPicker.show()
            }
            "gearbox" -> {
                val gearboxs = ArrayList<String>()
                gearboxs.add("手动")
                gearboxs.add("自动")
                val gearboxPicker = ToastUtils.getOptionsPickerDialog(act.element, OnOptionsSelectListener { options1, _, _, _ ->
                    run {
                        holder.endTextView.text = gearboxs[options1]
                    }
                }, gearboxs)
                gearboxPicker.show()
            }
            "drive" -> {
                val drivings = ArrayList<String>()
                drivings.add("两驱")
                drivings.add("四驱")
                val drivingPicker = ToastUtils.getOptionsPickerDialog(act.element, OnOptionsSelectListener { options1, _, _, _ ->
                    run {
                        holder.endTextView.text = drivings[options1]
                    }
                }, drivings)
                drivingPicker.show()
            }
            "catid" -> {
                // Both titles are compared against strings from the fragment's resources. A title
                // equal to the position text or the hope-work text gets the position list, and
                // every other title falls through to the legal advice list.
                if (context.resources.getString(R.string.position_text) == bean.title || context.resources.getString(R.string.hope_work_text) == bean.title){
                    val catids = ArrayList(act.element.resources.getStringArray(R.array.position_list).toList())
                    val workCatidsPicker = ToastUtils.getOptionsPickerDialog(act.element, OnOptionsSelectListener { options1, _, _, _ ->
                        run {
                            holder.endTextView.text = catids[options1]
                        }
                    }, catids)
                    workCatidsPicker.show()
                }else{
                    val catids = ArrayList(act.element.resources.getStringArray(R.array.legal_advice_type).toList())
                    val legalCatidsPicker = ToastUtils.getOptionsPickerDialog(act.element, OnOptionsSelectListener { options1, _, _, _ ->
                        run {
                            holder.endTextView.text = catids[options1]
                        }
                    }, catids)
                    legalCatidsPicker.show()
                }
            }
            "hold_name" -> {
                // Index 0 is always "本人", and each bound unit of the account follows in order.
                // Picker index n, for n of at least 1, therefore corresponds to bindUnits[n - 1].
                val holdnames = ArrayList<String>()
                holdnames.add("本人")
                // Read once when the row is clicked and captured by the callback, so the list that
                // built the labels is the same one used later to look up the company.
                val bindUnits: List<BindUnit>? = AccountManager.getInstance().accountBindUnit
                if (bindUnits != null) {
                    for (bindUnit in bindUnits) {
                        // The !! throws a NullPointerException if any bound unit has a null name,
                        // before the dialog is created.
                        holdnames.add(bindUnit.name!!)
                    }
                }
                val holdnamesPicker = ToastUtils.getOptionsPickerDialog(act.element, OnOptionsSelectListener { options1, _, _, _ ->
                    run {
                        holder.endTextView.text = holdnames[options1]
                        // When the account has no bound units, the only entry is "本人", so every
                        // selection lands in one of the branches that write "0".
                        if (bindUnits != null) {
                            if (options1 != 0){
                                // Subtracts one to skip the "本人" slot; choosing index 2 reads
                                // bindUnits[1] and stores its company id as a string.
                                StaticData.COMPANY_ID = bindUnits[options1 - 1].company?.id.toString()
                            }else{
                                // Choosing "本人" resets the shared company id to "0", and the else
                                // below does the same when there are no bound units. Every
                                // selection in this branch writes the field, so an id from an
                                // earlier pick does not carry over.
                                StaticData.COMPANY_ID = "0"
                            }
                        }else{
                            StaticData.COMPANY_ID = "0"
                        }
                    }
                }, holdnames)
                holdnamesPicker.show()
            }
            "property" -> {
                val propertys = ArrayList<String>()
                propertys.add("小产权")
                propertys.add("公寓")
                propertys.add("商品房")
                val propertyPicker = ToastUtils.getOptionsPickerDialog(act.element, OnOptionsSelectListener { options1, _, _, _ ->
                    run {
                        holder.endTextView.text = propertys[options1]
                    }
                }, propertys)
                propertyPicker.show()
            }
            "buy_date" -> {
                // The chosen Date's epoch milliseconds are passed to a format extension with a
                // year-month-day pattern, so the row shows only the day.
                val buyDatePicker = ToastUtils.getTimePickerDialog(act.element, OnTimeSelectListener { date, v -> holder.endTextView.text = date.time.format("yyyy-MM-dd") }, true)
                buyDatePicker.show()
            }
            "treatment" -> {
                val treatments = ArrayList(act.element.resources.getStringArray(R.array.treatment_list).toList())
                val treatmentPicker = ToastUtils.getOptionsPickerDialog(act.element, OnOptionsSelectListener { options1, _, _, _ ->
                    run {
                        holder.endTextView.text = treatments[options1]
                    }
                }, treatments)
                treatmentPicker.show()
            }
            "rent_type" -> {
                val rentTypes = ArrayList<String>()
                rentTypes.add("月付")
                rentTypes.add("季付")
                rentTypes.add("半年付")
                rentTypes.add("年付")
                val rentTypePicker = ToastUtils.getOptionsPickerDialog(act.element, OnOptionsSelectListener { options1, _, _, _ ->
                    run {
                        holder.endTextView.text = rentTypes[options1]
                    }
                }, rentTypes)
                rentTypePicker.show()
            }
            "gender" -> {
                val genders = ArrayList<String>()
                genders.add("男")
                genders.add("女")
                val genderPicker = ToastUtils.getOptionsPickerDialog(act.element, OnOptionsSelectListener { options1, _, _, _ ->
                    run {
                        holder.endTextView.text = genders[options1]
                    }
                }, genders)
                genderPicker.show()
            }
            "elevator" -> {
                val elevators = ArrayList<String>()
                elevators.add("有")
                elevators.add("无")
                val elevatorPicker = ToastUtils.getOptionsPickerDialog(act.element, OnOptionsSelectListener { options1, _, _, _ ->
                    run {
                        holder.endTextView.text = elevators[options1]
                    }
                }, elevators)
                elevatorPicker.show()
            }
            "date" -> {
                // Behaves exactly like "buy_date": same flag, same day-only pattern.
                val datePicker = ToastUtils.getTimePickerDialog(act.element, OnTimeSelectListener { date, v -> holder.endTextView.text = date.time.format("yyyy-MM-dd") }, true)
                datePicker.show()
            }
            "face" -> {
                val faces = ArrayList<String>()
                faces.add("东")
                faces.add("西")
                faces.add("南")
                faces.add("北")
                faces.add("东南")
                faces.add("东北")
                faces.add("东西")
                faces.add("西南")
                faces.add("西北")
                faces.add("南北")
                val facePicker = ToastUtils.getOptionsPickerDialog(act.element, OnOptionsSelectListener { options1, _, _, _ ->
                    run {
                        holder.endTextView.text = faces[options1]
                    }
                }, faces)
                facePicker.show()
            }
            "starttime" -> {
                // Start and end times pass two extra true flags and format with hours, minutes and
                // seconds, so their text is longer than the day-only dates. The "endtime" branch
                // below is the same in every respect.
                val startTimePicker = ToastUtils.getTimePickerDialog(act.element, OnTimeSelectListener { date, v -> holder.endTextView.text = date.time.format("yyyy-MM-dd HH:mm:ss") }, true, true, true)
                startTimePicker.show()
            }
            "endtime" -> {
                val endTimePicker = ToastUtils.getTimePickerDialog(act.element, OnTimeSelectListener { date, v -> holder.endTextView.text = date.time.format("yyyy-MM-dd HH:mm:ss") }, true, true, true)
                endTimePicker.show()
            }
            "type" -> {
                val types = ArrayList<String>()
                // "房产类型" gets five entries; every other title gets the three-entry list.
                if ("房产类型" == bean.title){
                    types.add("小产权")
                    types.add("公寓")
                    types.add("商品房")
                    types.add("独家小院")
                    types.add("别墅")
                }else{
                    types.add("商铺")
                    types.add("写字楼")
                    types.add("其他")
                }

                val typePicker = ToastUtils.getOptionsPickerDialog(act.element, OnOptionsSelectListener { options1, _, _, _ ->
                    run {
                        holder.endTextView.text = types[options1]
                    }
                }, types)
                typePicker.show()

            }
            "renovation" -> {
                val renovations = ArrayList<String>()
                renovations.add("毛坯")
                renovations.add("简单装修")
                renovations.add("豪华装修")
                renovations.add("高级装修")
                val renovationPicker = ToastUtils.getOptionsPickerDialog(act.element, OnOptionsSelectListener { options1, _, _, _ ->
                    run {
                        holder.endTextView.text = renovations[options1]
                    }
                }, renovations)
                renovationPicker.show()
            }
            "settlement_method" -> {
                // Follows the resource-backed pattern: the array is copied into an ArrayList, and
                // the callback indexes that same copy.
                val paytypes = ArrayList(act.element.resources.getStringArray(R.array.salary_type_list).toList())
                val paytypePicker = ToastUtils.getOptionsPickerDialog(act.element, OnOptionsSelectListener { options1, _, _, _ ->
                    run {
                        holder.endTextView.text = paytypes[options1]
                    }
                }, paytypes)
                paytypePicker.show()
            }
            "experience" -> {
                val experiences = ArrayList(act.element.resources.getStringArray(R.array.experience_list).toList())
                val experiencePicker = ToastUtils.getOptionsPickerDialog(act.element, OnOptionsSelectListener { options1, _, _, _ ->
                    run {
                        holder.endTextView.text = experiences[options1]
                    }
                }, experiences)
                experiencePicker.show()
            }
            "education" -> {
                val educations = ArrayList(act.element.resources.getStringArray(R.array.education_list1).toList())
                val educationPicker = ToastUtils.getOptionsPickerDialog(act.element, OnOptionsSelectListener { options1, _, _, _ ->
                    run {
                        holder.endTextView.text = educations[options1]
                    }
                }, educations)
                educationPicker.show()
            }
            "job_status" -> {
                val jobStatus = ArrayList<String>()
                // This list is fixed at two entries, so options1 can only be 0 or 1 when the
                // picker returns an index from it.
                jobStatus.add("求职状态")
                jobStatus.add("在职状态")
                val jobStatusPicker = ToastUtils.getOptionsPickerDialog(act.element, OnOptionsSelectListener { options1, _, _, _ ->
                    run{
                        holder.endTextView.text = jobStatus[options1]
                    }
                }, jobStatus)
                jobStatusPicker.show()
            }
            "emission_standard" -> {
                val standards = ArrayList<String>()
                standards.add("国二")
                standards.add("国三")
                standards.add("国四")
                standards.add("国五")
                standards.add("国六")
                val standardPicker = ToastUtils.getOptionsPickerDialog(act.element, OnOptionsSelectListener { options1, _, _, _ ->
                    run {
                        holder.endTextView.text = standards[options1]
                    }
                }, standards)
                standardPicker.show()
            }
            "company_type" -> {
                val companytypes = ArrayList(act.element.resources.getStringArray(R.array.company_type).toList())
                val companytypePicker = ToastUtils.getOptionsPickerDialog(act.element, OnOptionsSelectListener { options1, _, _, _ ->
                    run {
                        holder.endTextView.text = companytypes[options1]
                    }
                }, companytypes)
                companytypePicker.show()
            }
            "company_cat" -> {
                val companycats = ArrayList(act.element.resources.getStringArray(R.array.business_list).toList())
                val companycatPicker = ToastUtils.getOptionsPickerDialog(act.element, OnOptionsSelectListener { options1, _, _, _ ->
                    run {
                        holder.endTextView.text = companycats[options1]
                    }
                }, companycats)
                companycatPicker.show()
            }
            "scale" -> {
                val scales = ArrayList(act.element.resources.getStringArray(R.array.recruit_scale).toList())
                val scalePicker = ToastUtils.getOptionsPickerDialog(act.element, OnOptionsSelectListener { options1, _, _, _ ->
                    run {
                        holder.endTextView.text = scales[options1]
                    }
                }, scales)
                scalePicker.show()
            }
            "birthday" -> {
                // Birthday passes true, false, false where the time keys pass three trues, and
                // keeps the day-only pattern. The effect of those flags is decided inside
                // getTimePickerDialog, not here.
                val birthdayPicker = ToastUtils.getTimePickerDialog(act.element, OnTimeSelectListener { date, v ->  holder.endTextView.text = date.time.format("yyyy-MM-dd")  }, true, false, false)
                birthdayPicker.show()
            }
        }
    }
}
