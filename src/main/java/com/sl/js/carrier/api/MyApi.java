/*
 * Declares the server endpoints as Retrofit POST calls, each returning an Observable of
 * ResultPublic, with paths relative to the base URL set in ApiRetrofit. Four take one RequestBody
 * as the whole body. FileUploadOBS is multipart, pairing one file part with a map of named parts.
 */
package com.sl.js.carrier.api;

import com.sl.js.carrier.api.persistentcookiejar.bean.ResultPublic;

import rx.Observable;

import java.util.HashMap;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;

/**
 * Instances come from Retrofit.create, which implements each method from its annotations.
 */
public interface MyApi {

    /**
     * 添加模板请求数据(RequestBody类型)
     */
    @POST("VerificationCode/GetImageValidateCode")
    Observable<ResultPublic> GetImageValidateCode(@Body RequestBody msg);

    /**
     * 添加模板请求数据(RequestBody类型)
     */
    @POST("Carrier/VehicleLogin")
    Observable<ResultPublic> login(@Body RequestBody msg);

    /**
     * 添加模板请求数据(RequestBody类型)
     */
    @POST("Carrier/VerificationPhoneBindMobile")
    Observable<ResultPublic> PhoneBindMobile(@Body RequestBody msg);

    /**
     * 添加模板请求数据(RequestBody类型)
     */
    @POST("VerificationCode/SendCode_Login")
    Observable<ResultPublic> SendCodeLogin(@Body RequestBody msg);


    /**
     * 上传文件，obs
     */
    @Multipart
    @POST("Common/FileUploadOBS")
    Observable<ResultPublic> FileUploadOBS(@Part MultipartBody.Part file, @PartMap HashMap<String, RequestBody> Msg);
}
