/*
 * Shows a copy/delete popup just above a chat message view. The Activity constructor records the
 * screen width, the popup height from a dimension resource and one click listener for both
 * options. showPop stores the message bean, text and position, which the getters later give back
 * to that listener. It then builds a new popup styled and sized for the bean's item type and shows
 * it.
 */
package com.renvavik.bmw.business.convenient.activity;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;

import com.renvavik.bmw.R;
import com.renvavik.bmw.business.home.entity.ChatDetailBean;

public class ChatActivityUtil {
    private String TAG=this.getClass().getSimpleName();

    private LayoutInflater inflater;
    private PopupWindow popupWindow;
    private View copyLayout, deleteLayout;
    private int popHeight,popWidth;
    private boolean isMe;
    private View.OnClickListener onClickListener;
    private Context context;
    private ChatDetailBean bean;
    private String currentText;
    private int currentPosition;
    private int finalWidth;
    private float widthRatio;
    /**
     * Leaves context, inflater and the listener unset, while initPop inflates through the
     * inflater, so showing a popup needs the Activity constructor.
     */
    public ChatActivityUtil(){

    }

    public ChatActivityUtil(Activity context, View.OnClickListener onClickListener){
        this.context=context;
        this.inflater=LayoutInflater.from(context);
        DisplayMetrics metric = new DisplayMetrics();
        context.getWindowManager().getDefaultDisplay().getMetrics(metric);
        Resources resources = context.getResources();
        popWidth=metric.widthPixels;
        popHeight=(int)resources.getDimension(R.dimen.pop_layout_hieght);
        this.onClickListener=onClickListener;
    }

    public String getCurrentText(){return currentText;}
    public ChatDetailBean getCurrentBean(){return bean;}
    public int getCurrentPosition(){return currentPosition;}

    /**
     * Each call builds a new PopupWindow and replaces the reference that hidePop dismisses.
     */
    private void initPop(ChatDetailBean bean){
        this.bean=bean;
        isMe=false;
        View popView = inflater.inflate(R.layout.pop_option_layout, null);
        // item types 1 and 3 use the left bubble background
        if(bean.getItemType()==3||bean.getItemType()==1){
            popView.setBackgroundResource(R.drawable.chat_left_bg);
        }else {
            popView.setBackgroundResource(R.drawable.chat_right_bg);
        }
        // only item types 0 and 1 offer the copy option
        boolean copy=(bean.getItemType()==0||bean.getItemType()==1);
        // The width is a share of the screen width. For example, on a 1080 px screen a copyable
        // item gets 0.3 × 1080 = 324 px, and any other item gets 0.2 × 1080 = 216 px.
        if(!isMe&&!copy)widthRatio=0.2f;
        else if(!isMe&&copy)widthRatio=0.3f;
        else widthRatio=0.5f;
        finalWidth=(int)(popWidth*widthRatio);
        popupWindow=new PopupWindow(popView,finalWidth,popHeight,false);
        // Focusable, outside-touchable and a background drawable are set together, so a touch
        // outside the popup closes it.
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());

        copyLayout=popView.findViewById(R.id.copyLayout);
        deleteLayout=popView.findViewById(R.id.deleteLayout);
        View line1=popView.findViewById(R.id.pop_line1);

        // Both rows share one listener, which can tell them apart by view id and read the message
        // through the getters.
        if(onClickListener!=null){
            copyLayout.setOnClickListener(onClickListener);
            deleteLayout.setOnClickListener(onClickListener);
        }
        if(copy){
            copyLayout.setVisibility(View.VISIBLE);
            line1.setVisibility(View.VISIBLE);
        }else {
            // The divider is hidden together with the copy row, so only the delete row remains.
            copyLayout.setVisibility(View.GONE);
            line1.setVisibility(View.GONE);
        }
    }
    public void showPop(View view,ChatDetailBean bean,String currentText,int currentPosition){
        // Stored before the popup is built, so a click always sees the values of the message that
        // opened it.
        this.currentText=currentText;
        this.currentPosition=currentPosition;
        initPop(bean);
        int offsetX=0;
        // right-aligned item types 2 and 0 shift the popup to the right edge
        if(bean.getItemType()==2||bean.getItemType()==0)
            offsetX=view.getWidth()-finalWidth;
        if(!popupWindow.isShowing()){
            // showAsDropDown places the popup below the view; the negative offset of popHeight
            // plus the view height moves it to sit directly above the message.
            popupWindow.showAsDropDown(view,offsetX,-(popHeight+view.getHeight()));
        }else popupWindow.dismiss();
    }
    public void hidePop(){
        // The null check lets this run before any popup has been built.
        if(popupWindow!=null&&popupWindow.isShowing())popupWindow.dismiss();
    }
}
