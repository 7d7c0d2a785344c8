/*
 * Binds one store row with these parts: image, up to two activity lines in a nested list, business
 * hours, a category name, location, open status, distance and a hiring note. foodOrStore decides
 * whether the subcategory or the category name is shown.
 */
package com.renvavik.bmw.business.store.adapter;

import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.renvavik.bmw.entity.StoreBean;
import com.renvavik.common.fresco.loader.CommonUrlLoader;
import com.renvavik.common.utils.BigDecimalUtils;
import com.renvavik.oss.R;

import java.util.List;

public class StoreListAdapter extends BaseQuickAdapter<StoreBean,BaseViewHolder> {

    private String[] foodTypes;     //食物类型列表
    private String[] storeTypes;    //店铺类型列表

    /**
     * Defaults to false, so rows show cat_name until setFoodOrStore(true) is called.
     */
    private boolean foodOrStore;    //true:商家列表   false:食物列表

    public StoreListAdapter(int layoutResId, List<StoreBean> data) {
        super(layoutResId, data);
    }

    public void setFoodTypes(String[] foodTypes) {
        this.foodTypes = foodTypes;
    }

    public void setStoreTypes(String[] storeTypes) {
        this.storeTypes = storeTypes;
    }

    public void setFoodOrStore(boolean foodOrStore) {
        this.foodOrStore = foodOrStore;
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, StoreBean storeBean) {
        baseViewHolder.setText(R.id.tvTitle,storeBean.getTitle());
        // Ids mix com.renvavik.oss.R and com.renvavik.bmw.R, so each must exist in the given layout.
        SimpleDraweeView sdvGoods = baseViewHolder.getView(com.renvavik.bmw.R.id.sdvGoods);
        RecyclerView recyclerView = baseViewHolder.getView(R.id.recyclerView);
        // The image comes from the first attachment, else from the first cover attachment, else an
        // empty URL is passed to the loader.
        if(storeBean.getAttachMentBeans() != null && storeBean.getAttachMentBeans().size() >0){
            CommonUrlLoader.getInstance().loadUrl(sdvGoods, storeBean.getAttachMentBeans().get(0).getUrl());
        }else if(storeBean.getCoverAttachMentBeans() != null && storeBean.getCoverAttachMentBeans().size() >0){
            CommonUrlLoader.getInstance().loadUrl(sdvGoods, storeBean.getCoverAttachMentBeans().get(0).getUrl());
        }else {
            CommonUrlLoader.getInstance().loadUrl(sdvGoods, "");
        }
        //recyclerView
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // A new nested adapter is created on every bind, so the nested list does not keep
        // activities from the row this holder showed before.
        StoreListItemAdapter storeListItemAdapter = new StoreListItemAdapter(com.renvavik.bmw.R.layout.item_layout_store_list_item,null);
        // At most two activities are shown. Five activities give subList(0,2), a view of the first
        // two; one or two are shown as given; null or empty hides the list.
        if(storeBean.getActivity() != null && storeBean.getActivity().size() > 2){
            recyclerView.setVisibility(View.VISIBLE);
            storeListItemAdapter.setNewInstance(storeBean.getActivity().subList(0,2));
        }else if(storeBean.getActivity() != null && storeBean.getActivity().size() >= 1){
            recyclerView.setVisibility(View.VISIBLE);
            storeListItemAdapter.setNewInstance(storeBean.getActivity());
        }else {
            recyclerView.setVisibility(View.GONE);
        }
        recyclerView.setAdapter(storeListItemAdapter);
        //营业时间
        baseViewHolder.setText(R.id.tvTime,"营业时间：" + storeBean.getBusiness_time());

        if(foodOrStore){      //true:商家列表   false:食物列表
            baseViewHolder.setText(com.renvavik.bmw.R.id.tvFood,storeBean.getSubcat_name());
        }else {
            baseViewHolder.setText(com.renvavik.bmw.R.id.tvFood,storeBean.getCat_name());
        }
        baseViewHolder.setText(R.id.tvLocation,storeBean.getLocation());

        //开店状态 0是关闭  1是开门
        baseViewHolder.setGone(R.id.tvStatus, TextUtils.equals("0",storeBean.getStatus()));

        //经纬度是否隐藏
        if(TextUtils.isEmpty(storeBean.getLocation())){
            baseViewHolder.setGone(com.renvavik.bmw.R.id.ivLocation,true);
        }else {
            baseViewHolder.setGone(com.renvavik.bmw.R.id.ivLocation,false);
        }
        //距离
        if(!TextUtils.isEmpty(storeBean.getDistance())){
            baseViewHolder.setGone(com.renvavik.bmw.R.id.tvDistance,false);
            // The distance is treated as metres and shown in km. For example, "2500" becomes 2.5
            // before BigDecimalUtils scales it to two decimals.
            baseViewHolder.setText(com.renvavik.bmw.R.id.tvDistance, BigDecimalUtils.getScaledDecimal(BigDecimalUtils.getNumberByString(storeBean.getDistance()).doubleValue()/1000+"",2) + "km");
        }else {
            baseViewHolder.setGone(com.renvavik.bmw.R.id.tvDistance,true);
        }

        //有几个岗位正在招聘
        if(BigDecimalUtils.getNumberByString(storeBean.getHireNum()).intValue() <= 0){
            baseViewHolder.setGone(com.renvavik.bmw.R.id.ll_recruit,true);
        }else {
            baseViewHolder.setText(com.renvavik.bmw.R.id.tvHireNum,"有" + storeBean.getHireNum() + "个岗位正在招聘");
            baseViewHolder.setGone(com.renvavik.bmw.R.id.ll_recruit,false);
        }


    }
}
