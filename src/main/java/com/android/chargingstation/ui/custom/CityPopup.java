/*
 * Bottom popup with three linked wheels that picks a province, city and district from a tree of
 * City objects, each level reached through getChildren. The constructor fills the province wheel
 * and cascades down to the lower wheels. Every wheel change rebuilds the wheels below it and
 * refreshes the three mCurrent* selections. On OK, the depth of the pick decides which id
 * MapActivity loads stations for and which zoom level it sets, so the context must be a
 * MapActivity.
 */
package com.android.chargingstation.ui.custom;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;

import com.android.chargingstation.R;
import com.android.chargingstation.bean.City;
import com.android.chargingstation.ui.activity.MapActivity;
import com.android.chargingstation.ui.custom.wheelview.ArrayWheelAdapter;
import com.android.chargingstation.ui.custom.wheelview.OnWheelChangedListener;
import com.android.chargingstation.ui.custom.wheelview.WheelView;
import com.android.chargingstation.utils.LogUtil;

import java.util.List;

public class CityPopup extends PopupWindow implements OnWheelChangedListener,View.OnClickListener {

    private Context context;
    private static final String TAG = "WheelPopup";

    private WheelView mViewProvince;
    private WheelView mViewCity;
    private WheelView mViewDistrict;

    /**
     * Top level of the tree. The constructor reads the element at the province wheel's current
     * item, so this list must not be empty.
     */
    protected List<City> mProvinceDatas;
    protected City mCurrentProviceName ;
    protected City mCurrentCityName ;
    protected City mCurrentDistrictName ;
    private Button cancel;
    private Button ok;

