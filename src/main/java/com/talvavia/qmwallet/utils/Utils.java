/*
 * Converts density-independent pixels to pixels using the system display density, e.g. 110 dp at
 * density 2.0 gives 220 px.
 */
package com.talvavia.qmwallet.utils;

import android.content.res.Resources;
import android.util.DisplayMetrics;

public class Utils {
    public static float dpToPixel(float dp) {
        DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
        return dp * metrics.density;
    }
}
