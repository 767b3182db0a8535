package com.sl.js.carrier.bean;

/**
 * The login body: the carrier's phone, the plate (null when logging in without a motor vehicle)
 * and the login mode.
 */
public class LoginRequest {
    private String OwnerTel;
    private String VehicleNumber;
    private String LoginMode;

    public LoginRequest(String ownerTel, String vehicleNumber, String loginMode) {
        this.OwnerTel = ownerTel;
        this.VehicleNumber = vehicleNumber;
        this.LoginMode = loginMode;
    }
}
