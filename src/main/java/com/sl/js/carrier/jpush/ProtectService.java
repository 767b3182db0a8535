package com.sl.js.carrier.jpush;

import android.content.BroadcastReceiver;

/**
 * Keep-alive service that brings this app itself back to the front.
 */
public class ProtectService extends MyPushService {
    @Override
    BroadcastReceiver createReceiver() {
        return new ProtectServiceReceiver(this);
    }
}
