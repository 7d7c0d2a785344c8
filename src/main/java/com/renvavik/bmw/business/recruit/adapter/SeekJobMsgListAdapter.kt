package com.renvavik.bmw.business.recruit.adapter

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.facebook.drawee.view.SimpleDraweeView
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.renvavik.bmw.R
import com.renvavik.bmw.business.home.entity.ChatHistoryBean
import com.renvavik.bmw.business.home.entity.CommentBean
import com.renvavik.bmw.business.recruit.RecruitUtils
import com.renvavik.bmw.event.RouteBase
import com.renvavik.common.fresco.loader.CommonUrlLoader
import com.renvavik.common.utils.TimeUtil
import com.renvavik.publisher.entity.AttachMentBean

/**
 * 信息列表适配器
 */
class SeekJobMsgListAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * View type constants; TYPE_COMMENT also doubles as the list mode value 0 that bindData checks
     * for the applicant list.
     */
    companion object{

        const val TYPE_COMMENT = 0

        const val POST_MSG_LIST = 1
    }

    /**
     * Holds ChatHistoryBean rows and CommentBean rows, which is why items are typed as Any.
     */
    private val newsItems: ArrayList<Any> = ArrayList()

    //是否有评论展示
    private var showHint: Boolean = false;

    private var mSeekJob: Int = POST_MSG_LIST

    fun setRecruitOrSeekJob(recruitOrSeekJob : Int){
        this.mSeekJob = recruitOrSeekJob
    }


    fun setData(items: List<ChatHistoryBean>) {
        newsItems.clear()

        val gson = Gson()
        //这里要做单独解析
        for (bean in items){
            // A msg that fails to parse is only logged: the item is still added, and its
            // msgContext keeps whatever it held before, so its preview text is not replaced.
            try {
                if (null != bean.msg){
                    // msg holds a JSON array of attachments; only the first element is later used
                    // as the row preview.
                    val beanList = gson.fromJson<List<AttachMentBean>>(bean.msg,
                        object : TypeToken<List<AttachMentBean>>() {}.type)
                    bean.msgContext = beanList
                }
            }catch (e : Exception){
                e.printStackTrace()
            }

        }

        newsItems.addAll(items)
        notifyDataSetChanged()
    }

    /**
     * 评论未读提示
     */
    fun notifyCommentHint(show: Boolean) {
        showHint = show
        // Only row 0 is looked at, so this needs at least one row and expects the comment row to
        // sit first.
        var bean = newsItems[0]

        // Row 0 is rebound only when the flag actually changes, which avoids needless redraws.
        if (bean is CommentBean && bean.showHint != show) {
            bean.showHint = show
            notifyItemChanged(0)
        }
    }

    fun setCommentRow() {
        // Drops every row, chat rows included.
        newsItems.clear()
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return newsItems.size
    }

    override fun getItemViewType(position: Int): Int {
        // Rows are told apart by the class of the stored item.
        if (newsItems[position] is CommentBean) return TYPE_COMMENT
        else return POST_MSG_LIST
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        var view: View? = LayoutInflater.from(parent.context).inflate(R.layout.item_msg_chat, parent, false)
        return MsgViewHolder(view!!)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is MsgViewHolder) {
            var resumeBean = newsItems[position]
            holder.bindData(resumeBean)
        } else if (holder is CommentViewHolder) {
            val bean = newsItems[position]
            holder.bindData(bean)
        }
    }


    /**
     * 消息
     */
    inner class MsgViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var historyTime: TextView = itemView.findViewById(R.id.historyTime)
        var historyHead: SimpleDraweeView = itemView.findViewById(R.id.historyHead)
        var historyVip: ImageView = itemView.findViewById(R.id.historyVip)
        var historyName: TextView = itemView.findViewById(R.id.historyName)
        var historyContext: TextView = itemView.findViewById(R.id.historyContext)
        var unReadText: TextView = itemView.findViewById(R.id.unReadText)

        fun bindData(chatHistory: Any) {
            if (chatHistory !is  ChatHistoryBean)
                return
            // createtime is scaled by 1000, for example 1500 becomes 1500000 before formatting.
            historyTime.text = TimeUtil.formatCommonTime(chatHistory.createtime * 1000)

            RecruitUtils.setUserDefaultHeader(historyHead,chatHistory.resume!!.gender)

            // Mode 0 shows the applicant's avatar and gender icon; POST_MSG_LIST shows the company
            // logo and certification badge. Any other mode sets neither.
            when(mSeekJob){
                0->{
                    //应聘者列表
                    val person = chatHistory.resume
                    if (null != person){
                        CommonUrlLoader.getInstance().disPlay(historyHead,
                            RecruitUtils.getResumeHeaderUrl(person))

                        historyVip.setImageResource(RecruitUtils.getUserGender(person.gender))
                    }
                }
                POST_MSG_LIST->{
                    //招聘者列表
                    val company = chatHistory.com_reg
                    if (null != company){
                        CommonUrlLoader.getInstance().disPlay(historyHead,
                            RecruitUtils.getCompanyHeaderUrl(company))
                        if (TextUtils.equals("1", company.cert)) {
                            //已认证
                            historyVip.setImageResource(R.drawable.ic_lawyer_auth_blue)
                        } else {
                            historyVip.visibility = View.GONE
                        }
                    }

                }
            }

            //设置信息发调方标题
            if (mSeekJob == POST_MSG_LIST){
                val company = chatHistory.com_reg
                if (null != company){
                    historyName.text = company.title
                }
            }else{
                val person = chatHistory.resume
                if (null != person){
                    historyName.text = person.name
                }
            }

            // Any value other than "0" is shown as the unread count.
            if (chatHistory.unread != "0") {
                unReadText.text = chatHistory.unread
                unReadText.visibility = View.VISIBLE
            } else {
                unReadText.text = chatHistory.unread
                unReadText.visibility = View.GONE
            }

            val list = chatHistory.msgContext
            if (null != list && list.isNotEmpty()){
                val attachMentBean = list[0]
                // Attachment type "1" is shown as the image placeholder instead of its desc.
                if (attachMentBean.type == "1") {
                    historyContext.text = "[图片]"
                } else {
                    historyContext.text = attachMentBean.desc
                }
            }

            // Listeners are set on every bind, so a recycled holder always acts on the item it
            // currently shows.
            itemView.setOnClickListener(object : View.OnClickListener {
                override fun onClick(p0: View?) {
                    if (mSeekJob == POST_MSG_LIST){
                        //当前用户是应聘者，显示招聘者信息
                        val company = chatHistory.com_reg
                        if (null != company)
                            // Company chat uses tag "1" and falls back to nickname when the
                            // company title is empty.
                            RouteBase.toRecruitChat(
                                chatHistory.uid, if (TextUtils.isEmpty(company.title))
                                    chatHistory.nickname else company.title, "1","",
                                mSeekJob
                            )
                    }else{
                        val person = chatHistory.resume
                        //当前用户是招聘者，显示应聘者信息
                        if (null != person)
                            // Applicant chat uses tag "2" and falls back to nickname when the
                            // resume name is empty.
                            RouteBase.toRecruitChat(
                                chatHistory.uid, if (TextUtils.isEmpty(person.name))
                                    chatHistory.nickname else person.name, "2","",
                                mSeekJob
                            )
                    }

                }
            })

            historyHead.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    when(mSeekJob){
                        POST_MSG_LIST->{
                            //当前用户是应聘者，显示招聘者信息
                            val company = chatHistory.com_reg
                            // A profile opens only when an id is present.
                            if (null != company && !TextUtils.isEmpty(company.id)) {
                                RouteBase.toSeekJobMine("recruit_chat_company", company)
                            }
                        }
                        0->{
                            //当前用户是招聘者，显示应聘者信息
                            val person = chatHistory.resume
                            if (null != person && !TextUtils.isEmpty(person.id)) {
                                RouteBase.toResumeDetail(person)
                            }
                        }
                    }
                }
            })
        }

    }

    /**
     * 信息评论角标
     */
    inner class CommentViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var redHint: View = itemView.findViewById(R.id.redTopHint)

        fun bindData(bean: Any) {
            if (bean !is CommentBean) {
                return
            }

            if (bean.showHint) {
                redHint.visibility = View.VISIBLE
            } else {
                // INVISIBLE keeps the dot's space, so the layout does not shift when it toggles.
                redHint.visibility = View.INVISIBLE
            }

            itemView.setOnClickListener(object : View.OnClickListener {
                override fun onClick(p0: View?) {
                    RouteBase.toCommentList()
                }

            })
        }

    }


}
