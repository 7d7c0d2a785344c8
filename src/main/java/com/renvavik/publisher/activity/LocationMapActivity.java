/*
 * Lets the user pick a place on a map and hands it back to the calling screen as a PoiBean. After
 * location permission is granted, init configures the map with this class as its location source,
 * so a single fix arrives in onLocationChanged and centers the camera. Most finished camera moves
 * run a reverse geocode (geoAddress, then onRegeocodeSearched), which starts a paged nearby POI
 * search (doSearchQuery, then onPoiSearched, then updateListview) around searchLatlonPoint. Row
 * taps and results from the search screen also move the camera, and the flags isItemClickAction,
 * isInputKeySearch and isSearchResult decide whether that move re-queries and whether a chosen POI
 * is pinned first. The confirm button returns the selected row together with the incoming
 * groupIndex.
 */
package com.renvavik.publisher.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Point;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.LocationSource;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.maps2d.model.MyLocationStyle;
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
import com.renvavik.common.utils.MapManager;
import com.renvavik.common.utils.ScreenUtils;
import com.renvavik.common.utils.ToastUtils;
import com.renvavik.common.widget.DividerLine;
import com.renvavik.publisher.R;
import com.renvavik.publisher.db.bean.PoiBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves as the map's LocationSource and as the listener for location fixes, reverse geocoding and
 * POI search, so every asynchronous result comes back to this instance's callbacks.
 */
