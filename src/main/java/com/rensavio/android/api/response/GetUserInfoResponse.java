/*
 * Carries the user's id and mobile as one object. Unlike LoginResponse.DataBean it has no
 * access_token, so it cannot replace the user that GlobalVariable stores.
 */
package com.rensavio.android.api.response;

import me.hz.framework.http.BaseResponse;

/**
 * Reply of XiaoMeiService.getUserInfo.
 */
public class GetUserInfoResponse extends BaseResponse {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        private int id;
        private String mobile;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }
    }
}
