/*
 * Builds and shows centered dialogs with a transparent background for short messages: a
 * self-dismissing text bubble, a one-button notice and a two-button confirm. Both createDialog
 * overloads configure a MDCoustomDialog the same way (center gravity, no animation, not
 * cancelable) and call create. The show methods then look up views in its content view, set texts
 * and listeners, adjust cancelability and show it. Button handlers dismiss through
 * SafeDialogHandler before calling the caller's listener.
 */
package com.ch999.commonUI;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.Html;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ch999.baseres.R;
import com.monkeylu.fastandroid.safe.SafeDialogHandler;
import com.gardevex.mylib.Tools.Tools;

public class CustomMsgDialog {

    /**
     * 70% of the screen width in pixels, truncated; e.g. 1080 px gives 756.
     */
    public static int getMsgDialogWidth(Context context) {
        return (int) (context.getResources().getDisplayMetrics().widthPixels * 0.7d);
    }

    /**
     * Private variant built on the dialog_custom_tips layout that both message dialogs use; it
     * starts not cancelable and each caller sets cancelability before showing.
     */
    private static MDCoustomDialog createDialog(Context context, int dialog_height) {
        MDCoustomDialog dialog = new MDCoustomDialog(context);
        dialog.setCustomView(LayoutInflater.from(context).inflate(R.layout.dialog_custom_tips, null));
        dialog.setDialog_width(getMsgDialogWidth(context));
        dialog.setDialog_height(dialog_height);
        dialog.setGravity(Gravity.CENTER);
        dialog.setBackgroundColor(Color.TRANSPARENT);
        dialog.setAnim(false);
        dialog.create();
        dialog.getDialog().setCancelable(false);
        return dialog;
    }

    /**
     * theme is applied only when positive, so passing 0 leaves setThemeResId uncalled.
     */
    public static MDCoustomDialog createDialog(Context context, View view, int theme, int width, int height) {
        MDCoustomDialog dialog = new MDCoustomDialog(context);
        dialog.setCustomView(view);
        dialog.setDialog_width(width);
        dialog.setDialog_height(height);
        dialog.setGravity(Gravity.CENTER);
        dialog.setBackgroundColor(Color.TRANSPARENT);
        if (theme > 0) {
            dialog.setThemeResId(theme);
        }
        dialog.setAnim(false);
        dialog.create();
        dialog.getDialog().setCancelable(false);
        return dialog;
    }

    /**
     * An empty message shows nothing. Up to 10 characters use the auto-dismissing bubble; longer
     * ones use the one-button dialog without a close icon, e.g. an 11-character message stays
     * until the user confirms or presses back.
     */
    public static void showToastDilaog(Context context, String msg) {
        if (!Tools.isEmpty(msg)) {
            if (msg.length() > 10) {
                showMsgDialogClickOne(context, msg, false);
            } else {
                showCustomToastDilaog(context, msg);
            }
        }
    }

    /**
     * Makes the same choice as showToastDilaog but returns the dialog. It returns null for an
     * empty message, and also when any exception is thrown while building or showing, after
     * printing it.
     */
    public static MDCoustomDialog showToastWithDilaog(Context context, String msg) {
       try {
           if (Tools.isEmpty(msg)) {
               return null;
           }
           if (msg.length() > 10) {
               return showMsgDialogClickOne(context, msg, false);
           }
           return showCustomToastDilaog(context, msg);
       }catch (Exception e){
           e.printStackTrace();
           return null;
       }
    }

    /**
     * Skips the length check, so even a long message becomes the bubble.
     */
    public static void showToastWithoutWordCount(Context context, String msg) {
        showCustomToastDilaog(context, msg);
    }

