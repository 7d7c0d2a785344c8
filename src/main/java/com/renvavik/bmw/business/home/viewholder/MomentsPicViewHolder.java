/*
 * Binds a moment post that carries pictures, on top of the shared fields set by MomentsViewHolder.
 * Several images go to a nine-cell grid. A single image goes to its own view, sized from the
 * image's reported width and height and loaded through CommonUrlLoader. In both modes a tap builds
 * ImageInfo entries from the post's images and routes to the image preview with the tapped
 * position.
 */
package com.renvavik.bmw.business.home.viewholder;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;

import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.renvavik.bmw.R;
import com.renvavik.bmw.business.home.adapter.NineImageAdapter;
import com.renvavik.bmw.entity.CircleBean;
import com.renvavik.bmw.entity.ImageBean;
import com.renvavik.bmw.event.RouteBase;
import com.renvavik.common.fresco.loader.CommonUrlLoader;
import com.renvavik.common.utils.ScreenUtils;
import com.renvavik.common.utils.StringUtils;
import com.renvavik.common.widget.GridView.NineGridView;
import com.renvavik.multimedia.photoselector.activity.ImageInfo;

import java.util.ArrayList;
import java.util.List;

public class MomentsPicViewHolder extends MomentsViewHolder{
    private final NineGridView nineGridView;
    private final SimpleDraweeView oneImage;
    /**
     * Decode bound of screen width by screen width; it stays null when the screen width reads as
     * 0, and that null is what disPlay then receives.
     */
    private ResizeOptions resizeOptions;
    public MomentsPicViewHolder(View itemView) {
        super(itemView);
        nineGridView = itemView.findViewById(R.id.layout_nine);
        oneImage = itemView.findViewById(R.id.one_image);
        int width = ScreenUtils.getSrceenWidth();
        if (width != 0) {
            resizeOptions = new ResizeOptions(width, width);
        }
    }

