// Stand-in for com.qxinli.umeng.UmengUtil, a wrapper around the Umeng share SDK. Sharing and WeChat
// sign-in are outside services, so this only keeps what it is given.
package com.qxinli.umeng;

import android.content.Context;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class UmengUtil {
    private static Context sContext;
    private static String sSinaRedirectUrl;
    private static boolean sDebug;
    private static SHARE_MEDIA[] sPlatforms;
    private static String sWeixinAppId;
    private static String sWeixinAppSecret;

    public static void init(Context context, String sinaRedirectUrl, boolean debug, SHARE_MEDIA... platforms) {
        sContext = context;
        sSinaRedirectUrl = sinaRedirectUrl;
        sDebug = debug;
        sPlatforms = platforms;
    }

    public static void setKeySecretWeixin(String appId, String appSecret) {
        sWeixinAppId = appId;
        sWeixinAppSecret = appSecret;
    }
}
