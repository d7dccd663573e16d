/*
 * Carries the result of a login as one user object: the id, the mobile and the access token sent
 * with later calls.
 */
package com.rensavio.android.api.response;

import me.hz.framework.http.BaseResponse;

/**
 * Reply of XiaoMeiService.login. DataBean is the logged-in user that GlobalVariable keeps;
 * FastLoginResponse and RegistResponse answer the same bean.
 */
public class LoginResponse extends BaseResponse {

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
        /**
         * GlobalVariable.getToken returns this field of the stored user. The whole bean is saved
         * as Gson JSON, so renaming or removing a field changes what an already saved login reads
         * back after a restart.
         */
        private String access_token;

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

        public String getAccess_token() {
            return access_token;
        }

        public void setAccess_token(String access_token) {
            this.access_token = access_token;
        }
    }
}
