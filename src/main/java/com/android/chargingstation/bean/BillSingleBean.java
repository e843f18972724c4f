/*
 * Response bean wrapping one BillBean record from a single-bill reply.
 */
package com.android.chargingstation.bean;

public class BillSingleBean extends RootBean {
    private BillBean record;

    public BillBean getRecord() {
        return record;
    }

    public void setRecord(BillBean record) {
        this.record = record;
    }
}
