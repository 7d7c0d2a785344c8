/*
 * Shows a list of plain strings, info texts and 30dp spacers, choosing each row layout from the
 * runtime class of its element. setData replaces the adapter's copy of the list and redraws
 * everything. getItemViewType maps elements to type codes, onCreateViewHolder inflates the layout,
 * and onBindViewHolder casts the element back to fill the holder. Tapping a string row reports its
 * position to the CopyItemListener, which must be set with setCopyItemListener before any such
 * tap.
 */
package com.renvavik.publisher.adapter

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.renvavik.common.utils.ScreenUtils
import com.renvavik.publisher.R
import com.renvavik.publisher.entity.EmptyBean
import com.renvavik.publisher.entity.InfoTextBean
import com.renvavik.publisher.viewholder.EmptyViewHolder

class TextShowAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Holds String, EmptyBean or InfoTextBean elements; other classes have no view type code of
     * their own.
     */
    private val mDataList = ArrayList<Any>()
    var TYPE_ITEM = 0
        private set
    val TYPE_EMPTY=2
    val TYPE_INFOTEXT=3
    /**
     * Declared lateinit with no default, so a tap on a text row before setCopyItemListener is
     * called throws UninitializedPropertyAccessException.
     */
    private lateinit var mListener: CopyItemListener
    @SuppressLint("NotifyDataSetChanged")
    fun setData(dataList: ArrayList<Any>) {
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
        if (mDataList[position] is String) {
            return TYPE_ITEM
        }else if(mDataList[position] is EmptyBean){
            return TYPE_EMPTY
        }else if(mDataList[position] is InfoTextBean){
            return TYPE_INFOTEXT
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
        // Only string and info rows get their own layouts; the spacer code and any other code fall
        // through to the empty layout.
        if (viewType === TYPE_ITEM) {
            val view: View = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_text_show, parent, false)
            return TextItemViewHolder(view)
        }else if(viewType===TYPE_INFOTEXT){
            val view: View = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_text_info, parent, false)
            return TextShowItemViewHolder(view)
        }
        val view: View = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_empty, parent, false)
        return EmptyViewHolder(view)
    }

    override fun getItemCount(): Int {
        return mDataList.size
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
        if (holder is TextItemViewHolder) {
            val bean: String = mDataList[position] as String
            holder.tvTitle.text = bean
            // Passes the position captured at bind time, which stays correct here because setData
            // rebinds every row after any change.
            holder.tvTitle.setOnClickListener {
                mListener.copyItem(position)
            }
        }
        if(holder is TextShowItemViewHolder){
            val bean: InfoTextBean=mDataList[position] as InfoTextBean
            holder.tvTitle.text=bean.desc
        }
        if(holder is EmptyViewHolder){
            // Sets the spacer to 30dp in pixels and reassigns layoutParams so the view requests a
            // layout with the new height.
            holder.emptyView.layoutParams.height= ScreenUtils.dip2Px(30f)
            holder.emptyView.layoutParams=holder.emptyView.layoutParams
        }

    }

    fun setCopyItemListener(listener: CopyItemListener){
        this.mListener=listener
    }

    /**
     * Both holders look up tvTitle, each in its own layout: item_text_show for strings and
     * item_text_info for info texts.
     */
    class TextItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tvTitle: TextView = itemView.findViewById(R.id.tvTitle)
    }

    class TextShowItemViewHolder(itemView: View):RecyclerView.ViewHolder(itemView){
        val tvTitle: TextView = itemView.findViewById(R.id.tvTitle)
    }

    fun interface CopyItemListener{
        fun copyItem(position: Int)
    }
}
