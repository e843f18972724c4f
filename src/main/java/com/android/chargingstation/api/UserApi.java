/*
 * Declares member-profile endpoints as Retrofit POST calls returning Observables. Avatar upload
 * sends the token and an image file as multipart parts. The field updates, the member detail fetch
 * and the province/city lookup post form fields or no body at all.
 */
package com.android.chargingstation.api;

import com.android.chargingstation.bean.CitysBean;
import com.android.chargingstation.bean.LoginBean;
import com.android.chargingstation.bean.RootBean;
import com.android.chargingstation.bean.UpLoadImageBean;
import com.android.chargingstation.bean.UserInfoBean;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

import rx.Observable;

public interface UserApi {

    //	api/member/avatar/upload	上传头像
    //	token	会员Token
    @Multipart
    @POST("api/member/avatar/upload")
    Observable<UpLoadImageBean> uploadAvatar(@Part("token") RequestBody token, @Part MultipartBody.Part file);


    /**
     * Every update method below posts to the same api/member/update path. Each carries the token
     * plus only the fields it changes, so one call edits one attribute.
     */
    @FormUrlEncoded
    @POST("api/member/update")
    Observable<RootBean> updateNickName(@Field("token") String token, @Field("nickname") String nickName);

    @FormUrlEncoded
    @POST("api/member/update")
    Observable<RootBean> updateRealName(@Field("token") String token, @Field("fullname") String fullname);

    /**
     * The region is sent as three integer ids, and the street address as free text.
     */
    @FormUrlEncoded
    @POST("api/member/update")
    Observable<RootBean> updateAddress(@Field("token") String token, @Field("provinceId") int provinceId, @Field("cityId") int cityId, @Field("districtId") int districtId, @Field("address") String address);

    @FormUrlEncoded
    @POST("api/member/update")
    Observable<RootBean> updateGender(@Field("token") String token, @Field("gender") String gender);

    /**
     * Unlike the other updates, this parses the response into UserInfoBean instead of RootBean.
     */
    @FormUrlEncoded
    @POST("api/member/update")
    Observable<UserInfoBean> updateMobile(@Field("token") String token, @Field("mobile") String mobile);

    /**
     * This sets the avatar field from a string. uploadAvatar, by contrast, sends the image itself
     * as a multipart file.
     */
    @FormUrlEncoded
    @POST("api/member/update")
    Observable<RootBean> updateAvatar(@Field("token") String token, @Field("avatar") String avatar);

    @FormUrlEncoded
    @POST("api/member/detail")
    Observable<LoginBean> getUserInfo(@Field("token") String token);

    @POST("api/common/getProvinceCity")
    Observable<CitysBean> getProvinceCity();
}
