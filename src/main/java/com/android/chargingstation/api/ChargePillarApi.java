/*
 * Declares the charge-pillar endpoints as Retrofit POST calls returning Observables. These cover
 * finding stations, authorising a pillar by device number, controlling it, and polling its state,
 * its charge bill and the charge history. Requests are built in three ways: a prebuilt form map,
 * named form fields, or a multipart map.
 */
package com.android.chargingstation.api;

import com.android.chargingstation.bean.AccountBean;
import com.android.chargingstation.bean.BillDetailRootBean;
import com.android.chargingstation.bean.ChargePillarRootBean;
import com.android.chargingstation.bean.ListenHistoryBean;
import com.android.chargingstation.bean.ListenState;

import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PartMap;

import rx.Observable;

public interface ChargePillarApi {
    //api/station/find	查找充电站, 参数以已编码的表单字段传入
    @FormUrlEncoded
    @POST("api/station/find")
    Observable<ChargePillarRootBean> findStation(@FieldMap(encoded = true) Map<String, String> map);

    //api/chargePillar/auth
    //token	会员Token
    //deviceNumber	充电桩编号
    @FormUrlEncoded
    @POST("api/chargePillar/auth")
    Observable<AccountBean> chargePillarAuth(@Field("token") String token,  @Field("deviceNumber") String deviceNumber);

    //api/chargePillar/control	控制充电桩, 参数以 multipart 传入
    @Multipart
    @POST("api/chargePillar/control")
    Observable<AccountBean> controlChargePillar(@PartMap Map<String, RequestBody> map);

    //api/chargePillar/listenState
    //token	会员Token
    //currentChargeStatus	当前充电状态
    //rchId 充电ID
    @FormUrlEncoded
    @POST("api/chargePillar/listenState")
    Observable<ListenState> listenState(@Field("token") String token, @Field("currentChargeStatus") int currentChargeStatus, @Field("rchId") String rchId);

    //api/chargePillar/listenChargeBill
    //token	会员Token
    //rchId 充电ID
    @FormUrlEncoded
    @POST("api/chargePillar/listenChargeBill")
    Observable<BillDetailRootBean> listenChargeBill(@Field("token") String token, @Field("rchId") String rchId);

    //api/chargePillar/listenHistory
    //token	会员Token
    @FormUrlEncoded
    @POST("api/chargePillar/listenHistory")
    Observable<ListenHistoryBean> listenHistory(@Field("token") String token);
}
