/*
 * Declares the Alipay and WeChat payment endpoints. Each posts the member token and an amount as
 * form fields.
 */
package com.android.chargingstation.api;

import com.android.chargingstation.bean.AliPayBean;
import com.android.chargingstation.bean.WXPayBean;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

/**
 * amount is sent as an int, so a fractional value cannot be passed.
 */
public interface PayApi {

    /*支付宝支付*/
    @FormUrlEncoded
    @POST("api/orderpayment/alipayPayment")
    Observable<AliPayBean> aliPay(@Field("token") String token, @Field("amount") int amount);

    /*微信支付*/
    @FormUrlEncoded
    @POST("api/orderpayment/wcPayment")
    Observable<WXPayBean> wechatPay(@Field("token") String token, @Field("amount") int amount);

}
