/*
 * Fluent builder that gathers gallery settings into one ViewOptions object and then creates an
 * ImageGalleryView from it. The constructor fills defaults for the index background and for the
 * close button's drawable, size and padding from resources, and initializes AsynImageUtil. Each
 * setter writes one or more option fields and returns this, so calls can be chained in any order
 * before build. build hands the view this builder's own ViewOptions object. setBack and
 * setConfigurationChanged forward events to the last view built and do nothing before build is
 * called.
 */
package com.ch999.myimagegallery;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.ViewGroup;

import com.gardevex.mylib.utils.AsynImageUtil;

import java.util.List;

public class ImageGalleryBuild {

    /**
     * Holds only the most recent view from build; the event methods act on it.
     */
    private ImageGalleryView mGalleryView;
    private ViewOptions mViewOptions;

    //初始化配置
    public ImageGalleryBuild(Context context, Activity mActivity) {
        this.mViewOptions = new ViewOptions();
        // Both the plain context and the Activity are stored for the view, which receives only the
        // options object.
        mViewOptions.context = context;
        mViewOptions.mActivity = mActivity;

        mViewOptions.indexTextBackground = context.getResources().getDrawable(R.drawable.bg_index_text);
        mViewOptions.closeImgDrawable = context.getResources().getDrawable(R.mipmap.icon_close_circle_gray);
        // getDimension returns pixels as a float and the cast drops the fraction, for example 20.6
        // becomes 20. Width and height read the same dimen, so the default close button is square.
        mViewOptions.closeImgWidth = (int) context.getResources().getDimension(R.dimen.gallery_es_pitch20);
        mViewOptions.closeImgHeight = (int) context.getResources().getDimension(R.dimen.gallery_es_pitch20);
        mViewOptions.closeImgPaddingTop = (int) context.getResources().getDimension(R.dimen.gallery_es_pitch11);
        // Top and bottom padding share one value and left and right another, so the default
        // padding is symmetric on each axis.
        mViewOptions.closeImgPaddingBottom = mViewOptions.closeImgPaddingTop;
        mViewOptions.closeImgPaddingLeft = (int) context.getResources().getDimension(R.dimen.gallery_es_pitch10);
        mViewOptions.closeImgPaddingRight = mViewOptions.closeImgPaddingLeft;

        // Initialized with the application context rather than the context passed in.
        AsynImageUtil.init(context.getApplicationContext());
    }

    //设置父容器
    public ImageGalleryBuild setDecorView(ViewGroup decorView) {
        this.mViewOptions.decorView = decorView;
        return this;
    }

    //是否浏览模式
    public ImageGalleryBuild isView(boolean isView) {
        this.mViewOptions.isView = isView;
        return this;
    }

    //选中的下标
    public ImageGalleryBuild setIndex(int index) {
        this.mViewOptions.index = index;
        return this;
    }

    //下标文字大小
    public ImageGalleryBuild setIndexTextSize(int indexTextSize) {
        this.mViewOptions.indexTextSize = indexTextSize;
        return this;
    }

    //默认的下标文字颜色
    public ImageGalleryBuild setIndexTextColor(int indexTextColor) {
        this.mViewOptions.indexTextColor = indexTextColor;
        return this;
    }

    //选中下标文字颜色
    public ImageGalleryBuild setIndexTextSelectColor(int indexTextSelectColor) {
        this.mViewOptions.indexTextSelectColor = indexTextSelectColor;
        return this;
    }

    //下标背景
    public ImageGalleryBuild setIndexTextSelectBackground(Drawable indexTextBackground) {
        this.mViewOptions.indexTextBackground = indexTextBackground;
        return this;
    }

    //下标显示
    public ImageGalleryBuild setIndexTextVisibility(int indexVisibility) {
        this.mViewOptions.indexVisibility = indexVisibility;
        return this;
    }

