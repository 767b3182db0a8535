package com.sl.js.carrier.api.persistentcookiejar.bean;

/**
 * The envelope of every answer; EncryptionJson holds the result's JSON text.
 */
public class ResultPublic {
    private String EncryptionJson;

    public String getEncryptionJson() {
        return EncryptionJson;
    }
}
