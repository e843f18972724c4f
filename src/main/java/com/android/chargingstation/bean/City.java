package com.android.chargingstation.bean;

import java.util.List;

/**
 * A province, city or district of station_lbs_data.txt: its name, its region code and the next
 * level down.
 */
public class City {

    private String text;

    private String value;

    private List<City> children;

    public String getText() {
        return text;
    }

    public String getValue() {
        return value;
    }

    public List<City> getChildren() {
        return children;
    }

    @Override
    public String toString() {
        return text;
    }
}
