/*
 * Holds a single permission name constant for the push service.
 */
package com.android.chargingstation;

public final class Manifest {
    public static final class permission {
        public static final String bossapp = "getui.permission.GetuiService.com.evgoo.bossapp";
    }
}
