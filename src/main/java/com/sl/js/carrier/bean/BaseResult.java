package com.sl.js.carrier.bean;

/**
 * An answer whose model is any JSON value (the uploaded file's address, for instance).
 */
public class BaseResult {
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
        private Object MyModel;

        public Object getMyModel() {
            return MyModel;
        }
    }
}
