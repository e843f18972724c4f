/*
 * Enum of plug states; constants carry no extra data.
 */
package com.android.chargingstation.application;

public enum ChargingPlugState {

    wait_authentication,

    authenticationing,

    readly,

    unavailable

}
