/*
 * Robolectric tests for the message list, the message popup, the vehicle web page and the
 * photo-check tip screen. Each test seeds SharedPrefs with the "message" list and "un_read_count"
 * before it builds an activity, because the screens read those values when they are created. The
 * tests then check three things: what the views show, which activity is started next, and how the
 * stored read state and unread count change. messages() and row() hold the seeding and the
 * view-holder lookup that the first two tests share.
 */
package com.sl.js.carrier;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;

import com.sl.js.carrier.base.MessageBean;
import com.sl.js.carrier.util.SharedPrefs;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.lang.reflect.Method;
import java.time.Duration;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MessageScreensTest extends AppTestBase {
    /**
     * Stored first and carrying the earlier time, so a newest-first list must show it at position
     * 1; its argument before the time is 1, which row 1 shows with the read icon.
     */
    static final MessageBean OLD = new MessageBean(1, 0, "旧消息", "已读摘要", "", "1", "内容一", "", 1, "2026-12-01 08:00:00");
    /**
     * Later and unread (0 before the time); stored second, it must appear at position 0.
     */
    static final MessageBean NEW = new MessageBean(2, 0, "新消息", "未读摘要", "", "2", "内容二", "", 0, "2026-12-18 09:30:00");

    /**
     * Seeds OLD then NEW with an unread count of 3, not the single unread message. Later asserts
     * therefore show the count being decremented from the stored value (3 to 2) rather than
     * recounted from the list.
     */
    MessageActivity messages() throws Exception {
        SharedPrefs.getInstance(app).putList("message", Arrays.asList(OLD, NEW));
        SharedPrefs.getInstance(app).putInt("un_read_count", 3);
        MessageActivity screen = Robolectric.buildActivity(MessageActivity.class).setup().get();
        // Runs pending work so the RecyclerView has laid out its rows before callers ask for view
        // holders.
        idle();
        return screen;
    }

    static MessageAdapter.MyViewHolder row(MessageActivity screen, int i) {
        // Returns null for a position that is not laid out, so callers would fail with a
        // NullPointerException on an unlaid row.
        return (MessageAdapter.MyViewHolder) screen.mRecyclerView.findViewHolderForAdapterPosition(i);
    }

    @Test
    public void listShowsStoredMessagesNewestFirstOrTheEmptyImage() throws Exception {
        MessageActivity screen = messages();
        assertEquals(View.GONE, screen.ivMessageNo.getVisibility());
        assertEquals("新消息", row(screen, 0).tvItemMessageTitle.getText().toString());
        // Only the date part of "2026-12-18 09:30:00" is shown, meaning its first ten characters.
        assertEquals("2026-12-18", row(screen, 0).tvItemMessageTime.getText().toString());
        assertEquals("未读摘要", row(screen, 0).tvItemMessageContent.getText().toString());
        assertEquals(R.mipmap.icon_unread, shadowOf(row(screen, 0).tvItemMessageTip.getDrawable()).getCreatedFromResId());
        assertEquals(R.mipmap.icon_read, shadowOf(row(screen, 1).tvItemMessageTip.getDrawable()).getCreatedFromResId());

        // With an empty list, the no-message image must be visible right after setup, with no idle
        // needed.
        SharedPrefs.getInstance(app).putList("message", Arrays.asList());
        MessageActivity empty = Robolectric.buildActivity(MessageActivity.class).setup().get();
        assertEquals(View.VISIBLE, empty.ivMessageNo.getVisibility());
    }

    @Test
    public void tappingAMessageMarksItReadAndOpensItsPage() throws Exception {
        MessageActivity screen = messages();
        // Row 0 is NEW, which sits at stored index 1. The count drops 3 to 2 and get(1) becomes
        // read, which shows the row-to-storage index mapping is reversed.
        row(screen, 0).itemView.performClick();
        assertEquals(2, SharedPrefs.getInstance(app).getInt("un_read_count", -1));
        assertEquals(1, SharedPrefs.getInstance(app).getList("message", MessageBean.class).get(1).getReadState());
        Intent notify = nextStarted();
        assertEquals(MessageNotifyActivity.class.getName(), notify.getComponent().getClassName());
        assertEquals("新消息", ((MessageBean) notify.getSerializableExtra("bean")).getTitle());
        // Creating the popup from the very intent the list sent must leave the count at 2, so a
        // single tap is counted only once.
        Robolectric.buildActivity(MessageNotifyActivity.class, notify).setup();
        assertEquals(2, SharedPrefs.getInstance(app).getInt("un_read_count", -1));
        // OLD is already read, so tapping it opens the web page and leaves the count unchanged.
        row(screen, 1).itemView.performClick();
        assertEquals(WebViewActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertEquals(2, SharedPrefs.getInstance(app).getInt("un_read_count", -1));

        // Both the toolbar back button and the system back key return to MainActivity, and the
        // back key also finishes the list.
        screen.toolbarBack.performClick();
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
        screen.onBackPressed();
        assertTrue(screen.isFinishing());
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void notifyPopupCountsDownBeforeItCanClose() throws Exception {
        SharedPrefs.getInstance(app).putList("message", Arrays.asList(OLD, NEW));
        // An unread count of 1 matching the one unread message lets the popup alone take it to 0.
        SharedPrefs.getInstance(app).putInt("un_read_count", 1);
        MessageNotifyActivity popup = Robolectric.buildActivity(MessageNotifyActivity.class,
                new Intent().putExtra("bean", NEW)).setup().get();
        assertEquals("新消息", popup.tvNotifyTitle.getText().toString());
        assertEquals("内容二", popup.tvContent.getText().toString());
        // The countdown shows "5s", or "4s" if one tick already ran during setup; while it runs,
        // the button is disabled.
        assertTrue(popup.tvNotify.getText().toString().matches("[45]s"));
        assertFalse(popup.tvNotify.isEnabled());
        // Opening the popup directly also marks the message read and decrements the count, with no
        // list involved.
        assertEquals(0, SharedPrefs.getInstance(app).getInt("un_read_count", -1));
        assertEquals(1, SharedPrefs.getInstance(app).getList("message", MessageBean.class).get(1).getReadState());
        // Back is ignored until the countdown ends.
        popup.onBackPressed();
        assertFalse(popup.isFinishing());
        // Advancing the main looper 5 s completes the countdown, after which the button reads "确定"
        // and closes the popup.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals("确定", popup.tvNotify.getText().toString());
        popup.tvNotify.performClick();
        assertTrue(popup.isFinishing());
    }

    @Test
    public void vehiclePageLoadsThePlateAndReturnsToTheMainScreen() throws Exception {
        // The stored plate becomes the VehicleNumber query parameter of the page URL below.
        SharedPrefs.getInstance(app).putString("VehicleNumber", "苏A12345");
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class).setup().get();
        String url = "https://vehicles.example:8443/Vehicles/VehicleAndCertificateDetail?VehicleNumber=苏A12345";
        // Nothing loads until the phone-state permission result arrives.
        assertEquals(null, shadowOf(page.webView).getLastLoadedUrl());
        // Grant code 0 is PackageManager.PERMISSION_GRANTED, so the result triggers the load.
        page.onRequestPermissionsResult(1, new String[]{Manifest.permission.READ_PHONE_STATE}, new int[]{0});
        assertEquals(url, shadowOf(page.webView).getLastLoadedUrl());
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, page.webView.getSettings().getMixedContentMode());
        // The WebViewClient loads every overridden URL into the same WebView itself, including
        // plain http on another port.
        shadowOf(page.webView).getWebViewClient().shouldOverrideUrlLoading(page.webView, "http://vehicles.example:8081/x");
        assertEquals("http://vehicles.example:8081/x", shadowOf(page.webView).getLastLoadedUrl());

        // With history, the back key navigates the WebView back instead of leaving the page.
        shadowOf(page.webView).setCanGoBack(true);
        page.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(1, shadowOf(page.webView).getGoBackInvocations());
        shadowOf(page.webView).setCanGoBack(false);
        // Clears earlier starts so that only the key presses below can produce a started activity.
        shadowOf(app).clearNextStartedActivities();
        // Keys other than back start nothing.
        page.onKeyDown(KeyEvent.KEYCODE_VOLUME_DOWN, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
        assertNull(nextStarted());
        page.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());

        // The page registers a JavaScript bridge named "android". setAccessible is needed because
        // invoking a public method of a non-public class through reflection otherwise throws
        // IllegalAccessException.
        Object bridge = shadowOf(page.webView).getJavascriptInterface("android");
        Method returnAndroid = bridge.getClass().getMethod("returnAndroid", int.class, String.class);
        returnAndroid.setAccessible(true);
        // returnAndroid(1, "") goes to MainActivity and finishes the page.
        returnAndroid.invoke(bridge, 1, "");
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(page.isFinishing());

        // With both permissions already granted, the page loads during setup without any
        // permission callback.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        WebViewActivity granted = Robolectric.buildActivity(WebViewActivity.class).setup().get();
        assertEquals(url, shadowOf(granted.webView).getLastLoadedUrl());
    }

    @Test
    public void photoTipAnswersYesOrClosesOnce() throws Exception {
        TipAddressActivity tip = Robolectric.buildActivity(TipAddressActivity.class).setup().get();
        // The tip screen answers with RESULT_OK on yes and simply finishes on no.
        assertEquals("拍照检测", tip.toolbarTitle.getText().toString());
        tip.btCheckYes.performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(tip).getResultCode());
        assertTrue(tip.isFinishing());

        TipAddressActivity no = Robolectric.buildActivity(TipAddressActivity.class).setup().get();
        no.btCheckNo.performClick();
        assertTrue(no.isFinishing());
        TipAddressActivity again = Robolectric.buildActivity(TipAddressActivity.class).setup().get();
        // The first toolbar back press does not finish the screen; a second press after the wait
        // does.
        again.toolbarBack.performClick();
        assertFalse(again.isFinishing());
        // Both real time and the main looper clock advance 650 ms, so the second press counts as
        // later whichever clock the screen reads.
        Thread.sleep(650);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(650));
        again.toolbarBack.performClick();
        assertTrue(again.isFinishing());
    }
}
