package com.sl.js.carrier.jpush;

import android.os.Handler;
import android.os.Message;

/**
 * Major Function：TagAliasHelper 内部 Handler
 */

class TagAliasHandler extends Handler {
    final TagAliasHelper owner;

    TagAliasHandler(TagAliasHelper owner) {
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            // Message 1 carries a delayed payload. Any other what value is ignored.
            case 1:
                Object object = msg.obj;
                // A missing or wrong-type obj is only logged and nothing is dispatched.
                if (object != null && object instanceof TagAliasHelper.TagAliasPayload) {
                    AppLogger.debug("JIGUANG-TagAliasHelper", "on delay time");
                    // The shared static sequence is raised before dispatch, so the resent
                    // operation carries a new number.
                    TagAliasHelper.sequence ++;
                    TagAliasHelper.TagAliasPayload payload = (TagAliasHelper.TagAliasPayload) msg.obj;
                    // Without a stored context, the payload is dropped and only logged.
                    if (owner.context != null) {
                        owner.dispatch(owner.context, TagAliasHelper.sequence, payload);
                    } else {
                        AppLogger.error("JIGUANG-TagAliasHelper", "#unexcepted - context was null");
                    }
                } else {
                    AppLogger.warn("JIGUANG-TagAliasHelper", "#unexcepted - msg obj was incorrect");
                }
                break;
        }
    }
}
