/*
 * Builds a plain Android Dialog around a caller's view: the setters only store settings, and
 * create() applies them all at once. The view is wrapped in a FrameLayout that becomes the
 * dialog's content, and the window gets the stored size, gravity, background color and, if anim is
 * set, the system dialog animation. create() must run before show(), dismiss() or either getter is
 * useful, because the Dialog and FrameLayout exist only after it.
 */
package com.ch999.commonUI;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;

/**
 * A Dialog whose content is a FrameLayout holding the custom view. Set the view, size, gravity,
 * background and theme first, then create() builds the dialog.
 */
public class MDCoustomDialog {
    private Context mContext;
    private View customView;
    private int dialog_width;
    private int dialog_height;
    private int gravity;
    private int backgroundColor;
    private boolean anim;
    private int themeResId;
    private Dialog dialog;
    private FrameLayout contentView;

    public MDCoustomDialog(Context context) {
        this.mContext = context;
    }

    public void setCustomView(View customView) {
        this.customView = customView;
    }

    public void setDialog_width(int dialog_width) {
        this.dialog_width = dialog_width;
    }

    public void setDialog_height(int dialog_height) {
        this.dialog_height = dialog_height;
    }

    public void setGravity(int gravity) {
        this.gravity = gravity;
    }

    public void setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public void setAnim(boolean anim) {
        this.anim = anim;
    }

    public void setThemeResId(int themeResId) {
        this.themeResId = themeResId;
    }

    /**
     * Each call builds a new Dialog and FrameLayout, replacing the ones the getters return.
     */
    public void create() {
        dialog = new Dialog(mContext, themeResId);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        contentView = new FrameLayout(mContext);
        // addView throws if customView already has a parent, so calling create() a second time
        // with the same view needs the view detached first.
        contentView.addView(customView);
        dialog.setContentView(contentView);
        Window window = dialog.getWindow();
        window.setLayout(dialog_width, dialog_height);
        window.setGravity(gravity);
        window.setBackgroundDrawable(new ColorDrawable(backgroundColor));
        if (anim) {
            window.setWindowAnimations(android.R.style.Animation_Dialog);
        }
    }

    public Dialog getDialog() {
        return dialog;
    }

    public FrameLayout getContentView() {
        return contentView;
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
