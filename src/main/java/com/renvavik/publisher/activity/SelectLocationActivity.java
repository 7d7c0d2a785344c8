/*
 * Lets the user pick a nearby place: once the location permission is granted, the map gets a
 * single fix, reverse-geocodes it, then runs a paged POI search around that point and lists the
 * results. Control runs onCreate, init, activate, startContinueLocation, onLocationChanged,
 * geoAddress, onRegeocodeSearched, doSearchQuery, onPoiSearched, updateListview, and load-more
 * re-enters doSearchQuery with the next page. The search fields searchLatlonPoint, currentPage and
 * query are shared by these steps, and isReLoc and isFirst decide when the progress dialog is
 * shown or closed. Tapping a row, picking an item from the search screen or tapping the hide
 * button ends the screen through doBack, which returns RESULT_OK with a poiBean extra and the
 * caller's groupIndex.
 */
package com.renvavik.publisher.activity;

import android.content.Intent;
import android.graphics.Color;
import android.location.Location;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.LocationSource;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.facebook.stetho.common.LogUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.renvavik.common.base.BaseActivity;
import com.renvavik.common.permission.GrantedListener;
import com.renvavik.common.permission.LightPermission;
import com.renvavik.common.permission.Permission;
import com.renvavik.common.utils.ScreenUtils;
import com.renvavik.common.utils.ToastUtils;
import com.renvavik.common.widget.DividerLine;
import com.renvavik.publisher.R;
import com.renvavik.publisher.db.bean.PoiBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the map's location source, the location client's listener and the listener for both the
 * geocode and POI searches, so all asynchronous results come back to this one instance.
 */
