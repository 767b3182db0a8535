package com.sl.js.carrier.bean;

/**
 * An answer whose model is a plain string (the bound phone, for instance).
 */
public class BaseBack extends BaseResult<String> {
    public boolean getSuccess() {
        return isIsSuccess();
    }
}
