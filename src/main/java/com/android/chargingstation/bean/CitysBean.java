package com.android.chargingstation.bean;

import java.util.List;

/**
 * Reply of the province-city list.
 */
public class CitysBean extends RootBean {

    private List<CityBean> records;

    public List<CityBean> getRecords() {
        return records;
    }
}
