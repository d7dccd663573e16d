/*
 * Wraps one house's detail, binding the response's data field to a HouseDetailBean.
 */
package com.rensavio.android.api.response;

import com.rensavio.android.api.model.HouseDetailBean;

import me.hz.framework.http.BaseResponse;

public class GetHouseDetailResponse extends BaseResponse{
    private HouseDetailBean data;

    public HouseDetailBean getData() {
        return data;
    }

    public void setData(HouseDetailBean data) {
        this.data = data;
    }
}
