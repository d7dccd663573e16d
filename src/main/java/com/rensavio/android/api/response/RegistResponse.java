package com.rensavio.android.api.response;

import me.hz.framework.http.BaseResponse;

/**
 * Reply of XiaoMeiService.regist: the logged-in user, the same bean as LoginResponse's.
 */
public class RegistResponse extends BaseResponse {

    private LoginResponse.DataBean data;

    public LoginResponse.DataBean getData() {
        return data;
    }

    public void setData(LoginResponse.DataBean data) {
        this.data = data;
    }
}
