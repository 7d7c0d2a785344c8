/*
 * Binds a PublisherInputBean to a flow layout of selectable tags taken from a string array
 * resource. The bean's inputValue holds the chosen labels joined by commas. bindData turns that
 * text into the indexes to preselect. Each later selection change joins the chosen labels again
 * and writes them back into inputValue. bindData must run before any selection callback, because
 * the callback reads publicBean and the adapter created there.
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

class BrightSpotViewHolder(view: View) {

    private val TAG = "TagSelectViewHolder"
    var context: Context

    val tagFlowLayout: TagFlowLayout
    lateinit var publicBean: PublisherInputBean
    var tag = ""

    init {
        context = view.context
        tagFlowLayout = view.findViewById(R.id.select_flowlayout)
    }

    fun bindData(bean: PublisherInputBean) {
        publicBean = bean
        var tagDatas = ArrayList<String>()
        val brightSpotArray = context.getResources().getStringArray(R.array.personal_bright_spot)
        for (i in brightSpotArray) {
            tagDatas.add(i)
        }
        for (tag in tagDatas) {
            Log.i("flowLayout", "element 2 = $tag")
        }
        var adapter = TagSelectAdapter<String>(context, tagFlowLayout, tagDatas)
        // Each comma-separated piece of inputValue is matched against every label. With labels [A,
        // B, C] and inputValue "A,C", the selected set is {0, 2}. Pieces that match no label are
        // dropped.
        var selectedList = HashSet<Int>()
        if (!TextUtils.isEmpty(publicBean.inputValue)) {
            val tagValue = publicBean.inputValue
            val itemIds = tagValue.split(",")
            for (id in itemIds) {
                for (i in brightSpotArray.indices) {
                    if (TextUtils.equals(brightSpotArray.get(i), id)) {
                        selectedList.add(i)
                    }
                }
            }
        }

        // The adapter is attached before the preselected indexes are applied to it.
        tagFlowLayout.setAdapter(adapter)
        adapter.setSelectedList(selectedList)
        tagFlowLayout.setOnTagClickListener(object : TagFlowLayout.OnTagClickListener {
            override fun onTagClick(view: View?, position: Int, parent: FlowLayout?): Boolean {
                return false
            }
        })

        tagFlowLayout.setOnSelectListener(object : TagFlowLayout.OnSelectListener {
            override fun onSelected(selectPosSet: Set<Int>) {
                Log.i(TAG, "setViewData setOnSelectListener onSelected size = " + selectPosSet.size)
                val selected: Set<Int> = tagFlowLayout.getSelectedList()
                if (selected != null) {
                    // Sorting the indexes makes the saved text follow the array order, not the
                    // order in which tags were clicked.
                    val sorted = TreeSet(selected)
                    Log.i(TAG, "setViewData setOnSelectListener sorted = $sorted")
                    val iter = sorted.iterator()
                    var tags = StringBuilder()
                    tag = ""
                    while (iter.hasNext()) {
                        val index = iter.next()
                        println(index)
                        val tagItem = adapter.getTagDatas()[index]
                        // Every label is followed by a comma, and refreshUi trims the final one.
                        // Selecting {2, 0} from [A, B, C] builds "A,C,", which is saved as "A,C".
                        tags.append(tagItem).append(",")
                        tag = tags.toString()
                        Log.i(TAG, "setViewData setOnSelectListener index = " + index + " tag = " + tag)
                    }
                } else {
                    tag = ""
                }
                refreshUi(tag)
            }
        })
    }

    /**
     * Writes the selection into the bean. An empty selection stores "", and otherwise the trailing
     * comma is removed.
     */
    private fun refreshUi(tag: String) {
        var tagValue = ""
        if (!TextUtils.isEmpty(tag)) {
            tagValue = tag.substring(0, tag.length - 1)
        }
        publicBean.inputValue = tagValue
        tagValue = publicBean.inputValue
        Log.i(TAG, "setViewData setOnSelectListener tagValue = $tagValue")
    }
}
