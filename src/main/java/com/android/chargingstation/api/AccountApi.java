/*
 * Describes account endpoints as Retrofit form-POST calls that return RxJava Observables. These
 * cover requesting and checking a verification code, changing the password, registering, logging
 * in, binding a mobile number and third-party login. Each argument goes out as a url-encoded form
 * field named by @Field. The request runs when the Observable is subscribed.
 */
package com.android.chargingstation.api;

import com.android.chargingstation.bean.AccountBean;
import com.android.chargingstation.bean.LoginBean;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

/**
 * thirdPartyLogin and thirdPartyLoginString post the same four fields to the same endpoint. The
 * first parses the response into LoginBean and the second returns it as a String.
 */
public interface AccountApi {

    /*获取验证码*/
    @FormUrlEncoded
    @POST("api/common/mobileCode/get")
    Observable<AccountBean> getVerificationCode(@Field("mobile") String mobile, @Field("identity") String identity, @Field("sign") int sign);

    /*验证码验证*/
    @FormUrlEncoded
    @POST("api/common/mobileCode/auth")
    Observable<AccountBean> verificationCode(@Field("mobile") String mobile, @Field("identity") String identity, @Field("mobileCode") String mobileCode);

    /*修改密码*/
    @FormUrlEncoded
    @POST("api/member/updatePassword")
    Observable<AccountBean> updatePassword(@Field("account") String account, @Field("mobileCode") String mobileCode, @Field("password") String password);

    /*注册*/
    @FormUrlEncoded
    @POST("api/register")
    Observable<AccountBean> register(@Field("mobile") String mobile, @Field("mobileCode") String mobileCode, @Field("password") String password);

    /*登录*/
    @FormUrlEncoded
    @POST("api/login")
    Observable<LoginBean> login(@Field("mobile") String mobile, @Field("password") String password);


    /**
     * Unlike register, this call names an existing account by token. It sends the new mobile
     * together with its verification code.
     */
    @FormUrlEncoded
    @POST("api/member/bindMobile")
    Observable<AccountBean> bindMobile(@Field("token") String token, @Field("mobileCode") String mobileCode, @Field("mobile") String mobile);

    /*第三方登录接口*/
    @FormUrlEncoded
    @POST("api/thirdPartyLoginRegister")
    Observable<LoginBean> thirdPartyLogin(@Field("oauthUserid") String oauthUserid, @Field("oauthUserName") String oauthUserName, @Field("headImgUrl") String headImgUrl, @Field("sourceType") int sourceType);

    /*第三方登录接口*/
    @FormUrlEncoded
    @POST("api/thirdPartyLoginRegister")
    Observable<String> thirdPartyLoginString(@Field("oauthUserid") String oauthUserid, @Field("oauthUserName") String oauthUserName, @Field("headImgUrl") String headImgUrl, @Field("sourceType") int sourceType);


}
