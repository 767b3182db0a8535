/*
 * A lazily created singleton builds Retrofit on the base class's OkHttp client, with lenient Gson
 * and RxJava call adapters, and exposes one method per MyApi endpoint. Each JSON endpoint passes
 * its string through getRequestBody, which logs it, encrypts it with EncryptUtil and sends the
 * result as a JSON string literal. File upload instead sends the file as one multipart part plus
 * the encrypted data in a part map. Callers subscribe to the returned Observable to run the
 * request.
 */
package com.sl.js.carrier.api;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sl.js.carrier.api.persistentcookiejar.BaseApiRetrofit;
import com.sl.js.carrier.api.persistentcookiejar.bean.ResultPublic;
import com.sl.js.carrier.util.EncryptUtil;
import com.sl.js.carrier.util.LogUtil;

import rx.Observable;

import java.io.File;
import java.util.HashMap;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiRetrofit extends BaseApiRetrofit {

    public MyApi mApi;
    public static ApiRetrofit mInstance;

    private ApiRetrofit() {
        //解析数据
        Gson gson = new GsonBuilder()
                .setLenient()
                .create();
        // The base URL ends in a slash, as Retrofit requires, so the relative paths in MyApi
        // resolve under api/.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("http://carrier-api.example:8081/api/")
                .client(getClient())
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();
        mApi = retrofit.create(MyApi.class);
    }

    public static ApiRetrofit getInstance() {

        // The outer check skips locking once the instance exists; the inner one stops two threads
        // that both saw null from each building an instance.
        if (mInstance == null) {
            synchronized (ApiRetrofit.class) {
                if (mInstance == null) {
                    mInstance = new ApiRetrofit();
                }
            }
        }
        return mInstance;
    }

    public Observable<ResultPublic> GetImageValidateCode(String Msg) {
        return mApi.GetImageValidateCode(getRequestBody(Msg));
    }

    public Observable<ResultPublic> login(String Msg) {
        return mApi.login(getRequestBody(Msg));
    }

    public Observable<ResultPublic> PhoneBindMobile(String Data) {
        return mApi.PhoneBindMobile(getRequestBody(Data));
    }

    public Observable<ResultPublic> SendCodeLogin(String Data) {
        return mApi.SendCodeLogin(getRequestBody(Data));
    }

    public Observable<ResultPublic> FileUploadOBS(String file, String Data) {
        return mApi.FileUploadOBS(getPartOne(file), getPartParamOne(Data));
    }

    /**
     * 根据路径封装Part,封装成 "file",File
     *
     * @param file
     * @return
     */
    private MultipartBody.Part getPartOne(String file) {
        // A null or empty path leaves the part null, and that null is what FileUploadOBS receives.
        MultipartBody.Part part = null;
        if (!TextUtils.isEmpty(file)) {
            LogUtil.info("tag_kang", file);
            File file1 = new File(file);
            // 创建 RequestBody，用于封装构建RequestBody
            RequestBody requestBody =
                    RequestBody.create(MediaType.parse("multipart/form-data"), file1);
            // 表单字段名为file
            part = MultipartBody.Part.createFormData("file", file1.getName(), requestBody);
        }
        return part;
    }

    /**
     * 封装其它参数
     *
     * @param param
     * @return
     */
    private HashMap<String, RequestBody> getPartParamOne(Object param) {
        HashMap<String, RequestBody> map = new HashMap<String, RequestBody>();
        LogUtil.info("tag_kang", String.valueOf(param));
        String data = EncryptUtil.encrypt(String.valueOf(param));
        RequestBody description = RequestBody.create(
                MediaType.parse("multipart/form-data"), data);
        // The encrypted data always travels under the single field name RequestEncryptionJson.
        map.put("RequestEncryptionJson", description);
        return map;
    }

    /**
     * 添加模板请求数据(RequestBody类型)
     *
     * @param body
     */
    private RequestBody getRequestBody(Object body) {
        LogUtil.info("tag_kang", String.valueOf(body));
        String data = EncryptUtil.encrypt(String.valueOf(body));
        // Gson serializes a String as a quoted, escaped JSON string, so a value abc becomes "abc"
        // in the body.
        String json = new Gson().toJson(data);
        return RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                json);
    }
}
