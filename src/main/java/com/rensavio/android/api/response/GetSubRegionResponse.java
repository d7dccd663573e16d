/*
 * Gives the child-region query its reply shape: a data list of RegionBean entries added to
 * BaseResponse.
 */
package com.rensavio.android.api.response;

import com.rensavio.android.api.model.RegionBean;

import java.util.List;

import me.hz.framework.http.BaseResponse;

public class GetSubRegionResponse extends BaseResponse {

    private List<RegionBean> data;

    /**
     * Returns null until data is filled, because the field has no default.
     */
    public List<RegionBean> getData() {
        return data;
    }

    public void setData(List<RegionBean> data) {
        this.data = data;
    }

}