public class SelectLocationActivity extends BaseActivity implements
        LocationSource,
        AMapLocationListener,
        GeocodeSearch.OnGeocodeSearchListener,
        PoiSearch.OnPoiSearchListener, View.OnClickListener {

    /**
     * Request code used when opening SearchLocationActivity; onActivityResult acts only when this
     * comes back together with SEARCH_RESULT_CODE.
     */
    public static final int SEARCH_REQUEST_CODE = 40;
    public static final int SEARCH_RESULT_CODE = 41;

    /**
     * Taken from the runtime class, so a subclass logs under its own simple name.
     */
    private String TAG = getClass().getSimpleName();

    private MapView mapView;
    private AMap aMap;
    private OnLocationChangedListener mListener;
    private AMapLocationClient mlocationClient;
    private GeocodeSearch geocoderSearch;
    private PoiSearch poiSearch;
    /**
     * Zero-based page of the POI search; reset to 0 after each successful reverse geocode, raised
     * by load-more and lowered again when a page request fails.
     */
    private int currentPage = 0;
    /**
     * The most recent query sent; onPoiSearched drops any result whose query does not equal it.
     */
    private PoiSearch.Query query;
    /**
     * POI type filter passed unchanged to every query, while the keyword stays empty.
     */
    private String searchType = "010000|020000|030000|040000|050000|060100|070000|080000|090000|" +
            "100100|110000|120000|130000|140000|150000|160000|170000|180000|190000|200000|220000|220100|" +
            "220200|970000|990000";
    private String searchKey = "";
    /**
     * Taken from the city of the first POI on each non-empty result page, and passed to the search
     * screen; it is null until the first page arrives.
     */
    private String searchCity;
    /**
     * Centre for the reverse geocode and the POI bound, set from each successful fix; both
     * searches send nothing while it is null.
     */
    private LatLonPoint searchLatlonPoint;
    private RelativeLayout mRlSearchLoc;
    private float mZoom = 17;
    /**
     * Cleared by the first POI response; until then the position comparison in onLocationChanged
     * is skipped.
     */
    private boolean isFirst = true;
    protected SmartRefreshLayout mRefreshLayout;
    protected ClassicsFooter mRefreshLayoutFooter;
    private RecyclerView mRecyclerView;
    /**
     * The same list instance is given to MapAdapter, so it is only cleared or appended in place
     * and never replaced.
     */
    private List<PoiItem> mResultList;
    private MapAdapter mAdapter;
    private boolean isSearchResult;
    /**
     * Item returned by the search screen; updateListview pins it to the top only when
     * isSearchResult is also set, and clears both afterwards.
     */
    private PoiItem firstItem;
    private Marker locationMarker;
    /**
     * True while a location request is in progress, so geoAddress does not open a second dialog
     * over the "定位中..." one.
     */
    private boolean isReLoc;
    private boolean isPrePoi;
    private PoiBean mPrePoiItem;

    /**
     * The map view must get onCreate with the saved state before initView reads its layout params;
     * init runs only from the permission callback, so without the location permission no map or
     * location work starts.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getIntentData();
        setContentView(R.layout.activity_select_location_layout);
        mapView = findViewById(R.id.sign_map);
        mapView.onCreate(savedInstanceState);
        initView();
        LightPermission.requestPermission(this, null, new GrantedListener<List<String>>() {
            @Override
            public void permissionSuccess(List<String> data) {
                init();
            }
        }, null, true, Permission.Group.LOCATION);
    }

    /**
     * Sets isPrePoi only from whether the mPrePoiItem field is already non-null, and logs it; no
     * Intent extras are read here.
     */
    private void getIntentData() {
        LogUtil.i(TAG, "SignLocationMapAct getIntentData()");
        if (mPrePoiItem != null) {
            isPrePoi = true;
            LogUtil.i(TAG, "SignLocationMapAct getIntentData() mPrePoiItem = " + mPrePoiItem.toString() + " isPrePoi = " + isPrePoi);
        } else {
            isPrePoi = false;
        }
        LogUtil.i(TAG, "SignLocationMapAct getIntentData() isPrePoi = " + isPrePoi);
    }


    // 实例化控件和对象
    private void initView() {

        ImageView ivBack = findViewById(R.id.ivBack);
        ivBack.setImageResource(R.drawable.ic_back);
        TextView tvTitle = findViewById(R.id.tvTitle);
        TextView mTvHideCurrentLoc = findViewById(R.id.tv_hide_current_loc);
        tvTitle.setText("所在位置");

        // Returns RESULT_OK with a null poiBean, unlike the back arrow below, which finishes
        // without setting a result.
        mTvHideCurrentLoc.setOnClickListener(v -> doBack(null));
        findViewById(R.id.ivBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mRlSearchLoc = findViewById(R.id.rl_select_location);
        mRlSearchLoc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the current searchCity, which can still be null if no POI page has loaded
                // yet.
                Intent intent = new Intent(SelectLocationActivity.this, SearchLocationActivity.class);
                intent.putExtra("search_city", searchCity);
                startActivityForResult(intent, SEARCH_REQUEST_CODE);
            }
        });

        //修改mapView高度为屏幕二分之一
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mapView.getLayoutParams();
        // The cast requires the map's parent to be a FrameLayout; the map then takes half the
        // screen height and the list takes the rest.
        layoutParams.height = ScreenUtils.getScreenHeight(this) / 2;
        mapView.setLayoutParams(layoutParams);

        //刷新
        mRefreshLayout = findViewById(R.id.location_refreshLayout);
        mRefreshLayoutFooter = findViewById(R.id.location_refreshLayout_footer);
        mRecyclerView = findViewById(R.id.location_recyclerView);
        mResultList = new ArrayList<>();
        //RecyclerView
        LinearLayoutManager manager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        mRecyclerView.setLayoutManager(manager);
        DividerLine dividerLine = new DividerLine(1);
        dividerLine.setSize(1);
        dividerLine.setColor(Color.parseColor("#F2F0F0"));
        mRecyclerView.addItemDecoration(dividerLine);
        // The adapter shares mResultList, so updateListview changes only need
        // notifyDataSetChanged.
        mAdapter = new MapAdapter(mResultList);
        mRecyclerView.setAdapter(mAdapter);

        // Only load-more is used; pull-to-refresh is off and its callback is empty.
        mRefreshLayout.setEnableRefresh(false);
        geocoderSearch = new GeocodeSearch(this);
        geocoderSearch.setOnGeocodeSearchListener(this);

        mRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // The page is raised before the request; onPoiSearched lowers it again if the
                // request fails, so a failed page can be requested again.
                currentPage++;
                doSearchQuery();
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
            }
        });
    }

    /**
     * 初始化AMap对象
     */
    private void init() {
        // The guard keeps a second call from setting the location source again on the same map.
        if (aMap == null) {
            // Enabling my-location after setting this activity as the source makes the map call
            // activate, which starts the fix.
            aMap = mapView.getMap();

            aMap.setLocationSource(this); // 设置定位监听
            aMap.getUiSettings().setMyLocationButtonEnabled(false); // 是否显示定位按钮
            aMap.setMyLocationEnabled(true);// 是否可触发定位并显示定位层
        }
    }


    /**
     * 方法必须重写
     */
    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // deactivate stops and destroys the client and sets it to null, so the null check after
        // mapView.onDestroy finds nothing left to destroy.
        deactivate();
        mapView.onDestroy();
        if (null != mlocationClient) {
            mlocationClient.onDestroy();
        }
    }

    /**
     * 定位成功后回调函数
     */
    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        LogUtil.i(TAG, "SignLocationMapAct onLocationChanged()");

        // A missing map listener, which happens after deactivate, or a null fix closes the screen;
        // a fix with a non-zero error code only shows a toast and keeps the screen open.
        if (mListener != null && amapLocation != null) {
            if (amapLocation != null
                    && amapLocation.getErrorCode() == 0) {
                mListener.onLocationChanged(amapLocation);// 显示系统图标

                // Each successful fix replaces the search centre before geoAddress starts the
                // reverse geocode.
                searchLatlonPoint = new LatLonPoint(amapLocation.getLatitude(), amapLocation.getLongitude());
                Location myLocation = aMap.getMyLocation();
                if (myLocation != null) {
                    LogUtil.i(TAG, "SignLocationMapAct onLocationChanged() mylatitude = " + myLocation.getLatitude() + " mylongitude = " + myLocation.getLongitude());
                }
                // Only after the first POI response: if the map's own location matches the new fix
                // exactly, the dialog is closed and isReLoc cleared, so geoAddress will show its
                // own "加载中..." dialog.
                if (myLocation != null && !isFirst) {
                    if (myLocation.getLatitude() == amapLocation.getLatitude()
                            && myLocation.getLongitude() == amapLocation.getLongitude()) {
                        dismissDialog();
                        isReLoc = false;
                    }
                }
                // Runs for every successful fix, so each new fix starts a fresh reverse geocode
                // and, through it, page 0 of the POI search.
                geoAddress();

            } else {
                dismissDialog();
                String errText = "定位失败," + amapLocation.getErrorCode() + ": " + amapLocation.getErrorInfo();
                Log.e("AmapErr", errText);
                ToastUtils.Companion.toast("定位失败,请检查位置权限是否开启", this);
            }
        } else {
            dismissDialog();
            ToastUtils.Companion.toast("定位失败,请检查位置权限是否开启", this);
            finish();
        }

    }

    /**
     * 激活定位
     */

    @Override
    public void activate(OnLocationChangedListener listener) {
        LogUtil.i(TAG, "SignLocationMapAct activate()");

        // The map calls this when my-location is enabled; the listener is kept so later fixes can
        // be passed on to draw the location layer.
        mListener = listener;
        startContinueLocation();
    }


    /**
     * 开始定位
     */
    public void startContinueLocation() {
        // Sets isReLoc, so the dialog opened here stays up through geoAddress until onPoiSearched
        // closes it.
        showDialog("定位中...");
        isReLoc = true;
        LogUtil.i(TAG, "SignLocationMapAct startContinueLocation()");
        if (mlocationClient == null) {
            // The client is created only when missing; deactivate sets it to null, so a later
            // activate builds a new one.
            mlocationClient = new AMapLocationClient(getApplicationContext());
        }
        // A new option object is set on every start, and with once-location on each start normally
        // brings one callback to onLocationChanged.
        AMapLocationClientOption mLocationOption = new AMapLocationClientOption();
        // 返回地址描述
        mLocationOption.setNeedAddress(true);
        // 设置后只定位一次
        mLocationOption.setOnceLocation(true);
        // 高精度模式
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        // 定位时间间隔
        mLocationOption.setInterval(2000);
        mlocationClient.setLocationOption(mLocationOption);

        mlocationClient.setLocationListener(this);
        mlocationClient.startLocation();
    }


    @Override
    public void deactivate() {
        // Dropping the listener makes any later onLocationChanged take the failure branch and
        // finish the screen.
        mListener = null;
        if (mlocationClient != null) {
            mlocationClient.stopLocation();
            mlocationClient.onDestroy();
        }
        mlocationClient = null;
    }

    /**
     * 响应逆地理编码
     */
    public void geoAddress() {
        // While a location request is running its dialog is already showing, so a second one is
        // opened only when isReLoc is false.
        if (!isReLoc) {
            showDialog("加载中...");
        }

        if (searchLatlonPoint != null) {
            LogUtil.i(TAG, "SignLocationMapAct geoAddress()");
            // Builds a reverse-geocode query around the last fix with 200 as its range, and the
            // answer arrives in onRegeocodeSearched.
            RegeocodeQuery query = new RegeocodeQuery(searchLatlonPoint, 200, GeocodeSearch.AMAP);
            geocoderSearch.getFromLocationAsyn(query);
        }

    }

    @Override
    public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
        LogUtil.i(TAG, "SignLocationMapAct onRegeocodeSearched()");
        // Only code 1000 counts as success; any other code, or a result without a formatted
        // address, just closes the dialog and no POI search is made.
        if (rCode == 1000) {
            if (result != null && result.getRegeocodeAddress() != null
                    && result.getRegeocodeAddress().getFormatAddress() != null) {
                // .getProvince取出省
                // .getDistrict取出区县
                // .getTownship取出乡镇
                // .getBuilding取出楼号
                // .getFormatAddress取出精准信息
                // .getStreetNumber().getNumber()取出街道号
                // .getStreetNumber().getStreet()取出街道
                String addressName = result.getRegeocodeAddress().getProvince() + " / "
                        + result.getRegeocodeAddress().getCity() + " / "
                        + result.getRegeocodeAddress().getDistrict() + " / "
                        + result.getRegeocodeAddress().getTownship() + " / "
                        + result.getRegeocodeAddress().getBuilding() + " / "
                        + result.getRegeocodeAddress().getFormatAddress() + " / "
                        + result.getRegeocodeAddress().getStreetNumber().getNumber() + " / "
                        + result.getRegeocodeAddress().getStreetNumber().getStreet();
                // The reverse geocode only gates the search: a usable address restarts paging from
                // the first page around the same point.
                currentPage = 0;
                doSearchQuery();

            } else {
                dismissDialog();
            }
        } else {
            dismissDialog();
        }
    }

    @Override
    public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {
    }

    /**
     * 开始搜素位置信息
     */
    protected void doSearchQuery() {
        LogUtil.i(TAG, "SignLocationMapAct doSearchQuery()");
        // A new Query object is built on every call, so a response to an older request fails the
        // equals check in onPoiSearched.
        query = new PoiSearch.Query(searchKey, searchType, "");
        query.setCityLimit(true);
        // Page size 20 must agree with the threshold in updateListview that decides whether
        // load-more stays on.
        query.setPageSize(20);
        query.setPageNum(currentPage);
        LogUtil.i(TAG, "doSearchQuery currentPage = " + currentPage);
        if (searchLatlonPoint != null) {
            poiSearch = new PoiSearch(this, query);
            poiSearch.setOnPoiSearchListener(this);
            // Limits results to a 2000 bound around the located point; with no point yet nothing
            // is sent.
            poiSearch.setBound(new PoiSearch.SearchBound(searchLatlonPoint, 2000, true));
            poiSearch.searchPOIAsyn();
        }

    }

    /**
     * POI信息查询回调方法
     */
    @Override
    public void onPoiSearched(PoiResult result, int rCode) {
        LogUtil.i(TAG, "SignLocationMapAct onPoiSearched()");
        // Every response, success or not, closes the dialog, marks the first search done and ends
        // the footer's load-more spinner.
        dismissDialog();
        isReLoc = false;
        isFirst = false;
        mRefreshLayout.finishLoadMore();
        if (rCode == 1000) {
            if (result != null && result.getQuery() != null) {// 搜索poi的结果
                // Results from a request that was replaced by a newer query are dropped here.
                if (result.getQuery().equals(query)) {// 是否是同一条
                    List<PoiItem> poiItems = result.getPois();// 取得当前页的poiitem数据，页数从数字0开始

                    updateListview(poiItems);
                }
            } else {
                // A successful code with no result or no query rolls back the page raised by
                // load-more and shows a no-results toast.
                if (currentPage > 0) {
                    currentPage--;
                }
                ToastUtils.Companion.toast("无搜索结果", this);
            }
        } else if (currentPage > 0) {
            currentPage--;
        }
    }

    private void updateListview(List<PoiItem> poiItems) {
        LogUtil.i(TAG, "SignLocationMapAct updateListview()");
        // Page 0 replaces the list, and later pages append to it.
        if (currentPage == 0) {
            mResultList.clear();
        }

        int remSize = 0;
        // When set, the item from the search screen goes first and the first result with the same
        // POI id is removed, so it is not listed twice; the break ends the loop right after the
        // removal.
        if (isSearchResult && firstItem != null) {
            PoiItem poiItem = firstItem;
            mResultList.add(poiItem);
            if (poiItems != null && !poiItems.isEmpty()) {
                for (PoiItem item : poiItems) {
                    if (poiItem.getPoiId().equals(item.getPoiId())) {
                        // 移除要隐藏的数据
                        poiItems.remove(item);
                        remSize++;
                        LogUtil.i(TAG, "SignLocationMapAct updateListview  remove 相同数据 ");
                        break;
                    }
                }
            }
        }
        // The pinned item is used for one update only.
        firstItem = null;
        isSearchResult = false;
        // Selection is cleared on every update, so every row, row 0 included, responds to a tap.
        mAdapter.setSelectedPosition(-1);
        LogUtil.i(TAG, "SignLocationMapAct updateListview() remSize = " + remSize);

        if (poiItems != null) {
            if (!poiItems.isEmpty()) {
                searchCity = poiItems.get(0).getCityName();
            }
            mResultList.addAll(poiItems);
            // Load-more stays on only while a page is full: for example 20 items on page 0 keep it
            // on, then 7 on page 1 turn it off.
            mRefreshLayout.setEnableLoadMore(poiItems.size() >= 20);
        }
        mAdapter.notifyDataSetChanged();
        // 是否回到顶部
        if (currentPage == 0) {
            // On a fresh first page the list jumps back to the top only if it was scrolled down.
            if (mRecyclerView.canScrollVertically(-1)) {//-1代表检查能否向顶部滚动
                LogUtil.i(TAG, "SignLocationMapAct 回到顶部");
                //回到顶部代码
                mRecyclerView.scrollToPosition(0);
            }
        }
    }

    /**
     * POI信息查询回调方法
     */
    @Override
    public void onPoiItemSearched(PoiItem item, int rCode) {
    }


    /**
     * Wraps the BaseActivity progress dialog so the location and search steps share one show and
     * dismiss pair.
     */
    public void showDialog(String msg) {
        showIProgressDialog(msg);
    }

    public void dismissDialog() {
        dismissIProgressDialog();
    }


    @Override
    public void onClick(View v) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtil.i(TAG, "SignLocationMapAct onActivityResult() requestCode = " + requestCode + " resultCode = " + resultCode);
        // Any other request or result code, including a back-out from the search screen, leaves
        // this screen as it is.
        if (requestCode == SEARCH_REQUEST_CODE && resultCode == SEARCH_RESULT_CODE) {
            if (data != null && data != null) {
                firstItem = data.getParcelableExtra("poiBean");
                if (firstItem != null) {
                    PoiBean poiItem = new PoiBean();
                    poiItem.setTitle(firstItem.getTitle());
                    String adress;
                    String cityCode = firstItem.getCityCode();
                    String provinceName = firstItem.getProvinceName();
                    String cityName = firstItem.getCityName();
                    String adName = firstItem.getAdName();
                    String snippet = firstItem.getSnippet();
                    StringBuffer sb = new StringBuffer();
                    // For the four listed city codes the province is left out; otherwise province,
                    // city, district and snippet are joined with no separator, so "P","C","D","S"
                    // gives "PCDS", and with code "010" it gives "CDS".
                    if ("010".equals(cityCode) || "021".equals(cityCode) || "022".equals(cityCode) || "023".equals(cityCode)) {
                        sb.append(cityName);
                        sb.append(adName);
                        sb.append(snippet);
                        adress = sb.toString();
                    } else {
                        sb.append(provinceName);
                        sb.append(cityName);
                        sb.append(adName);
                        sb.append(snippet);
                        adress = sb.toString();
                    }
                    poiItem.setAdress(adress);
                    poiItem.setLatLonPoint(firstItem.getLatLonPoint());
                    // Selecting from the search screen ends this screen at once, passing the built
                    // PoiBean back to the caller.
                    doBack(poiItem);
                }
            }
        }
    }

    public void doBack(PoiBean poiItem) {
        LogUtil.i(TAG, "SignLocationMapAct doBack()");
        // The caller's groupIndex is sent back unchanged, or -1 if it was not given.
        int groupIdex = getIntent().getIntExtra("groupIndex", -1);

        Intent intent = new Intent();
        // A null poiItem, as from the hide button, still returns RESULT_OK, just with a null
        // poiBean extra.
        intent.putExtra("poiBean", poiItem);
        intent.putExtra("groupIndex", groupIdex);
        setResult(RESULT_OK, intent);
        finish();
    }


    /**
     * Renders the shared result list as rows of title and composed address, and returns the tapped
     * row through doBack.
     */
    private class MapAdapter extends RecyclerView.Adapter {

        private List<PoiItem> dataList;
        /**
         * -1 means no row selected; updateListview resets it on every update.
         */
        private int selectedPosition = -1;

        public MapAdapter(List<PoiItem> data) {
            dataList = data;
        }

        public int getSelectedPosition() {
            return selectedPosition;
        }

        public void setSelectedPosition(int mSelectedPosition) {
            selectedPosition = mSelectedPosition;
        }

        private List<PoiItem> getData() {
            return dataList;
        }

        // 返回一个要显示的viewHolder
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            ItemViewHolder viewHolder = new ItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.poi_result_item, parent,
                    false));
            return viewHolder;
        }

        // 对RecyclerView子项数据进行赋值，在每个子项被滚动到屏幕内时执行
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            ItemViewHolder viewHolder = (ItemViewHolder) holder;
            final PoiItem poiItem = dataList.get(position);
            viewHolder.titleTv.setText(poiItem.getTitle());
            String adress;
            String cityCode = poiItem.getCityCode();
            String provinceName = poiItem.getProvinceName();
            String cityName = poiItem.getCityName();
            String adName = poiItem.getAdName();
            String snippet = poiItem.getSnippet();
            StringBuffer sb = new StringBuffer();
            // Same address rule as in onActivityResult: the province is left out only for the four
            // listed city codes.
            if ("010".equals(cityCode) || "021".equals(cityCode) || "022".equals(cityCode) || "023".equals(cityCode)) {
                sb.append(cityName);
                sb.append(adName);
                sb.append(snippet);
                adress = sb.toString();
            } else {
                sb.append(provinceName);
                sb.append(cityName);
                sb.append(adName);
                sb.append(snippet);
                adress = sb.toString();
            }
            viewHolder.titleSubTv.setText(adress);

            // The captured position is the bind-time index; any list change goes through
            // notifyDataSetChanged, which rebinds the visible rows with fresh positions.
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Recording the position before doBack means a second tap on the same row does
                    // not return the result twice.
                    if (position != mAdapter.getSelectedPosition()) {
                        PoiItem selectPoi = dataList.get(position);
                        setSelectedPosition(position);
                        LogUtil.i(TAG, "确定 = " + selectPoi.toString());
                        LatLonPoint latLonPoint = selectPoi.getLatLonPoint();
                        double longitude = latLonPoint.getLongitude();
                        double latitude = latLonPoint.getLatitude();
                        String title = selectPoi.getTitle();
                        String cityName = selectPoi.getCityName();
                        String adName = selectPoi.getAdName();
                        String snippet = selectPoi.getSnippet();
                        // The returned address always joins city, district and snippet with no
                        // province, so it can differ from the address shown in the row.
                        String subTitle = cityName + adName + snippet;
                        LogUtil.i(TAG, "确定 title = " + selectPoi.getTitle() + " longitude = " + longitude + " latitude = " + latitude);
                        PoiBean poiBean = new PoiBean();
                        poiBean.setTitle(title);
                        poiBean.setAdress(subTitle);
                        poiBean.setLatLonPoint(latLonPoint);

                        doBack(poiBean);
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return dataList.size();
        }


    }

    /**
     * Holds the title, address and check-image views found once per inflated row, so binding does
     * no lookups.
     */
    class ItemViewHolder extends RecyclerView.ViewHolder {
        TextView titleTv;
        TextView titleSubTv;
        ImageView checkImg;

        public ItemViewHolder(View itemView) {
            super(itemView);
            titleTv = itemView.findViewById(R.id.poi_title_tv);
            titleSubTv = itemView.findViewById(R.id.poi_title_sub_tv);
            checkImg = itemView.findViewById(R.id.poi_check_img);
        }
    }

}
