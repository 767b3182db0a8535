package com.sl.js.carrier.api.persistentcookiejar.bean;

/**
 * The envelope of every request: a token, this device's user model and the request's own data.
 */
public class RequestPublic {
    private String Token;
    private UserModelBean MyApiUserModel;
    private Object Data;

    public RequestPublic(String token, UserModelBean myApiUserModel, Object data) {
        this.Token = token;
        this.MyApiUserModel = myApiUserModel;
        this.Data = data;
    }
}
