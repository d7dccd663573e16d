// Stand-in for the me.hz.framework library: Gson parsing; untyped objects come back as LinkedTreeMap.
package me.hz.framework.util;

import com.google.gson.Gson;

public class JSONUtils {
    private static final Gson GSON = new Gson();

    public static <T> T fromJson(String json, Class<T> cls) {
        return GSON.fromJson(json, cls);
    }
}
