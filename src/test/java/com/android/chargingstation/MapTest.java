/*
 * Exercises the map screen reached from the main screen after a new member logs in, reading
 * results from the BaiduMap held by the MapView. Each marker carries its ChargePillarBean under
 * the "info" extra, which stationNames reads to tell stations apart. The tests toggle the
 * open-stations-only switch, tap markers to open a ChargeInfoWindow, and pick regions on the three
 * wheels of a CityPopup. After each step they wait with waitFor until the marker count matches
 * what the backing data is expected to give: 4 open stations, 6 in all.
 */
package com.android.chargingstation;

import android.view.View;
import android.widget.PopupWindow;
import android.widget.Switch;
import android.widget.TextView;

import com.android.chargingstation.bean.ChargePillarBean;
import com.android.chargingstation.ui.activity.MainActivity;
import com.android.chargingstation.ui.activity.MapActivity;
import com.android.chargingstation.ui.custom.ChargeInfoWindow;
import com.android.chargingstation.ui.custom.CityPopup;
import com.android.chargingstation.ui.custom.wheelview.WheelView;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class MapTest extends AppTest {

    /**
     * Each call logs in a new member, so every test starts from a fresh main screen.
     */
    private static MapActivity openMap() {
        MainActivity main = loginNewMember();
        click(main, R.id.map);
        return follow(main, MapActivity.class);
    }

    private static BaiduMap map(MapActivity activity) {
        return ((MapView) activity.findViewById(R.id.bmapView)).getMap();
    }

    private static List<String> stationNames(BaiduMap map) {
        List<String> names = new ArrayList<>();
        for (Marker marker : map.getMarkers()) {
            // Every marker on the map is expected to carry its bean under "info"; a marker without
            // extra info would throw here.
            names.add(((ChargePillarBean) marker.getExtraInfo().get("info")).getName());
        }
        return names;
    }

    /** Turns the three wheels of the region popup, taps OK and waits for the new markers. */
    private static void chooseRegion(MapActivity activity, int province, int city, int district, int stations) {
        click(activity, R.id.searchBtn);
        PopupWindow popup = latestPopup();
        assertTrue(popup instanceof CityPopup);
        View content = popup.getContentView();
        ((WheelView) content.findViewById(R.id.id_province)).setCurrentItem(province);
        ((WheelView) content.findViewById(R.id.id_city)).setCurrentItem(city);
        ((WheelView) content.findViewById(R.id.id_district)).setCurrentItem(district);
        click(content.findViewById(R.id.ok_bt));
        // The marker count is the sign that the region query has come back; stations is the number
        // expected for that region.
        waitFor(() -> map(activity).getMarkers().size() == stations);
    }

    @Test
    public void mapShowsOpenStationsAndTheSwitchChangesTheQuery() {
        MapActivity activity = openMap();
        BaiduMap map = map(activity);
        // The switch starts on, so only the four open stations show; 朝阳大悦城充电站 is one of the two
        // that appear only once it is turned off.
        waitFor(() -> map.getMarkers().size() == 4);
        assertTrue(!stationNames(map).contains("朝阳大悦城充电站"));
        ((Switch) activity.findViewById(R.id.swh_status)).setChecked(false);
        waitFor(() -> map.getMarkers().size() == 6);
        assertTrue(stationNames(map).contains("朝阳大悦城充电站"));
        ((Switch) activity.findViewById(R.id.swh_status)).setChecked(true);
        waitFor(() -> map.getMarkers().size() == 4);
    }

    @Test
    public void markerTapShowsTheStationsCounts() {
        MapActivity activity = openMap();
        BaiduMap map = map(activity);
        waitFor(() -> map.getMarkers().size() == 4);
        // getMarkers keeps the order in which markers were added, so a name's index in
        // stationNames is also the index of its marker.
        Marker tianhe = map.getMarkers().get(stationNames(map).indexOf("天河体育中心充电站"));
        map.performMarkerClick(tianhe);
        // Idles so the work started by the tap has run before the popup is read.
        idle();
        PopupWindow popup = latestPopup();
        assertTrue(popup instanceof ChargeInfoWindow && popup.isShowing());
        View content = popup.getContentView();
        assertEquals("天河体育中心充电站[运营中]", ((TextView) content.findViewById(R.id.name_tv)).getText().toString());
        assertEquals("全部 : 3", ((TextView) content.findViewById(R.id.all_pill_count)).getText().toString());
        assertEquals("交流 : 2", ((TextView) content.findViewById(R.id.all_ac_pill_count)).getText().toString());
        assertEquals("离线 : 1", ((TextView) content.findViewById(R.id.all_offline_pill_count)).getText().toString());
        // The mask view is expected to be visible while the info window shows.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.mask).getVisibility());

        ((Switch) activity.findViewById(R.id.swh_status)).setChecked(false);
        waitFor(() -> map.getMarkers().size() == 6);
        map.performMarkerClick(map.getMarkers().get(stationNames(map).indexOf("黄龙体育中心充电站(100%绿电)")));
        idle();
        // The content view is the one taken from the first popup, so the test expects the second
        // tap to refill that same window with the closed station.
        assertEquals("黄龙体育中心充电站(100%绿电)[已关闭]", ((TextView) content.findViewById(R.id.name_tv)).getText().toString());
    }

    @Test
    public void regionChoiceAsksForThatRegionAtItsZoom() {
        MapActivity activity = openMap();
        BaiduMap map = map(activity);
        waitFor(() -> activity.findViewById(R.id.searchBtn).getVisibility() == View.VISIBLE);
        waitFor(() -> map.getMarkers().size() == 4);

        // Index 0 on the city and district wheels means a whole province at zoom_level1, a city
        // gives zoom_level2, a district keeps zoom_level2, and index 0 on all three goes back to
        // zoom_level0 with the first four stations.
        chooseRegion(activity, 1, 0, 0, 3);
        // The zoom is compared with a delta of 0, so the level set must match exactly.
        assertEquals(MapActivity.zoom_level1, map.getMapStatus().zoom, 0);
        chooseRegion(activity, 1, 2, 0, 2);
        assertEquals(MapActivity.zoom_level2, map.getMapStatus().zoom, 0);
        chooseRegion(activity, 1, 2, 2, 1);
        assertEquals("南山科技园充电站", stationNames(map).get(0));
        assertEquals(MapActivity.zoom_level2, map.getMapStatus().zoom, 0);
        chooseRegion(activity, 0, 0, 0, 4);
        assertEquals(MapActivity.zoom_level0, map.getMapStatus().zoom, 0);

        // The switch "open stations only" holds for a region choice too.
        chooseRegion(activity, 2, 0, 0, 1);
        assertEquals("中关村充电站", stationNames(map).get(0));
        ((Switch) activity.findViewById(R.id.swh_status)).setChecked(false);
        waitFor(() -> map.getMarkers().size() == 6);
        // With the switch off, the same province gives two stations instead of one, the extra one
        // being the closed 朝阳大悦城充电站.
        chooseRegion(activity, 2, 0, 0, 2);
        assertTrue(stationNames(map).containsAll(List.of("中关村充电站", "朝阳大悦城充电站")));
    }
}
