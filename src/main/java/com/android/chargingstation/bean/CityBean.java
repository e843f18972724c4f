package com.android.chargingstation.bean;

import java.util.List;

/**
 * A province, city or district of the province-city reply, with its id and the level below.
 */
public class CityBean {

    private int id;

    private String name;

    private List<CityBean> children;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public List<CityBean> getChildren() {
        return children;
    }
}
