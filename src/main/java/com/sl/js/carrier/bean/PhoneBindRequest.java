package com.sl.js.carrier.bean;

/**
 * The binding lookup body; the device it asks about travels in the request's user model.
 */
public class PhoneBindRequest {
}
