package com.baiiu.filter.util;

import android.content.Context;

/**
 * Stands in for the fork's UI helper: dp to px.
 */
public class UIUtil {

    public static int dp(Context context, int dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
