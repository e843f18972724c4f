package com.android.chargingstation.bean;

/**
 * records is a JSON string of a page of bills, parsed a second time as a list of BillBean.
 */
public class BillRootBean extends RootBean {

    private String records;

    public String getRecords() {
        return records;
    }
}
