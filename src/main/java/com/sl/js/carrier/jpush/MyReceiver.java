package com.sl.js.carrier.jpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.sl.js.carrier.WebViewActivity;
import com.sl.js.carrier.base.MessageBean;
import com.sl.js.carrier.util.AppUtil;
import com.sl.js.carrier.util.DateUtil;
import com.sl.js.carrier.util.SharedPrefs;

import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Major Function：自定义 JPush 消息接收器
 */

public class MyReceiver extends BroadcastReceiver {

    @RequiresApi(api = Build.VERSION_CODES.N)
    @Override
    public void onReceive(Context context, Intent intent) {
        // The outer try catches every exception. A null extras bundle or a failing store is only
        // logged to Logcat, and the broadcast ends quietly.
        try {
            //获取推送附带的数据
            Bundle bundle = intent.getExtras();

            // Extras are dumped for every action, not only notifications.
            AppLogger.info("jpush", "[MyReceiver] onReceive - " + intent.getAction() + ", extras: " + formatExtras(bundle));

            //消息扩展字段
            String additionalMsgType = "";
            // These defaults stay when the extra JSON is absent or a field is missing: empty
            // strings, and ID 0.
            String additionalMsgContent = "";
            int additionalMsgId = 0;
            String additionalRedirectUrl = "";
            String priority = "";

            // getString/getInt throw on a missing key, so parsing stops at the first gap. If
            // additionalMsgID is absent, type and content keep their parsed values while URL and
            // priority stay empty.
            try {
                JSONObject object = new JSONObject(bundle.getString(JPushInterface.EXTRA_EXTRA));
                additionalMsgType = object.getString("additionalMsgType");
                additionalMsgContent = object.getString("additionalMsgContent");
                additionalMsgId = object.getInt("additionalMsgID");
                additionalRedirectUrl = object.getString("additionalRedirectUrl");
                priority = object.getString("priority");
            } catch (Exception e) {
                //缺失的字段保留已解析的值或默认值
            }

            //由扩展字段组装消息
            MessageBean messageBean = new MessageBean(
                    bundle.getInt(JPushInterface.EXTRA_NOTIFICATION_ID),
                    additionalMsgId,
                    bundle.getString(JPushInterface.EXTRA_NOTIFICATION_TITLE),
                    bundle.getString(JPushInterface.EXTRA_ALERT),
                    priority,
                    additionalMsgType,
                    additionalMsgContent,
                    additionalRedirectUrl, 0,
                    DateUtil.formatNow("yyyy-MM-dd HH:mm:ss"));

            // The bean above is built for every action but saved only in the notification-received
            // branch.
            if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
                //极光推送SDK成功注册后，会触发这个 Action
                AppLogger.info("jpush", "[MyReceiver] 接收Registration Id : " + bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID));
            } else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
                //系统接收到自定义消息，通过 bundle 里面获取自定义消息的内容
                AppLogger.info("jpush", "[MyReceiver] 接收到推送下来的自定义消息: " + bundle.getString(JPushInterface.EXTRA_MESSAGE));

                handleCustomMessage(context, bundle);
            } else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
                //收到了通知
                AppLogger.info("jpush", "[MyReceiver] 接收到推送下来的通知");
                int notificationId = bundle.getInt(JPushInterface.EXTRA_NOTIFICATION_ID);
                AppLogger.info("jpush", "[MyReceiver] 接收到推送下来的通知的ID: " + notificationId);

                //保存到本地
                List<MessageBean> messageBeans = SharedPrefs.getInstance(context).getList("message", MessageBean.class);
                // The whole stored list is read, appended to and written back, so it grows by one
                // entry per notification with no cap.
                messageBeans.add(messageBean);
                SharedPrefs.getInstance(context).putList("message", messageBeans);

                //未读消息加1
                int unReadCount = SharedPrefs.getInstance(context).getInt("un_read_count", 0);
                // The unread counter starts at 0 when absent and rises by one per received
                // notification. Nothing here lowers it.
                SharedPrefs.getInstance(context).putInt("un_read_count", unReadCount + 1);

            } else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
                //用户点击打开了通知
                AppLogger.info("jpush", "[MyReceiver] 用户点击打开了通知");
                //打开自定义的Activity
                Intent i = new Intent(context, WebViewActivity.class);
                // NEW_TASK is required because the activity is started from a receiver context
                // rather than an activity.
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // The page opens with no extras, so the tapped message's data is not passed to it.
                context.startActivity(i);
            } else if (JPushInterface.ACTION_RICHPUSH_CALLBACK.equals(intent.getAction())) {
                //用户收到到RICH PUSH CALLBACK
                AppLogger.info("jpush", "[MyReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle.getString(JPushInterface.EXTRA_EXTRA));
            } else if (JPushInterface.ACTION_CONNECTION_CHANGE.equals(intent.getAction())) {
                // The state reads false when the extra is missing.
                boolean connected = intent.getBooleanExtra(JPushInterface.EXTRA_CONNECTION_CHANGE, false);
                AppLogger.warn("jpush", "[" + MyReceiver.class.getSimpleName() + "]" + intent.getAction() + " connected state change to " + connected);
            } else {
                AppLogger.info("jpush", "[MyReceiver] Unhandled intent - " + intent.getAction());
            }
        } catch (Exception e) {
            Log.e("jpush", "onReceive: " + e.toString() + e.getMessage());
        }
    }

    /**
     * Builds a multi-line dump of the extras. Notification ID is read as int, connection state as
     * boolean, and all other keys as strings. The extra JSON is expanded one field per line, e.g.
     * {"priority":"1"} gives "[priority - 1]".
     */
    private static String formatExtras(Bundle bundle) {
        StringBuilder sb = new StringBuilder();
        for (String key : bundle.keySet()) {
            if (key.equals(JPushInterface.EXTRA_NOTIFICATION_ID)) {
                sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
            } else if (key.equals(JPushInterface.EXTRA_CONNECTION_CHANGE)) {
                sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
            } else if (key.equals(JPushInterface.EXTRA_EXTRA)) {
                // Empty or absent extra JSON adds nothing to the dump.
                if (TextUtils.isEmpty(bundle.getString(JPushInterface.EXTRA_EXTRA))) {
                    AppLogger.debug("jpush", "This message has no Extra data");
                    continue;
                }
                try {
                    JSONObject json = new JSONObject(bundle.getString(JPushInterface.EXTRA_EXTRA));
                    Iterator<String> it = json.keys();

                    while(it.hasNext()) {
                        String myKey = it.next();
                        sb.append("\nkey:" + key + ", value: [" + myKey + " - " + json.optString(myKey) + "]");
                    }
                } catch (JSONException e) {
                    // Unparseable extra JSON is logged, and the remaining keys are still dumped.
                    AppLogger.error("jpush", "Get message extra JSON error!");
                }
            } else {
                sb.append("\nkey:" + key + ", value:" + bundle.getString(key));
            }
        }

        return sb.toString();
    }

    private void handleCustomMessage(Context context, Bundle bundle) {
        AppUtil.showToast(bundle.getString(JPushInterface.EXTRA_MESSAGE));
    }
}
