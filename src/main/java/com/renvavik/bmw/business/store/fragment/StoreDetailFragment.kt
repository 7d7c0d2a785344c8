/*
 * Shows a store's goods as two linked lists: categories in recycler_view_type and a flat,
 * sectioned list of titles, packages, goods and owner-only add footers in recycler_view_details.
 * Data arrives through the activity-scoped StoreViewModel; each store-details emission stores the
 * bean and rebuilds adapters, the pinned-header decoration and the scroll listener through
 * setAdapter and setStoreGoodsList. Scrolling the detail list selects the matching category, and
 * tapping a category scrolls the detail list to it through smoothMoveToPosition. Delete actions
 * confirm in a dialog, show a progress dialog and call the view model, and the goods-deletion
 * LiveData then removes the row at the index it emits.
 */
package com.renvavik.bmw.business.store.fragment

import android.content.DialogInterface
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.oushangfeng.pinnedsectionitemdecoration.PinnedHeaderItemDecoration
import com.renvavik.bmw.R
import com.renvavik.bmw.business.convenient.viewmodel.CommonViewModel
import com.renvavik.bmw.business.convenient.viewmodel.StoreViewModel
import com.renvavik.bmw.business.store.adapter.StoreDetailsTypeAdapter
import com.renvavik.bmw.business.store.adapter.StoreTypeDetailsGoodsAdapter
import com.renvavik.bmw.entity.StoreDetailsBean
import com.renvavik.bmw.entity.StoreGoodsBean
import com.renvavik.bmw.entity.StoreGoodsListBean
import com.renvavik.bmw.entity.StoreGoodsMultiItem
import com.renvavik.bmw.entity.StorePackageBean
import com.renvavik.bmw.event.RouteBase
import com.renvavik.bmw.widget.dialog.ConfirmContentDialog
import com.renvavik.common.base.BaseFragment
import com.renvavik.login.manager.AccountManager
import com.renvavik.publisher.entity.CreateStoreGoodsBean

class StoreDetailFragment : BaseFragment() {

    private lateinit var commonViewModel: CommonViewModel
    lateinit var storeViewModel: StoreViewModel
    /**
     * Target position and pending flag for the second pass of smoothMoveToPosition, used when the
     * target row was below the visible window on the first pass.
     */
    private var mToPosition = 0
    private var mShouldScroll: Boolean = false
    /**
     * Set only by the details observer, so setAdapter and every listener that reads it must run
     * after the first non-null emission, or the lateinit access throws.
     */
    lateinit var storeDetailsBean: StoreDetailsBean
    private var id_2 = ""
    private lateinit var typeAdapter: StoreDetailsTypeAdapter
    private lateinit var goodsAdapter: StoreTypeDetailsGoodsAdapter
    /**
     * Flat rows backing goodsAdapter; both scroll sync directions treat positions in
     * recycler_view_details as indices into this list, so it must stay in step with the adapter.
     */
    private val mGoodsMultiItems = mutableListOf<StoreGoodsMultiItem>()
    /**
     * Categories backing typeAdapter; index ps here is the row ps in recycler_view_type, with the
     * owner's add footer after the last one.
     */
    private var storeGoodsTypeList: ArrayList<StoreGoodsBean> = arrayListOf()
    /**
     * The decoration and scroll listener from the previous rebuild are kept so the next setAdapter
     * can remove them first; without that, every details emission would stack another one on
     * recycler_view_details.
     */
    private var pinnedHeaderDecoration: RecyclerView.ItemDecoration? = null
    private var detailsScrollListener: RecyclerView.OnScrollListener? = null
    /**
     * Guards the delete observer so it is registered once per fragment instance, even when the
     * view and bindViewModel run again.
     */
    private var delObserverAdded = false

