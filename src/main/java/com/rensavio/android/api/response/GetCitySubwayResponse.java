/*
 * Wraps the city's subway list, binding the response's data array to a list of Subway models.
 */
package com.rensavio.android.api.response;

import com.rensavio.android.api.model.Subway;

import java.util.List;

import me.hz.framework.http.BaseResponse;

public class GetCitySubwayResponse extends BaseResponse {
    private List<Subway> data;

    public List<Subway> getData() {
        return data;
    }

    public void setData(List<Subway> data) {
        this.data = data;
    }
}
