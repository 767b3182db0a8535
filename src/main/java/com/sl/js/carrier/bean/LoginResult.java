package com.sl.js.carrier.bean;

import com.sl.js.carrier.api.persistentcookiejar.bean.UserModelBean;

/**
 * The login answer: the carrier's model, kept as "json" and posted to the menu page.
 */
public class LoginResult {
    private boolean IsSuccess;
    private String Message;
    private MyJsonModelBean MyJsonModel;

    public boolean isIsSuccess() {
        return IsSuccess;
    }

    public String getMessage() {
        return Message;
    }

    public MyJsonModelBean getMyJsonModel() {
        return MyJsonModel;
    }

    public static class MyJsonModelBean {
        private MyModelBean MyModel;

        public MyModelBean getMyModel() {
            return MyModel;
        }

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
