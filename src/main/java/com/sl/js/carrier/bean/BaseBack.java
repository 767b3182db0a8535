package com.sl.js.carrier.bean;

/**
 * An answer whose model is a plain string (the bound phone, for instance).
 */
public class BaseBack {
    private boolean IsSuccess;
    private String Message;
    private MyJsonModelBean MyJsonModel;

    public boolean getSuccess() {
        return IsSuccess;
    }

    public String getMessage() {
        return Message;
    }

    public MyJsonModelBean getMyJsonModel() {
        return MyJsonModel;
    }

    public static class MyJsonModelBean {
        private String MyModel;

        public String getMyModel() {
            return MyModel;
        }
    }
}
