package com.renvavik.bmw.business.home.adapter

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
import com.renvavik.bmw.event.RouteBase
import com.renvavik.common.fresco.loader.CommonUrlLoader
import com.renvavik.common.utils.AccountUtils
import com.renvavik.common.utils.TimeUtil
import com.renvavik.publisher.entity.AttachMentBean

/**
 * Holds one CommentBean header at position 0, followed by ChatHistoryBean rows; view type is
 * chosen by the item's class.
 */
class MsgListAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    companion object{
        const val TYPE_COMMENT = 0
        const val POST_MSG_LIST = 1
    }
    private val newsItems = ArrayList<Any>()
    /**
     * Kept outside the list so setData and setCommentRow rebuild the header with the current hint
     * state.
     */
    private var showHint = false
    fun setData(items: List<ChatHistoryBean>){
        newsItems.clear()
        // The header is added even when items is empty, so the list never has fewer than one entry
        // after this call.
        newsItems.add(CommentBean(showHint))
        val gson = Gson()
        items.forEach {
            it.msg?.apply {
                // Each msg is parsed once here as a JSON array of attachments, so binding never
                // parses it again; malformed JSON makes Gson throw.
                val attachments : List<AttachMentBean> = gson.fromJson(this,object :TypeToken<List<AttachMentBean>>() {}.type)
                it.msgContext = attachments
            }
        }
        newsItems.addAll(items)
        notifyDataSetChanged()
    }

    fun notifyCommentHint(show:Boolean){
        showHint = show
        // Index 0 exists only after setData or setCommentRow has run.
        val comment = newsItems[0]
        // Rebinds the header only when the flag actually changes.
        if(comment is CommentBean && comment.showHint != show){
            comment.showHint = show
            notifyItemChanged(0)
        }
    }

    fun setCommentRow(){
        newsItems.clear()
        newsItems.add(CommentBean(showHint))
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return newsItems.size
    }

    override fun getItemViewType(position: Int): Int {
        return if(newsItems[position] is CommentBean){
            TYPE_COMMENT
        }else{
            POST_MSG_LIST
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val holder : RecyclerView.ViewHolder = if(viewType == TYPE_COMMENT){
            CommentViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_msg_comment,parent,false))
        }else{
            MsgViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_msg_chat,parent,false))
        }
        return holder
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is MsgViewHolder -> {
                holder.bindData(newsItems[position])
            }
            is CommentViewHolder -> {
                holder.bindData(newsItems[position])
            }
        }
    }

    inner class MsgViewHolder(itemView: View):RecyclerView.ViewHolder(itemView){
        var historyTime : TextView = itemView.findViewById(R.id.historyTime)
        var historyHead : SimpleDraweeView = itemView.findViewById(R.id.historyHead)
        var historyVip:ImageView = itemView.findViewById(R.id.historyVip)
        var historyName:TextView = itemView.findViewById(R.id.historyName)
        var historyContext:TextView = itemView.findViewById(R.id.historyContext)
        var unReadText:TextView = itemView.findViewById(R.id.unReadText)
        fun bindData(chatHistory:Any){
            if(chatHistory !is ChatHistoryBean)return
            // createtime is in seconds; formatting needs milliseconds, e.g. 5 becomes 5000.
            historyTime.text = TimeUtil.formatCommonTime(chatHistory.createtime*1000)
            CommonUrlLoader.getInstance().disPlay(historyHead,chatHistory.avatar)
            historyName.text = chatHistory.nickname
            // unread is a string; only "0" hides the badge.
            if(chatHistory.unread == "0"){
                unReadText.text = chatHistory.unread
                unReadText.visibility = View.GONE
            }else{
                unReadText.text = chatHistory.unread
                unReadText.visibility = View.VISIBLE
            }
            chatHistory.msgContext?.apply {
                if(isNotEmpty()){
                    // Only the first attachment is previewed; type "1" shows a picture placeholder
                    // instead of its desc.
                    val attach = this[0]
                    historyContext.text = if(attach.type == "1"){
                        "[图片]"
                    } else attach.desc
                }
            }
            historyVip.setImageResource(AccountUtils.getAuthIcon(chatHistory.auth))
            itemView.setOnClickListener {
                RouteBase.toChat(chatHistory.uid,chatHistory.nickname)
            }
        }
    }

    inner class CommentViewHolder(itemView: View):RecyclerView.ViewHolder(itemView){
        var redHint:View = itemView.findViewById(R.id.redTopHint)
        fun bindData(bean:Any){
            if(bean is CommentBean){
                if(bean.showHint){
                    redHint.visibility = View.VISIBLE
                }else{
                    // INVISIBLE keeps the dot's space, so the row layout does not shift.
                    redHint.visibility = View.INVISIBLE
                }
                itemView.setOnClickListener {
                    RouteBase.toCommentList()
                }
            }
        }
    }
}
