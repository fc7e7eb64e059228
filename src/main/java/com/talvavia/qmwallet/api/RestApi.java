/*
 * Declares the Retrofit endpoints; Retrofit generates the implementation, and each method returns
 * an RxJava Observable of the server's HttpResult envelope, with the payload type given by the
 * generic parameter. Most calls are form-encoded POSTs whose @Field names become the body keys, so
 * a Java parameter name may differ from what is sent. DataStore calls these and filters the
 * returned code. Paths starting with a slash resolve from the host of the base URL, replacing any
 * path the base URL has.
 */
package com.talvavia.qmwallet.api;

import com.talvavia.qmwallet.bean.BannerBean2;
import com.talvavia.qmwallet.bean.BorrowBean;
import com.talvavia.qmwallet.bean.HttpResult;
import com.talvavia.qmwallet.bean.LoanBean;
import com.talvavia.qmwallet.bean.TextBean;

import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PartMap;
import retrofit2.http.Query;

import rx.Observable;

public interface RestApi {

    //发送验证码
    @FormUrlEncoded
    @POST("/Application/sendLoginSms")
    Observable<HttpResult<TextBean>> sendLoginSms(@Field("mobile") String mobile,
                                                  @Field("isRegister") String isRegister,
                                                  @Field("channelCode") String channelCode);
    //注册
    @FormUrlEncoded
    @POST("/Application/register")
    Observable<HttpResult<TextBean>> register(@Field("mobile") String mobile,
                                              @Field("password") String password,
                                              @Field("smsCode") String smsCode,
                                              @Field("channelCode") String channelCode);
    //登录
    @FormUrlEncoded
    @POST("/Application/checkLogin")
    Observable<HttpResult<TextBean>> checkLogin(@Field("mobile") String mobile,
                                                @Field("password") String password);

    //下一步执行
    @FormUrlEncoded
    @POST("/manage/manageBusinessDetail")
    Observable<HttpResult<TextBean>> requestNext(@Field("businessId") String businessId);

    //忘记密码
    @FormUrlEncoded
    @POST("/Application/findPwd")
    Observable<HttpResult<TextBean>> findPwd(@Field("mobile") String mobile,
                                             @Field("oldPwd") String oldPwd,
                                             @Field("newPwd") String newPwd);

    //退出
    @FormUrlEncoded
    @POST("/Application/logingOut")
    Observable<HttpResult<TextBean>> logingOut(@Field("userId") String userId);

    //验证验证码
    @FormUrlEncoded
    @POST("/Application/checkSmsCode")
    Observable<HttpResult<TextBean>> checkSmsCode(@Field("mobile") String mobile,
                                                  @Field("smsCode") String smsCode);

    /**
     * Paging and amount filters travel as plain strings in the form body; nothing in this
     * declaration checks that they are numeric.
     */
    @FormUrlEncoded
    @POST("/Application/getBusiness")
    Observable<HttpResult<List<BorrowBean>>> getBusiness(@Field("type") String type,
                                                         @Field("needSomeThing") String needSomeThing,
                                                         @Field("minMoney") String minMoney,
                                                         @Field("maxMoney") String maxMoney,
                                                         @Field("currPage") String currPage,
                                                         @Field("pageSize") String pageSize);

    /**
     * Identifies the account by userId, unlike findPwd, which sends mobile together with the old
     * and new password.
     */
    @FormUrlEncoded
    @POST("/Application/updatePwd")
    Observable<HttpResult<TextBean>> updatePwd(@Field("userId") String userId,
                                               @Field("oldPwd") String oldPwd,
                                               @Field("newPwd") String newPwd);

    /**
     * The multipart body is built from a map of part name to body, and each key becomes a part
     * name, which DataStore.upload also uses to add a filename. The response is a raw HttpResult
     * with no typed payload.
     */
    @Multipart
    @POST("/Application/uploadUserPhoto")
    Observable<HttpResult> upload(@PartMap Map<String, RequestBody> params);

    @FormUrlEncoded
    @POST("/Application/checkVersion")
    Observable<HttpResult<TextBean>> checkVersion(@Field("deviceType") String deviceType);

    @POST("/Application/initApp")
    Observable<HttpResult<LoanBean>> initApp();

    //产品浏览量
    @FormUrlEncoded
    @POST("/Application/addPv")
    Observable<HttpResult<TextBean>> addPv(@Field("businessId") String businessId);

    //用户访问记录
    @FormUrlEncoded
    @POST("/Application/addUserVisit")
    Observable<HttpResult<TextBean>> addUserVisit(@Field("userId") String userId,
                                                  @Field("accessStatus") String accessStatus,
                                                  @Field("businessId") String businessId);

    @FormUrlEncoded
    @POST("/Application/isTimeout")
    Observable<HttpResult<TextBean>> isTimeout(@Field("userId") String userId);

    /**
     * A GET whose caseId is appended as a query parameter; for example, caseId 7 requests
     * /lawyer/share-case?caseId=7, and the payload is untyped.
     */
    @GET("/lawyer/share-case")
    Observable<HttpResult> shareCase(@Query("caseId") int caseId);

    /**
     * This path has no leading slash, so Retrofit resolves it under the base URL's own path. With
     * a base URL ending in /api/, it becomes /api/lawyer/register, while the slash-prefixed
     * endpoints resolve from the host root.
     */
    @FormUrlEncoded
    @POST("lawyer/register")
    Observable<HttpResult<BannerBean2>> postRegister(@Field("user") String user,
                                                     @Field("pwd") String pwd, @Field("code") String code,
                                                     @Field("inviteCode") String inviteCode);

    /**
     * 获取活动页
     */
    @GET("/user/get-activity-img")
    Observable<HttpResult<List<BannerBean2>>> getBannerDataNew();
}
