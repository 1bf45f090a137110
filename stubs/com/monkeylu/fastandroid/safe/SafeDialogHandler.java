// Stand-in for fastandroid's SafeDialogHandler (served by no registry): dismisses a dialog only
// while it shows and its activity is not finishing, and never throws.
package com.monkeylu.fastandroid.safe;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;

public final class SafeDialogHandler {
    public static final SafeDialogHandler INSTANCE = new SafeDialogHandler();

    public void safeDismissDialog(Dialog dialog) {
        try {
            Context context = dialog.getContext();
            while (!(context instanceof Activity) && context instanceof ContextWrapper) {
                context = ((ContextWrapper) context).getBaseContext();
            }
            if (dialog.isShowing() && !(context instanceof Activity && ((Activity) context).isFinishing())) {
                dialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
