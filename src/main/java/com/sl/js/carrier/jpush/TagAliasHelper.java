/*
 * Singleton that sends JPush alias, tag and tag-check operations and remembers each one by its
 * sequence number until JPush reports back. The handle*Result methods receive the JPushMessage
 * results. Each looks the operation up, drops it, and logs the outcome, or posts the payload to
 * TagAliasHandler after RETRY_DELAY.
 */
package com.sl.js.carrier.jpush;

import android.content.Context;
import android.util.SparseArray;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.JPushMessage;

import com.sl.js.carrier.util.NetworkUtil;

import java.util.Set;

/**
 * Sends alias and tag operations to JPush, each under a sequence number, and sends again, after a
 * minute, one that failed for a passing cause (timeout 6002, too frequent 6014).
 */
public class TagAliasHelper {
    private static final String TAG = "JIGUANG-TagAliasHelper";
    public static final int ACTION_SET_ALIAS = 1;
    public static final int ACTION_SET_TAGS = 2;
    public static final int ACTION_CHECK_TAG = 3;
    static final long RETRY_DELAY = 60 * 1000;
    /**
     * Not advanced by dispatch. Only the number passed to dispatch keys the pending entry.
     */
    public static int sequence = 1;
    private static TagAliasHelper instance;

    /**
     * Replaced with the application context on every dispatch, and null until the first dispatch.
     */
    Context context;
    /**
     * Keyed by sequence. Dispatching twice under one sequence overwrites the earlier payload, so
     * only the later one is found when results arrive.
     */
    private final SparseArray<TagAliasPayload> pending = new SparseArray<>();
    final TagAliasHandler handler = new TagAliasHandler(this);

    /**
     * Synchronized, so concurrent first calls still create only one instance.
     */
    public static synchronized TagAliasHelper getInstance() {
        if (instance == null) {
            instance = new TagAliasHelper();
        }
        return instance;
    }

    public static class TagAliasPayload {
        final int action;
        final String alias;
        final Set<String> tags;

        public TagAliasPayload(int action, String alias, Set<String> tags) {
            this.action = action;
            this.alias = alias;
            this.tags = tags;
        }
    }

    public void dispatch(Context context, int sequence, TagAliasPayload payload) {
        // The application context is kept, not the caller's, so no activity is held by the
        // singleton.
        this.context = context.getApplicationContext();
        // Stored before the JPush call, so a result that comes back for this sequence finds its
        // payload.
        pending.put(sequence, payload);
        if (payload.action == ACTION_SET_ALIAS) {
            JPushInterface.setAlias(context, sequence, payload.alias);
        } else if (payload.action == ACTION_SET_TAGS) {
            JPushInterface.setTags(context, sequence, payload.tags);
        } else if (payload.action == ACTION_CHECK_TAG) {
            // Only the first tag in the set's iteration order is checked, so tags must hold at
            // least one element.
            JPushInterface.checkTagBindState(context, sequence, payload.tags.iterator().next());
        }
    }

    public void handleAliasResult(Context context, JPushMessage message) {
        handleResult(context, message, "alias " + message.getAlias());
    }

    public void handleTagResult(Context context, JPushMessage message) {
        handleResult(context, message, "tags " + message.getTags());
    }

    public void handleCheckTagResult(Context context, JPushMessage message) {
        handleResult(context, message, "tag " + message.getCheckTag() + " bound " + message.getTagCheckStateResult());
    }

    private void handleResult(Context context, JPushMessage message, String what) {
        // The entry is read and removed before the outcome is decided. A resend therefore travels
        // as the handler's message, not as a pending entry.
        TagAliasPayload payload = pending.get(message.getSequence());
        pending.remove(message.getSequence());
        if (payload == null) {
            // A result whose sequence was never dispatched, or was already handled, is only
            // logged.
            AppLogger.warn(TAG, "no operation under sequence " + message.getSequence() + ": " + what);
        } else if (message.getErrorCode() == 0) {
            AppLogger.info(TAG, "done: " + what);
        } else if ((message.getErrorCode() == 6002 || message.getErrorCode() == 6014)
                && NetworkUtil.isNetworkAvailable(context)) {
            AppLogger.warn(TAG, "failed with " + message.getErrorCode() + ", sending again: " + what);
            // The message uses what 1 and carries the payload as obj. Without a network, the same
            // codes fall through to the error branch and are not resent.
            handler.sendMessageDelayed(handler.obtainMessage(1, payload), RETRY_DELAY);
        } else {
            AppLogger.error(TAG, "failed with " + message.getErrorCode() + ": " + what);
        }
    }
}
