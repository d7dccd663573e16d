/*
 * Builds one shared Retrofit service for the app's API and turns stored image paths into full file
 * URLs. getInstance creates the instance on its first call. Its OkHttp client refuses any request
 * while the live network monitor reports no connection, and otherwise passes requests through
 * unchanged.
 */
package com.rensavio.android.api;

import com.rensavio.android.XMApplication;
import com.rensavio.android.api.service.XiaoMeiService;
import com.rensavio.android.common.GlobalConfig;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import me.hz.framework.http.CustomGsonConverterFactory;
import me.hz.framework.http.LiveNetworkMonitor;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiProvider {
    public static final String BASE_URL = GlobalConfig.getBaseUrl();
    private static ApiProvider instance;
    public XiaoMeiService xiaoMeiService;
    private ApiProvider() {
        OkHttpClient okHttpClient = new OkHttpClient();
        OkHttpClient.Builder builder = okHttpClient.newBuilder();
        builder.readTimeout(10, TimeUnit.SECONDS);
        // A connection may take up to 9 seconds and each read up to 10 seconds before the call
        // fails.
        builder.connectTimeout(9, TimeUnit.SECONDS);
        builder.addInterceptor(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                if(!networkMonitor.isConnected()){
                    // Thrown before proceed, so nothing is sent while the device is offline.
                    throw new RuntimeException("网络出错，请检查网络连接");
                }
                Request originalRequest = chain.request();
                return chain.proceed(originalRequest);
            }
        });
        OkHttpClient client = builder.build();
        // Retrofit asks converter factories in the order they were added, so the custom Gson
        // factory gets the first chance at each type.
        xiaoMeiService = new Retrofit.Builder().baseUrl(BASE_URL).client(client)
                .addConverterFactory(CustomGsonConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create()).build().create(XiaoMeiService.class);
    }

    /**
     * Field initializers run before the constructor body, so the monitor exists when the
     * interceptor is built, and XMApplication.application must be set before the first getInstance
     * call.
     */
    LiveNetworkMonitor networkMonitor = new LiveNetworkMonitor(XMApplication.application);

    public static ApiProvider getInstance(){
        if(instance == null){
            instance = new ApiProvider();
        }
        return instance;
    }

    public static String getImageUrl(String url){
        // Drops the first character, so "/img/a.jpg" becomes the file URL plus "img/a.jpg", and an
        // empty path throws StringIndexOutOfBoundsException.
        return GlobalConfig.getFileUrl() + url.substring(1);
    }
}
