/*
 * Plain holder of public fields read by ImageGalleryView; a field without an initializer starts as
 * null, 0 or false.
 */
package com.ch999.myimagegallery;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.ViewGroup;

import java.util.List;

/**
 * The options ImageGalleryBuild sets and ImageGalleryView reads; sizes in px, text size in sp.
 */
public class ViewOptions {
    public Context context;
    public Activity mActivity;
    public ViewGroup decorView;
    /**
     * Must not be null; when videoPath is set, page 0 is the video and image i sits on page i+1.
     */
    public List<String> imgs;
    public String videoPath;
    /**
     * Start page, counted with the video page first when videoPath is set.
     */
    public int index;
    public boolean isView;
    public boolean isLoop;
    public boolean needLongClick;
    public int viewPageBackground = Color.BLACK;

    public int indexTextSize = 14;
    public int indexTextColor = Color.LTGRAY;
    public int indexTextSelectColor = Color.WHITE;
    public Drawable indexTextBackground;
    /**
     * 0 equals View.VISIBLE, so the index text shows unless this is set otherwise.
     */
    public int indexVisibility;
    public int indexTextGravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
    public int indexTextMarginLeft;
    public int indexTextMarginTop;
    public int indexTextMarginRight;
    public int indexTextMarginBottom;

    public Drawable closeImgDrawable;
    /**
     * These are the image size; the view is made larger by the paddings on each side.
     */
    public int closeImgWidth;
    public int closeImgHeight;
    public int closeImgPaddingLeft;
    public int closeImgPaddingTop;
    public int closeImgPaddingRight;
    public int closeImgPaddingBottom;
    /**
     * 0 equals View.VISIBLE, so the close image shows by default.
     */
    public int closeImgVisibility;
    public int closeImgGravity = Gravity.TOP | Gravity.START;

    /**
     * Loaded with AsynImageUtil; the button shows nothing while this is null.
     */
    public String downImgResource;
    public String downloadingImgResource;
    public int downImgWidth;
    public int downImgHeight;
    public int downImgPaddingLeft;
    public int downImgPaddingTop;
    public int downImgPaddingRight;
    public int downImgPaddingBottom;
    public int downImgGravity = Gravity.BOTTOM | Gravity.END;
}
