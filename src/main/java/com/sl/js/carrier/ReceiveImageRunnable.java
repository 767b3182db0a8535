/*
 * Hands an upload result to the page by calling the JavaScript function SetReceiveImage with
 * payload, longitude and latitude as quoted string arguments.
 */
package com.sl.js.carrier;

import com.sl.js.carrier.util.LogUtil;

class ReceiveImageRunnable implements Runnable {
    final ImageUploadSubscriber owner;
    final String payload;

    ReceiveImageRunnable(ImageUploadSubscriber owner,String payload) {
        this.owner=owner;
        this.payload = payload;
    }

    @Override
    public void run() {
        LogUtil.info(this.payload +"','"+ owner.longitude +"','"+ owner.latitude);
        // Values are inserted between single quotes as they are, e.g. abc, 120.1 and 30.2 give
        // SetReceiveImage('abc','120.1','30.2').
        owner.activity.webView.loadUrl("javascript:SetReceiveImage('" + this.payload + "','" + owner.longitude + "','"+ owner.latitude +"')");
    }
}
