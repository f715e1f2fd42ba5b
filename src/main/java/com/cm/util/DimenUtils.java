/*
 * Converts dp to whole pixels using the system display density; 3dp at density 1.5 gives 4.5,
 * which rounds to 5.
 */
package com.cm.util;

import android.content.res.Resources;

public class DimenUtils {

    /** dp转像素，按屏幕密度 */
    public static int dpToPx(float dp) {
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }
}
