/*
 * Shows charging stations as markers on a Baidu map, filtered by a status switch and by city. On
 * creation it loads a city list from a bundled asset in the background and requests stations from
 * the server. Each successful answer replaces every marker and recentres the map on the first
 * station. A marker carries its station record, and a tap reads it back to fill a detail popup. A
 * shared mask view is shown under whichever popup is open and hidden when that popup closes; both
 * background requests are cancelled in onDestroy.
 */
package com.android.chargingstation.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.chargingstation.R;
import com.android.chargingstation.api.ChargePillarApi;
import com.android.chargingstation.api.HttpClient;
import com.android.chargingstation.application.ActivityManager;
import com.android.chargingstation.bean.ChargePillarBean;
import com.android.chargingstation.bean.ChargePillarRootBean;
import com.android.chargingstation.bean.City;
import com.android.chargingstation.ui.custom.ChargeInfoWindow;
import com.android.chargingstation.ui.custom.CityPopup;
import com.android.chargingstation.utils.LogUtil;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class MapActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener, BaiduMap.OnMarkerClickListener {
    @BindView(R.id.searchBtn)
    ImageView searchBtn;
    @BindView(R.id.bmapView)
    MapView bmapView;
    @BindView(R.id.backBtn)
    TextView backBtn;
    @BindView(R.id.contentLayout)
    RelativeLayout contentLayout;
    @BindView(R.id.swh_status)
    Switch swhStatus;
    @BindView(R.id.topBar)
    RelativeLayout topBar;
    @BindView(R.id.rootLayout)
    RelativeLayout rootlayout;
    @BindView(R.id.mask)
    View mask;
    /**
     * Zoom levels a caller can pass to setMapLevel; zoom_level0 is also the starting value of
     * current_zoom_level.
     */
    public static final float zoom_level0 = 5.5f;
    public static final float zoom_level1 = 11;
    public static final float zoom_level2 = 12;
    /**
     * Zoom applied the next time addMarkerWithAnim recentres the map; changing it does not move
     * the current view.
     */
    private float current_zoom_level;
    /**
     * Found in onCreate from the same id as bmapView; all map lifecycle calls and the city popup
     * anchor go through this reference.
     */
    private MapView mMapView = null;
    private BaiduMap mBaiduMap;
    private Subscription subscribe;
    private List<City> citys;
    private CityPopup cityPopup;
    private ChargeInfoWindow infoPopup;
    /**
     * Holds only the latest station request, so a newer search can cancel an older one and
     * onDestroy can cancel whatever is still running.
     */
    private Subscription stationSubscribe;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map);
        ButterKnife.bind(this);
        current_zoom_level = zoom_level0;
        mMapView = findViewById(R.id.bmapView);
        mBaiduMap = mMapView.getMap();
        swhStatus.setOnCheckedChangeListener(this);
        mBaiduMap.setOnMarkerClickListener(this);
        // The city load and the station load run in parallel; the search button is shown only once
        // the city list arrives, whatever happens to the stations.
        loadCitys();
        // The first request passes true, so it asks only for stations with status 0 and sends no
        // region code.
        getChargingStationInfo(true);
    }

    private void loadCitys() {
        subscribe = Observable.create(new Observable.OnSubscribe<List<City>>() {
            @Override
            public void call(Subscriber<? super List<City>> subscriber) {
                try {
                    // Runs on an io thread; lines are joined with no separator, which keeps the
                    // JSON parseable because a JSON token never spans a line break.
                    InputStreamReader inReader = new InputStreamReader(getAssets().open("station_lbs_data.txt"));
                    BufferedReader bufferedReader = new BufferedReader(inReader);
                    String line;
                    String result = "";
                    while ((line = bufferedReader.readLine()) != null){
                        result += line;
                    }
                    inReader.close();
                    Gson gson = new Gson();
                    // The TypeToken keeps the List<City> element type, so Gson builds City objects
                    // instead of generic maps.
                    List<City> list = gson.fromJson(result,new TypeToken<List<City>>(){}.getType());
                    subscriber.onNext(list);
                    subscriber.onCompleted();
                } catch (IOException e) {
                    e.printStackTrace();
                    // A failed read is only logged by the subscriber and leaves citys null, so
                    // tapping search then opens nothing.
                    subscriber.onError(new Throwable(e));
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).
                subscribe(new Subscriber<List<City>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.e("tag",e.toString());
                    }

                    @Override
                    public void onNext(List<City> list) {
                        // Runs on the main thread because of observeOn, which is why searchBtn can
                        // be touched here.
                        citys = list;
                        searchBtn.setVisibility(View.VISIBLE);
                    }
                });
    }



    /**
     * Loads every station with no status filter and no region.
     */
    public void getChargingStationInfo(){
        getChargingStationInfo(false);
    }

    public void getChargingStationInfo(boolean isOpen){
        getChargingStationInfo(isOpen,null);
    }

    /**
     * Keeps the switch's current filter and narrows the result to one region; a null or empty code
     * means no region filter.
     */
    public void getChargingStationInfo(String regionCode){
        boolean checked = swhStatus.isChecked();
        getChargingStationInfo(checked,regionCode);
    }

    /**
     * Builds the query from whichever filters are set, so with isOpen false and no region the
     * request carries an empty parameter map.
     */
    private void getChargingStationInfo(boolean isOpen,String regionCode){
        showLoadingDialog("Loading...");
        ChargePillarApi chargePillarApi = HttpClient.getInstance().create(ChargePillarApi.class);
        Map<String, String> params = new HashMap<>();
        if (isOpen){
            params.put("status", "0");
        }
        if (!TextUtils.isEmpty(regionCode)){
            params.put("regionCode", regionCode);
        }
        Observable<ChargePillarRootBean> chargePillarRootBeanObservable = chargePillarApi.findStation(params);
        // An earlier search still running is dropped, so its late answer cannot replace these markers.
        if (stationSubscribe != null && !stationSubscribe.isUnsubscribed()){
            stationSubscribe.unsubscribe();
        }
        // The dialog is hidden in both onCompleted and onError because exactly one of them ends
        // the stream; a cancelled request calls neither, so hiding is left to the request that
        // replaced it.
        stationSubscribe = chargePillarRootBeanObservable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<ChargePillarRootBean>() {
            @Override
            public void onCompleted() {
                hideLoadingDialog();
            }

            @Override
            public void onError(Throwable e) {
                hideLoadingDialog();
                showToast("请检查网络");
            }

            @Override
            public void onNext(ChargePillarRootBean rootBean) {
                // An answer with the success flag unset leaves the previous markers on the map and
                // shows nothing.
                if (rootBean.isSuccess()){
                    List<ChargePillarBean> records = rootBean.getRecords();
                    addMarkerWithAnim(records);
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // MapView is forwarded each lifecycle step, as in onResume and onPause, so it can release
        // its map resources here.
        mMapView.onDestroy();
        // Cancelling keeps a late result from touching views of the destroyed activity.
        if (subscribe != null && !subscribe.isUnsubscribed()){
            subscribe.unsubscribe();
        }
        if (stationSubscribe != null && !stationSubscribe.isUnsubscribed()){
            stationSubscribe.unsubscribe();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        mMapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();
    }


    /**
     * Called with each successful server answer; clearing first means a null or empty list leaves
     * a map with no markers and the camera where it was.
     */
    public void addMarkerWithAnim(List<ChargePillarBean> chargePillars) {
        mBaiduMap.clear();
        if (chargePillars == null || chargePillars.size() <= 0){
            return;
        }

        MapStatus.Builder builder = new MapStatus.Builder();
        List<LatLng> positions = new ArrayList<>();
        // Only the first record sets the centre: records at (30.1, 120.2) and (31.0, 121.5) centre
        // the map on (30.1, 120.2) at current_zoom_level, and the rest are not fitted into view.
        LatLng latLng = new LatLng(chargePillars.get(0).getLatitude(), chargePillars.get(0).getLongitude());
        builder.target(latLng).zoom(current_zoom_level);
        mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));

        // One icon descriptor is shared by every marker in this batch.
        BitmapDescriptor bitmap = BitmapDescriptorFactory
                .fromResource(R.drawable.icon_gcoding);
        for (ChargePillarBean info : chargePillars) {
            LatLng latLng1 = new LatLng(info.getLatitude(), info.getLongitude());
            OverlayOptions options = new MarkerOptions().position(latLng1).icon(bitmap).zIndex(5);
            Marker marker = (Marker) mBaiduMap.addOverlay(options);
            Bundle bundle = new Bundle();
            // The record is stored under the key info, which onMarkerClick reads back, so
            // ChargePillarBean has to be Serializable.
            bundle.putSerializable("info", info);
            marker.setExtraInfo(bundle);
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Only the status switch registers this listener, so the id check is a guard.
        switch (buttonView.getId()){
            case R.id.swh_status:
                // Both branches drop any region code: checked reloads the status-0 stations and
                // unchecked reloads all stations.
                if (isChecked){
                    getChargingStationInfo(true);
                }else {
                    getChargingStationInfo();
                }
                break;
        }
    }

    @OnClick({R.id.backBtn, R.id.searchBtn})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.backBtn:
                ActivityManager.finish(this);
                break;
            case R.id.searchBtn:
                // Does nothing until loadCitys has delivered a non-empty list; the popup is built
                // once from that list and reused on later taps.
                if (citys != null && citys.size() > 0){
                    if (cityPopup == null){
                        cityPopup = new CityPopup(this,citys);
                        cityPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                            @Override
                            public void onDismiss() {
                                mask.setVisibility(View.GONE);
                            }
                        });
                    }
                    // The mask is shown before the popup and hidden by its dismiss listener, so
                    // every opening is matched by a hide.
                    mask.setVisibility(View.VISIBLE);
                    cityPopup.showCityPopup(mMapView);
                }
                break;
        }
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        Bundle extraInfo = marker.getExtraInfo();
        // Every marker added by addMarkerWithAnim carries this bundle; returning true marks the
        // tap as handled.
        ChargePillarBean info = (ChargePillarBean) extraInfo.get("info");
        popupInfo(info);
        return true;
    }

    private void popupInfo(ChargePillarBean info) {
        // Created on first use and reused; the dismiss listener is attached only once, so repeated
        // shows do not stack listeners.
        if (infoPopup == null){
            infoPopup = new ChargeInfoWindow(this);
            infoPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    mask.setVisibility(View.GONE);
                }
            });
        }
        mask.setVisibility(View.VISIBLE);
        infoPopup.show(rootlayout,info);
    }

    /**
     * Only stores the level; it takes effect at the next station load.
     */
    public void setMapLevel(float level) {
        current_zoom_level = level;
    }
}
