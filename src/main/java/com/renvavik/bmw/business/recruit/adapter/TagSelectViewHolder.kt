/*
 * Shows the treatment_list string array as selectable tags in a TagFlowLayout and keeps a
 * PublisherInputBean's inputValue in step with the selection. bindData pre-selects the tags named
 * in the comma-separated inputValue. It then installs a select listener that rebuilds the value
 * from the sorted selected indices on each change. refreshUi strips the trailing comma and writes
 * the result back into the bound bean, so bindData must run before any selection callback.
 */
package com.renvavik.bmw.business.recruit.adapter

import android.content.Context
import android.text.TextUtils
import android.util.Log
import android.view.View
import com.renvavik.bmw.R
import com.renvavik.common.widget.FlowLayout
import com.renvavik.bmw.widget.flowlayout.TagFlowLayout
import com.renvavik.publisher.entity.PublisherInputBean
import java.util.TreeSet

class TagSelectViewHolder(itemView: View) {
    private val TAG = "TagSelectViewHolder";
    /**
     * Set by bindData; refreshUi writes the joined selection into it.
     */
    lateinit var publicBean: PublisherInputBean ;
    var context: Context;
    val tagFlowLayout: TagFlowLayout;
    /**
     * Comma-terminated join of the selected tags, such as "A,C,"; empty when nothing is selected.
     */
    var tag:String = "";
    init {

        context = itemView.context;
        tagFlowLayout = itemView.findViewById(R.id.select_flowlayout);
    }
    fun bindData(bean : PublisherInputBean) {
        publicBean = bean;
        var dataList: MutableList<String> = arrayListOf()
        val data_list = context.resources.getStringArray(R.array.treatment_list);
        for (item in data_list) dataList.add(item);
        for (item in dataList) Log.i("flowLayout", "element 2 = $item");

        val adapter = TagSelectAdapter(context, tagFlowLayout, dataList);
        //标签回显：
        var selectList = HashSet<Int>();
        // Every array index whose text equals one of the values is pre-selected. Values not in the
        // array are ignored and the HashSet drops repeats, so for input "A,C" against [A, B, C]
        // the set is {0, 2}.
        if (!TextUtils.isEmpty(bean.inputValue)) {
            val tagValueArray = bean.inputValue.split(",");
            for (tagValue in tagValueArray) {
                for (i in data_list.indices) {
                    if (TextUtils.equals(data_list[i], tagValue)) {
                        selectList.add(i);
                    }
                }
            }
        }

        tagFlowLayout.setAdapter(adapter);
        adapter.setSelectedList(selectList);
        tagFlowLayout.setOnTagClickListener(object : TagFlowLayout.OnTagClickListener {
            override fun onTagClick(view: View?, position: Int, parent: FlowLayout?): Boolean {
                return false
            }

        });
        tagFlowLayout.setOnSelectListener(object : TagFlowLayout.OnSelectListener {
            override fun onSelected(selectPosSet: Set<Int>) {
                Log.i(TAG, "setViewData setOnSelectListener onSelected size = ${selectPosSet?.size}" )
                // Reads the layout's own selected list rather than the callback's set. The TreeSet
                // sorts the indices so the joined string follows array order, e.g. selection {2,
                // 0} gives "A,C,".
                val indexList = tagFlowLayout.selectedList ;
                if (indexList != null) {
                    val sorted = TreeSet(indexList);
                    Log.i(TAG, "setViewData setOnSelectListener sorted = " + sorted);

                    // Rebuilt from the current selection on every change
                    val sb = StringBuilder();
                    // Cleared first so an emptied selection yields an empty value instead of the
                    // previous one.
                    this@TagSelectViewHolder.tag = "";
                    for (index in sorted) {
                        println(index);
                        val tag = adapter.getTagDatas()[index];
                        this@TagSelectViewHolder.tag = sb.append(tag).append(",").toString();
                        Log.i(TAG, "setViewData setOnSelectListener index = $index tag = ${this@TagSelectViewHolder.tag}");
                    }
                } else {
                    this@TagSelectViewHolder.tag = "";
                }
                refreshUi(this@TagSelectViewHolder.tag);


            }

        });


    }
    private fun refreshUi(tag:String) {
        var tagValue = ""
        if (!TextUtils.isEmpty(tag)) {
            // Drops the trailing comma, so "A,C," becomes "A,C"; an empty tag stays empty.
            tagValue = tag.substring(0, tag.length - 1);
        }
        publicBean.inputValue = tagValue;
        tagValue = publicBean.inputValue;
        Log.i(TAG, "setViewData setOnSelectListener tagValue = $tagValue");

    }

}
