package com.android.chargingstation.bean;

/**
 * record is a JSON string that the caller parses a second time.
 */
public class ListenHistoryBean extends RootBean {

    private String record;

    public String getRecord() {
        return record;
    }
}