    public CityPopup(Context context, List<City> mProvinceDatas) {
        super(context);
        this.context=context;
        this.mProvinceDatas=mProvinceDatas;
        View view = LayoutInflater.from(context).inflate(R.layout.popup_city_wheel, null);

         mViewProvince = view.findViewById(R.id.id_province);
         mViewCity = view.findViewById(R.id.id_city);
        mViewDistrict = view.findViewById(R.id.id_district);
        cancel =view.findViewById(R.id.cancel_bt);
        ok =view.findViewById(R.id.ok_bt);
        cancel.setOnClickListener(this);
        ok.setOnClickListener(this);
        mViewProvince.addChangingListener(this);
        mViewCity.addChangingListener(this);
        mViewDistrict.addChangingListener(this);
        // changeData copies a list into an array for ArrayWheelAdapter, keeping the order. An
        // empty list gives an empty array.
        mViewProvince.setViewAdapter(new ArrayWheelAdapter<City>(context, changeData(mProvinceDatas)));
        mViewProvince.setVisibleItems(7);
        mViewCity.setVisibleItems(7);
        mViewDistrict.setVisibleItems(7);
        // Fills the city and district wheels for the first province and sets the initial
        // selections before the popup is ever shown.
        updateCities();
        // 设置弹出窗体的宽高
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // 设置弹出窗体可获得焦点
        this.setFocusable(true);
        // 设置弹出窗体动画效果
        this.setAnimationStyle(R.style.popup_anim);
        // 实例化一个ColorDrawable颜色为透明
        ColorDrawable dw = new ColorDrawable(0X00000000);
        // 设置弹出窗体的背景
        this.setBackgroundDrawable(dw);

        this.setContentView(view);
    }
    /**
     * The array index matches the wheel index, which is why getCurrentItem can be used directly
     * with list.get.
     */
    public City[] changeData(List<City> list){
        City[] citys=new City[list.size()];
        for (int i=0;i<list.size();i++){
            citys[i]=list.get(i);
        }
        return citys;
    }
    public void showCityPopup(View view){
        this.showAtLocation(view, Gravity.BOTTOM, 0, 0);
    }

    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        // Each wheel refreshes only the levels below it. A province change resets the city wheel
        // to 0 and cascades. A city change rebuilds the districts. A district change just rereads
        // all three selections.
        if (wheel == mViewProvince){
            updateCities();

        }else if(wheel==mViewCity){

            int pCurrent = mViewProvince.getCurrentItem();
            mCurrentProviceName = mProvinceDatas.get(pCurrent);
            List<City> list = mProvinceDatas.get(pCurrent).getChildren();
            updateAreas(list);

        }else if (wheel == mViewDistrict) {
            updateDistrict();

        }

    }
    private void updateDistrict() {
        int pCurrent = mViewProvince.getCurrentItem();
        mCurrentProviceName = mProvinceDatas.get(pCurrent);
        List<City> list = mProvinceDatas.get(pCurrent).getChildren();
        int cityCurrent = mViewCity.getCurrentItem();
        mCurrentCityName = list.get(cityCurrent);
        List<City> city = list.get(cityCurrent).getChildren();
        int districtCurrent = mViewDistrict.getCurrentItem();
        mCurrentDistrictName = city.get(districtCurrent);
    }
    /**
     * The province's child list reaches changeData before updateAreas checks it for null, so every
     * province needs a non-null child list.
     */
    private void updateCities() {
        int pCurrent = mViewProvince.getCurrentItem();
        mCurrentProviceName = mProvinceDatas.get(pCurrent);
        List<City> list = mProvinceDatas.get(pCurrent).getChildren();
        mViewCity.setViewAdapter(new ArrayWheelAdapter<City>(context, changeData(list)));
        mViewCity.setCurrentItem(0);
        updateAreas(list);
    }
    private void updateAreas(List<City> citys) {
        // A province with no cities leaves the district wheel and mCurrentDistrictName as they
        // were. Otherwise the chosen city must have at least one district, since list.get(0) is
        // read.
        if(citys==null||citys.size()==0){
            return;
        }
        int pCurrent = mViewCity.getCurrentItem();
        mCurrentCityName = citys.get(pCurrent);
        List<City> list = citys.get(pCurrent).getChildren();
        mViewDistrict.setViewAdapter(new ArrayWheelAdapter<City>(context, changeData(list)));
        mViewDistrict.setCurrentItem(0);
        mCurrentDistrictName=list.get(0);
    }

    @Override
    public void onClick(View v) {
        if(v==cancel){
            this.dismiss();
        }else if(v==ok){
            this.dismiss();
            // The log line dereferences all three current selections, so the constructor cascade
            // must have set them.
            LogUtil.i("tag",mCurrentProviceName.getText()+"_"+mCurrentCityName.getText()+"_"+mCurrentDistrictName.getText());
            int p = mViewProvince.getCurrentItem();
            int c = mViewCity.getCurrentItem();
            int d = mViewDistrict.getCurrentItem();
            // Index 0 at each level stands for the whole level above it. p == 0 loads every
            // station with an empty id at zoom_level0, and c == 0 uses the province value at
            // zoom_level1. Otherwise zoom_level2 is used, with the city value when d == 0 or else
            // the district value. For example, p = 3, c = 2, d = 0 loads stations for the city at
            // index 2.
            if(p== 0){//显示全部
                LogUtil.i("tag","id = " + mCurrentProviceName.getValue() );
                ((MapActivity)context).getChargingStationInfo("");
                ((MapActivity)context).setMapLevel(MapActivity.zoom_level0);
            }else{

               if(c==0){
                   ((MapActivity)context).setMapLevel(MapActivity.zoom_level1);
                   ((MapActivity)context).getChargingStationInfo(mCurrentProviceName.getValue());
               }else {
               ((MapActivity)context).setMapLevel(MapActivity.zoom_level2);
                   if(d==0){
                       ((MapActivity)context).getChargingStationInfo(mCurrentCityName.getValue());
                   }else {
                       ((MapActivity)context).getChargingStationInfo(mCurrentDistrictName.getValue());
                   }
               }
            }

        }

    }
    private OnSendListener mOnSendListener;
    public void setOnSendListener(OnSendListener l) {
        mOnSendListener = l;
    }
    public interface OnSendListener {
        public void send(String content);
    }
}
