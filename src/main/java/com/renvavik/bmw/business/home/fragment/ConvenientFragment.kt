/*
 * Shows a three-column, vertically scrolling staggered grid of shortcut tiles and routes each
 * tapped tile by its position. The tiles are built from parallel string and icon resource arrays.
 * onViewCreated fills dataList before it hands that same list to NewConvenientAdapter, so initData
 * must run before initViews.
 */
package com.renvavik.bmw.business.home.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.renvavik.bmw.R
import com.renvavik.bmw.business.home.adapter.NewConvenientAdapter
import com.renvavik.bmw.business.home.entity.ConvenientFastBean
import com.renvavik.bmw.event.InteriorRouter
import com.renvavik.common.utils.ActivityUtils
import kotlinx.android.synthetic.main.fragment_convenient.*

class ConvenientFragment : Fragment() {

    companion object {

        /**
         * The argument Bundle is empty, and nothing in this class reads arguments.
         */
        fun newInstance(): ConvenientFragment {
            val args = Bundle()

            val fragment = ConvenientFragment()
            fragment.arguments = args
            return fragment
        }
    }


    // This list is owned by the fragment and passed as-is to the adapter created in initViews.
    private val dataList: MutableList<ConvenientFastBean> = ArrayList()



    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        return inflater.inflate(R.layout.fragment_convenient, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initData()
        initViews()
        initEvents()

    }


    private fun initData() {
        // The fragment instance can outlive its view, so onViewCreated may run again; clearing the
        // list keeps the tiles from being added twice.
        dataList.clear()

        val gridTitles = resources.getStringArray(R.array.con_labels)

        val urlTypes = resources.getStringArray(R.array.con_url)

        val typedArray = resources.obtainTypedArray(R.array.con_icon)

        // The indexes follow con_labels, so con_url needs at least as many entries or urlTypes[i]
        // throws. A missing icon entry yields resource id 0.
        for (i in gridTitles.indices) {
            dataList.add(ConvenientFastBean(i, gridTitles[i], "", urlTypes[i], typedArray.getResourceId(i, 0)))
        }

        // The TypedArray must be released after use, so every icon id is read inside the loop
        // above.
        typedArray.recycle()
    }

    private fun initViews() {


        rvConvenient.layoutManager = StaggeredGridLayoutManager(3, RecyclerView.VERTICAL)

        val convenientAdapter = NewConvenientAdapter(R.layout.item_layout_convenient, dataList)

        rvConvenient.adapter = convenientAdapter

        convenientAdapter.setOnItemClickListener(object : OnItemClickListener {

            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {

                // getItem returns the dataList entry at this position, so the cast matches what
                // initData stored.
                val item = adapter.getItem(position) as ConvenientFastBean

                // The first five entries open in Alipay; the rest use in-app routing
                if (position < 5) {
                    ActivityUtils.checkIsInstall(activity, "com.eg.android.AlipayGphone", item.title, item.url)
                } else {
                    InteriorRouter.checkLink(item.url, item.title)
                }
            }
        })
    }


    private fun initEvents() {

    }

}
