/*
 * Shows a list of stores or food venues, read from the "type" intent extra, and lets the user
 * narrow it by category, distance and street through drop-down popups. onCreate gets the view
 * model, then initView wires the list, the pull-to-refresh and load-more gestures and the filter
 * tabs, and starts the first refresh. bindViewModel then puts each result on screen. Every refresh
 * passes the shared fields filterType, filterDt, filterStreet and storeOrFood. The isLoadMore
 * flag, set before each request, decides whether the next result is appended or replaces the list.
 * A one-shot AMap location client writes coordinates into MapManager, and a RefreshStoreListEvent
 * from EventBus re-runs the current query.
 */
package com.renvavik.bmw.business.store.activity

import android.animation.ObjectAnimator
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.amap.api.location.AMapLocation
import com.amap.api.location.AMapLocationClient
import com.amap.api.location.AMapLocationClientOption
import com.amap.api.location.AMapLocationListener
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.renvavik.bmw.R
import com.renvavik.bmw.business.convenient.viewmodel.StoreViewModel
import com.renvavik.bmw.business.store.adapter.StoreFilterAdapter
import com.renvavik.bmw.business.store.adapter.StoreListAdapter
import com.renvavik.bmw.business.store.adapter.StoreTypeFilterAdapter
import com.renvavik.bmw.entity.StoreBean
import com.renvavik.bmw.event.RouteBase
import com.renvavik.bmw.widget.popupwindow.PopupWindowCompat
import com.renvavik.common.base.BaseActivity
import com.renvavik.common.permission.GrantedListener
import com.renvavik.common.permission.LightPermission
import com.renvavik.common.permission.Permission
import com.renvavik.common.utils.BigDecimalUtils
import com.renvavik.common.utils.MapManager
import com.renvavik.common.utils.ToastUtils
import com.renvavik.publisher.entity.StoreCatBean
import com.renvavik.publisher.entity.event.RefreshStoreListEvent
import com.renvavik.publisher.manager.StoreTypeManager
import kotlinx.android.synthetic.main.activity_food_list.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import com.alibaba.android.arouter.facade.annotation.Route

/**
 * 店面列表
 */