    @Override
    public void bindData(CircleBean circleBean) {
        // Header, text, location, likes and comments are bound first; everything after this only
        // touches the two picture views.
        super.bindData(circleBean);
        // A null or empty image list skips both branches, so neither oneImage nor nineGridView has
        // its visibility set on this bind.
        if (circleBean.getImages() != null && circleBean.getImages().size() > 0) {
            if (circleBean.getImages().size() > 1) {//>1张图
                oneImage.setVisibility(View.GONE);
                nineGridView.setVisibility(View.VISIBLE);
                // A new adapter is built on every bind, so a recycled holder shows this post's
                // images and not the previous post's.
                nineGridView.setAdapter(new NineImageAdapter(itemView.getContext(), circleBean.getImages()));
                nineGridView.setOnImageClickListener(new NineGridView.OnImageClickListener() {
                    @Override
                    public void onImageClick(int position, View view) {
                        // The list is rebuilt from getImages() on each tap, in list order, so the
                        // tapped position is passed to the preview as an index into it.
                        List<ImageInfo> imageInfo = new ArrayList<>();
                        for(ImageBean imageBean : circleBean.getImages()){
                            ImageInfo info = new ImageInfo();
                            info.url = imageBean.getUrl();
                            info.height = StringUtils.formatNumberByString(imageBean.getHeight(), 1).intValue();
                            info.width = StringUtils.formatNumberByString(imageBean.getWidth(), 1).intValue();
                            imageInfo.add(info);
                        }
                        // The item's context is cast to Activity, so the row must be inflated with
                        // an Activity context or the tap throws ClassCastException.
                        RouteBase.INSTANCE.toPreImg((Activity) itemView.getContext(), view, imageInfo, position);
                    }
                });
            } else {//=1张图
                oneImage.setVisibility(View.VISIBLE);
                nineGridView.setVisibility(View.GONE);
                final ImageBean imageBean = circleBean.getImages().get(0);
                // Every branch below sets both width and height, which also replaces any 70dp size
                // left on this recycled view by an earlier load failure.
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) oneImage.getLayoutParams();
                // A width or height that parses to 0 falls back to a fixed 70dp square, e.g.
                // 210x210px at density 3; the image is still loaded into it.
                if (StringUtils.formatNumberByString(imageBean.getWidth(), 1).doubleValue() == 0 || StringUtils.formatNumberByString(imageBean.getHeight(), 1).doubleValue() == 0) {
                    params.width = ScreenUtils.dip2Px(70);
                    params.height = ScreenUtils.dip2Px(70);
                    oneImage.setLayoutParams(params);
                } else {
                    // Limit is screen width minus 146dp, e.g. 1080px - 438px (density 3) = 642px.
                    // If both sides are within it, the picture keeps its own pixel size: 600x400
                    // shows as 600x400.
                    if (StringUtils.formatNumberByString(imageBean.getWidth(), 1).doubleValue() <= ScreenUtils.getSrceenWidth() - ScreenUtils.dip2Px(146) &&
                            StringUtils.formatNumberByString(imageBean.getHeight(), 1).doubleValue() <= ScreenUtils.getSrceenWidth() - ScreenUtils.dip2Px(146)) {
                        params.width = StringUtils.formatNumberByString(imageBean.getWidth(), 1).intValue();
                        params.height = StringUtils.formatNumberByString(imageBean.getHeight(), 1).intValue();
                        oneImage.setLayoutParams(params);
                    } else { //原图>显示屏宽度,按 原图宽高比例 适应显示
                        // At least one side exceeds the limit. The longer side is clamped to it, and the
                        // other stays WRAP_CONTENT.
                        if (StringUtils.formatNumberByString(imageBean.getWidth(), 1).doubleValue() > StringUtils.formatNumberByString(imageBean.getHeight(), 1).doubleValue()) {
                            params.width = ScreenUtils.getSrceenWidth() - ScreenUtils.dip2Px(146);
                            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                        } else {
                            params.height = ScreenUtils.getSrceenWidth() - ScreenUtils.dip2Px(146);
                            params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                        }
                        oneImage.setLayoutParams(params);

                        // With one side fixed and the other WRAP_CONTENT, the SimpleDraweeView
                        // derives the wrapped side from this ratio.
                        final float aspectRatio = CommonUrlLoader.getInstance().aspectRatio(imageBean.getWidth(), imageBean.getHeight());
                        oneImage.setAspectRatio(aspectRatio);
                    }
                }

                // On a load failure the computed size is replaced by the 70dp square with a
                // background fill, the same footprint as the zero-size case.
                CommonUrlLoader.getInstance().disPlay(oneImage, imageBean.getUrl(), resizeOptions, new BaseControllerListener<ImageInfo>() {
                    @Override
                    public void onFailure(String id, Throwable throwable) {
                        super.onFailure(id, throwable);
                        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) oneImage.getLayoutParams();
                        params.width = ScreenUtils.dip2Px(70);
                        params.height = ScreenUtils.dip2Px(70);
                        oneImage.setLayoutParams(params);
                        oneImage.setBackgroundColor(ContextCompat.getColor(itemView.getContext(), R.color.color_f8));
                    }

                });

                // A single-image tap sends a one-item list with index 0, built the same way as
                // each grid entry.
                oneImage.setOnClickListener(v -> {
                    List<ImageInfo> imageInfo = new ArrayList<>();
                    ImageInfo info = new ImageInfo();
                    info.url = imageBean.getUrl();
                    info.height = StringUtils.formatNumberByString(imageBean.getHeight(), 1).intValue();
                    info.width = StringUtils.formatNumberByString(imageBean.getWidth(), 1).intValue();
                    imageInfo.add(info);
                    RouteBase.INSTANCE.toPreImg((Activity) itemView.getContext(), oneImage, imageInfo, 0);
                });
            }
        }
        // This runs on every bind, whatever the image count, so it also runs when the grid is
        // hidden or no images exist.
        nineGridView.setSingleImageSize(720, 574);
    }
}
