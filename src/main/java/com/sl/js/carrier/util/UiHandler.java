/*
 * Handler whose handleMessage only calls the base class, so messages get no handling of their own.
 */
package com.sl.js.carrier.util;

import android.os.Handler;
import android.os.Message;

final class UiHandler extends Handler {

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
	}
}
