// Stand-in for the Baidu map SDK's BitmapDescriptorFactory: makes a BitmapDescriptor that holds the
// resource id; nothing is loaded.
package com.baidu.mapapi.map;

public class BitmapDescriptorFactory {

    public static BitmapDescriptor fromResource(int resourceId) {
        return new BitmapDescriptor(resourceId);
    }
}
