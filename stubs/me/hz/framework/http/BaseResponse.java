// Stand-in for the me.hz.framework library: the server's reply envelope; each reply adds its own data.
package me.hz.framework.http;

import java.io.Serializable;

public class BaseResponse implements Serializable {
    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
