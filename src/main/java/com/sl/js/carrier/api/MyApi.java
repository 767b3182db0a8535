package com.sl.js.carrier.api;

import com.sl.js.carrier.api.persistentcookiejar.bean.ResultPublic;

import d.e_2;

import java.util.HashMap;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;

public interface MyApi {

    /**
     * 添加模板请求数据(RequestBody类型)
     */
    @POST("VerificationCode/GetImageValidateCode")
    e_2<ResultPublic> GetImageValidateCode(@Body RequestBody msg);

    /**
     * 添加模板请求数据(RequestBody类型)
     */
    @POST("Carrier/VehicleLogin")
    e_2<ResultPublic> login(@Body RequestBody msg);

    /**
     * 添加模板请求数据(RequestBody类型)
     */
    @POST("Carrier/VerificationPhoneBindMobile")
    e_2<ResultPublic> PhoneBindMobile(@Body RequestBody msg);

    /**
     * 添加模板请求数据(RequestBody类型)
     */
    @POST("VerificationCode/SendCode_Login")
    e_2<ResultPublic> SendCodeLogin(@Body RequestBody msg);


    /**
     * 上传文件，obs
     */
    @Multipart
    @POST("Common/FileUploadOBS")
    e_2<ResultPublic> FileUploadOBS(@Part MultipartBody.Part file, @PartMap HashMap<String, RequestBody> Msg);
}
