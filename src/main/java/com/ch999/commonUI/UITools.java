/*
 * Converts dp to px, rounding to the nearest: at density 2, 10.3dp gives (int)(20.6+0.5) = 21.
 */
package com.ch999.commonUI;

import android.content.Context;

public class UITools {

    public static int dip2px(Context context, float dpValue) {
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
