/*
 * dip2px hands its arguments unchanged to DisplayUtil.dp2px, so both give the same rounded pixel
 * count.
 */
package com.rensavio.android.util;

import android.content.Context;

/**
 * Unit conversion, as DisplayUtil.dp2px.
 */
public class ScreenUtil {

    public static int dip2px(Context context, float dip) {
        return DisplayUtil.dp2px(context, dip);
    }
}
