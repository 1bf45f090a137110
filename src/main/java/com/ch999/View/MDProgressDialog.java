package com.ch999.View;

import android.app.Dialog;
import android.content.Context;
import android.widget.ProgressBar;

import com.ch999.baseres.R;

/**
 * The loading dialog: a ProgressBar in the LoadDialog style.
 */
public class MDProgressDialog extends Dialog {

    public MDProgressDialog(Context context) {
        super(context, R.style.LoadDialog);
        setContentView(new ProgressBar(context));
    }
}
