/*
 * Shows a mixed list of publisher type cards, explanation rows and fixed-height spacers, picking a
 * row layout from the runtime class of each element. Callers hand over a whole list through
 * setData, which replaces the adapter's copy and redraws every row. getItemViewType maps each
 * element to one of three type codes, onCreateViewHolder inflates the matching layout, and
 * onBindViewHolder casts the element back to fill that holder. Tapping a type card routes by the
 * card's id, and for most ids it checks the login state at the moment of the tap.
 */
package com.renvavik.publisher.adapter

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.arouter.launcher.ARouter
import com.renvavik.common.utils.ScreenUtils
import com.renvavik.common.utils.UserProvider
import com.renvavik.publisher.R
import com.renvavik.publisher.entity.EmptyBean
import com.renvavik.publisher.entity.ExplanationBean
import com.renvavik.publisher.entity.PublisherTypeBean
import com.renvavik.publisher.event.RouteBase
import com.renvavik.publisher.viewholder.EmptyViewHolder
import com.renvavik.publisher.viewholder.ExplantionItemViewHolder
import com.renvavik.publisher.viewholder.SwitcherItemViewHolder

class PublisherSwitcherAdapter :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Elements are PublisherTypeBean, ExplanationBean or EmptyBean; both the view type codes and
     * the casts in onBindViewHolder depend on that.
     */
    private val mDataList = ArrayList<Any>()
    var TYPE_ITEM = 0
        private set
    val TYPE_EXPLANATION=1
    val TYPE_EMPTY=2
    private var mOnContactTheOfficialListener:OnContactTheOfficialListener? = null
    @SuppressLint("NotifyDataSetChanged")
    fun setData(dataList: ArrayList<Any>) {
        // Copies the caller's elements instead of keeping the caller's list, so later changes to
        // that list don't reach the adapter until setData is called again.
        mDataList.clear()
        mDataList.addAll(dataList)
        notifyDataSetChanged()
    }


    /**
     * 根据位置返回View的类型
     *
     * @param position
     * @return
     */
    override fun getItemViewType(position: Int): Int {
        if (mDataList[position] is PublisherTypeBean) {
            return TYPE_ITEM
        } else if(mDataList[position] is ExplanationBean){
            return TYPE_EXPLANATION
        }else if(mDataList[position] is EmptyBean){
            return TYPE_EMPTY
        }
        return super.getItemViewType(position)
    }

    /**
     * 设定view样式以及具体的viewholder
     *
     * @param parent
     * @param viewType
     * @return
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Any code other than the card and explanation codes, including TYPE_EMPTY, gets the
        // spacer layout.
        if (viewType === TYPE_ITEM) {
            val view: View = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_switcher, parent, false)
            return SwitcherItemViewHolder(view)
        } else if (viewType === TYPE_EXPLANATION) {
            val view: View = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_explantion, parent, false)
            return ExplantionItemViewHolder(view)
        }
        val view: View = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_empty, parent, false)
        return EmptyViewHolder(view)
    }

    override fun getItemCount(): Int {
        return mDataList.size
    }

    /**
     * 判断是否登录
     *
     * @return
     */
    private fun isLogin(): Boolean {
        // Looks up the account provider through its ARouter path on every call, so each tap reads
        // the current login state rather than one cached at bind time.
        val userProvider =
            ARouter.getInstance().build("/account/getUserInfo")
                .navigation() as UserProvider
        return userProvider.isLoginStatus()
    }

    fun setOnContactTheOfficialListener(listener: OnContactTheOfficialListener){
        this.mOnContactTheOfficialListener=listener
    }

    /**
     * 通过列表数据，绑定具体的viewholder
     *
     * @param holder
     * @param position
     */
    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int
    ) {
        if (holder is ExplantionItemViewHolder) {
            val bean: ExplanationBean = mDataList[position] as ExplanationBean
            holder.tvDesc.text = bean.desc
            holder.tvTitle.text = bean.title
        }
        if (holder is SwitcherItemViewHolder) {
            val bean: PublisherTypeBean = mDataList[position] as PublisherTypeBean
            holder.ivBg.setBackgroundResource(bean.iconResId)
            holder.tvDesc.text = bean.description
            // An empty description hides the text view, so the card reserves no space for it.
            holder.tvDesc.visibility=if(bean.description.isEmpty()){
                View.GONE
            }else{
                View.VISIBLE
            }
            holder.tvTitle.text = bean.title
            holder.itemView.setOnClickListener(View.OnClickListener {
                // Ids 0, 1, 8 and 14 open the editor with no login check. Ids 2 to 7 need a login
                // and open the article editor. Id 24 needs a login and opens the store page with
                // the fixed tag "store_check_in". Every other id needs a login and opens the
                // editor. For example, id 5 tapped while logged out calls RouteBase.toLogin.
                when (bean.id) {
                    0, 1, 8 -> {
                        RouteBase.toEditActivity(bean.id)
                    }
                    3, 2, 4, 5, 6, 7 -> {
                        if (isLogin()){
                            RouteBase.toEditArticleActivity(bean.id)
                        }else{
                            RouteBase.toLogin()
                        }
                    }
                    14->{
                        RouteBase.toEditActivity(bean.id)
                    }

                    else -> {
                        if (bean.id==24){
                            if (isLogin()){
                                RouteBase.toStoreInfoActivity(bean.id.toString(), "store_check_in")
                            }else{
                                RouteBase.toLogin()
                            }
                        }else{
                            if (isLogin()){
                                RouteBase.toEditActivity(bean.id)
                            }else{
                                RouteBase.toLogin()
                            }
                        }
                    }
                }
            })

        }
        if(holder is EmptyViewHolder){
            // Sets the spacer to 8dp converted to pixels; assigning layoutParams back makes the
            // view take the new height, since editing the height field alone does not request a
            // layout.
            holder.emptyView.layoutParams.height= ScreenUtils.dip2Px(8f)
            holder.emptyView.layoutParams=holder.emptyView.layoutParams
        }

    }

    /**
     * Declared as a fun interface so callers can pass a lambda for its single callContact method.
     */
    fun interface OnContactTheOfficialListener{
        fun callContact()
    }
}
