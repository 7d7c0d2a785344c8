/*
 * Keeps the photos chosen for a post and shows them as a grid followed by an add cell, which
 * disappears once 20 photos are held. setItems diffs the old and new photos by file path, swaps in
 * the new list and dispatches the changes. It then adds or removes the add cell itself, because
 * the diff only knows about photos. getItemCount and getItemViewType both derive the add cell from
 * the photo count, and tapping it calls onClickAddPic on the listener passed to the constructor.
 */
package com.renvavik.publisher.adapter

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView

import com.renvavik.common.fresco.loader.CommonUrlLoader
import com.renvavik.common.utils.CollectionUtil
import com.renvavik.multimedia.photoselector.entity.Item
import com.renvavik.publisher.R
import com.renvavik.publisher.listener.OnPhotoSelectListener
import com.renvavik.publisher.viewholder.AddPicViewHolder
import com.renvavik.publisher.viewholder.PicViewHolder

class SelectedPhotoAdapter(private val mListener: OnPhotoSelectListener) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val mItems: ArrayList<Item> = ArrayList<Item>()
    private val TYPE_PIC = 1
    private var TYPE_ADD = 0

    /**
     * The diff is computed before mItems is cleared because DiffCallBack holds mItems itself, not
     * a copy, as its old list. Example: going from 19 to 20 photos, the diff inserts at 19, the
     * count stays 20, and notifyItemRemoved(20) drops the add cell that the insert pushed to 20.
     * Going from 20 to 19 reverses this with notifyItemInserted(19).
     */
    fun setItems(items: List<Item>) {
        val result = DiffUtil.calculateDiff(DiffCallBack(mItems, items), true)
        // The diff covers the photos only; getItemCount adds the add cell after them below the limit.
        val hadAddCell = itemCount > mItems.size
        mItems.clear()
        if (!CollectionUtil.isEmpty(items)) {
            mItems.addAll(items)
        }
        result.dispatchUpdatesTo(this)
        val hasAddCell = itemCount > mItems.size
        if (hadAddCell && !hasAddCell) {
            notifyItemRemoved(mItems.size)
        } else if (!hadAddCell && hasAddCell) {
            notifyItemInserted(mItems.size)
        }
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if (viewType === TYPE_PIC) {
            val view: View = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_pic, parent, false)
            return PicViewHolder(view)
        }
        val view: View = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_add_pic, parent, false)
        // Decided once, when the holder is created: with no photos the count is 1 and false is
        // passed; with any photo it is true.
        val isAddButtonVisible = getItemCount() > 1
        return AddPicViewHolder(view, isAddButtonVisible)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is AddPicViewHolder) {
            holder.addPicView.setOnClickListener(View.OnClickListener { mListener.onClickAddPic() })
        }
        if (holder is PicViewHolder) {
            CommonUrlLoader.getInstance().loadFileForPicSelectorGrid(
                holder.addPicView,
                mItems[position].getContentUri(),
                70,
                70
            )
        }
    }

    /**
     * 根据列表位置，获取itemview样式
     *
     * @param position
     * @return
     */
    override fun getItemViewType(position: Int): Int {
        // The add cell is the position right after the last photo; at 20 photos no such position
        // exists, so every row is a photo.
        return if (position == mItems.size) {
            TYPE_ADD
        } else TYPE_PIC
    }


    override fun getItemCount(): Int {
        // Below 20 photos, one extra row is reserved for the add cell.
        return if (mItems.size < 20) mItems.size + 1 else mItems.size
    }

    class DiffCallBack(oldDataList: List<Item>?, newDataList: List<Item>?) :
        DiffUtil.Callback() {
        private val mOldDataList: List<Item>? = oldDataList
        private val mNewDataList: List<Item>? = newDataList
        override fun getOldListSize(): Int {
            return mOldDataList?.size ?: 0
        }

        override fun getNewListSize(): Int {
            return mNewDataList?.size ?: 0
        }

        /**
         * Photos match by file path; TextUtils.equals treats two null paths as equal.
         */
        override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            return TextUtils.equals(mOldDataList!![oldItemPosition].filePath, mNewDataList!![newItemPosition].filePath)
        }

        override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            // Matched photos are never reported as changed, so the diff yields only inserts,
            // removals and moves.
            return true
        }
    }
}
