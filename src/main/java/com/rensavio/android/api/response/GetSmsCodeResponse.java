package com.rensavio.android.api.response;

import me.hz.framework.http.BaseResponse;

/**
 * Reply of XiaoMeiService.getSmsCode; data is the token that goes with the code sent.
 */
public class GetSmsCodeResponse extends BaseResponse {

    private String data;

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
