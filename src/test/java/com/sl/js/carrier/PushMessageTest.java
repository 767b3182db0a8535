/*
 * Tests the push broadcast receiver by sending it broadcasts that carry the push service's actions
 * and extras. deliver() builds each broadcast, and the tests then read the "message" list and
 * "un_read_count" from SharedPrefs, or check the next started activity or the toast. Received
 * notifications are stored and counted as unread, opened notifications launch the vehicle page,
 * custom messages are shown as a toast, and every other action changes nothing.
 */
package com.sl.js.carrier;

import android.content.Intent;

import cn.jpush.android.api.JPushInterface;

import com.sl.js.carrier.base.MessageBean;
import com.sl.js.carrier.util.SharedPrefs;

import org.junit.Test;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class PushMessageTest extends AppTestBase {

    /**
     * Sends notification id 41, the title, alert and message; the JSON extra is attached only when
     * it is not null, so tests can cover a missing extra.
     */
    void deliver(String action, String extraJson) throws Exception {
        // setPackage limits delivery to this app's own receivers.
        Intent intent = new Intent(action).setPackage(app.getPackageName())
                .putExtra(JPushInterface.EXTRA_NOTIFICATION_ID, 41)
                .putExtra(JPushInterface.EXTRA_NOTIFICATION_TITLE, "运单提醒")
                .putExtra(JPushInterface.EXTRA_ALERT, "您有新的运单")
                .putExtra(JPushInterface.EXTRA_MESSAGE, "请尽快出发");
        if (extraJson != null) {
            intent.putExtra(JPushInterface.EXTRA_EXTRA, extraJson);
        }
        app.sendBroadcast(intent);
        // Runs pending work so the receiver has finished before the test reads storage.
        idle();
    }

    List<MessageBean> stored() {
        return SharedPrefs.getInstance(app).getList("message", MessageBean.class);
    }

    @Test
    public void receivedNotificationIsStoredAndCountedUnread() throws Exception {
        deliver(JPushInterface.ACTION_NOTIFICATION_RECEIVED, "{\"additionalMsgType\":\"2\",\"additionalMsgContent\":\"货物已装车\","
                + "\"additionalMsgID\":9,\"additionalRedirectUrl\":\"http://x\",\"priority\":\"1\"}");
        // A second notification carrying only a type must still be stored, with defaults for the
        // fields it lacks.
        deliver(JPushInterface.ACTION_NOTIFICATION_RECEIVED, "{\"additionalMsgType\":\"1\"}");
        List<MessageBean> messages = stored();
        assertEquals(2, messages.size());
        // The stored id comes from EXTRA_NOTIFICATION_ID, the title from EXTRA_NOTIFICATION_TITLE
        // and the summary from EXTRA_ALERT. The content comes from additionalMsgContent in the
        // JSON, and messages are kept in arrival order.
        assertEquals(41, messages.get(0).getId());
        assertEquals("运单提醒", messages.get(0).getTitle());
        assertEquals("您有新的运单", messages.get(0).getSummary());
        assertEquals("货物已装车", messages.get(0).getContent());
        assertEquals(0, messages.get(0).getReadState());
        assertTrue(messages.get(0).getTime().matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
        assertEquals("1", messages.get(1).getType());
        // A missing additionalMsgContent is stored as "" rather than null.
        assertEquals("", messages.get(1).getContent());
        String raw = SharedPrefs.getInstance(app).getString("message", "");
        // In the raw stored JSON, additionalMsgID 9 becomes msgId 9, and the second message falls
        // back to msgId 0 and priority "".
        assertTrue(raw.contains("\"msgId\":9,") && raw.contains("\"msgId\":0,\"title\":\"运单提醒\",\"summary\":\"您有新的运单\",\"priority\":\"\","));
        assertEquals(2, SharedPrefs.getInstance(app).getInt("un_read_count", 0));
    }

    @Test
    public void openedNotificationOpensTheVehiclePageAndCustomMessagesShow() throws Exception {
        deliver(JPushInterface.ACTION_NOTIFICATION_OPENED, null);
        Intent opened = nextStarted();
        assertEquals(WebViewActivity.class.getName(), opened.getComponent().getClassName());
        // FLAG_ACTIVITY_NEW_TASK is required to start an activity from a receiver's non-activity
        // context.
        assertTrue((opened.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        deliver(JPushInterface.ACTION_MESSAGE_RECEIVED, null);
        // The toast text comes from EXTRA_MESSAGE.
        assertEquals("请尽快出发", toast());
    }

    @Test
    public void otherActionsAreOnlyLogged() throws Exception {
        for (String action : new String[]{JPushInterface.ACTION_REGISTRATION_ID, JPushInterface.ACTION_RICHPUSH_CALLBACK,
                JPushInterface.ACTION_CONNECTION_CHANGE}) {
            deliver(action, "{}");
        }
        // Calls onReceive directly with an action the receiver does not know, which must also
        // leave no trace.
        new com.sl.js.carrier.jpush.MyReceiver().onReceive(app, new Intent("unknown").putExtra("k", "v"));
        assertTrue(stored().isEmpty());
        assertEquals(0, SharedPrefs.getInstance(app).getInt("un_read_count", 0));
        assertEquals(null, nextStarted());
    }
}
