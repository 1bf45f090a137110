/*
 * Draws dividers between RecyclerView items laid out in one direction: getItemOffsets reserves
 * mDividerHeight pixels after each item, and onDraw paints into that gap with the drawable, the
 * paint, or both. The constructors pick the look: the theme's listDivider at 3 px, a drawable
 * resource at its own intrinsic height, or a solid color of a given thickness. The last two first
 * run the default constructor, so the theme drawable and the orientation check always come first.
 */
package com.ch999.commonUI;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * RecyclerView 分割线
 *
 * 可使用系统默认的分割线、drawable 资源，或在代码中指定高度和颜色 ;
 */
public class BaseRecyclerViewDivider extends RecyclerView.ItemDecoration {

    /**
     * A single-attribute array, so obtainStyledAttributes returns the theme's listDivider at index
     * 0.
     */
    private static final int[] ATTRS = new int[]{android.R.attr.listDivider};
    private Paint mPaint;
    private Drawable mDivider;
    /**
     * Thickness in pixels of both the reserved gap and the drawn band: a height in vertical lists,
     * a width in horizontal ones.
     */
    private int mDividerHeight = 3;//分割线高度，默认为3
    private int mOrientation;//列表的方向：LinearLayoutManager.VERTICAL或LinearLayoutManager.HORIZONTAL

    /**
     * 默认分割线：使用系统主题中的 listDivider，高度为3
     *
     * @param mOrientation
     */
    public BaseRecyclerViewDivider(Context context, int mOrientation) {

        // 资源中获取
        final TypedArray a = context.obtainStyledAttributes(ATTRS);
        mDivider = a.getDrawable(0) ;
        // The TypedArray must be recycled once the drawable has been read.
        a.recycle();

        setOrientation(mOrientation);
    }

    /**
     * 自定义分割线
     *
     * 使用 drawable 资源，高度取 drawable 的固有高度 ;
     *
     * @param mOrientation
     * @param drawableId
     */
    public BaseRecyclerViewDivider(Context context, int mOrientation, int drawableId) {
        this(context, mOrientation);
        mDivider = ContextCompat.getDrawable(context, drawableId);
        // The gap follows the drawable, e.g. a shape 2 px tall gives a 2 px gap instead of 3.
        mDividerHeight = mDivider.getIntrinsicHeight();
    }

    /**
     * 自定义分割线
     * 在代码中指定分割线的高度和颜色 ;
     *
     * @param mOrientation
     * @param mDividerHeight
     * @param dividerColor
     */
    public BaseRecyclerViewDivider(Context context, int mOrientation, int mDividerHeight, int dividerColor) {
        // mDivider keeps the theme drawable, so both it and this paint are drawn, with the color
        // rectangle on top.
        this(context, mOrientation);
        this.mDividerHeight = mDividerHeight;
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setColor(dividerColor);
        mPaint.setStyle(Paint.Style.FILL);
    }

    private void setOrientation(int orientation) {
        // Accepts only the two LinearLayoutManager constants; any other value throws before a
        // divider can exist with an unknown direction.
        if (orientation != LinearLayoutManager.HORIZONTAL && orientation != LinearLayoutManager.VERTICAL) {
            throw new IllegalArgumentException("invalid orientation");
        }
        mOrientation = orientation;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // A VERTICAL list reserves mDividerHeight below each item, a HORIZONTAL one right of it.
        if (mOrientation == LinearLayoutManager.VERTICAL) {
            outRect.set(0, 0, 0, mDividerHeight);
        } else {
            outRect.set(0, 0, mDividerHeight, 0);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);
        // VERTICAL draws a band below each child; HORIZONTAL draws a strip to the right of each
        // child.
        if (mOrientation == LinearLayoutManager.VERTICAL) {
            drawHorizontal(c, parent);
        } else {
            drawVertical(c, parent);
        }
    }

    /**
     * Named for the divider's shape: a full-width band between the parent's left and right
     * padding, starting below each child's bottom margin. E.g. a child bottom of 200, margin 8 and
     * height 3 gives a band from y 208 to 211.
     */
    private void drawHorizontal(Canvas c, RecyclerView parent) {
        final int left = parent.getPaddingLeft();
        final int right = parent.getMeasuredWidth() - parent.getPaddingRight();
        final int childCount = parent.getChildCount();
        // Every attached child gets a band, the last one included, matching the offset reserved
        // for each item.
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            final int top = child.getBottom() + params.bottomMargin;
            final int bottom = top + mDividerHeight;
            // Neither, either or both sources may be set, and each one that is set is drawn over
            // the same bounds.
            if (mDivider != null) {
                mDivider.setBounds(left, top, right, bottom);
                mDivider.draw(c);
            }
            if (mPaint != null) {
                c.drawRect(left, top, right, bottom, mPaint);
            }
        }
    }

    /**
     * Mirror of drawHorizontal: a strip spanning the parent's height inside its vertical padding,
     * starting right of each child's right margin and mDividerHeight pixels wide.
     */
    private void drawVertical(Canvas c, RecyclerView parent) {
        final int top = parent.getPaddingTop();
        final int bottom = parent.getMeasuredHeight() - parent.getPaddingBottom();

        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            final int left = child.getRight() + params.rightMargin;
            final int right = left + mDividerHeight;
            if (mDivider != null) {
                mDivider.setBounds(left, top, right, bottom);
                mDivider.draw(c);
            }
            if (mPaint != null) {
                c.drawRect(left, top, right, bottom, mPaint);
            }
        }
    }

}