    companion object {
        /**
         * Arguments are set but left empty; all data comes from the shared view model.
         */
        fun newInstance(): StoreDetailFragment {
            val args = Bundle()
            val fragment = StoreDetailFragment()
            fragment.arguments = args
            return fragment
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = inflater.inflate(R.layout.fragment_store_detail, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Both view models are scoped to the activity, so their state and LiveData are shared with
        // the host activity and any sibling fragment using the same provider.
        storeViewModel = ViewModelProviders.of(requireActivity()).get(StoreViewModel::class.java)
        commonViewModel =
            ViewModelProviders.of(requireActivity()).get(CommonViewModel::class.java)
        initViews()
        bindViewModel()
    }

    override fun initViews() {

    }

    private fun bindViewModel() {
        storeViewModel.run {
            // Observed with the view lifecycle, so the observer ends with the view; every non-null
            // bean replaces the current one and rebuilds both lists from scratch.
            mStoreDetailsLiveDate.observe(viewLifecycleOwner, Observer {
                //获取本店铺信息
                dismissIProgressDialog()
                it?.run {
                    this@StoreDetailFragment.storeDetailsBean = it
                    updateDetails()
                }
            })
            //删除商品
            if (!delObserverAdded) {
            // This observer uses the fragment itself as owner, which outlives the view, so without
            // the flag a recreated view would add a second observer and each deletion would be
            // handled twice.
            delObserverAdded = true
            mDelStoreGoodsLiveDate.observe(this@StoreDetailFragment, Observer {
                dismissIProgressDialog()
                // The emitted value is read as a row index into mGoodsMultiItems; -1 dismisses the
                // progress dialog and leaves the list unchanged.
                if (it == -1) {

                } else {
                    // Exactly one row is removed at that index, then the whole adapter is
                    // refreshed.
                    mGoodsMultiItems.removeAt(it)
                    goodsAdapter.notifyDataSetChanged()
                }
            })
            }
        }
    }

    private fun updateDetails() {
        setAdapter()
    }


    private fun setAdapter() {
        // Fresh layout managers are created on every rebuild, replacing the ones attached by the
        // previous details emission.
        val layoutManager = LinearLayoutManager(activity)
        requireView().findViewById<RecyclerView>(R.id.recycler_view_type).layoutManager =
            layoutManager
        val detailManager = LinearLayoutManager(activity)
        requireView().findViewById<RecyclerView>(R.id.recycler_view_details).layoutManager =
            detailManager

        //类型为1的条目作为吸顶标题
        val mHeaderItemDecoration = PinnedHeaderItemDecoration.Builder(1).create()
        // Removes the decoration added by the previous rebuild before attaching the new one.
        pinnedHeaderDecoration?.let {
            requireView().findViewById<RecyclerView>(R.id.recycler_view_details)
                .removeItemDecoration(it)
        }
        pinnedHeaderDecoration = mHeaderItemDecoration
        requireView().findViewById<RecyclerView>(R.id.recycler_view_details)
            .addItemDecoration(mHeaderItemDecoration)

        // Inflated without a parent; it is attached only for the store's owner.
        val footerView = View.inflate(activity, R.layout.item_layout_store_add_type_footer, null)

        typeAdapter =
            StoreDetailsTypeAdapter(R.layout.item_store_details_goods_filter, storeGoodsTypeList)
        footerView.findViewById<ImageView>(R.id.iv_add).setOnClickListener {
            RouteBase.toEventSignUpActivity(storeDetailsBean.id, 3)
        }
        // The footer is added only when the user is logged in and isMine accepts the store's uid;
        // the same check drives both adapters' ownership flags below.
        if (AccountManager.getInstance().isLogin() && AccountManager.getInstance()
                .isMine(storeDetailsBean.uid)
        ) {
            typeAdapter.addFooterView(footerView)
        }
        goodsAdapter = StoreTypeDetailsGoodsAdapter(mGoodsMultiItems)
        goodsAdapter.isMineStoreGoods =
            AccountManager.getInstance()
                .isLogin() && AccountManager.getInstance().isMine(storeDetailsBean.uid)
        typeAdapter.isMineStoreGoods =
            AccountManager.getInstance()
                .isLogin() && AccountManager.getInstance().isMine(storeDetailsBean.uid)

        requireView().findViewById<RecyclerView>(R.id.recycler_view_type).adapter =
            typeAdapter
        requireView().findViewById<RecyclerView>(R.id.recycler_view_details).adapter =
            goodsAdapter
        // Must run after both adapters exist, since it calls setNewInstance on each of them.
        setStoreGoodsList()

        detailsScrollListener?.let {
            requireView().findViewById<RecyclerView>(R.id.recycler_view_details)
                .removeOnScrollListener(it)
        }
        requireView().findViewById<RecyclerView>(R.id.recycler_view_details).addOnScrollListener(
            object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {

                    super.onScrolled(recyclerView, dx, dy)
                    // Takes the layout position of the first attached child as an index into
                    // mGoodsMultiItems, then searches the categories linearly for the same id. For
                    // example, if the top row carries catId "12" and storeGoodsTypeList[2].catid
                    // is "12", the category list scrolls to 2 and selects it. Package rows carry
                    // "-1", matching the synthetic package category.
                    val firstItemPosition =
                        recyclerView.getChildLayoutPosition(recyclerView.getChildAt(0))

                    val firstItemPositionTypeId =
                        mGoodsMultiItems[firstItemPosition].catId;

                    // Rows with an empty catId leave the category selection unchanged.
                    if (!TextUtils.isEmpty(firstItemPositionTypeId)) {
                        for (ps in storeGoodsTypeList.indices) {
                            if (firstItemPositionTypeId == storeGoodsTypeList[ps].catid) {
                                requireView().findViewById<RecyclerView>(R.id.recycler_view_type)
                                    .scrollToPosition(ps)
                                typeAdapter.setSelectPos(ps)
                                break
                            }
                        }
                    }
                }
            }.also { detailsScrollListener = it })
        // The first row with the tapped category's id is that category's title row, since
        // setStoreGoodsList adds each title before its items, so the detail list is scrolled to
        // the section header.
        typeAdapter.setOnItemClickListener { adapter, view, position ->
            typeAdapter.setSelectPos(position)

            for (k in mGoodsMultiItems.indices) {
                if (storeGoodsTypeList[position].catid == mGoodsMultiItems[k].catId) {
                    smoothMoveToPosition(
                        requireView().findViewById(R.id.recycler_view_details),
                        k
                    )
                    break
                }
            }

        }

        typeAdapter.setOnDeleteItemStoreTypeListener(object :
            StoreDetailsTypeAdapter.OnDeleteItemStoreTypeListener {
            override fun deleteGoods(
                storeGoodsBean: StoreGoodsBean?,
                position: Int
            ) {
                val dialog = ConfirmContentDialog(activity)
                dialog.setContent("确定删除该分类吗？")
                    .setConfirmButton("确定",
                        DialogInterface.OnClickListener { _, _ ->
                            //删除分类
                            showIProgressDialog("删除中")
                            // "-1" marks the synthetic package category built in
                            // setStoreGoodsList, which is deleted through the package call using
                            // the bean's packageId; real categories go through delStoreCatId with
                            // their row position.
                            if ("-1" == storeGoodsBean!!.catid) {
                                storeViewModel.delStorePackage(
                                    storeDetailsBean.id,
                                    storeGoodsBean.packageId
                                )
                            } else {
                                storeViewModel.delStoreCatId(
                                    storeDetailsBean.id,
                                    storeGoodsBean.catid,
                                    position
                                )
                            }
                        })
                    .setCancelButton("取消", DialogInterface.OnClickListener { dialog, _ ->
                        dialog.dismiss()
                    }).show()
            }
        })

        goodsAdapter.setOnDeleteItemStoreGoodsListener(object :
            StoreTypeDetailsGoodsAdapter.OnDeleteItemStoreGoodsListener {
            // The adapter position is passed to the view model together with the store and goods
            // ids.
            override fun deleteGoods(storeGoodsListBean: StoreGoodsListBean, position: Int) {
                val dialog = ConfirmContentDialog(activity)
                dialog.setContent("确定删除该商品吗？")
                    .setConfirmButton("确定",
                        DialogInterface.OnClickListener { _, _ ->
                            //删除商品
                            showIProgressDialog("删除中")
                            storeViewModel.delStoreGoods(
                                storeDetailsBean.id,
                                storeGoodsListBean.id,
                                position
                            )
                        })
                    .setCancelButton("取消", DialogInterface.OnClickListener { dialog, _ ->
                        dialog.dismiss()
                    }).show()
            }

            // Package deletion passes only the store and package ids, with no row position.
            override fun deletePackageGoods(storePackageBean: StorePackageBean, position: Int) {
                val dialog = ConfirmContentDialog(activity)
                dialog.setContent("确定删除该套餐吗？")
                    .setConfirmButton("确定",
                        DialogInterface.OnClickListener { _, _ ->
                            //删除套餐
                            showIProgressDialog("删除中")
                            storeViewModel.delStorePackage(
                                storeDetailsBean.id,
                                storePackageBean.id
                            )
                        })
                    .setCancelButton("取消", DialogInterface.OnClickListener { dialog, _ ->
                        dialog.dismiss()
                    }).show()
            }
        })
        goodsAdapter.setOnAddItemStoreGoodsListener(object :
            StoreTypeDetailsGoodsAdapter.OnAddItemStoreGoodsListener {
            override fun addStoreGoods(catId: String, position: Int) {
                // Opens the editor seeded with this store's id and the footer row's category id.
                val storeGoods = CreateStoreGoodsBean(storeDetailsBean.id, catId)
                RouteBase.toEditActivity(21, storeGoods)
            }
        })

        goodsAdapter.setOnItemClickListener { adapter, view, position ->
            val goodsType = adapter.getItem(position) as StoreGoodsMultiItem
            // Only package rows, whose catId is "-1", respond to taps here; other row types do
            // nothing.
            if (TextUtils.equals(goodsType.catId, "-1")) {
                val storePackageBean = goodsType.storePackageBean
                if (storePackageBean != null) {
                    // Copies the store title onto the package bean held in the list before
                    // routing, so the bean in mGoodsMultiItems is changed as well.
                    storePackageBean.title = storeDetailsBean.title

                    RouteBase.toStoreInfoActivity(
                        storeDetailsBean.id,
                        storePackageBean, "store_package_details"
                    )
                }
            }
        }


    }

    private fun setStoreGoodsList() {
        // Both lists are rebuilt from storeDetailsBean on every call; nothing from the previous
        // content is kept.
        storeGoodsTypeList.clear()
        mGoodsMultiItems.clear()
        // A package section comes first when packageGoods is non-empty: a synthetic "套餐" category
        // with catid "-1", a title row, then one package row per package.
        if (storeDetailsBean.packageGoods != null && storeDetailsBean.packageGoods.size > 0) {
            val packageGoods = StoreGoodsBean()
            packageGoods.name = "套餐"
            packageGoods.catid = "-1"
            storeGoodsTypeList.add(packageGoods)
            mGoodsMultiItems.add(StoreGoodsMultiItem(StoreGoodsMultiItem.TYPE_GOODS_TITLE, "套餐", "-1"))
            val storePackageGoodsSb = StringBuilder()
            for (storePackageGoodsBean in storeDetailsBean.packageGoods) {
                // The builder is reused across packages and emptied at the start of each one.
                storePackageGoodsSb.setLength(0)
                if (storePackageGoodsBean.storePackageGoodsBeans != null && storePackageGoodsBean.storePackageGoodsBeans.size > 0) {
                    for (m in storePackageGoodsBean.storePackageGoodsBeans.indices) {
                        if (storePackageGoodsBean.storePackageGoodsBeans[m].goods != null && storePackageGoodsBean.storePackageGoodsBeans[m].goods.size > 0) {
                            for (p in storePackageGoodsBean.storePackageGoodsBeans[m].goods.indices) {
                                // Each goods entry is appended as ",name(num份)"; for goods A with
                                // num 2 and B with num 1 this gives ",A(2份),B(1份)", and the
                                // leading comma is removed below to give "A(2份),B(1份)".
                                storePackageGoodsSb.append(",")
                                storePackageGoodsSb.append(storePackageGoodsBean.storePackageGoodsBeans[m].goods[p].name)
                                storePackageGoodsSb.append("(" + storePackageGoodsBean.storePackageGoodsBeans[m].goods[p].num + "份" + ")")
                            }

                        }
                    }
                }

                // When a package has no goods, the builder stays empty and its storePackageGoods
                // keeps whatever value it already had.
                if (!TextUtils.isEmpty(storePackageGoodsSb.toString())) {
                    if (storePackageGoodsSb.toString().startsWith(",")) {
                        storePackageGoodsBean.storePackageGoods =
                            storePackageGoodsSb.toString().substring(1, storePackageGoodsSb.toString().length)
                    }
                }

                mGoodsMultiItems.add(
                    StoreGoodsMultiItem(
                        StoreGoodsMultiItem.TYPE_GOODS_PACKAGE,
                        "",
                        storePackageGoodsBean,
                        "-1",
                        storePackageGoodsBean.id
                    )
                )
            }
        }
        // Real categories follow the package category, so category indices line up with the order
        // in which sections are added to mGoodsMultiItems.
        storeGoodsTypeList.addAll(storeDetailsBean.goods)
        typeAdapter.setNewInstance(storeGoodsTypeList)

        // Each real category adds a title row, then its goods rows, then, for the owner, a footer
        // row carrying the category id for the add action.
        if (storeGoodsTypeList.size > 0) {
            for (i in storeDetailsBean.goods.indices) {
                mGoodsMultiItems.add(
                    StoreGoodsMultiItem(
                        StoreGoodsMultiItem.TYPE_GOODS_TITLE,
                        storeDetailsBean.goods[i].name,
                        storeDetailsBean.goods[i].catid
                    )
                )
                // A category with a null list still gets its title row and, for the owner, its
                // footer.
                if (storeDetailsBean.goods[i].list != null) {//商品列表
                    for (goodsList in storeDetailsBean.goods[i].list) {
                        mGoodsMultiItems.add(
                            StoreGoodsMultiItem(
                                StoreGoodsMultiItem.TYPE_GOODS_CONTENT,
                                "",
                                goodsList,
                                goodsList.catid
                            )
                        )
                    }
                }
                if (AccountManager.getInstance().isLogin() && AccountManager.getInstance()
                        .isMine(storeDetailsBean.uid)//如果本人
                ) {
                    mGoodsMultiItems.add(
                        StoreGoodsMultiItem(
                            StoreGoodsMultiItem.TYPE_GOODS_FOOTER,
                            "",
                            storeDetailsBean.goods[i].catid
                        )
                    )
                }

            }
            goodsAdapter.setNewInstance(mGoodsMultiItems)

        }

        // With no categories at all, an empty-state text replaces the two lists.
        if (storeGoodsTypeList.size < 1) {
            requireView().findViewById<TextView>(R.id.tv_empty_des).visibility = View.VISIBLE
            requireView().findViewById<LinearLayout>(R.id.ll_recycler).visibility = View.GONE
        } else {
            requireView().findViewById<TextView>(R.id.tv_empty_des).visibility = View.GONE
            requireView().findViewById<LinearLayout>(R.id.ll_recycler).visibility = View.VISIBLE
        }
    }

    /**
     * Picks a scroll strategy from the currently visible range. With rows 10 to 18 visible: a
     * target of 5 uses smoothScrollToPosition; a target of 14 gives movePosition 4 and scrolls by
     * that child's top so row 14 lands at the top; a target of 30 scrolls toward it, then reruns
     * this method once scrolling stops, when the row should be within the visible range.
     */
    private fun smoothMoveToPosition(mRecyclerView: RecyclerView, position: Int) {
        val firstItemPosition = mRecyclerView.getChildLayoutPosition(mRecyclerView.getChildAt(0))
        val lastItemPosition =
            mRecyclerView.getChildLayoutPosition(mRecyclerView.getChildAt(mRecyclerView.childCount - 1))
        Log.i("firstItemPosition", "" + firstItemPosition.toString())
        Log.i("lastItemPosition", "" + lastItemPosition.toString())
        if (position < firstItemPosition) {
            mRecyclerView.smoothScrollToPosition(position)
        } else if (position <= lastItemPosition) {
            val movePosition = position - firstItemPosition
            // Bounds check against the attached children before getChildAt, so an out-of-range
            // offset skips the scroll.
            if (movePosition in 0 until mRecyclerView.childCount) {
                val childAt = mRecyclerView.getChildAt(movePosition)
                val top = childAt.top
                mRecyclerView.smoothScrollBy(0, top)
            }
        } else {
            mRecyclerView.smoothScrollToPosition(position)//滑动一次后在onScrollStateChanged再次滑动一次
            mToPosition = position
            mShouldScroll = true
            // A one-shot listener that removes itself at the first idle state.
            mRecyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    super.onScrollStateChanged(recyclerView, newState)
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        recyclerView.removeOnScrollListener(this)
                    }
                    // Clearing the flag before recursing lets the second pass run at most once per
                    // far jump.
                    if (mShouldScroll && newState == RecyclerView.SCROLL_STATE_IDLE) {
                        mShouldScroll = false
                        smoothMoveToPosition(mRecyclerView, mToPosition)
                    }
                }
            })
        }
    }
}
