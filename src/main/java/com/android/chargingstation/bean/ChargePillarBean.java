/*
 * One charging station as the server reply delivers it. It has only getters, so its values come
 * from deserialization. It is Serializable, so a station can be passed whole through an Intent or
 * Bundle.
 */
package com.android.chargingstation.bean;

import java.io.Serializable;

/**
 * A charging station: where it is, whether it is open (status 0) and how many AC and DC pillars
 * it has in all, charging, idle and offline.
 */
public class ChargePillarBean implements Serializable {

    private String name;

    private String address;

    private int status;

    /**
     * Latitude and longitude are kept as doubles so they can be handed straight to a map position.
     */
    private double latitude;

    private double longitude;

    private int totalPillarSize;

    private int acPillarSize;

    private int dcPillarSize;

    /**
     * Each pillar kind has its own working, idle and fault counts, plus a size per kind and an
     * overall total.
     */
    private int acPillarWorking;

    private int dcPillarWorking;

    private int acPillarIdle;

    private int dcPillarIdle;

    private int acPillarFault;

    private int dcPillarFault;

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }

    public int getStatus() {
        return status;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public int getTotalPillarSize() {
        return totalPillarSize;
    }

    public int getAcPillarSize() {
        return acPillarSize;
    }

    public int getDcPillarSize() {
        return dcPillarSize;
    }

    public int getAcPillarWorking() {
        return acPillarWorking;
    }

    public int getDcPillarWorking() {
        return dcPillarWorking;
    }

    public int getAcPillarIdle() {
        return acPillarIdle;
    }

    public int getDcPillarIdle() {
        return dcPillarIdle;
    }

    public int getAcPillarFault() {
        return acPillarFault;
    }

    public int getDcPillarFault() {
        return dcPillarFault;
    }
}
