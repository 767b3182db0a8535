package com.sl.js.carrier.api.persistentcookiejar.bean;

import com.sl.js.carrier.util.AppUtil;

/**
 * Who is asking: this device's id and the app's version.
 */
public class UserModelBean {
    private String DeviceId;
    private String AppVersion;

    public UserModelBean() {
        this.DeviceId = AppUtil.getDeviceId();
        this.AppVersion = AppUtil.getVersionName();
    }
}
