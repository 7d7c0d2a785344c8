/*
 * Binds the rows of an event detail screen: an event info header, a sign-up row of overlapping
 * attendee avatars, event picture/text attachments, an empty placeholder, and three kinds of
 * moment posts (text, picture, web link). convert dispatches on the item type registered in the
 * constructor; the three moment types first copy the holder's views into shared fields through
 * findMomentViews, then fill them through bindData, and the picture type also calls bindPicData.
 * The whole event set through setEventBean is used only when a picture attachment is tapped, to
 * build the preview gallery. The delete action on a moment goes to the listener registered through
 * setOnCustomItemChildClickListener.
 */
package com.renvavik.bmw.business.convenient.adapter;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.renvavik.bmw.R;
import com.renvavik.bmw.business.home.adapter.NineImageAdapter;
import com.renvavik.bmw.entity.CircleBean;
import com.renvavik.bmw.entity.EventDetailsMultiItem;
import com.renvavik.bmw.entity.ImageBean;
import com.renvavik.bmw.entity.LikesBean;
import com.renvavik.bmw.event.RouteBase;
import com.renvavik.bmw.widget.moment.CommentsView;
import com.renvavik.bmw.widget.moment.PraiseListView;
import com.renvavik.common.fresco.loader.CommonUrlLoader;
import com.renvavik.common.utils.AccountUtils;
import com.renvavik.common.utils.BigDecimalUtils;
import com.renvavik.common.utils.ScreenUtils;
import com.renvavik.common.utils.StringUtils;
import com.renvavik.common.utils.TimeUtil;
import com.renvavik.common.utils.download.ImageUtils;
import com.renvavik.common.widget.GridView.NineGridView;
import com.renvavik.common.widget.textview.ExpandTextView;
import com.renvavik.login.manager.AccountManager;
import com.renvavik.multimedia.photoselector.activity.ImageInfo;
import com.renvavik.publisher.entity.AttachMentBean;
import com.renvavik.publisher.entity.EventBean;
import com.renvavik.publisher.entity.EventReportBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Each row type maps to its own layout, so a holder only ever holds the views of the layout for
 * its type, and convert reads those view ids only in the matching case.
 */
public class EventDetailsAdapter extends BaseMultiItemQuickAdapter<EventDetailsMultiItem, BaseViewHolder> {

    /**
     * The full event, separate from each row's own item; its attachment list becomes the gallery
     * shown when an attachment image is tapped, so set it before users can tap.
     */
    private EventBean mEventBean;

    /**
     * Stores the event that the attachment click handler reads when the tap happens, so setting a
     * new event later changes the gallery without rebinding rows.
     */
    public void setEventBean(EventBean eventBean) {
        this.mEventBean = eventBean;
    }

    /**
     * An item type that has no registered layout cannot be inflated, so every type that convert
     * handles is added here.
     */
    public EventDetailsAdapter(List<EventDetailsMultiItem> data) {
        super(data);
        addItemType(EventDetailsMultiItem.TYPE_EVENT_INFO, R.layout.item_layout_event_details1);
        addItemType(EventDetailsMultiItem.TYPE_EVENT_SIGN_UP, R.layout.item_layout_event_details2);
        addItemType(EventDetailsMultiItem.TYPE_EVENT_PIC_TEXT, R.layout.item_event_news_pic_layout);
        addItemType(EventDetailsMultiItem.TYPE_EMPTY, R.layout.item_layout_event_empty);
        addItemType(EventDetailsMultiItem.TYPE_MOMENT_TEXT, R.layout.item_moments_text_layout);
        addItemType(EventDetailsMultiItem.TYPE_MOMENT_PIC, R.layout.item_moments_image_layout);
        addItemType(EventDetailsMultiItem.TYPE_MOMENT_URL, R.layout.item_moments_web_layout);
        // A width of 0 leaves resizeOptions null, and that null is then passed to the single-image
        // loader in bindPicData. Otherwise decoding is capped at a square of the screen width,
        // e.g. 1080x1080.
        int screenWidth = ScreenUtils.getSrceenWidth();
        if (screenWidth != 0) {
            resizeOptions = new ResizeOptions(screenWidth, screenWidth);//按照屏幕宽度设置显示尺寸
        }
    }

