/*
 * Lists saved drafts with an optional image, title, subtitle and a send-status line, and offers
 * resend, delete and edit for each row through a bottom dialog. Rows are bound by the inner
 * DraftViewHolder, which uses the DraftListActivity set through setAct for dialogs, toasts and the
 * refresh after a delete. The status line comes from the draft's own status field or, otherwise,
 * from PublisherManager keyed by the draft id. Resending first saves the draft through
 * DraftManager and only in its callback starts the image upload and publish work under one fresh
 * id.
 */
package com.renvavik.publisher.adapter

import android.net.Uri
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.util.ArrayMap

import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.ViewHolder

import com.facebook.common.util.UriUtil
import com.facebook.drawee.view.SimpleDraweeView
import com.renvavik.common.fresco.loader.CommonUrlLoader
import com.renvavik.common.utils.ToastUtils
import com.renvavik.common.widget.CustomBottomDialog
import com.renvavik.oss.upload.PublisherManager
import com.renvavik.publisher.R
import com.renvavik.publisher.activity.DraftListActivity
import com.renvavik.publisher.checkCommitContext
import com.renvavik.publisher.entity.DraftListBean
import com.renvavik.publisher.event.RouteBase
import com.renvavik.publisher.fragment.ArticleEditController
import com.renvavik.publisher.manager.DraftManager

import io.reactivex.functions.Consumer

import java.util.UUID

class DraftListAdapter : RecyclerView.Adapter<ViewHolder>() {

    /**
     * Must be set through setAct before a resend is chosen, since that path dereferences it with
     * !!; the delete path only uses it when present.
     */
    var activity: DraftListActivity? = null

    private val newsItems: ArrayList<DraftListBean> = ArrayList()

    fun setAct(act: DraftListActivity) {
        this.activity = act;
    }

    /**
     * Copies the items, so later changes to the caller's list do not reach the adapter.
     */
    fun setItems(items: List<DraftListBean>) {
        newsItems.clear()
        newsItems.addAll(items)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return newsItems.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view: View = LayoutInflater.from(parent.context).inflate(R.layout.item_draft_list, parent, false)
        return DraftViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        if (holder is DraftViewHolder) {
            holder.bindData(newsItems[position])
        }
    }

    /**
     * Called from bindData only after an emptiness check, so the empty branch is not reached from
     * there.
     */
    fun getUriFromStr(url: String?): Uri {
        return if (TextUtils.isEmpty(url)) Uri.parse("") else Uri.parse(url)
    }

    inner class DraftViewHolder(itemView: View) : ViewHolder(itemView) {

        private val tvTitle = itemView.findViewById<TextView>(R.id.tvTitle)
        private val tvSubtitle = itemView.findViewById<TextView>(R.id.tvSubtitle)
        private val img = itemView.findViewById<SimpleDraweeView>(R.id.img)
        private val status = itemView.findViewById<TextView>(R.id.status)

        fun bindData(goodsBean: DraftListBean) {

            if (TextUtils.isEmpty(goodsBean.img)) {
                img.visibility = View.GONE
            } else {
                img.visibility = View.VISIBLE
                val uri = getUriFromStr(goodsBean.img)
                if (UriUtil.isNetworkUri(uri)) {
                    CommonUrlLoader.getInstance().disPlay(img,goodsBean.img)
                } else {
                    CommonUrlLoader.getInstance().loadUrl(img,"file://" + goodsBean.img)
                }

            }

            if (TextUtils.isEmpty(goodsBean.title)) {
                tvTitle.visibility = View.GONE
            } else {
                tvTitle.visibility = View.VISIBLE
                tvTitle.text = goodsBean.title
            }

            if (TextUtils.isEmpty(goodsBean.subTitle)) {
                tvSubtitle.visibility = View.GONE
            } else {
                tvSubtitle.visibility = View.VISIBLE
                tvSubtitle.text = goodsBean.subTitle
            }

            // Cleared first because holders are reused; a draft with no matching status keeps a
            // blank line instead of the previous row's text.
            status.text = ""
            val draftBean = goodsBean.draftBean
            if (draftBean != null) {
                // Status 3 shows the not-sent prompt without asking PublisherManager; any other
                // status looks up the live publish state by the draft id as a string, and states
                // other than Working and Failure leave the line blank.
                if (3 == draftBean.status) {
                    status.text = "未发送，点击后发送"
                } else {

                    val publisherStatus = PublisherManager.get().getStatus(draftBean.did.toString())
                    if (publisherStatus != null) {
                        when(publisherStatus) {
                            PublisherManager.PublisherStatus.Working -> {
                                status.text = "正在发送，请稍后"
                            }
                            PublisherManager.PublisherStatus.Failure -> {
                                status.text = "发送失败，点击重试"
                            }
                            else -> {}
                        }
                    }

                }
            }

            itemView.setOnClickListener {

                val dialog = CustomBottomDialog(activity)
                val map = ArrayMap<Int, String>()
                map.put(0, "重新发送")
                map.put(1, "删除")
                map.put(2, "编辑")
                dialog.addItemViews(map)
                // The branches below match the clicked view's id against the map keys 0, 1 and 2
                // set above, and the dialog is dismissed after any of them.
                dialog.setOnBottomDialogClick { view ->

                    when (view.id) {
                        0 -> {

                            val draftBean2 = goodsBean.draftBean
                            if (draftBean2 != null) {

                                // The same id goes to both uploadImg and publisherWork, tying the
                                // image upload to the publish job it feeds.
                                val uuid = UUID.randomUUID().toString()
                                // attachList must be non-null here, or the assertion throws before
                                // anything is saved.
                                val result = checkCommitContext(goodsBean.attachList!!)

                                DraftManager.getInstance()
                                    .addOrUpdateCircleDraft(draftBean2.did, draftBean2.type, draftBean2.title, draftBean2.content, 4, object : Consumer<Long> {
                                        // Runs in the save callback, so upload and publishing
                                        // start only after addOrUpdateCircleDraft reports back;
                                        // activity must still be set at this point.
                                        override fun accept(t: Long?) {
                                            val param = goodsBean.draftBean?.type.toString()
                                            val title = goodsBean.draftBean?.title
                                            val edit = ArticleEditController("", param, title, activity!!.applicationContext)

                                            PublisherManager.get().uploadImg(activity, uuid, result.imgList, null)
                                            PublisherManager.get().publisherWork(uuid,goodsBean.draftBean?.did.toString(), result.postDataList, edit)
                                        }

                                    })

                            }
                        }
                        1 -> {

                            val draftBean1 = goodsBean.draftBean
                            if (draftBean1 != null) {
                                // The draft is deleted from storage before its row is removed at
                                // the holder's current position, then the whole list is redrawn
                                // and the activity is asked to recheck its data.
                                DraftManager.getInstance().deleteDraft(draftBean1)
                                newsItems.removeAt(adapterPosition)
                                notifyDataSetChanged()
                                activity?.let {
                                    ToastUtils.toast("删除成功", it)
                                    it.checkData()
                                }
                            }
                        }
                        2 -> {
                            val draftBean1 = goodsBean.draftBean
                            if (draftBean1 != null) {
                                // Opens the editor with the draft's type, id and content; the list
                                // itself is left unchanged.
                                RouteBase.toEditArticleActivity(draftBean1.type,draftBean1.did,draftBean1.content)
                            }
                        }
                        else -> {

                        }
                    }

                    dialog.dismiss()
                }
                dialog.show()
            }
        }
    }
}
