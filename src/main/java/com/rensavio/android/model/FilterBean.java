package com.rensavio.android.model;

import com.rensavio.android.api.model.PayWay;
import com.rensavio.android.api.model.RegionBean;
import com.rensavio.android.api.model.RentWay;
import com.rensavio.android.api.model.Subway;
import com.rensavio.android.api.response.GetTagResponse;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The house list's filter: the choices (null or 0 = not set) that HouseListActivity sends, and
 * the option lists the filter menus show. One shared instance; it travels in Intents as "data".
 */
public class FilterBean implements Serializable {

    private static FilterBean instance;

    public String rent_type_id;
    public String rent_pay_way;
    /** Tag ids joined with ",". */
    public String tags;
    /** "0" is any room count, "1".."5" the chosen one; always sent. */
    public String room_count = "0";
    public int hourse_from_type;
    public int radius;
    public String district_code;
    public String subway_id;
    /** Station ids joined with ",". */
    public String subway_station_id;
    public PriceModel price;

    public List<PriceModel> priceModels = new ArrayList<>();
    public List<Subway> subways = new ArrayList<>();
    public List<RegionBean> regionBeans = new ArrayList<>();
    public List<RentWay> rentWays = new ArrayList<>();
    /** No endpoint lists pay ways; type is the server's rent_pay_way, 4 being 月付. */
    public List<PayWay> payWays = new ArrayList<>();
    public List<GetTagResponse.DataBean> tag = new ArrayList<>();

    public FilterBean() {
        payWays.add(new PayWay(4, "月付"));
        payWays.add(new PayWay(3, "季付"));
        payWays.add(new PayWay(2, "半年付"));
        payWays.add(new PayWay(1, "年付"));
    }

    public static FilterBean instance() {
        if (instance == null) {
            instance = new FilterBean();
        }
        return instance;
    }

    /**
     * Drops every choice; the option lists stay, the list screen fills them again.
     */
    public void clear() {
        rent_type_id = null;
        rent_pay_way = null;
        tags = null;
        room_count = "0";
        hourse_from_type = 0;
        radius = 0;
        district_code = null;
        subway_id = null;
        subway_station_id = null;
        price = null;
    }
}
