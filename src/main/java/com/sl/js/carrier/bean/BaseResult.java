package com.sl.js.carrier.bean;

/**
 * An answer: whether it succeeded, the server's message and its model (the uploaded file's
 * address, for instance, when read as it is).
 */
public class BaseResult<M> {
    private boolean IsSuccess;
    private String Message;
    private MyJsonModelBean<M> MyJsonModel;

    public boolean isIsSuccess() {
        return IsSuccess;
    }

    public String getMessage() {
        return Message;
    }

    public MyJsonModelBean<M> getMyJsonModel() {
        return MyJsonModel;
    }

    public static class MyJsonModelBean<M> {
        private M MyModel;

        public M getMyModel() {
            return MyModel;
        }
    }
}
