package com.rensavio.android.api.response;

import me.hz.framework.http.BaseResponse;

/**
 * Reply of XiaoMeiService.checkout; nothing reads its data.
 */
public class CheckoutResponse extends BaseResponse {

    private Object data;

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }
}