    //关闭按钮資源
    public ImageGalleryBuild setCloseImg(Drawable closeImgDrawable, int closeImgHeight, int closeImgWidth) {
        this.mViewOptions.closeImgDrawable = closeImgDrawable;
        this.mViewOptions.closeImgHeight = closeImgHeight;
        this.mViewOptions.closeImgWidth = closeImgWidth;
        return this;
    }

    //关闭按钮显示
    public ImageGalleryBuild setCloseImgVisibile(int closeImgVisibility) {
        this.mViewOptions.closeImgVisibility = closeImgVisibility;
        return this;
    }

    //关闭按钮位置
    public ImageGalleryBuild setCloseImgPlace(int closeImgGravity) {
        this.mViewOptions.closeImgGravity = closeImgGravity;
        return this;
    }

    //下标位置
    public ImageGalleryBuild setIndexTextPlace(int indexTextGravity, int indexTextMarginLeft, int indexTextMarginTop, int indexTextMarginRight, int indexTextMarginBottom) {
        this.mViewOptions.indexTextGravity = indexTextGravity;
        this.mViewOptions.indexTextMarginLeft = indexTextMarginLeft;
        this.mViewOptions.indexTextMarginTop = indexTextMarginTop;
        this.mViewOptions.indexTextMarginRight = indexTextMarginRight;
        this.mViewOptions.indexTextMarginBottom = indexTextMarginBottom;
        return this;
    }

    //下载资源
    public ImageGalleryBuild setDownImgResource(String downImgResource, String downloadingImgResource, int downImgWidth, int downImgHeight) {
        this.mViewOptions.downImgResource = downImgResource;
        this.mViewOptions.downloadingImgResource = downloadingImgResource;
        this.mViewOptions.downImgWidth = downImgWidth;
        this.mViewOptions.downImgHeight = downImgHeight;
        return this;
    }

    //下载按钮位置
    public ImageGalleryBuild setDownImgPlace(int downImgPaddingLeft, int downImgPaddingTop, int downImgPaddingRight, int downImgPaddingBottom, int downImgGravity) {
        this.mViewOptions.downImgPaddingLeft = downImgPaddingLeft;
        this.mViewOptions.downImgPaddingTop = downImgPaddingTop;
        this.mViewOptions.downImgPaddingRight = downImgPaddingRight;
        this.mViewOptions.downImgPaddingBottom = downImgPaddingBottom;
        this.mViewOptions.downImgGravity = downImgGravity;

        return this;
    }

    //画廊背景色
    public ImageGalleryBuild setViewPageBackground(int viewPageBackground) {
        this.mViewOptions.viewPageBackground = viewPageBackground;
        return this;
    }

    //循环展示
    public ImageGalleryBuild isLoop(boolean isLoop) {
        this.mViewOptions.isLoop = isLoop;
        return this;
    }

    //是否需要长按功能
    public ImageGalleryBuild needLongClick(boolean needLongClick) {
        this.mViewOptions.needLongClick = needLongClick;
        return this;
    }


    //图片list，只需要传入图片链接
    public ImageGalleryBuild setImgs(List<String> imgs) {
        // Keeps the caller's list itself, so changes to it before build are seen through the
        // options.
        this.mViewOptions.imgs = imgs;
        return this;
    }

    //媒体视频
    public ImageGalleryBuild setVideoPath(String videoPath) {
        this.mViewOptions.videoPath = videoPath;
        return this;
    }


    //准备数据，返回View
    public ImageGalleryView build() {
        // Each call creates a new view and replaces the stored one, so the event methods reach
        // only the latest.
        mGalleryView = new ImageGalleryView(mViewOptions);
        return mGalleryView;
    }

    //返回事件
    public ImageGalleryBuild setBack() {
        // Before build there is no view, so the call is ignored and the builder is still returned.
        if (null != mGalleryView) {
            mGalleryView.onBackPressed();
        }
        return this;
    }

    //横竖屏切换
    public ImageGalleryBuild setConfigurationChanged() {
        // Same guard as setBack: before build, a rotation is not forwarded.
        if (null != mGalleryView) {
            mGalleryView.onConfigurationChanged();
        }
        return this;
    }
}
