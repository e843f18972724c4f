/*
 * Declares an empty interface with no endpoints or constants.
 */
package com.android.chargingstation.api;

public interface API {
}
