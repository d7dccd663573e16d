/*
 * Gives the rent-type endpoint its reply shape: a data list of RentWay entries alongside what
 * BaseResponse carries.
 */
package com.rensavio.android.api.response;

import com.rensavio.android.api.model.RentWay;

import java.util.List;

import me.hz.framework.http.BaseResponse;

public class GetRentWayResponse extends BaseResponse {

    private List<RentWay> data;
    /**
     * Has no initializer, so it returns null until the payload or setData fills it.
     */
    public List<RentWay> getData() {
        return data;
    }

    public void setData(List<RentWay> data) {
        this.data = data;
    }


}