    @Override
    protected void convert(BaseViewHolder helper, final EventDetailsMultiItem item) {
        switch (item.getItemType()) {
            case EventDetailsMultiItem.TYPE_EVENT_INFO:
                EventBean eventBean = item.getEventBean();
                // The price string is parsed into a number; a parsed value of zero shows the fixed
                // free label. Any other value is shown after a currency sign, with a scale of 1
                // passed to the formatter.
                if (BigDecimalUtils.getNumberByString(eventBean.getPrice()).doubleValue() == 0) {
                    helper.setText(R.id.tvEventCost, "免费");
                } else {
                    helper.setText(R.id.tvEventCost, "¥ " + BigDecimalUtils.getScaledDecimal(eventBean.getPrice(), 1));
                }

                // The hold name can be a fixed marker string; in that case the current account's
                // nickname is shown in its place.
                if (TextUtils.equals(eventBean.getHold_name(), "本人")) {
                    helper.setText(R.id.tvHoldName, AccountManager.Companion.getInstance().getNick());
                } else {
                    helper.setText(R.id.tvHoldName, eventBean.getHold_name());
                }
                helper.setText(R.id.tvEventTitle, eventBean.getTitle());

                // The time row is filled only when both timestamps are present. Each one is parsed
                // as a long, so text that is not a number throws NumberFormatException here.
                if (!TextUtils.isEmpty(eventBean.getStarttime()) && !TextUtils.isEmpty(eventBean.getEndtime())) {

                    StringBuilder starttime = new StringBuilder();
                    StringBuilder endtime = new StringBuilder();
                    // Dates in the current year leave out the year, e.g. "03/14 09:00", and other
                    // years get "yyyy/MM/dd HH:mm".
                    if (TimeUtil.isCurrentYear(Long.parseLong(eventBean.getStarttime())))
                        starttime.append(TimeUtil.formatCustomDateTime(Long.parseLong(eventBean.getStarttime()), "MM/dd HH:mm"));
                    else {
                        starttime.append(TimeUtil.formatCustomDateTime(Long.parseLong(eventBean.getStarttime()), "yyyy/MM/dd HH:mm"));
                    }

                    if (TimeUtil.isCurrentYear(Long.parseLong(eventBean.getEndtime())))
                        endtime.append(TimeUtil.formatCustomDateTime(Long.parseLong(eventBean.getEndtime()), "MM/dd HH:mm"));
                    else {
                        endtime.append(TimeUtil.formatCustomDateTime(Long.parseLong(eventBean.getEndtime()), "yyyy/MM/dd HH:mm"));
                    }

                    // When start and end fall on the same day, only the end's clock time is added,
                    // e.g. "03/14 09:00 17:00". Otherwise both full stamps are joined, e.g. "03/14
                    // 09:00 - 03/15 18:00".
                    if (TimeUtil.isCurrentDay(Long.parseLong(eventBean.getStarttime()), Long.parseLong(eventBean.getEndtime()))) {
                        starttime.append(" ");
                        starttime.append(TimeUtil.formatCustomDateTime(Long.parseLong(eventBean.getEndtime()), "HH:mm"));
                        helper.setText(R.id.tvEventTime, starttime.toString());
                    } else helper.setText(R.id.tvEventTime, starttime.toString() + " - " + endtime.toString());
                }


                // A null location becomes "" so that the span range below is valid, and an empty
                // location hides the view.
                String location = eventBean.getLocation() == null ? "" : eventBean.getLocation();
                helper.setGone(R.id.tvEventLocation, TextUtils.isEmpty(location));
                SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(location);
                UnderlineSpan underlineSpan = new UnderlineSpan();
                // The underline covers the whole text; with an empty string the span is 0..0.
                spannableStringBuilder.setSpan(underlineSpan, 0, location.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                helper.setText(R.id.tvEventLocation, spannableStringBuilder);

                // The listener copies only coordinates and location text into a fresh CircleBean,
                // so the location page gets a partly filled bean rather than a real moment.
                helper.getView(R.id.tvEventLocation).setOnClickListener(v -> {
                    CircleBean circleBean = new CircleBean();
                    circleBean.setLat(eventBean.getLat());
                    circleBean.setLon(eventBean.getLon());
                    circleBean.setLocation(eventBean.getLocation());
                    RouteBase.INSTANCE.toMomentLocation(circleBean);
                });


                break;

            case EventDetailsMultiItem.TYPE_EVENT_PIC_TEXT:
                AttachMentBean attachment = item.getAttachMentBean();
                helper.setText(com.renvavik.oss.R.id.tvTitle, attachment.getDesc());
                helper.setGone(com.renvavik.oss.R.id.tvTitle, TextUtils.isEmpty(attachment.getDesc()));
                SimpleDraweeView sdvPhoto = helper.getView(R.id.sdvPhoto);
                ViewGroup.LayoutParams sdvPhotoLayoutParams = sdvPhoto.getLayoutParams();
                // The photo takes the screen width minus 20dp, e.g. 1080 - 60 = 1020 pixels at
                // density 3.
                sdvPhotoLayoutParams.width = ScreenUtils.getSrceenWidth() - ScreenUtils.dip2Px(sdvPhoto.getContext(), 20);
                String realPhotoUrl = attachment.getUrl();
                // Height is derived only when both dimensions parse to non-zero, which also avoids
                // dividing by zero. Multiplying before dividing keeps integer precision, e.g. 1020
                // * 1000 / 2000 = 510.
                if (BigDecimalUtils.getNumberByString(attachment.getWidth()).intValue() != 0 && BigDecimalUtils.getNumberByString(attachment.getHeight()).intValue() != 0) {
                    sdvPhotoLayoutParams.height = sdvPhotoLayoutParams.width * BigDecimalUtils.getNumberByString(attachment.getHeight()).intValue() / BigDecimalUtils.getNumberByString(attachment.getWidth()).intValue();
                    sdvPhoto.setLayoutParams(sdvPhotoLayoutParams);
                    // Only a source wider than the screen is swapped for a thumbnail URL sized to
                    // the view and scaled by 1.5; e.g. a 2000-wide image asks for 1020x510 times
                    // that factor.
                    if (BigDecimalUtils.getNumberByString(attachment.getWidth()).intValue() > ScreenUtils.getSrceenWidth()) {
                        realPhotoUrl = ImageUtils.getThumbnailImage(attachment.getUrl(), sdvPhoto.getLayoutParams().width, sdvPhoto.getLayoutParams().height, 1.5f);
                    }
                }

                // The empty check is on the original URL, but the controller loads realPhotoUrl,
                // which may be the thumbnail chosen above.
                if (!TextUtils.isEmpty(attachment.getUrl())) {
                    DraweeController controller = Fresco.newDraweeControllerBuilder()
                            .setUri(Uri.parse(realPhotoUrl))
                            .setAutoPlayAnimations(true) //自动播放gif动画
                            .build();
                    sdvPhoto.setController(controller);
                    // Builds the gallery at tap time from every attachment of type "1" in the full
                    // event, in order. The start index is where the tapped URL sits in that
                    // filtered list, and if the same URL appears twice the later one wins.
                    sdvPhoto.setOnClickListener(v -> {
                        List<ImageInfo> imageInfoList = new ArrayList<>();
                        int index = 0;
                        if (mEventBean != null && mEventBean.getAttachMentBeans() != null && mEventBean.getAttachMentBeans().size() > 0) {
                            ArrayList<AttachMentBean> items;
                            items = mEventBean.getAttachMentBeans();
                            ImageInfo imageInfo = null;
                            for (AttachMentBean attachMentBean : items) {
                                if (TextUtils.equals(attachMentBean.getType(), "1")) {
                                    imageInfo = new ImageInfo();
                                    imageInfo.setUrl(attachMentBean.getUrl());
                                    imageInfo.setHeight(BigDecimalUtils.getNumberByString(attachMentBean.getHeight()).intValue());
                                    imageInfo.setWidth(BigDecimalUtils.getNumberByString(attachMentBean.getWidth()).intValue());
                                    imageInfoList.add(imageInfo);
                                    if (TextUtils.equals(attachment.getUrl(), attachMentBean.getUrl())) {
                                        index = imageInfoList.indexOf(imageInfo);
                                    }

                                }

                            }

                            // The cast requires the adapter's context to be an Activity; otherwise
                            // this throws ClassCastException.
                            RouteBase.INSTANCE.toPreImg((Activity) getContext(), sdvPhoto, imageInfoList, index);
                        } else {
                            // With no event or no attachments set, the preview opens with an empty
                            // list at index 0.
                            RouteBase.INSTANCE.toPreImg((Activity) getContext(), sdvPhoto, imageInfoList, 0);
                        }

                    });

                }

                break;
            case EventDetailsMultiItem.TYPE_EVENT_SIGN_UP:
                EventBean eventBean1 = item.getEventBean();
                // The count comes from the size of the report list, so that list must be non-null;
                // an empty list shows zero.
                helper.setText(R.id.tvSignUpNum, getContext().getResources().getString(R.string.text_event_sign_up, eventBean1.getReport_list().size()));
                ArrayList<EventReportBean> eventReportBeanArrayList = eventBean1.getReport_list();
                if (eventReportBeanArrayList.size() > 0) {
                    LinearLayout linearLayout = helper.getView(R.id.llUserHeader);
                    linearLayout.setVisibility(View.VISIBLE);
                    // Holders are reused, so the avatars added by an earlier bind are removed
                    // before this row's avatars are added.
                    linearLayout.removeAllViews();
                    for (int i = 0; i < eventReportBeanArrayList.size(); i++) {
                        EventReportBean eventReportBean = eventReportBeanArrayList.get(i);
                        SimpleDraweeView headerView = new SimpleDraweeView(getContext());
                        linearLayout.addView(headerView);
                        // addView gives the child LinearLayout params, so this cast holds. Every
                        // avatar after the first moves 15 pixels left, overlapping the one before
                        // it.
                        LinearLayout.LayoutParams layoutParam = (LinearLayout.LayoutParams) headerView.getLayoutParams();
                        if (i == 0) {
                            layoutParam.setMargins(0, 0, 0, 0);
                        } else {
                            layoutParam.setMargins(-15, 0, 0, 0);
                        }
                        layoutParam.width = ScreenUtils.dip2Px(26);
                        layoutParam.height = ScreenUtils.dip2Px(26);
                        headerView.setLayoutParams(layoutParam);
                        RoundingParams roundingParams = new RoundingParams();
                        // A 100 radius is more than half of the 26dp size, so each avatar shows as
                        // a circle. A failed load falls back to the default head image.
                        roundingParams.setCornersRadius(100f);
                        GenericDraweeHierarchyBuilder builder = new GenericDraweeHierarchyBuilder(getContext().getResources());
                        GenericDraweeHierarchy hierarchy = builder.build();
                        hierarchy.setRoundingParams(roundingParams);//不设置，默认是不圆角
                        hierarchy.setFailureImage(R.drawable.icon_default_head);
                        headerView.setHierarchy(hierarchy);
                        CommonUrlLoader.getInstance().disPlay(headerView, eventReportBean.getAvatar());
                    }

                }

                break;
            case EventDetailsMultiItem.TYPE_MOMENT_TEXT:
                CircleBean circleBean = item.getCircleBean();
                // The shared view fields must point at this holder before bindData writes to them,
                // so findMomentViews always comes first.
                findMomentViews(helper);
                bindData(circleBean, helper.getLayoutPosition());
                break;
            case EventDetailsMultiItem.TYPE_MOMENT_PIC:
                CircleBean circleBeanPic = item.getCircleBean();
                findMomentViews(helper);
                // The picture layout has two more views that bindPicData reads from fields, so
                // they are set before it runs.
                nineGridView = helper.getView(R.id.layout_nine);
                oneImage = helper.getView(R.id.one_image);
                bindData(circleBeanPic, helper.getLayoutPosition());
                bindPicData(this.getContext(), circleBeanPic);
                break;

            case EventDetailsMultiItem.TYPE_MOMENT_URL:
                CircleBean circleBeanWeb = item.getCircleBean();
                findMomentViews(helper);
                bindData(circleBeanWeb, helper.getLayoutPosition());
                TextView tvText = helper.getView(R.id.tv_text);
                // A missing link title falls back to a fixed label, and tapping the text opens the
                // stored URL in the web view.
                tvText.setText(TextUtils.isEmpty(circleBeanWeb.getUrl_title()) ? "网页" : circleBeanWeb.getUrl_title());
                //内容文本点击事件
                tvText.setOnClickListener(v -> RouteBase.INSTANCE.toWebView(circleBeanWeb.getUrl()));
                break;

        }
    }


    /**
     * Raised only from a moment row's delete button, with the position captured at bind time and
     * the bound post.
     */
    public interface OnCustomItemChildClickListener {
        void deleteCircle(int position, CircleBean circleBean);
    }


    private OnCustomItemChildClickListener mOnItemChildClickListener;

    public void setOnCustomItemChildClickListener(OnCustomItemChildClickListener onItemChildClickListener) {
        this.mOnItemChildClickListener = onItemChildClickListener;
    }


    /**
     * These fields do not belong to any one row. Each moment bind points them at the views of the
     * holder being bound, so they are only valid during that bind, and a listener that runs later
     * must capture its own references.
     */
    private TextView userName, createTime, address, delete;
    private ImageView imageEdit;
    private LinearLayout mLLlike;
    private PraiseListView praiseListView;
    private CommentsView commentsView;
    private SimpleDraweeView userHeader, oneImage;
    private ExpandTextView expandTextView;
    private NineGridView nineGridView;
    private ImageView mIvAuth;

    /**
     * Set only once in the constructor and shared by every single-image load.
     */
    private ResizeOptions resizeOptions;
    private View viewLikeLine;


    /**
     * Looks up the moment views, shared by all three layouts. It also resets per-row state: the
     * edit icon is hidden but keeps its space, and the like/comment panel is hidden until bindData
     * finds content for it.
     */
    private void findMomentViews(BaseViewHolder helper) {
        userHeader = helper.getView(R.id.iv_userhead);
        userName = helper.getView(R.id.tv_name);
        expandTextView = helper.getView(R.id.tv_content);
        address = helper.getView(R.id.tv_address);
        createTime = helper.getView(R.id.tv_time);
        delete = helper.getView(R.id.tv_delete);

        imageEdit = helper.getView(R.id.iv_edit);
        mLLlike = helper.getView(R.id.ll_like);
        praiseListView = helper.getView(R.id.rv_like);
        viewLikeLine = helper.getView(R.id.view_like);
        commentsView = helper.getView(R.id.rv_comment);
        mIvAuth = helper.getView(R.id.iv_auth);
        imageEdit.setVisibility(View.INVISIBLE);
        mLLlike.setVisibility(View.GONE);
    }


    /**
     * Fills the shared moment views for one post. The lambdas capture circleBean and position
     * instead of the fields, so each listener still acts on its own post after the fields move to
     * another holder.
     */
    public void bindData(final CircleBean circleBean, final int position) {
        userName.setText(circleBean.getUser().getNickname());
        userHeader.setImageURI(circleBean.getUser().getAvatar());
        createTime.setText(TimeUtil.formatCommonTime(circleBean.getCreatetime()));
        // The auth badge comes from the user's auth value, mapped to an icon by AccountUtils.
        mIvAuth.setImageResource(AccountUtils.INSTANCE.getAuthIcon(circleBean.getUser().getAuth()));
        //如果文字为空
        if (TextUtils.isEmpty(circleBean.getContent())) {
            expandTextView.setVisibility(View.GONE);
        } else {
            expandTextView.setVisibility(View.VISIBLE);
            expandTextView.setText(circleBean.getContent());//分享的文字
        }
        //地址
        if (TextUtils.isEmpty(circleBean.getLocation())) {
            address.setVisibility(View.GONE);
        } else {
            address.setVisibility(View.VISIBLE);
            address.setText(circleBean.getLocation());
            // Opening the location needs a logged-in user; otherwise the tap sends the user to
            // login instead.
            address.setOnClickListener(v -> {
                if (!AccountManager.Companion.getInstance().isLogin()) {
                    RouteBase.INSTANCE.toLogin();
                } else {
                    RouteBase.INSTANCE.toMomentLocation(circleBean);
                }
            });
        }
        //点击头像
        userHeader.setOnClickListener(v -> {
            if (!AccountManager.Companion.getInstance().isLogin()) {
                RouteBase.INSTANCE.toLogin();
            } else {
                RouteBase.INSTANCE.toUserCenterPage(circleBean.getUid());
            }
        });
        //点赞评论列表
        if ((circleBean.getLikes() != null && circleBean.getLikes().size() > 0) || (circleBean.getComment() != null && circleBean.getComment().size() > 0)) {
            mLLlike.setVisibility(View.VISIBLE);
            //点赞列表
            if (circleBean.getLikes() != null && circleBean.getLikes().size() > 0) {
                praiseListView.setVisibility(View.VISIBLE);
                praiseListView.setDatas(circleBean.getLikes());
                // Tapping a liker opens that user's page with no login check, unlike the avatar
                // and address taps.
                praiseListView.setOnItemClickListener(position1 -> {
                    LikesBean likesBean = circleBean.getLikes().get(position1);
                    if (likesBean != null)
                        RouteBase.INSTANCE.toUserCenterPage(likesBean.getUid());
                });
            } else {
                praiseListView.setVisibility(View.GONE);
            }
            //评论列表
            if (circleBean.getComment() != null && circleBean.getComment().size() > 0) {
                commentsView.setVisibility(View.VISIBLE);
                commentsView.setList(circleBean.getComment());
                commentsView.notifyDataSetChanged();
            } else {
                commentsView.setVisibility(View.GONE);
            }

            // The divider between likes and comments shows only when both lists are non-empty.
            if (circleBean.getLikes() != null && circleBean.getLikes().size() > 0 && circleBean.getComment() != null && circleBean.getComment().size() > 0) {
                viewLikeLine.setVisibility(View.VISIBLE);
            } else {
                viewLikeLine.setVisibility(View.GONE);
            }

        } else {
            mLLlike.setVisibility(View.GONE);
        }

        // The delete button shows only on the current user's own posts. The listener is set either
        // way, and it does nothing while no callback is registered.
        if (AccountManager.Companion.getInstance().isMine(circleBean.getUid())) {
            delete.setVisibility(View.VISIBLE);
        } else {
            delete.setVisibility(View.GONE);
        }
        delete.setOnClickListener(v -> {
            if (mOnItemChildClickListener != null) {
                mOnItemChildClickListener.deleteCircle(position, circleBean);
            }
        });

    }

    /**
     * Lays out the post's images. Two or more go into the nine grid; exactly one goes into
     * oneImage, sized by its stated dimensions; no images changes neither view. It reads the
     * nineGridView and oneImage fields, so convert must set them first.
     */
    private void bindPicData(Context context, final CircleBean circleBean) {
        //1.图片点击预览
        //2.设置图片显示尺寸和处理后显示尺寸
        if (circleBean.getImages() != null && circleBean.getImages().size() > 0) {
            if (circleBean.getImages().size() > 1) {
                oneImage.setVisibility(View.GONE);
                nineGridView.setVisibility(View.VISIBLE);
                nineGridView.setAdapter(new NineImageAdapter(context, circleBean.getImages()));

                nineGridView.setOnImageClickListener(new NineGridView.OnImageClickListener() {
                    @Override
                    public void onImageClick(int position, View view) {
                        // The gallery list is rebuilt at tap time from the post's images in order,
                        // so the grid position is also the index in the preview.
                        ArrayList<ImageInfo> list = new ArrayList<>();
                        for (ImageBean imageBean : circleBean.getImages()) {
                            ImageInfo imageInfo = new ImageInfo();
                            imageInfo.url = imageBean.getUrl();
                            imageInfo.height = StringUtils.formatNumberByString(imageBean.getHeight(), 1).intValue();
                            imageInfo.width = StringUtils.formatNumberByString(imageBean.getWidth(), 1).intValue();
                            list.add(imageInfo);
                        }

                        RouteBase.INSTANCE.toPreImg((Activity) context, view, list, position);
                    }
                });
            } else {
                oneImage.setVisibility(View.VISIBLE);
                nineGridView.setVisibility(View.GONE);

                final ImageBean imageBean = circleBean.getImages().get(0);
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) oneImage.getLayoutParams();
                int screenWidth = ScreenUtils.getSrceenWidth();
                // A width or height that is missing or parses to zero gives a fixed 70dp square.
                if (StringUtils.formatNumberByString(imageBean.getWidth(), 1).doubleValue() == 0 || StringUtils.formatNumberByString(imageBean.getHeight(), 1).doubleValue() == 0) {
                    layoutParams.width = ScreenUtils.dip2Px(70);
                    layoutParams.height = ScreenUtils.dip2Px(70);
                    oneImage.setLayoutParams(layoutParams);

                } else {
                    // The bound is the screen width minus 146dp, e.g. 1080 - 438 = 642 at density
                    // 3. Only when both sides exceed it is the longer side capped and the other
                    // left to wrap: 1200x800 gives width 642 and a 3:2 aspect ratio.
                    if (StringUtils.formatNumberByString(imageBean.getWidth(), 1).doubleValue() > screenWidth - ScreenUtils.dip2Px(146) && StringUtils.formatNumberByString(imageBean.getHeight(), 1).doubleValue() > screenWidth - ScreenUtils.dip2Px(146)) {
                        if (StringUtils.formatNumberByString(imageBean.getWidth(), 1).doubleValue() > StringUtils.formatNumberByString(imageBean.getHeight(), 1).doubleValue()) {
                            layoutParams.width = screenWidth - ScreenUtils.dip2Px(146);
                            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                        } else {
                            layoutParams.height = screenWidth - ScreenUtils.dip2Px(146);
                            layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                        }
                        oneImage.setLayoutParams(layoutParams);
                        oneImage.setAspectRatio(CommonUrlLoader.getInstance().aspectRatio(imageBean.getWidth(), imageBean.getHeight()));

                    } else {
                        // If either side fits within the bound, the stated pixel size is used as
                        // it is, e.g. 500x900 stays 500x900.
                        layoutParams.width = StringUtils.formatNumberByString(imageBean.getWidth(), 1).intValue();
                        layoutParams.height = StringUtils.formatNumberByString(imageBean.getHeight(), 1).intValue();
                        oneImage.setLayoutParams(layoutParams);

                    }
                }
                // A local copy is needed because the oneImage field is reassigned by later binds,
                // and a late failure callback must resize this row's view and not whichever row
                // was bound last.
                final SimpleDraweeView boundOneImage = oneImage;
                // The thumbnail is requested at the layout size just chosen, and the decode is
                // capped by the shared resizeOptions.
                CommonUrlLoader.getInstance().disPlay(oneImage, ImageUtils.getThumbnailImage(imageBean.getUrl(), oneImage.getLayoutParams().width, oneImage.getLayoutParams().height, 1.0f), resizeOptions, new BaseControllerListener<ImageInfo>() {
                    @Override
                    public void onFailure(String id, Throwable throwable) {
                        super.onFailure(id, throwable);
                        //加载图片失败时显示默认尺寸和背景色
                        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) boundOneImage.getLayoutParams();
                        layoutParams.width = ScreenUtils.dip2Px(70);
                        layoutParams.height = ScreenUtils.dip2Px(70);
                        boundOneImage.setLayoutParams(layoutParams);
                        boundOneImage.setBackgroundColor(ContextCompat.getColor(context, R.color.color_f8));
                    }
                });
                // Tapping the single image previews only that one image, starting at index 0.
                oneImage.setOnClickListener(v -> {
                    List<ImageInfo> list = new ArrayList<>();
                    ImageInfo imageInfo = new ImageInfo();
                    imageInfo.url = imageBean.getUrl();
                    imageInfo.height = StringUtils.formatNumberByString(imageBean.getHeight(), 1).intValue();
                    imageInfo.width = StringUtils.formatNumberByString(imageBean.getWidth(), 1).intValue();
                    list.add(imageInfo);
                    RouteBase.INSTANCE.toPreImg((Activity) context, v, list, 0);
                });

            }
        }

        // Runs on every picture bind, whether or not the grid is visible.
        nineGridView.setSingleImageSize(720, 574);

    }
}
