// Stand-in for the JPush push service SDK (a push service, not rebuilt): the receiver of alias and
// tag results. The service sends them as a broadcast of ACTION_RESULT whose "operation" extra is
// "alias", "tag" or "check_tag" and whose "message" extra is the JPushMessage.
package cn.jpush.android.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.jpush.android.api.JPushMessage;

public class JPushMessageReceiver extends BroadcastReceiver {
    public static final String ACTION_RESULT = "cn.jpush.android.intent.RECEIVE_MESSAGE";

    @Override
    public void onReceive(Context context, Intent intent) {
        JPushMessage message = (JPushMessage) intent.getSerializableExtra("message");
        String operation = String.valueOf(intent.getStringExtra("operation"));
        if (operation.equals("alias")) {
            onAliasOperatorResult(context, message);
        } else if (operation.equals("tag")) {
            onTagOperatorResult(context, message);
        } else if (operation.equals("check_tag")) {
            onCheckTagOperatorResult(context, message);
        }
    }

    public void onAliasOperatorResult(Context context, JPushMessage message) {
    }

    public void onTagOperatorResult(Context context, JPushMessage message) {
    }

    public void onCheckTagOperatorResult(Context context, JPushMessage message) {
    }
}