public class LocationMapActivity extends BaseActivity implements LocationSource,
        AMapLocationListener, GeocodeSearch.OnGeocodeSearchListener, PoiSearch.OnPoiSearchListener, View.OnClickListener {

    /**
     * Passed to startActivityForResult for the search screen; onActivityResult only acts when it
     * sees this request code together with SEARCH_RESULT_CODE.
     */
    public static final int SEARCH_REQUEST_CODE = 40;
    public static final int SEARCH_RESULT_CODE = 41;
    private String TAG = getClass().getSimpleName();
    /**
     * Set back to 0 whenever a new reverse-geocode result or search-screen result arrives,
     * increased by load-more, and decreased again when a page request fails.
     */
    private int currentPage = 0;// 当前页面，从0开始计数
    /**
     * Holds the latest query; onPoiSearched ignores any response whose query is not equal to it,
     * so a reply to an earlier search cannot overwrite the list.
     */
    private PoiSearch.Query query;// Poi查询条件类
    private PoiSearch poiSearch;// POI搜索
    private AMap aMap;
    private MapView mapView;
    private OnLocationChangedListener mListener;
    private AMapLocationClient mlocationClient;
    private GeocodeSearch geocoderSearch;
    /**
     * Pipe-separated POI type filter, passed unchanged as the type argument of every
     * PoiSearch.Query.
     */
    private String searchType = "010000|020000|030000|040000|050000|060100|070000|080000|090000|100100|110000|120000|130000|140000|150000|160000|170000|180000|190000|200000|220000|220100|220200|970000|990000";
    private Marker locationMarker;
    private EditText seachEdt;
    /**
     * When this is set and isPrePoi is true, the first finished camera move animates to this point
     * instead of searching.
     */
    private PoiBean mPrePoiItem;
    private boolean isPrePoi;
    private ImageView resetLocation;
    /**
     * The center for both reverse geocoding and the POI search bound; it is updated by location
     * fixes, finished camera moves and search-screen results, and while it is null neither query
     * is sent.
     */
    private LatLonPoint searchLatlonPoint;// 地理坐标点
    /**
     * Kept empty, so results depend only on searchType and the 2000 m bound around
     * searchLatlonPoint.
     */
    private String searchKey = "";// 要输入的poi搜索关键字
    /**
     * Set together with firstItem by onActivityResult, and cleared by the next updateListview,
     * which pins firstItem at the top of the list once.
     */
    private boolean isSearchResult;
    private PoiItem firstItem;
    /**
     * True from startContinueLocation until a POI result or a matching repeat fix; while it is
     * true, geoAddress does not open its own loading dialog over the locating one.
     */
    private boolean isReLoc;
    /**
     * Zoom level used by every camera move in this class and by the initial zoom after the map
     * loads.
     */
    private float mZoom = 17;//默认定位的缩放级别

    protected SmartRefreshLayout mRefreshLayout;
    protected ClassicsFooter mRefreshLayoutFooter;
    private RecyclerView mRecyclerView;
    /**
     * The same list instance is given to MapAdapter, so clearing or filling it here changes what
     * the adapter shows after notifyDataSetChanged.
     */
    private List<PoiItem> mResultList;
    private MapAdapter mAdapter;

    //是否通过item点击切换定位
    private boolean isItemClickAction;
    //是否通过输入框输入关键字进行检索 并选中第一条item
    private boolean isInputKeySearch;

    /**
     * Stays true until the first POI result; until then onLocationChanged does not close the
     * dialog for a fix that matches the map's own location.
     */
    private boolean isFirst = true;


    /**
     * ARGB colours for the accuracy circle: a stroke with alpha 180 of 255 is mostly opaque, while
     * a fill with alpha 10 is nearly transparent.
     */
    private static final int STROKE_COLOR = Color.argb(180, 3, 145, 255);

    private static final int FILL_COLOR = Color.argb(10, 0, 0, 180);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before any map callback can read isPrePoi.
        getIntentData();
        setContentView(R.layout.activity_location_map_layout);
        mapView = (MapView) findViewById(R.id.sign_map);
        // Forwards the saved state to the MapView; this has to happen before init calls getMap.
        mapView.onCreate(savedInstanceState);// 此方法必须重写
        initView();
        // init runs only from the grant callback, so without location permission the map is never
        // configured and no location request starts, although initView has already built the list
        // and buttons.
        LightPermission.requestPermission(this, null, new GrantedListener<List<String>>() {
            @Override
            public void permissionSuccess(List<String> permission) {
                init();
            }
        }, null, true, Permission.Group.LOCATION);
    }


    /**
     * Sets isPrePoi from whether mPrePoiItem is present; the rest of the method only logs.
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

    /**
     * Builds the title bar, search field, reset button, half-height map and paged result list; it
     * runs before the permission request, so these views exist even if init never runs.
     */
    private void initView() {
        ImageView ivBack = findViewById(R.id.ivBack);
        ivBack.setImageResource(R.drawable.ic_back);
        TextView tvTitle = findViewById(R.id.tvTitle);
        tvTitle.setText("选择位置");
        findViewById(R.id.ivBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        TextView tvRight = findViewById(R.id.tvRight);
        tvRight.setVisibility(View.VISIBLE);
        tvRight.setTextColor(Color.parseColor("#000000"));
        tvRight.setText("确定");
        tvRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Acts only when the selected index is inside the list; with an empty list the
                // index 0 is not below size 0, so the tap does nothing.
                if (mAdapter != null) {
                    if (mAdapter.getSelectedPosition() < mAdapter.getData().size()) {
                        PoiItem selectPoi = mAdapter.getData().get(mAdapter.getSelectedPosition());
                        LogUtil.i(TAG, "确定 = " + selectPoi.toString());
                        LatLonPoint latLonPoint = selectPoi.getLatLonPoint();
                        double lon = latLonPoint.getLongitude();
                        double lat = latLonPoint.getLatitude();
                        String title = selectPoi.getTitle();
                        String cityName = selectPoi.getCityName();
                        String adName = selectPoi.getAdName();
                        String snippet = selectPoi.getSnippet();
                        // The parts are joined with no separator, so a city, a district and a
                        // snippet run together into one string.
                        String adress = cityName + adName + snippet;
                        LogUtil.i(TAG, "确定 title = " + selectPoi.getTitle() + " longitude = " + lon + " latitude = " + lat);
                        PoiBean poiBean = new PoiBean();
                        poiBean.setTitle(title);
                        poiBean.setAdress(adress);
                        poiBean.setLatLonPoint(latLonPoint);
                        doBack(poiBean);
                    }
                }


            }
        });


        resetLocation = findViewById(R.id.reset_location);
        seachEdt = findViewById(R.id.search_edt);
        seachEdt.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Sends the current center so the search screen can work near it; its answer comes
                // back through onActivityResult under SEARCH_REQUEST_CODE.
                Intent searhLoc = new Intent(LocationMapActivity.this, SearchLocationActivity.class);
                searhLoc.putExtra("LatlonPoint", searchLatlonPoint);
                startActivityForResult(searhLoc, SEARCH_REQUEST_CODE);
            }
        });
        resetLocation.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Requests a new fix; when it arrives, onLocationChanged re-centers the map and so
                // sets off a fresh search.
                startContinueLocation();
            }
        });
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mapView.getLayoutParams();
        // Gives the map half the screen height using integer division, so a 1920 px screen yields
        // 960 px.
        params.height = ScreenUtils.getScreenHeight(this) / 2;
        mapView.setLayoutParams(params);

        mRefreshLayout = findViewById(R.id.location_refreshLayout);
        mRefreshLayoutFooter = findViewById(R.id.location_refreshLayout_footer);
        mRecyclerView = findViewById(R.id.location_recyclerView);

        mResultList = new ArrayList<>();

        mRecyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        DividerLine divider = new DividerLine(1);
        divider.setSize(1);
        divider.setColor(Color.parseColor("#F2F0F0"));
        mRecyclerView.addItemDecoration(divider);

        // The adapter shares mResultList, so updateListview fills the adapter by changing that
        // list.
        mAdapter = new MapAdapter(mResultList);
        mRecyclerView.setAdapter(mAdapter);

        //config
        mRefreshLayout.setEnableRefresh(false);
        // Created here, before permission, so geoAddress can use it as soon as the first camera
        // move finishes.
        geocoderSearch = new GeocodeSearch(this);
        geocoderSearch.setOnGeocodeSearchListener(this);

        mRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {

            }

            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Moves to the next page at the same center; onPoiSearched steps the page back if
                // this request fails.
                currentPage++;
                doSearchQuery();
            }
        });
    }

    /**
     * The null check keeps setUpMap from running twice if permission is granted again, but the
     * camera and load listeners are set on every call.
     */
    private void init() {
        if (aMap == null) {
            aMap = mapView.getMap();
            setUpMap();
        }
        aMap.setOnCameraChangeListener(new AMap.OnCameraChangeListener() {
            @Override
            public void onCameraChange(CameraPosition cameraPosition) {

            }

            @Override
            public void onCameraChangeFinish(CameraPosition cameraPosition) {
                LogUtil.i(TAG, "SignLocationMapAct init() setOnCameraChangeListener onCameraChangeFinish = " + cameraPosition.target.latitude + " longitude = " + cameraPosition.target.longitude);
                LogUtil.i(TAG, "SignLocationMapAct init() setOnCameraChangeListener onCameraChangeFinish = " + cameraPosition.target.latitude + " longitude = " + cameraPosition.target.longitude + " zoom = " + cameraPosition.zoom);
                // When a preset place is given, the first finished move does not search; it
                // schedules an animation to that place after 800 ms, lasting 1000 ms, and clears
                // isPrePoi so the animation's own finish takes the search path.
                if (isPrePoi) {
                    if (mPrePoiItem != null) {
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                LatLonPoint latlon = mPrePoiItem.getLatLonPoint();
                                LogUtil.i(TAG, "SignLocationMapAct mapMoveCamera() mPrePoiItem = " + latlon.getLatitude() + " longitude = " + latlon.getLongitude());
                                aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(latlon.getLatitude(), latlon.getLongitude()), mZoom), 1000, null);
                            }
                        }, 800);
                    }
                    isPrePoi = false;
                } else {
                    // Moves caused by a row tap or a keyword search skip reverse geocoding, so the
                    // current list and selection stay; both flags are cleared afterwards so the
                    // next drag searches again.
                    if (!isItemClickAction && !isInputKeySearch) {
                        geoAddress();
                    }
                    // geoAddress has already built its query from the previous point, but the POI
                    // search that onRegeocodeSearched starts later reads this field after the
                    // update, so the list is centered on this camera target.
                    searchLatlonPoint = new LatLonPoint(cameraPosition.target.latitude, cameraPosition.target.longitude);
                    isInputKeySearch = false;
                    isItemClickAction = false;
                }
            }
        });
        aMap.setOnMapLoadedListener(new AMap.OnMapLoadedListener() {
            @Override
            public void onMapLoaded() {
                LogUtil.i(TAG, "SignLocationMapAct init() setOnMapLoadedListener onMapLoaded");
                // Placed once the map is laid out, because the marker's pixel position comes from
                // the map projection.
                addMarkerInScreenCenter(null);
                aMap.moveCamera(CameraUpdateFactory.zoomTo(mZoom));
                LogUtil.i(TAG, "SignLocationMapAct init() setOnMapLoadedListener onMapLoaded zoom = " + aMap.getCameraPosition().zoom);
            }
        });
    }


    /**
     * Sets the location icon and accuracy circle style and registers this class as the location
     * source; enabling my-location makes the map call activate, which starts the first fix.
     */
    private void setUpMap() {
        MyLocationStyle myLocationStyle = new MyLocationStyle();
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory
                .fromResource(R.mipmap.gps_point));
        myLocationStyle.strokeColor(STROKE_COLOR);// 设置圆形的边框颜色
        myLocationStyle.radiusFillColor(FILL_COLOR);// 设置圆形的填充颜色
        myLocationStyle.interval(2000);
        myLocationStyle.showMyLocation(true);
        aMap.setMyLocationStyle(myLocationStyle);
        aMap.getUiSettings().setZoomControlsEnabled(true);
        aMap.setLocationSource(this);// 设置定位监听
        aMap.getUiSettings().setMyLocationButtonEnabled(true);
        aMap.setMyLocationEnabled(true);
    }


    /**
     * 方法必须重写
     */
    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Pauses the map along with the activity, paired with mapView.onResume.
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
        // deactivate drops the map's listener, stops the client, destroys it and clears the field
        // before the map view is destroyed.
        deactivate();
        mapView.onDestroy();
        if (null != mlocationClient) {
            mlocationClient.onDestroy();
        }
    }


    /**
     * 定位结果回调函数
     */
    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        LogUtil.i(TAG, "SignLocationMapAct onLocationChanged()");
        // A missing listener or fix closes the screen; a fix with a non-zero error code only shows
        // a toast and keeps the screen open.
        if (mListener != null && amapLocation != null) {
            if (amapLocation != null
                    && amapLocation.getErrorCode() == 0) {
                // On success, the map's blue dot is updated first, and then the search center is
                // moved to the fix.
                mListener.onLocationChanged(amapLocation);// 显示系统小蓝点
                searchLatlonPoint = new LatLonPoint(amapLocation.getLatitude(), amapLocation.getLongitude());
                Location mylocation = aMap.getMyLocation();
                if (mylocation != null) {
                    LogUtil.i(TAG, "SignLocationMapAct onLocationChanged() mylatitude = " + mylocation.getLatitude() + " mylongitude = " + mylocation.getLongitude());
                }
                if (mylocation != null) {
                    // The dialog is closed here only after the first POI result, when the map's
                    // own location equals this fix; in every other success case it stays open
                    // until onPoiSearched closes it.
                    if (!isFirst) {
                        if (mylocation.getLatitude() == amapLocation.getLatitude() && mylocation.getLongitude() == amapLocation.getLongitude()) {
                            dismissDialog();
                            isReLoc = false;
                        }
                    }
                }
                // The resulting camera move ends in onCameraChangeFinish, which starts the reverse
                // geocode and then the POI search.
                mapMoveCamera(amapLocation.getLatitude(), amapLocation.getLongitude());
                // Cleared so the move caused by this fix is not treated as a keyword search and
                // still triggers a query.
                isInputKeySearch = false;
                // Stores the last fix in the shared MapManager instance for other screens to read.
                MapManager.instance().setLat(amapLocation.getLatitude());
                MapManager.instance().setLon(amapLocation.getLongitude());
            } else {
                dismissDialog();
                String errText = "定位失败," + amapLocation.getErrorCode() + ": "
                        + amapLocation.getErrorInfo();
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
     * Moves the camera instantly, with no animation, at mZoom; callers depend on the
     * onCameraChangeFinish that follows.
     */
    private void mapMoveCamera(double latitude, double longitude) {
        LogUtil.i(TAG, "SignLocationMapAct mapMoveCamera() latitude = " + latitude + " longitude = " + longitude + " mZoom = " + mZoom);
        aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(latitude, longitude), mZoom));// 移动地图到指定位置
    }

    /**
     * 激活定位
     */
    @Override
    public void activate(OnLocationChangedListener listener) {
        LogUtil.i(TAG, "SignLocationMapAct activate()");
        // Keeps the map's listener so that onLocationChanged can pass fixes to it; deactivate sets
        // it back to null.
        mListener = listener;
        startContinueLocation();

    }

    /**
     * Shows the locating dialog and sets isReLoc, reuses the existing client or creates one, then
     * applies a fresh one-shot, high-accuracy option that also asks for the address before
     * starting.
     */
    public void startContinueLocation() {
        showDialog("定位中...");
        isReLoc = true;
        LogUtil.i(TAG, "SignLocationMapAct startContinueLocation()");
        if (mlocationClient == null) {
            mlocationClient = new AMapLocationClient(getApplicationContext());
        }
        AMapLocationClientOption mLocationOption = new AMapLocationClientOption();
        mLocationOption.setNeedAddress(true);
        mLocationOption.setOnceLocation(true);
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);// 设置定位模式为高精度模式
        mLocationOption.setInterval(2000);
        mlocationClient.setLocationOption(mLocationOption);
        // 设置定位监听
        mlocationClient.setLocationListener(this);
        // 启动定位
        mlocationClient.startLocation();
    }

    /**
     * 停止定位
     */
    @Override
    public void deactivate() {
        // The client is stopped, destroyed and cleared, so the next startContinueLocation builds a
        // new one.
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
        // Shows the loading dialog only when no location request is running, then asks for the
        // address within 200 m of the current center.
        if (!isReLoc) {
            showDialog("加载中...");
        }
        if (searchLatlonPoint != null) {
            LogUtil.i(TAG, "SignLocationMapAct geoAddress()");
            RegeocodeQuery query = new RegeocodeQuery(
                    searchLatlonPoint, 200, GeocodeSearch.AMAP);// 第一个参数表示一个Latlng，第二参数表示范围多少米，第三个参数表示是火星坐标系还是GPS原生坐标系
            geocoderSearch.getFromLocationAsyn(query);// 设置异步逆地理编码请求
        }
    }

    @Override
    public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
        LogUtil.i(TAG, "SignLocationMapAct onRegeocodeSearched()");
        if (rCode == 1000) {
            if (result != null && result.getRegeocodeAddress() != null
                    && result.getRegeocodeAddress().getFormatAddress() != null) {
                String addressName = result.getRegeocodeAddress().getProvince() + " / " + result.getRegeocodeAddress().getCity() + " / " + result.getRegeocodeAddress().getDistrict() + " / " + result.getRegeocodeAddress().getTownship() + " / " + result.getRegeocodeAddress().getBuilding() + " / " + result.getRegeocodeAddress().getFormatAddress() + " / "
                        + result.getRegeocodeAddress().getStreetNumber().getNumber() + " / " + result.getRegeocodeAddress().getStreetNumber().getStreet();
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
    public void onGeocodeSearched(GeocodeResult result, int rCode) {

    }

    /**
     * 开始进行poi搜索
     */
    protected void doSearchQuery() {
        LogUtil.i(TAG, "SignLocationMapAct doSearchQuery()");
        query = new PoiSearch.Query(searchKey, searchType, "");// 第一个参数表示搜索字符串，第二个参数表示poi搜索类型，第三个参数表示poi搜索区域（空字符串代表全国）
        query.setCityLimit(true);// 限制在当前城市内搜索
        query.setPageSize(20);// 设置每页最多返回多少条poiitem
        query.setPageNum(currentPage);// 设置查询的页码
        LogUtil.i(TAG, "doSearchQuery currentPage = " + currentPage);
        if (searchLatlonPoint != null) {
            poiSearch = new PoiSearch(this, query);
            poiSearch.setOnPoiSearchListener(this);
            poiSearch.setBound(new PoiSearch.SearchBound(searchLatlonPoint, 2000, true));// 设置搜索范围
            poiSearch.searchPOIAsyn();// 异步搜索
        }
    }

    @Override
    public void onPoiSearched(PoiResult result, int rCode) {
        LogUtil.i(TAG, "SignLocationMapAct onPoiSearched()");
        dismissDialog();
        isReLoc = false;
        isFirst = false;
        if (rCode == 1000) {
            if (result != null && result.getQuery() != null) {// 搜索poi的结果
                if (result.getQuery().equals(query)) {// 是否是同一条
                    List<PoiItem> poiItems = result.getPois();// 取得当前页的poiitem数据，页数从数字0开始
                    updateListview(poiItems);
                }
            } else {
                ToastUtils.Companion.toast("无搜索结果", this);
            }
        } else {
            mRefreshLayout.finishLoadMore();
            if (currentPage > 0) {
                currentPage--;
            }
        }
    }

    /**
     * Page 0 replaces the list and later pages append; the selection goes back to row 0, which is
     * the pinned search result whenever one is present.
     */
    private void updateListview(List<PoiItem> poiItems) {
        LogUtil.i(TAG, "SignLocationMapAct updateListview()");
        if (currentPage == 0) {
            mResultList.clear();
        }
        int remSize = 0;
        // A place picked on the search screen is put at the top, and the first page item with the
        // same POI id is dropped, so the place appears only once.
        if (isSearchResult && firstItem != null) {
            mResultList.add(firstItem);
            if (poiItems != null && !poiItems.isEmpty()) {
                for (PoiItem item : poiItems) {
                    if (firstItem.getPoiId().equals(item.getPoiId())) {
                        poiItems.remove(item);
                        remSize++;
                        LogUtil.i(TAG, "SignLocationMapAct updateListview  remove 相同数据 ");
                        break;
                    }
                }
            }
        }

        firstItem = null;
        isSearchResult = false;

        mAdapter.setSelectedPosition(0);
        // Counts the removed duplicate back in so load-more depends on the raw page size: 20
        // returned with 1 duplicate adds 19 rows and keeps load-more on, while any page under 20
        // turns it off.
        int requestSize = poiItems != null ? poiItems.size() + remSize : 0;

        LogUtil.i(TAG, "SignLocationMapAct updateListview() remSize = " + remSize);
        mRefreshLayout.finishLoadMore();
        if (poiItems != null) {
            mResultList.addAll(poiItems);
            mRefreshLayout.setEnableLoadMore(requestSize >= 20);
        }
        mAdapter.notifyDataSetChanged();
        if (currentPage == 0) {
            // Scrolls back to the top only after a new first page, and only when the list is not
            // already at the top.
            if (mRecyclerView.canScrollVertically(-1)) {
                LogUtil.i(TAG, "SignLocationMapAct 回到顶部");
                mRecyclerView.scrollToPosition(0);
            }
        }
    }

    @Override
    public void onPoiItemSearched(PoiItem item, int rCode) {
    }

    /**
     * Thin wrappers around the base activity's progress dialog, used by every location and search
     * step.
     */
    public void showDialog(String msg) {
        showIProgressDialog(msg);
    }

    public void dismissDialog() {
        dismissIProgressDialog();
    }


    /**
     * Fixes the marker to the pixel where the camera target lies, so it stays at the screen center
     * while the map pans and marks the point the next search will use.
     */
    private void addMarkerInScreenCenter(LatLng locationLatLng) {
        LogUtil.i(TAG, "SignLocationMapAct addMarkerInScreenCenter()");
        LatLng latLng = aMap.getCameraPosition().target;
        Point screenPosition = aMap.getProjection().toScreenLocation(latLng);
        locationMarker = aMap.addMarker(new MarkerOptions()
                .anchor(0.5f, 0.5f)
                .icon(BitmapDescriptorFactory.fromResource(R.mipmap.img_map_location)));
        //设置Marker在屏幕上,不跟随地图移动
        locationMarker.setPositionByPixels(screenPosition.x, screenPosition.y);
        locationMarker.setZIndex(1);
    }

    /**
     * Converts dp to px and rounds by adding 0.5 before truncating; 10 dp at density 2.75 gives
     * 27.5 + 0.5 = 28.
     */
    private static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    @Override
    public void onClick(View view) {


    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtil.i(TAG, "SignLocationMapAct onActivityResult() requestCode = " + requestCode + " resultCode = " + resultCode);
        // Only a search-screen result carrying a POI changes state: it becomes the pinned
        // firstItem and the new center, the camera moves to it, and the camera callback then
        // reverse-geocodes and loads page 0 with that POI pinned.
        if (requestCode == SEARCH_REQUEST_CODE && resultCode == SEARCH_RESULT_CODE) {
            if (data != null) {
                if (data != null) {
                    PoiItem poiBean = data.getParcelableExtra("poiBean");
                    firstItem = poiBean;
                    if (firstItem != null) {
                        isSearchResult = true;
                        searchLatlonPoint = firstItem.getLatLonPoint();
                        mapMoveCamera(searchLatlonPoint.getLatitude(), searchLatlonPoint.getLongitude());
                        currentPage = 0;
                    }
                }
            }
        }
    }


    /**
     * Returns the chosen place with RESULT_OK and echoes the incoming groupIndex extra, or -1 when
     * it is absent.
     */
    public void doBack(PoiBean poiItem) {
        LogUtil.i(TAG, "SignLocationMapAct doBack()");
        int groupIdex = getIntent().getIntExtra("groupIndex", -1);
        Intent intent = new Intent();
        intent.putExtra("poiBean", poiItem);
        intent.putExtra("groupIndex", groupIdex);
        setResult(RESULT_OK, intent);
        finish();
    }


    /**
     * Holds the title, subtitle and check-mark views of one POI row.
     */
    class ItemViewHolder extends RecyclerView.ViewHolder {

        TextView titleTv, titleSubTv;
        ImageView checkImg;

        public ItemViewHolder(View itemView) {
            super(itemView);

            titleTv = itemView.findViewById(R.id.poi_title_tv);
            titleSubTv = itemView.findViewById(R.id.poi_title_sub_tv);
            checkImg = itemView.findViewById(R.id.poi_check_img);
        }
    }

    /**
     * Shows the shared POI list and records which index is selected; the check mark is visible
     * only on that row, and the confirm button reads the same index.
     */
    private class MapAdapter extends RecyclerView.Adapter {

        private int selectedPosition;

        private List<PoiItem> dataList;

        public MapAdapter(List<PoiItem> poiItems) {
            selectedPosition = 0;
            dataList = poiItems;
        }

        public int getSelectedPosition() {
            return selectedPosition;
        }

        public void setSelectedPosition(int selectedPosition) {
            this.selectedPosition = selectedPosition;
        }

        private List<PoiItem> getData() {
            return dataList;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            RecyclerView.ViewHolder viewHolder = new ItemViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.poi_result_item, viewGroup, false));
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

            ItemViewHolder viewHolder = (ItemViewHolder) holder;

            PoiItem poiItem = dataList.get(position);

            viewHolder.titleTv.setText(poiItem.getTitle());


            String cityCode = poiItem.getCityCode();
            String province = poiItem.getProvinceName();
            String cityName = poiItem.getCityName();
            String adName = poiItem.getAdName();
            String snippet = poiItem.getSnippet();

            String subTitle;

            //直辖市
            StringBuffer sb = new StringBuffer();
            // For these four city codes the province is left out of the subtitle; every other POI
            // gets province, city, district and snippet.
            if ("010".equals(cityCode) || "021".equals(cityCode) || "022".equals(cityCode) || "023".equals(cityCode)) {
                sb.append(cityName);
                sb.append(adName);
                sb.append(snippet);
                subTitle = sb.toString();
            } else {
                sb.append(province);
                sb.append(cityName);
                sb.append(adName);
                sb.append(snippet);
                subTitle = sb.toString();
            }
            viewHolder.titleSubTv.setText(subTitle);

            // mAdapter is this same adapter, so the check mark follows the index set by
            // setSelectedPosition.
            viewHolder.checkImg.setVisibility(position == mAdapter.getSelectedPosition() ? View.VISIBLE : View.INVISIBLE);

            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the row that is already selected does nothing; any other row sets
                    // isItemClickAction so the camera move it causes does not re-query, then the
                    // check mark moves and the whole list redraws.
                    if (position != mAdapter.getSelectedPosition()) {
                        PoiItem poiItem = dataList.get(position);
                        isItemClickAction = true;
                        mapMoveCamera(poiItem.getLatLonPoint().getLatitude(), poiItem.getLatLonPoint().getLongitude());
                        setSelectedPosition(position);
                        notifyDataSetChanged();
                    }
                }
            });

        }

        @Override
        public int getItemCount() {

            // Size of the shared list, so rows appear and disappear as updateListview clears or
            // fills it.
            return dataList.size();
        }
    }
}
