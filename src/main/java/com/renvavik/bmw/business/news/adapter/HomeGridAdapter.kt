/*
 * Binds a grid of home entries, each keyed by its type string, to HomeGridViewHolder rows, and
 * routes taps by the same type. Five types start with a red dot in redPointMap. Tapping one of
 * them clears its flag, navigates, and redraws the grid, so that dot stays off for the rest of
 * this adapter's life. The seek_job and recruit rows instead show a count built with
 * BigDecimalUtils.add from the RedCircleBean passed to setRecruitUnReadNum. setItems replaces the
 * whole list and redraws.
 */
package com.renvavik.bmw.business.news.adapter

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.renvavik.bmw.R
import com.renvavik.bmw.business.common.bean.HomeGridInfo
import com.renvavik.bmw.business.home.entity.RedCircleBean
import com.renvavik.bmw.business.news.viewholder.HomeGridViewHolder
import com.renvavik.bmw.event.InteriorRouter
import com.renvavik.bmw.event.RouteBase
import com.renvavik.common.utils.BigDecimalUtils
import com.renvavik.common.utils.ToastUtils
import com.renvavik.login.manager.AccountManager
import com.renvavik.login.event.RouteBase as LoginRouteBase

class HomeGridAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Null until setRecruitUnReadNum is called. While it is null, seek_job and recruit show "0".
     */
    private var mRedCircleBean: RedCircleBean? = null
    private val homeTabInfoList = arrayListOf<HomeGridInfo>()
    /**
     * Red-dot flags per type, kept only in memory, so a new adapter shows all five dots again.
     */
    private val redPointMap = hashMapOf<String, Boolean>()

    init {
        redPointMap["house"] = true
        redPointMap["personal_sale"] = true
        redPointMap["store_transfer"] = true
        redPointMap["user_idle"] = true
        redPointMap["second_car"] = true
    }

    /**
     * The elements are copied into the adapter's own list, so later changes to the caller's list
     * only appear after the next setItems.
     */
    fun setItems(list: List<HomeGridInfo>) {
        homeTabInfoList.clear()
        homeTabInfoList.addAll(list)
        notifyDataSetChanged()
    }

    /**
     * A null argument stores a default-constructed RedCircleBean without notifying, so rows
     * already bound keep their numbers until the next redraw. A non-null argument is stored and
     * every row is rebound.
     */
    fun setRecruitUnReadNum(redCircleBean: RedCircleBean?) {
        if (redCircleBean == null) {
            mRedCircleBean = RedCircleBean()
        } else {
            mRedCircleBean = redCircleBean
            notifyDataSetChanged()
        }
    }

    override fun getItemCount(): Int {
        return homeTabInfoList.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val view = inflater.inflate(R.layout.item_home_grid_layout, parent, false)
        return HomeGridViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Holders of any other type are left unbound.
        if (holder is HomeGridViewHolder) {
            holder.bindData(homeTabInfoList[position])
            // Each type sets only its own indicator. The five red-dot types never call
            // setUnReadNum, and seek_job and recruit never call setConvenientRedPoint. Only types
            // outside this list reset both.
            when (homeTabInfoList[position].type) {
                "house" -> {
                    redPointMap["house"]?.let { holder.setConvenientRedPoint(it) }
                }
                "second_car" -> {
                    redPointMap["second_car"]?.let { holder.setConvenientRedPoint(it) }
                }
                "user_idle" -> {
                    redPointMap["user_idle"]?.let { holder.setConvenientRedPoint(it) }
                }
                "store_transfer" -> {
                    redPointMap["store_transfer"]?.let { holder.setConvenientRedPoint(it) }
                }
                "personal_sale" -> {
                    redPointMap["personal_sale"]?.let { holder.setConvenientRedPoint(it) }
                }
                "seek_job" -> {
                    if (mRedCircleBean != null) {
                        // Shows BigDecimalUtils.add applied to the private-message count and the
                        // invite count, as a string.
                        holder.setUnReadNum(BigDecimalUtils.add(mRedCircleBean!!.unread_private_num, mRedCircleBean!!.invite_num).toString())
                    } else {
                        holder.setUnReadNum("0")
                    }
                }
                "recruit" -> {
                    if (mRedCircleBean != null) {
                        // Recruit combines the unread resume count with the recruit
                        // private-message count.
                        holder.setUnReadNum(BigDecimalUtils.add(mRedCircleBean!!.unread_resume_num, mRedCircleBean!!.unread_recruit_private_num).toString())
                    } else {
                        holder.setUnReadNum("0")
                    }
                }
                else -> {
                    holder.setUnReadNum("0")
                    holder.setConvenientRedPoint(false)
                }
            }

            // The position is captured at bind time, and the list is read again when the tap
            // happens.
            holder.itemView.setOnClickListener {
                when (homeTabInfoList[position].type) {
                    "passengerCar" -> {
                        // passengerCar and bus pass an in-app scheme link plus a title to
                        // InteriorRouter.checkLink. electric passes an external web address the
                        // same way.
                        InteriorRouter.checkLink("bmw://com.renvavik.bmw?type=coach", "长途客车")
                    }
                    "bus" -> {
                        InteriorRouter.checkLink("bmw://com.renvavik.bmw?type=bus", "公交车")
                    }
                    "electric" -> {
                        InteriorRouter.checkLink("http://www.tingdianle.cn/henan/nanyang/index.php", "查停电")
                    }
                    "food" -> {
                        // food and store open the same list screen, with their own type as the
                        // argument.
                        RouteBase.toFoodList("food")
                    }
                    "store" -> {
                        RouteBase.toFoodList("store")
                    }
                    "farm" -> {
                        // farm, gov, publicInstitution, company, carSeller and school only show a
                        // toast with their type name.
                        ToastUtils.show("farm")
                    }
                    "gov" -> {
                        ToastUtils.show("gov")
                    }
                    "publicInstitution" -> {
                        ToastUtils.show("publicInstitution")
                    }
                    "company" -> {
                        ToastUtils.show("company")
                    }
                    "seek_job" -> {
                        RouteBase.toSeekJob("seekJob")
                    }
                    "recruit" -> {
                        // Recruit checks login before opening, but seek_job opens without a check.
                        if (AccountManager.getInstance().isLogin())
                            RouteBase.toRecruitment()
                        else
                            LoginRouteBase.toLogin()
                    }
                    "carSeller" -> {
                        ToastUtils.show("carSeller")
                    }
                    "school" -> {
                        ToastUtils.show("school")
                    }
                    "lawyer" -> {
                        RouteBase.toAskLawyer()
                    }
                    "house" -> {
                        // The flag is cleared before notifyDataSetChanged, so the rebound row
                        // hides its dot. house opens the common info screen with "rent".
                        redPointMap["house"] = false
                        RouteBase.toConvenientCommonInfoActivity("rent")
                        notifyDataSetChanged()
                    }
                    "second_car" -> {
                        // The remaining four follow the same pattern, with their own category:
                        // second_car to "car", user_idle to "goods", store_transfer to "store" and
                        // personal_sale to "house_sell".
                        redPointMap["second_car"] = false
                        RouteBase.toConvenientCommonInfoActivity("car")
                        notifyDataSetChanged()
                    }
                    "user_idle" -> {
                        redPointMap["user_idle"] = false
                        RouteBase.toConvenientCommonInfoActivity("goods")
                        notifyDataSetChanged()
                    }
                    "store_transfer" -> {
                        redPointMap["store_transfer"] = false
                        RouteBase.toConvenientCommonInfoActivity("store")
                        notifyDataSetChanged()
                    }
                    "personal_sale" -> {
                        redPointMap["personal_sale"] = false
                        RouteBase.toConvenientCommonInfoActivity("house_sell")
                        notifyDataSetChanged()
                    }
                    else -> {

                    }
                }
            }
        }
    }
}
