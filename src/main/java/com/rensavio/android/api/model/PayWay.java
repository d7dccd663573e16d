package com.rensavio.android.api.model;

import java.io.Serializable;

/**
 * A pay way of the filter; type is the value sent as rent_pay_way. No endpoint lists them, so
 * FilterBean fills its own.
 */
public class PayWay implements Serializable {

    private int type;
    private String name;

    public PayWay(int type, String name) {
        this.type = type;
        this.name = name;
    }

    public int getType() {
        return type;
    }

    public String getName() {
        return name;
    }
}