    /**
     * The padded TextView is the whole dialog content, and the dialog closes itself about 2000 ms
     * after this call. It is cancelable, so the back key can close it sooner. An empty message
     * returns null without building anything.
     */
    public static MDCoustomDialog showCustomToastDilaog(Context context, String msg) {
        if (Tools.isEmpty(msg)) {
            return null;
        }
        TextView textView = new TextView(context);
        textView.setText(msg);
        textView.setTextColor(context.getResources().getColor(R.color.es_w));
        // In sp, so the size follows the user's font scale.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13.0f);
        textView.setBackground(context.getResources().getDrawable(R.drawable.bg_toast_corner));
        int paddingHorizontal = UITools.dip2px(context, 14.0f);
        int paddingVertical = UITools.dip2px(context, 12.0f);
        textView.setPadding(paddingHorizontal, paddingVertical, paddingHorizontal, paddingVertical);
        // The dialog sizes to the padded text.
        MDCoustomDialog dialog = createDialog(context, textView, R.style.LoadDialog, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.getDialog().setCancelable(true);
        // The delayed dismissal goes through SafeDialogHandler, because the dialog may already
        // have been closed by the back key.
        textView.postDelayed(() -> {
            SafeDialogHandler.INSTANCE.safeDismissDialog(dialog.getDialog());

        }, 2000);
        dialog.show();
        return dialog;
    }

    /**
     * Uses the built-in title and button text and passes no click listener.
     */
    public static MDCoustomDialog showMsgDialogClickOne(Context context, String msg, boolean canCancle) {
        return showMsgDialogClickOne(context, "温馨提示", msg, "确认", canCancle, null);
    }

    public static MDCoustomDialog showMsgDialogClickOne(Context context, String msg, String buttonMessage, boolean canCancle, DialogInterface.OnClickListener onClickListener) {
        return showMsgDialogClickOne(context, "温馨提示", msg, buttonMessage, canCancle, onClickListener);
    }

    /**
     * msg is parsed as HTML, and an empty title or button text keeps the layout's own. The cancel
     * button is hidden so only the confirm button shows, and the close icon appears only when
     * canCancle is true.
     */
    public static MDCoustomDialog showMsgDialogClickOne(Context context, String title, String msg, String buttonMessage, boolean canCancle, DialogInterface.OnClickListener onClickListener) {
        MDCoustomDialog dialog = createDialog(context, ViewGroup.LayoutParams.WRAP_CONTENT);
        FrameLayout dialogContent = dialog.getContentView();
        TextView tv_title = dialogContent.findViewById(R.id.tv_title);
        TextView tip_info = dialogContent.findViewById(R.id.tip_info);
        LinearLayout layout_btn = dialogContent.findViewById(R.id.layout_btn);
        TextView btn_cancle = dialogContent.findViewById(R.id.btn_cancel);
        TextView btn_ok = dialogContent.findViewById(R.id.btn_ok);
        ImageView iv_dct_close = dialogContent.findViewById(R.id.iv_dct_close);
        if (canCancle) {
            iv_dct_close.setVisibility(View.VISIBLE);
            iv_dct_close.setOnClickListener(v -> dialog.dismiss());
        }
        tip_info.setText(Html.fromHtml(msg));
        if (!Tools.isEmpty(title)) {
            tv_title.setText(title);
        }
        if (!Tools.isEmpty(buttonMessage)) {
            btn_ok.setText(buttonMessage);
        }
        layout_btn.setVisibility(View.VISIBLE);
        btn_cancle.setVisibility(View.GONE);
        // The dialog is dismissed first; the listener then receives it together with the confirm
        // button's id as the which argument.
        btn_ok.setOnClickListener(v -> {
            SafeDialogHandler.INSTANCE.safeDismissDialog(dialog.getDialog());
            if (onClickListener != null) {
                onClickListener.onClick(dialog.getDialog(), btn_ok.getId());
            }
        });
        // Undoes the not-cancelable setting from createDialog, so the back key can close this
        // notice.
        dialog.getDialog().setCancelable(true);
        dialog.show();
        return dialog;
    }

    /**
     * Parses msg as HTML and delegates to the Spanned overload.
     */
    public static MDCoustomDialog showMsgDialogClickTwo(Context context, String title, String msg, String buttonMessage_OK, String buttonMessage_Cancel, boolean canCancle, DialogInterface.OnClickListener onClickListener, DialogInterface.OnClickListener cancleListener) {
        return showMsgDialogClickTwo(context, title, Html.fromHtml(msg), buttonMessage_OK, buttonMessage_Cancel, canCancle, onClickListener, cancleListener);
    }

    /**
     * Unlike the one-button dialog, the message's links are clickable through LinkMovementMethod
     * with a transparent highlight, and both buttons are shown. The dialog stays not cancelable,
     * so it closes only through a button or, when canCancle is true, the close icon.
     */
    public static MDCoustomDialog showMsgDialogClickTwo(Context context, String title, Spanned msg, String buttonMessage_OK, String buttonMessage_Cancel, boolean canCancle, DialogInterface.OnClickListener onClickListener, DialogInterface.OnClickListener cancleListener) {
        MDCoustomDialog dialog = createDialog(context, ViewGroup.LayoutParams.WRAP_CONTENT);
        FrameLayout dialogContent = dialog.getContentView();
        TextView tv_title = dialogContent.findViewById(R.id.tv_title);
        TextView tip_info = dialogContent.findViewById(R.id.tip_info);
        LinearLayout layout_btn = dialogContent.findViewById(R.id.layout_btn);
        TextView btn_cancle = dialogContent.findViewById(R.id.btn_cancel);
        TextView btn_ok = dialogContent.findViewById(R.id.btn_ok);
        tip_info.setHighlightColor(Color.TRANSPARENT);
        tip_info.setMovementMethod(LinkMovementMethod.getInstance());
        tip_info.setText(msg);
        ImageView iv_dct_close = dialogContent.findViewById(R.id.iv_dct_close);
        if (canCancle) {
            iv_dct_close.setVisibility(View.VISIBLE);
            iv_dct_close.setOnClickListener(v -> dialog.dismiss());
        }
        if (!Tools.isEmpty(title)) {
            tv_title.setText(title);
        }
        if (!Tools.isEmpty(buttonMessage_Cancel)) {
            btn_cancle.setText(buttonMessage_Cancel);
        }
        if (!Tools.isEmpty(buttonMessage_OK)) {
            btn_ok.setText(buttonMessage_OK);
        }
        layout_btn.setVisibility(View.VISIBLE);
        // Each button dismisses the dialog before calling its own listener with its own id; a null
        // listener only closes the dialog.
        btn_cancle.setOnClickListener(v -> {
            SafeDialogHandler.INSTANCE.safeDismissDialog(dialog.getDialog());
            if (cancleListener != null) {
                cancleListener.onClick(dialog.getDialog(), btn_cancle.getId());
            }
        });
        btn_ok.setOnClickListener(v -> {
            SafeDialogHandler.INSTANCE.safeDismissDialog(dialog.getDialog());
            if (onClickListener != null) {
                onClickListener.onClick(dialog.getDialog(), btn_ok.getId());
            }
        });
        dialog.getDialog().setCancelable(false);
        dialog.show();
        return dialog;
    }

}
