/*
 * Converts dp to pixels with the application's display density, rounding by adding 0.5 before the
 * int cast: 10 dp at density 2.75 gives 27.5 + 0.5, so 28.
 */
package com.dradevan.base.util;

import com.dradevan.base.PowerBase;

public class DensityUtil {

    public static int dp2px(float dp) {
        return (int) (dp * PowerBase.mApplication.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int dip2px(float dp) {
        return dp2px(dp);
    }
}
