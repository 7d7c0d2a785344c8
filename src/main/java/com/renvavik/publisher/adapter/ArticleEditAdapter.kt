/*
 * Backs a reorderable article editor list whose rows are pictures, a title or editable text
 * blocks, all held as AttachBean entries in one in-memory list. getItemViewType passes each bean's
 * type to onCreateViewHolder, which picks the row layout, and onBindViewHolder wires row events to
 * the OnItemClickListener given to the constructor. Text rows write every edit back into the
 * bean's desc, so the list stays the source of truth when views are recycled. Each change to the
 * list is followed by its matching notify call.
 */
package com.renvavik.publisher.adapter

import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.ViewHolder

import com.renvavik.common.utils.EditTextUtil
import com.renvavik.common.utils.ToastUtils
import com.renvavik.publisher.R
import com.renvavik.publisher.callback.ItemTouchHelperAdapter
import com.renvavik.publisher.entity.AttachBean
import com.renvavik.publisher.viewholder.ArtPicViewHolder
import com.renvavik.publisher.viewholder.ArtTextViewHolder
import com.renvavik.publisher.viewholder.ArtTitleViewHolder

import java.util.ArrayList
import java.util.Collections

class ArticleEditAdapter(longClickLinstener: OnItemClickListener) : RecyclerView.Adapter<ViewHolder>(), ItemTouchHelperAdapter {


    /**
     * Public and changed in place by add, delete, onMove and the text watchers; the dataList
     * getter returns this same object, not a copy.
     */
    val list = ArrayList<AttachBean>()

    private val mClickListener: OnItemClickListener = longClickLinstener

    fun add(art: AttachBean) {
        list.add(art)
        this.notifyDataSetChanged()
    }

    var dataList: List<AttachBean>
        get() = this.list
        set(dataList) {
            this.list.clear()
            this.list.addAll(dataList)
            notifyDataSetChanged()
        }

    /**
     * The rows from the removed position on are rebound as well.
     */
    fun delete(position: Int) {
        // position must lie in 0 until list.size, otherwise removeAt throws
        // IndexOutOfBoundsException before any notify call runs.
        this.list.removeAt(position)
        notifyItemRemoved(position)
        notifyItemRangeChanged(position, list.size)
    }


    override fun getItemViewType(position: Int): Int {
        return list[position].type
    }
    /**
     * Swapping exchanges just the two entries, so list order matches what notifyItemMoved reports
     * when fromPosition and toPosition are adjacent.
     */
    override fun onMove(fromPosition: Int, toPosition: Int) {
        Collections.swap(list, fromPosition, toPosition)
        notifyItemMoved(fromPosition, toPosition)

    }

    override fun onSwipe(position: Int) {

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {

        var holder: ViewHolder? = null

        // Types 1 and 2 get their own layouts; every other value, such as 0 or 5, falls through to
        // the text row.
        when (viewType) {
            1 -> {
                //图片
                val view: View = LayoutInflater.from(parent.context).inflate(R.layout.item_article_pic, parent, false)
                holder = ArtPicViewHolder(view)

            }
            2 -> {
                //标题
                val view: View = LayoutInflater.from(parent.context).inflate(R.layout.item_article_title, parent, false)
                holder = ArtTitleViewHolder(view)

            }
            else -> {
                //文字
                val view: View = LayoutInflater.from(parent.context).inflate(R.layout.item_article_text, parent, false)
                holder = ArtTextViewHolder(view)

            }

        }

        return holder!!
    }

    override fun getItemCount(): Int {
        return list.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {

        if (holder is ArtTitleViewHolder) {
            holder.bindData(list[position], mClickListener)
        }

        //内容
        if (holder is ArtTextViewHolder) {
            // A long press on the row container passes the holder itself to the listener and
            // consumes the event by returning true.
            holder.clController.setOnLongClickListener(object : View.OnLongClickListener {
                override fun onLongClick(view: View): Boolean {
                    mClickListener.onLongClick(holder)
                    return true
                }
            })
            holder.tvDelete.setOnClickListener(object : View.OnClickListener {
                override fun onClick(p0: View?) {
                    // This uses the holder's current position, so it stays correct after rows are
                    // moved or deleted.
                    val pos = holder.adapterPosition
                    if (pos != RecyclerView.NO_POSITION) mClickListener.onDeleteClick(pos)
                }
            })

            //fix: 重复使用问题
            holder.etContent.removeTextChangedListener()
            // The text is set after the old watcher is cleared and before the new one is added, so
            // loading the bean's desc into a recycled view is not reported as an edit of any row.
            holder.etContent.text = Editable.Factory.getInstance().newEditable(list[position].desc)

            holder.etContent.onFocusChangeListener = object : View.OnFocusChangeListener {
                override fun onFocusChange(view: View, hasFocus: Boolean) {
                    // Looks up the bean at the holder's current position when focus arrives, not
                    // the bind-time position, which can be stale after a drag.
                    val pos = holder.adapterPosition
                    if (hasFocus && pos != RecyclerView.NO_POSITION) {
                        mClickListener.onEditClick(list[pos])
                    }
                }
            }
            holder.etContent.addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(p0: Editable?) {

                }

                override fun beforeTextChanged(s: CharSequence?, p1: Int, p2: Int, p3: Int) {

                }

                override fun onTextChanged(s: CharSequence?, p1: Int, p2: Int, p3: Int) {
                    // The same 2000 limit caps the field and is reported to the listener as the
                    // maximum next to the current count.
                    EditTextUtil.keepLimitText(holder.etContent, 2000)
                    val pos = holder.adapterPosition
                    // Writes the edited text straight into the bean, so list holds the latest
                    // content for later rebinds and for anyone reading dataList.
                    if (pos != RecyclerView.NO_POSITION) list[pos].desc = holder.etContent.text.toString()
                    mClickListener.onEditChenged(ToastUtils.getTextCount(holder.etContent.text.toString()), 2000)
                }
            })
        }
        //图片
        if (holder is ArtPicViewHolder) {
            holder.bindData(list[position], mClickListener)
        }
    }


}
