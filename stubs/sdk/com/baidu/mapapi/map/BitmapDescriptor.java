// Stand-in for the Baidu map SDK's BitmapDescriptor: holds only the drawable resource id; no bitmap
// is loaded.
package com.baidu.mapapi.map;

public class BitmapDescriptor {
    private final int resourceId;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }
}
