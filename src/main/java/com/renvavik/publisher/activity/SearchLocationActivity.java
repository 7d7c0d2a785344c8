/*
 * Lets the user type a keyword and runs paged asynchronous AMap POI searches limited to the city
 * passed in the intent, and to a radius around a point when one is passed. It then lists the
 * results and returns the tapped item to the caller. Each non-blank edit resets currentPage to 0
 * and calls doSearchQuery. The SDK answers in onPoiSearched, which hands the page to
 * updateListview. That method edits mResultList, the same list object the adapter reads. Scrolling
 * to the end raises currentPage and fetches the next page into that same list.
 */
package com.renvavik.publisher.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.facebook.stetho.common.LogUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.renvavik.common.base.BaseActivity;
import com.renvavik.common.widget.DividerLine;
import com.renvavik.publisher.R;

import java.util.ArrayList;
import java.util.List;

public class SearchLocationActivity extends BaseActivity implements PoiSearch.OnPoiSearchListener, View.OnClickListener {
    private String TAG = getClass().getSimpleName();
    private EditText mSearchEdt;
    protected SmartRefreshLayout mRefreshLayout;
    private RecyclerView mRecyclerView;
    private List<PoiItem> mResultList;
    private PoiResultAdapter mAdapter;

    private PoiSearch.Query query;// 搜索查询条件
    private PoiSearch poiSearch;
    private int currentPage = 0;// 当前页面，从0开始计数
    private String searchType = "010000|020000|030000|040000|050000|060100|070000|080000|090000|" +
            "100100|110000|120000|130000|140000|150000|160000|170000|180000|190000|200000|220000|"
            + "220100|220200|970000|990000";

    private LatLonPoint searchLatlonPoint;// 以哪个经纬度为中心搜索

