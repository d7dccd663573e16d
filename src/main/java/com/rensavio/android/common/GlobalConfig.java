package com.rensavio.android.common;

/**
 * Server addresses. The system property "rensavio.server" names the server (default the
 * stand-in server on this machine, port 8080); pictures are served under its "files/".
 */
public class GlobalConfig {

    public static String getBaseUrl() {
        String url = System.getProperty("rensavio.server", "http://localhost:8080/");
        return url.endsWith("/") ? url : url + "/";
    }

    public static String getFileUrl() {
        return getBaseUrl() + "files/";
    }
}
