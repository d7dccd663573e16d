package com.rensavio.android.common;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.rensavio.android.XMApplication;
import com.rensavio.android.api.response.LoginResponse;

import java.io.Serializable;

import me.hz.framework.base.BaseData;

/**
 * The app's global state. The logged-in user is kept in memory and, as Gson JSON, in the
 * SharedPreferences "login_user" under "user", so a login survives a restart.
 */
public class GlobalVariable implements BaseData {

    public static final String WX_APP_ID = "YOUR_WX_APP_ID";
    public static final String WX_APP_SECRET = "YOUR_WX_APP_SECRET";

    /** The chosen city; null means the default 340100. */
    public static City CURRENT_CITY;

    private static final String PREFS = "login_user";
    private static final String KEY_USER = "user";

    private static GlobalVariable instance;
    private static LoginResponse.DataBean loginUser;
    /** The application the user in memory belongs to; a new one (a restart) reads the prefs again. */
    private static Context loadedFor;

    public static GlobalVariable getInstance() {
        if (instance == null) {
            instance = new GlobalVariable();
        }
        return instance;
    }

    /**
     * Keeps the user in memory and in SharedPreferences; null logs out.
     */
    public static void setLoginUser(Context context, LoginResponse.DataBean user) {
        loginUser = user;
        loadedFor = context.getApplicationContext();
        prefs(context).edit().putString(KEY_USER, user == null ? null : new Gson().toJson(user)).apply();
    }

    public static LoginResponse.DataBean getLoginUser() {
        return load(XMApplication.application);
    }

    /**
     * The logged-in user's access_token, or null when nobody is logged in.
     */
    public static String getToken(Context context) {
        LoginResponse.DataBean user = load(context);
        return user == null ? null : user.getAccess_token();
    }

    private static LoginResponse.DataBean load(Context context) {
        if (context != null && context.getApplicationContext() != loadedFor) {
            loadedFor = context.getApplicationContext();
            String json = prefs(context).getString(KEY_USER, null);
            loginUser = json == null ? null : new Gson().fromJson(json, LoginResponse.DataBean.class);
        }
        return loginUser;
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static class City implements Serializable {

        private String cityCode;

        public City(String cityCode) {
            this.cityCode = cityCode;
        }

        public String getCityCode() {
            return cityCode;
        }
    }
}
