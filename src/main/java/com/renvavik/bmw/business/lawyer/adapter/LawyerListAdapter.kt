/*
 * Binds lawyer profiles into list rows: office, work years, avatar, name, location, gold badge, a
 * certification badge chosen by the auth code, and specialty tags. Every visibility is set on each
 * bind, in both directions, because recycled rows keep the previous item's state. Tapping the
 * avatar sends a logged-out user to login and otherwise opens that lawyer's user centre page.
 * getProfession turns the comma-separated profession string into tags. It also sizes the
 * FlowLayout for one or two lines.
 */
package com.renvavik.bmw.business.lawyer.adapter

import android.text.TextUtils
import android.util.Log
import android.view.View
import android.view.ViewGroup

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.facebook.drawee.view.SimpleDraweeView
import com.renvavik.bmw.R
import com.renvavik.bmw.event.RouteBase
import com.renvavik.common.utils.ScreenUtils
import com.renvavik.common.widget.FlowLayout
import com.renvavik.login.manager.AccountManager
import com.renvavik.publisher.entity.LawyerBean

class LawyerListAdapter(resId : Int) : BaseQuickAdapter<LawyerBean,BaseViewHolder>(resId){

    override fun convert(holder: BaseViewHolder, item: LawyerBean) {

        holder.setText(R.id.tvSpecialization,item.office)
        // work_years is filled into the format placeholder of the string resource.
        holder.setText(R.id.tvYear ,context.resources.getString(R.string.text_lawyer_work_years, item.work_years))//律师工作年限
        val userHeader = holder.getView<SimpleDraweeView>(R.id.iv_userhead)
        userHeader.setImageURI(item.avatar)
        userHeader.setOnClickListener {
            // Login state is checked at tap time, so logging in after the row was bound takes
            // effect without a rebind.
            if (!AccountManager.getInstance().isLogin()){
                RouteBase.toLogin()
            }else{
                RouteBase.toUserCenterPage(item.uid)
            }
        }
        holder.setText(R.id.tvName,item.name)//名字

        holder.setGone(R.id.tvLocation, TextUtils.isEmpty(item.location))
        // The gold badge shows only when is_gold is exactly "1". Any other value, including an
        // empty one, hides it.
        holder.setGone(R.id.ivGold, item.is_gold != "1")

        holder.setText(R.id.tvLocation, item.location)//地址

        // Each of the auth codes "1" to "4" shows the badge with its own drawable. Every other
        // value hides the badge.
        when(item.auth){
            "1"->{
                holder.setGone(R.id.ivCertLeft,false)
                holder.setImageResource(R.id.ivCertLeft,R.drawable.ic_lawyer_auth_red)
            }
            "2"->{
                holder.setGone(R.id.ivCertLeft,false)
                holder.setImageResource(R.id.ivCertLeft,R.drawable.ic_lawyer_auth_blue)
            }
            "3"->{
                holder.setGone(R.id.ivCertLeft,false)
                holder.setImageResource(R.id.ivCertLeft,R.drawable.ic_lawyer_auth_yellow)
            }
            "4"->{
                holder.setGone(R.id.ivCertLeft,false)
                holder.setImageResource(R.id.ivCertLeft,R.drawable.ic_cert_left)
            }
            else->{
                holder.setGone(R.id.ivCertLeft,true)
            }
        }


        val flowLayout = holder.getView<FlowLayout>(R.id.pictureCaseLayout)

        getProfession(item.profession, flowLayout)


    }


    /**
     * 获取擅长业务
     * @param profession String
     * @param flowLayout FlowLayout
     */
    private fun getProfession(profession: String, flowLayout: FlowLayout) {
        // A null or blank profession hides the FlowLayout, so a recycled row shows no old tags.
        flowLayout.visibility = if (profession.isNullOrBlank()) View.GONE else View.VISIBLE
        if (!profession.isNullOrBlank()) {
            //2.先去掉空格 2.1按照逗号去分割 2.2逐个放到标签上
            val types = ArrayList<String>()
            if (profession.contains(",")) {
                // Spaces are removed before splitting, so "a, b ,c" yields the tags a, b and c.
                types.addAll(profession.replace(" ", "").split(","))
            } else {
                types.add(profession.replace(" ", ""))
            }

            val layoutPrams :ViewGroup.LayoutParams = flowLayout.layoutParams

            // More than four tags gets a 45dp height, enough for the two lines allowed by
            // maxLines. Otherwise the height is 22dp, so five tags get 45dp and four get 22dp.
            if(types.size >4){
                layoutPrams.height = ScreenUtils.dip2Px(45f)
            }else{
                layoutPrams.height= ScreenUtils.dip2Px(22f)
            }

            // The params are assigned back so the new height takes effect on the next layout.
            flowLayout.layoutParams = layoutPrams

            // A new FlowAdapter is built on every bind, replacing the recycled row's tags.
            val adapter = FlowAdapter(context,types)
            flowLayout.setAdapter(adapter)
            flowLayout.maxLines = 2
            // post defers the read until after layout, so visibleItemCount reflects the tags that
            // fit in two lines. The count is only logged.
            flowLayout.post{
                Log.d("flowLayout","count = "+flowLayout.visibleItemCount)
            }
        }
    }
}
