/*
 * Carries the found stations as a list, alongside the success, message and code fields from
 * RootBean.
 */
package com.android.chargingstation.bean;

import java.util.List;

/**
 * Reply of the station search.
 */
public class ChargePillarRootBean extends RootBean {

    private List<ChargePillarBean> records;

    public List<ChargePillarBean> getRecords() {
        return records;
    }
}
