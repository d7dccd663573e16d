// Stand-in for RxTools' com.vondear.rxtools.RxSPTool: string values kept in the SharedPreferences
// file "rxtools".
package com.vondear.rxtools;

import android.content.Context;

public class RxSPTool {
    public static final String SP_NAME = "rxtools";

    public static void putString(Context context, String key, String value) {
        context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }
}
