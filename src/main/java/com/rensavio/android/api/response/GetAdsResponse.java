/*
 * Reply body for the banner call: a list of entries, each holding one picture address in ad_url.
 */
package com.rensavio.android.api.response;

import java.util.List;

import me.hz.framework.http.BaseResponse;

/**
 * Reply of XiaoMeiService.getAds: the banner pictures.
 */
public class GetAdsResponse extends BaseResponse {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * One banner entry with a single string field.
     */
    public static class DataBean {

        private String ad_url;

        public String getAd_url() {
            return ad_url;
        }

        public void setAd_url(String ad_url) {
            this.ad_url = ad_url;
        }
    }
}