    private String searchKey = "";// 查询的关键字
    private ProgressDialog progDialog = null;// 进度条
    private String searchCity = "";
    public static final String KEY_SEARCH_CITY = "search_city";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent mIntent = getIntent();
        if (mIntent != null) {
            // getStringExtra gives null when the extra is absent, and that null is passed
            // unchanged into the query as the city.
            searchCity = mIntent.getStringExtra(KEY_SEARCH_CITY);
            // Stays null when the caller sends no point, in which case doSearchQuery searches the
            // whole city without a bound.
            searchLatlonPoint = mIntent.getParcelableExtra("LatlonPoint");
        }
        setContentView(R.layout.activity_search_location_layout);
        initView();
    }

    private void initView() {
        TextView cancelTv = (TextView) findViewById(R.id.search_loc_cancel_tv);
        cancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mSearchEdt = (EditText) findViewById(R.id.search_loc_edt);
        mRefreshLayout = (SmartRefreshLayout) findViewById(R.id.search_location_refreshLayout);
        mRecyclerView = (RecyclerView) findViewById(R.id.search_location_recyclerView);

        // Created once and never replaced, because the adapter keeps this exact reference and
        // would stop seeing updates if it were reassigned.
        mResultList = new ArrayList<PoiItem>();
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this,
                LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(mLayoutManager);

        DividerLine verticalDecoration = new DividerLine(1);
        verticalDecoration.setSize(1);
        verticalDecoration.setColor(Color.parseColor("#F2F0F0"));
        mRecyclerView.addItemDecoration(verticalDecoration);

        mSearchEdt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Trimmed text that is blank starts no search, so clearing the box leaves the
                // previous results on screen.
                String txt = s.toString().trim();
                if (txt.length() > 0) {
                    searchKey = txt;
                    // Opened for every keystroke search; the matching close is the first step of
                    // onPoiSearched.
                    showDialog();
                    // Resetting to page 0 makes updateListview clear the list instead of appending
                    // the new keyword's results after the old ones.
                    currentPage = 0;
                    doSearchQuery();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        mAdapter = new PoiResultAdapter(mResultList);
        mRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
            }

            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The page is raised before the request; if that page comes back empty or fails,
                // updateListview lowers it again.
                currentPage++;
                doSearchQuery();
            }
        });
        mRecyclerView.setAdapter(mAdapter);
        // Only load-more paging is used; a pull-to-refresh gesture would call the empty onRefresh
        // above.
        mRefreshLayout.setEnableRefresh(false);
    }

    @Override
    public void onClick(View v) {

    }

    protected void doSearchQuery() {
        // A new Query object is built on every call, and onPoiSearched compares incoming results
        // against this field. Only the response to the latest request is applied, and answers to
        // superseded keystrokes are ignored.
        query = new PoiSearch.Query(searchKey, searchType, searchCity);
        // Keeps results inside searchCity instead of letting the SDK widen the search to other
        // cities.
        query.setCityLimit(true);
        query.setPageSize(20);// 设置每页最多返回多少条poiitem
        query.setPageNum(currentPage);// 设置查询的页码
        LogUtil.i(TAG, "doSearchQuery currentPage = " + currentPage);

        poiSearch = new PoiSearch(this, query);
        poiSearch.setOnPoiSearchListener(this);
        if (searchLatlonPoint != null) {
            // The bound is a circle of radius 5000 centred on a fresh LatLonPoint built from the
            // caller's coordinates.
            poiSearch.setBound(new PoiSearch.SearchBound(new LatLonPoint(searchLatlonPoint.getLatitude(), searchLatlonPoint.getLongitude()), 5000));// 设置周边搜索的中心点以及区域
        }
        // Returns at once; results arrive on this activity through onPoiSearched, registered as
        // the listener just above.
        poiSearch.searchPOIAsyn();// 异步搜索
    }

    @Override
    public void onPoiSearched(PoiResult result, int rcode) {
        // Closed before any branch so the dialog goes away on failure, on a missing result and on
        // a stale response alike.
        dismissDialog();// 隐藏对话框
        // Any code other than 1000 is handled like an empty result: page 0 is cleared, and a later
        // page rolls currentPage back.
        if (rcode == 1000) {
            if (result != null && result.getQuery() != null) {// 搜索poi的结果
                // Query equality filters out answers to earlier requests that arrive after a newer
                // doSearchQuery has replaced the field.
                if (result.getQuery().equals(query)) {// 是否是同一条
                    List<PoiItem> tmpList = result.getPois();
                    updateListview(tmpList);
                }
            }else {
                updateListview(null);
            }
        } else { // 搜索失败
            updateListview(null);
        }
    }

    /**
     * Page 0 replaces the list and later pages append to it. A null list (failed or empty search)
     * still ends the load-more spinner, and the adapter is notified either way.
     */
    private void updateListview(List<PoiItem> dataList) {
        if (currentPage == 0) {
            if (mResultList != null) mResultList.clear();
        }
        if (dataList != null) {
            mResultList.addAll(dataList);
        } else if (currentPage > 0) {
            currentPage--;
        }
        mRefreshLayout.finishLoadMore();
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onPoiItemSearched(PoiItem item, int rcode) {
        // 不需要实现
    }

    /**
     * 显示进度条对话框
     */
    public void showDialog() {
        showIProgressDialog("搜索中...");
    }

    /**
     * 隐藏进度条对话框
     */
    public void dismissDialog() {
        dismissIProgressDialog();
    }

    private void hideSoftKey(View view) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(view, InputMethodManager.SHOW_FORCED);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }


    /**
     * Holds the title and subtitle views of one poi_result_item row, so binding does not repeat
     * the view lookups.
     */
    class ItemViewHolder extends RecyclerView.ViewHolder {
        TextView titleTv, titleSubTv;
        ImageView checkImg;
        public ItemViewHolder(View itemView) {
            super(itemView);
            titleTv = (TextView) itemView.findViewById(R.id.poi_title_tv);
            titleSubTv = (TextView) itemView.findViewById(R.id.poi_title_sub_tv);
        }
    }

    /**
     * Reads the activity's shared result list directly, so every change made in updateListview
     * needs notifyDataSetChanged before the rows reflect it.
     */
    private class PoiResultAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private List<PoiItem> dataList;
        private int selectedPosition = 0;// 选中的位置

        public PoiResultAdapter(List<PoiItem> data) {
            dataList = data;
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

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // The holder is inflated with attachToRoot false, because the RecyclerView attaches
            // rows itself.
            ItemViewHolder itemViewHolder = new ItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.poi_result_item, parent, false));
            return itemViewHolder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
           PoiItem item = dataList.get(position);
            itemViewHolder.titleTv.setText(item.getTitle());
            String cityCode = item.getCityCode();
            String provinceName = item.getProvinceName();
            String cityName = item.getCityName();
            String adName = item.getAdName();
            String snippet = item.getSnippet();
            String finalDesc;
            StringBuffer sbuffer = new StringBuffer();
            // The parts are concatenated with no separator; for these four city codes the province
            // name is left out. Example: cityName "A", adName "B" and snippet "C" give "ABC". Any
            // other code gives provinceName + "ABC".
            if ("010".equals(cityCode) || "021".equals(cityCode) || "022".equals(cityCode) || "023".equals(cityCode)) {
                // 北京市、天津市、上海市、重庆市
                sbuffer.append(cityName);
                sbuffer.append(adName);
                sbuffer.append(snippet);
                finalDesc = sbuffer.toString();
            } else {
                sbuffer.append(provinceName);
                sbuffer.append(cityName);
                sbuffer.append(adName);
                sbuffer.append(snippet);
                finalDesc = sbuffer.toString();
            }
            itemViewHolder.titleSubTv.setText(finalDesc);
            // A new listener is set on every bind, so a recycled row replaces the listener of the
            // item it showed before.
            itemViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Looks up the item through the adapter's list at the position captured when
                    // this row was bound, then hands it back to the caller.
                    PoiItem bean = mAdapter.getData().get(position);
                    doBack(bean);
                }
            });
        }

        @Override
        public int getItemCount() {
            // Follows the shared list's current size, which is why each change to mResultList must
            // be followed by a notify.
            return dataList.size();
        }
    }

    /**
     * PoiItem is Parcelable, so it travels in the result intent under the key "poiBean" with
     * result code 41. Finishing right after makes the caller receive it in onActivityResult.
     */
    public void doBack(PoiItem poiBean) {
        Intent intent = new Intent();
        intent.putExtra("poiBean", poiBean);
        setResult(41, intent);
        finish();
    }
}
