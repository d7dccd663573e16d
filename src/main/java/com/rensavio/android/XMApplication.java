/*
 * Sets up app-wide services when the process starts. A static initializer makes MaterialHeader the
 * default refresh header before any SmartRefreshLayout is built. onCreate runs the base setup
 * first, stores the instance, and then initializes the city picker's codes, the location helper,
 * and social sharing. The other overrides give the base class its data holder, error screen and
 * crash-report id, and getInitActivity returns null.
 */
package com.rensavio.android;

import android.content.Context;

import com.qxinli.umeng.UmengUtil;
import com.scwang.smartrefresh.header.MaterialHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.DefaultRefreshHeaderCreater;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.rensavio.android.common.GlobalVariable;
import com.rensavio.android.util.GDLocationUtil;
import com.zaaach.citypicker.CityPicker;

import me.hz.framework.base.BaseApplication;
import me.hz.framework.base.BaseData;
import me.hz.framework.error.CustomErrorActivity;

public class XMApplication extends BaseApplication {
    public static IWXAPI mWxApi;
    /**
     * Assigned in onCreate, so it is null for any code that runs before the application is
     * created.
     */
    public static XMApplication application;

    static {
        // This runs when the class loads, which happens before onCreate and before any refresh
        // layout exists, so every SmartRefreshLayout gets this header by default.
        SmartRefreshLayout.setDefaultRefreshHeaderCreater(new DefaultRefreshHeaderCreater() {
            @Override
            public RefreshHeader createRefreshHeader(Context context, RefreshLayout layout) {
                return new MaterialHeader(context);
            }
        });
    }


    @Override
    protected Class getInitActivity() {
        return null;
    }


    @Override
    public void knick() {

    }

    @Override
    protected String getBuglyId() {
        return "YOUR_BUGLY_APP_ID";
    }

    @Override
    public void onCreate() {
        // The base setup runs before this class's own initialization steps.
        super.onCreate();
        application = this;
        CityPicker.getInstance().initCityCode(this);
        GDLocationUtil.init(this);
        registToWX();

    }

    @Override
    public BaseData getBaseData() {
        return GlobalVariable.getInstance();
    }

    @Override
    protected Class getErrorActivity() {
        return CustomErrorActivity.class;
    }

    private void registToWX() {
        // This registers Sina, QQ, WeChat, QZone and WeChat Moments for sharing.
        UmengUtil.init(this.getApplicationContext(), "http://sns.whalecloud.com/sina2/callback", true,
                SHARE_MEDIA.SINA, SHARE_MEDIA.QQ, SHARE_MEDIA.WEIXIN, SHARE_MEDIA.QZONE, SHARE_MEDIA.WEIXIN_CIRCLE);

        // The WeChat app id and secret come from GlobalVariable and are set after UmengUtil.init.
        UmengUtil.setKeySecretWeixin(GlobalVariable.WX_APP_ID, GlobalVariable.WX_APP_SECRET);
    }
}
