/*
 * Shows one store package as a header plus a list of grouped goods. The package arrives as a
 * Parcelable argument and is read in onViewCreated. initViews then builds the adapter with its
 * header and fills the name, use time, title, price and the struck-through original price. After
 * that, initData flattens each goods group into one title row followed by one row per item.
 * initData needs mAdapter, so it has to run after initViews.
 */
package com.renvavik.bmw.business.store.fragment

import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.StrikethroughSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.renvavik.bmw.R
import com.renvavik.bmw.business.store.adapter.StorePackageAdapter
import com.renvavik.bmw.entity.StorePackageBean
import com.renvavik.bmw.entity.StorePackageMultiItem
import com.renvavik.common.base.BaseFragment

class StorePackageFragment : BaseFragment() {
    /**
     * Assigned in onViewCreated before initViews and initData read it.
     */
    private lateinit var mStorePackageBean: StorePackageBean
    private val mStorePackageMultiItems: MutableList<StorePackageMultiItem> by lazy {
        mutableListOf<StorePackageMultiItem>()
    }
    private lateinit var mAdapter: StorePackageAdapter

    companion object {
        fun newInstance(storePackageBean: StorePackageBean): Fragment {
            val storePackage = StorePackageFragment()
            val argument = Bundle()
            argument.putParcelable("storePackage", storePackageBean)
            storePackage.arguments = argument
            return storePackage
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.activity_store_package_list, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The non-null assertion throws if the fragment was created without newInstance's
        // "storePackage" argument.
        mStorePackageBean = arguments?.getParcelable("storePackage")!!
        initViews()
        initData()
    }

    override fun initViews() {
        requireView().findViewById<TextView>(R.id.tvTitle).text = ""
        requireView().findViewById<AppCompatImageView>(R.id.ivBack).setOnClickListener {
            activity?.finish()
        }

        // The header is inflated without a parent and attached through the adapter. It is the same
        // View object that gets filled below, so filling it after addHeaderView still shows the
        // values.
        val headerView = View.inflate(activity, R.layout.activity_store_package_header, null)
        val recyclerView = requireView().findViewById<RecyclerView>(R.id.recyclerView)
        recyclerView.layoutManager = LinearLayoutManager(activity)
        mAdapter = StorePackageAdapter(null)
        mAdapter.addHeaderView(headerView)
        recyclerView.adapter = mAdapter
        // 初始化第一个头部
        val packageName = headerView.findViewById<TextView>(R.id.tv_package_name)
        val use_time = headerView.findViewById<TextView>(R.id.tv_use_time)
        val tvName = headerView.findViewById<TextView>(R.id.tv_name)
        packageName.text = mStorePackageBean.name
        use_time.text = mStorePackageBean.usetime
        tvName.text = mStorePackageBean.title
        // The price views are looked up in the fragment's own layout, not in the header.
        requireView().findViewById<TextView>(R.id.tv_price).text = mStorePackageBean.price
        val original_price = SpannableStringBuilder(mStorePackageBean.original_price)
        val strikethroughSpan = StrikethroughSpan()
        // The span covers the whole original price, from 0 to its length. For "199" that is
        // positions 0 to 3, so all three characters are struck through, and the inclusive flags
        // also strike text later inserted at either end.
        original_price.setSpan(strikethroughSpan, 0, mStorePackageBean.original_price.length, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
        requireView().findViewById<TextView>(R.id.tv_price_discount).text = original_price
    }

    private fun initData() {
        // When the goods groups are null or empty, no rows are built and the adapter keeps the
        // null data it was created with.
        if (mStorePackageBean.storePackageGoodsBeans == null) return
        if (mStorePackageBean.storePackageGoodsBeans.size > 0) {
            mStorePackageMultiItems.clear()
            for (packageGoodsBean in mStorePackageBean.storePackageGoodsBeans) {
                // item type 1: group title, item type 2: goods entry
                mStorePackageMultiItems.add(StorePackageMultiItem(StorePackageMultiItem.TYPE_PACKAGE_TITLE, packageGoodsBean.title, null))
                // A group with no goods still keeps its title row. For example, group A with 2
                // goods and group B with none give the rows title A, goods, goods, title B.
                if (packageGoodsBean.goods == null || packageGoodsBean.goods.size <= 0) continue
                for (packageInnerGoods in packageGoodsBean.goods) {
                    // Goods rows carry an empty title, and their content travels in the third
                    // argument.
                    mStorePackageMultiItems.add(StorePackageMultiItem(StorePackageMultiItem.TYPE_PACKAGE_DATA, "", packageInnerGoods))
                }
            }
            // The list is cleared and rebuilt on each call, so it holds one set of rows per view.
            mAdapter.setNewInstance(mStorePackageMultiItems)
        }
    }
}
