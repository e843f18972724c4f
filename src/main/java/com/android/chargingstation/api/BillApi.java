/*
 * Declares the bill endpoints: a paged list filtered by type, one bill's detail and deleting a
 * bill. Each is a form-encoded POST returning an Observable.
 */
package com.android.chargingstation.api;

import com.android.chargingstation.bean.BillDetailRootBean;
import com.android.chargingstation.bean.BillRootBean;
import com.android.chargingstation.bean.RootBean;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

/**
 * Every call sends the member token first. The list's page is chosen by pageSize and pageIndex,
 * and detail and delete address a single bill by its id string.
 */
public interface BillApi {
    //api/bill/list	获取账单列表
    //token	会员token
    //pageSize	分页大小
    //pageIndex	页码
    //type	账单类型
    @FormUrlEncoded
    @POST("api/bill/list")
    Observable<BillRootBean> getBillList(@Field("token") String token,
                                         @Field("pageSize") int pageSize,
                                         @Field("pageIndex") int pageIndex,
                                         @Field("type") int type);

    //api/bill/get	获取账单明细
    //token	会员Token
    //id	账单标识
    @FormUrlEncoded
    @POST("api/bill/get")
    Observable<BillDetailRootBean> getBillDetail(@Field("token") String token,
                                                 @Field("id") String id);

    //api/bill/delete	删除账单
    //token	会员token
    //id	账单标识
    @FormUrlEncoded
    @POST("api/bill/delete")
    Observable<RootBean> deleteBill(@Field("token") String token,
                                    @Field("id") String id);
}