@Route(path = "/convenient/delicious_food")
class StoreListActivity : BaseActivity(), AMapLocationListener {
    /**
     * 筛选条件
     */
    private var filterType = 0
    /**
     * Distance filter: 0 means the whole city (the first popup row); otherwise it is the numeric
     * part of the chosen distance label.
     */
    private var filterDt = 0
    /**
     * An empty string means no street filter; otherwise it holds the chosen street text as shown
     * in the popup.
     */
    private var filterStreet = ""
    /**
     * Rebuilt on every selectStore call; the field keeps the latest popup so its item click
     * handlers can dismiss it.
     */
    private lateinit var popupWindow: PopupWindowCompat
    private lateinit var typeFilterAdapter: StoreTypeFilterAdapter
    /**
     * Options for the street or distance popup, replaced from a string array each time one of
     * those popups opens.
     */
    private var filterStore: ArrayList<String> = arrayListOf()
    /**
     * Reused by every category popup: it is cleared and refilled, with a key "0" entry always
     * first.
     */
    private val filterStoreList: MutableList<StoreCatBean> = ArrayList()
    private lateinit var mAdapter: StoreListAdapter
    private lateinit var storeViewModel: StoreViewModel
    /**
     * Read by the observer in bindViewModel: true appends the arriving page, false replaces the
     * list. Only onLoadMore sets it true; every refresh path resets it to false.
     */
    private var isLoadMore = false
    /**
     * Defaults to "food"; any other value means store mode. It drives the title, the adapter mode,
     * the category source and the refresh request.
     */
    private var storeOrFood = "food"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EventBus.getDefault().register(this)
        storeViewModel = ViewModelProviders.of(this).get(StoreViewModel::class.java)
        setContentView(R.layout.activity_food_list)
        if (intent != null) {
            // The extra overrides the default mode before initView reads it.
            storeOrFood = intent.getStringExtra("type")
        }
        initView()
        bindViewModel()
    }

    /**
     * 初始化view
     */
    private fun initView() {
        findViewById<TextView>(R.id.tvTitle).text =
            if ("food" == storeOrFood) "淅川美食" else "淅川门市"
        findViewById<AppCompatImageView>(R.id.ivBack).setOnClickListener {
            onBackPressed()
        }

        // Starts with no data; bindViewModel fills it from the view model's live data.
        mAdapter = StoreListAdapter(R.layout.item_layout_store, null)
        mAdapter.setFoodTypes(resources.getStringArray(R.array.food_type))
        mAdapter.setStoreTypes(resources.getStringArray(R.array.store_type))
        mAdapter.setFoodOrStore("food" == storeOrFood)

        recycler_view.adapter = mAdapter
        recycler_view.layoutManager = LinearLayoutManager(this)

        // Each gesture disables the other until the result arrives; bindViewModel turns both back
        // on, so refresh and load-more never overlap.
        feed_refresh_layout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {


            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // Requests the next page without passing filters; the flag below makes the
                // observer append that page.
                storeViewModel.loadMore()
                isLoadMore = true
                feed_refresh_layout.setEnableRefresh(false)
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                // Reloads from the first page with the current filter fields.
                storeViewModel.refresh(
                    filterType,
                    filterDt,
                    filterStreet, storeOrFood
                )
                //避免多次加载更多
                isLoadMore = false
                feed_refresh_layout.setEnableLoadMore(false)
            }
        })
        // Opens the detail screen with the tapped item's id and the current mode.
        mAdapter.setOnItemClickListener { adapter, _, position ->
            val item = adapter.getItem(position) as StoreBean
            RouteBase.toFoodDetails(item.id,storeOrFood)
        }
        findViewById<LinearLayout>(R.id.ll_type).setOnClickListener {
            selectStore("type")
        }
        findViewById<LinearLayout>(R.id.ll_distance).setOnClickListener {
            selectStore("distance")
        }
        findViewById<LinearLayout>(R.id.ll_street).setOnClickListener {
            selectStore("street")
        }
        // Location starts only once the permission is granted; the list below loads either way.
        LightPermission.requestPermission(this, null, object :
            GrantedListener<List<String>> {
            override fun permissionSuccess(it: List<String>) {
                initMap()
            }
        }, null, false, *Permission.Group.LOCATION)
        // The progress dialog is dismissed by the observer in bindViewModel when the result
        // arrives.
        showIProgressDialog()
        storeViewModel.refresh(
            filterType, filterDt,
            "", storeOrFood
        )
    }

    /**
     * Holds the last animator made by rotationAnim, which always assigns it for the three known
     * filter types before starting it.
     */
    private lateinit var rotation: ObjectAnimator

    //声明AMapLocationClient类对象
    private var mLocationClient: AMapLocationClient? = null

    //声明mLocationOption对象
    private var mLocationOption: AMapLocationClientOption? = null

    //初始化定位
    private fun initMap() {
        // Guard so only one client is ever created; onDestroy clears the field.
        if (mLocationClient == null) {
            mLocationClient = AMapLocationClient(this)
            //初始化定位参数
            mLocationOption = AMapLocationClientOption()
            //获取一次定位结果
            mLocationOption!!.isOnceLocation = true

            println("是否是单次定位：${mLocationOption?.isOnceLocation}")

            //设置回调监听
            mLocationClient!!.setLocationListener(this)
            //设置定位模式为高精度定位模式
            mLocationOption!!.locationMode =
                AMapLocationClientOption.AMapLocationMode.Hight_Accuracy
            //给定位客户端对象设置定位参数
            mLocationClient!!.setLocationOption(mLocationOption)
            //启动定位
            mLocationClient!!.startLocation()
        }
    }

    /**
     *  筛选条件分类:地区、距离、分类
     */
    private fun selectStore(
        type: String
    ) {
        // A new popup and adapter are built on every tap; nothing from an earlier popup is reused
        // except the list fields.
        val popupView = View.inflate(this, R.layout.popup_layout_store_filter, null)
        popupWindow = PopupWindowCompat(
            popupView,
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT,
            true
        )
        val mFilterRecyclerView =
            popupView.findViewById<RecyclerView>(R.id.mFilterRecyclerView)
        val viewBottom = popupView.findViewById<View>(R.id.v_bottom)
        mFilterRecyclerView.layoutManager = LinearLayoutManager(this)
        val params = mFilterRecyclerView.layoutParams
        val defaultDisplay = windowManager.defaultDisplay
        val height = defaultDisplay.height
        // The option list gets one third of the screen height, e.g. 1920 px gives 640 px.
        params.height = height / 3
        mFilterRecyclerView.layoutParams = params
        // The category tab uses StoreCatBean rows with keys; street and distance use plain
        // strings.
        if ("type" == type) {
            typeFilterAdapter =   StoreTypeFilterAdapter(R.layout.item_layout_filter_store, null)
            mFilterRecyclerView.adapter = typeFilterAdapter
            filterStoreList.clear()
            // Leading "all" row whose key "0" maps to filterType 0.
            filterStoreList.add(StoreCatBean("0", "全部"))
            if ("food" == storeOrFood) {
                // Food mode lists the manager's subcategories, store mode its top-level
                // categories.
                filterStoreList.addAll(StoreTypeManager.getInstance().subCat)
                typeFilterAdapter.setNewInstance(filterStoreList)
            } else {
                filterStoreList.addAll(StoreTypeManager.getInstance().cat)
                typeFilterAdapter.setNewInstance(filterStoreList)
            }
            typeFilterAdapter.setOnItemClickListener { adapter, _, position ->
                val item = adapter.getItem(position) as StoreCatBean
                                // Food mode parses every key, so the first row's "0" also yields
                                // 0; store mode sets 0 for position 0 without parsing.
                                if("food" == storeOrFood){
                    filterType = item.key.toInt()
                }else{
                    if (position > 0) {
                        filterType = item.key.toInt()
                    } else {
                        filterType = 0
                    }
                }
                findViewById<TextView>(R.id.tv_type).text = item.value
                // Clearing the flag makes the coming result replace the list rather than append to
                // it.
                isLoadMore = false
                popupWindow.dismiss()
                showIProgressDialog()
                storeViewModel.refresh(
                    filterType, filterDt,
                    filterStreet, storeOrFood
                )
            }
        } else {
            // For "street" and "distance"; the when below loads the matching string array.
            val filterAdapter = StoreFilterAdapter(R.layout.item_layout_filter_store, null)
            when (type) {
                "street" -> {
                    filterStore =
                        ArrayList(listOf(*resources.getStringArray(R.array.store_street)))
                }
                "distance" -> {
                    filterStore =
                        ArrayList(listOf(*resources.getStringArray(R.array.distance_type)))
                }
            }
            filterAdapter.setNewInstance(filterStore)
            mFilterRecyclerView.adapter = filterAdapter
            filterAdapter.setOnItemClickListener { adapter, _, position ->
                val item = adapter.getItem(position) as String
                when (type) {
                    "street" -> {
                        // Row 0 is the "all" entry and clears the street filter.
                        if (position == 0) {
                            //全部
                            filterStreet = ""
                            findViewById<TextView>(R.id.tv_street).text = "全部"
                        } else {
                            filterStreet = item
                            findViewById<TextView>(R.id.tv_street).text = filterStreet
                        }
                    }
                    "distance" -> {
                        // Row 0 is the whole-city entry, so the distance filter goes back to 0.
                        if (position == 0) {
                            //全城
                            filterDt = 0
                            findViewById<TextView>(R.id.tv_distance).text = "全城"
                        } else {
                            findViewById<TextView>(R.id.tv_distance).text = item
                            // Drops the label's last character and parses the rest, e.g. "5x"
                            // becomes "5" and then 5.
                            filterDt =
                                BigDecimalUtils.getNumberByString(item.substring(0, item.length - 1))
                                    .toInt()
                        }
                        // Asks the existing client, if any, for a fresh fix; it does not wait for
                        // it before the refresh below.
                        mLocationClient?.startLocation()

                    }
                }
                isLoadMore = false
                popupWindow.dismiss()
                showIProgressDialog()
                storeViewModel.refresh(
                    filterType, filterDt,
                    filterStreet, storeOrFood
                )
            }
        }
        //再get一下焦点
        popupWindow.isFocusable = true
//设置允许在外点击消失
        popupWindow.isOutsideTouchable = true
        //设置半透明背景
        popupWindow.setBackgroundDrawable(ColorDrawable(0x4D000000))
        // The tab icon turns 0 to 180 degrees on open and 180 to 360 on dismiss, ending in its
        // starting orientation.
        rotationAnim(0f, 180f, type)
        popupWindow.showAsDropDown(findViewById(R.id.line))
        popupWindow.setOnDismissListener {
            rotationAnim(180f, 360f, type)
        }
        // Tapping the area below the list closes the popup, which also runs the dismiss animation.
        viewBottom.setOnClickListener {
            popupWindow.dismiss()
        }
    }

    private fun bindViewModel() {
        // Each emission ends a refresh or load-more started anywhere in this activity.
        storeViewModel.mStoreListLiveDate.observe(this, object : Observer<MutableList<StoreBean>> {
            override fun onChanged(it: MutableList<StoreBean>?) {
                dismissIProgressDialog()
                // A null list means the request failed: both spinners end as failed, and load-more
                // stays on only if the list already holds at least 20 items.
                if (it == null) {
                    ToastUtils.toast("网络异常，请重试", this@StoreListActivity)
                    feed_refresh_layout.finishRefresh(false)
                    feed_refresh_layout.finishLoadMore(false)
                    feed_refresh_layout.setEnableLoadMore(mAdapter.itemCount >= 20)
                    feed_refresh_layout.setEnableRefresh(true)
                    return
                }
                // The flag set before the request picks append or replace.
                if (isLoadMore) {
                    mAdapter.addData(it)
                    feed_refresh_layout.finishLoadMore()
                } else {
                    mAdapter.setNewInstance(it)
                    feed_refresh_layout.finishRefresh()
                    // The item count lets the loading layout choose between the list and the
                    // empty-data message.
                    loadingLayout.onSuccess(
                        mAdapter.itemCount,
                        "暂时没有数据哦",
                        R.drawable.common_empty_data
                    )
                }
                // 20 is taken as the page size: a full page of 20 enables load-more, while a page
                // of 13 turns it off as the last page.
                feed_refresh_layout.setEnableLoadMore(it.size >= 20)
                feed_refresh_layout.setEnableRefresh(true)

            }

        })
    }

    /**
     * popupwindow 出现和关闭的图标旋转
     */
    private fun rotationAnim(startVue: Float, endVue: Float, type: String) {
        // Picks the arrow icon of the tab that opened the popup.
        when (type) {
            "street" -> {
                rotation = ObjectAnimator.ofFloat(findViewById<ImageView>(R.id.iv_street), "rotation", startVue, endVue)
            }
            "type" -> {
                rotation = ObjectAnimator.ofFloat(findViewById<ImageView>(R.id.iv_type), "rotation", startVue, endVue)
            }
            "distance" -> {
                rotation = ObjectAnimator.ofFloat(findViewById<ImageView>(R.id.iv_distance), "rotation", startVue, endVue)
            }
        }
        // The turn takes 100 ms.
        rotation.duration = 100
        rotation.start()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregistering stops EventBus from delivering refresh events to the destroyed activity.
        EventBus.getDefault().unregister(this)
        //在销毁定位器时候，调用定位器的onDestroy方法
        if (null != mLocationClient) {
            //停止定位
            mLocationClient!!.stopLocation()
            //销毁定位客户端
            mLocationClient!!.onDestroy()
            // Stopping and destroying the client, then clearing it, lets initMap create a new one
            // only if it runs again.
            mLocationClient = null
        }
    }

    override fun onLocationChanged(location: AMapLocation?) {
        // Stores the fix in the MapManager singleton instead of sending it with the request.
        MapManager.instance().lat = location!!.latitude
        MapManager.instance().lon = location.longitude

    }

    /**
     * Delivered on the main thread; it reloads with the current filters without showing the
     * progress dialog.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun refreshStoreDetails(event: RefreshStoreListEvent) {
        isLoadMore = false
        storeViewModel.refresh(
            filterType, filterDt,
            filterStreet, storeOrFood
        )
    }

}
