package com.sl.js.carrier.bean;

import com.sl.js.carrier.api.persistentcookiejar.bean.UserModelBean;

/**
 * The login answer: the carrier's model, kept as "json" and posted to the menu page.
 */
public class LoginResult extends BaseResult<LoginResult.MyJsonModelBean.MyModelBean> {
    public static class MyJsonModelBean {
        public static class MyModelBean {
            private String CarrierName;
            private String OwnerTel;
            private String VehicleNumber;
            private UserModelBean MyApiUserModel;

            public void setMyApiUserModel(UserModelBean myApiUserModel) {
                this.MyApiUserModel = myApiUserModel;
            }
        }
    }
}
