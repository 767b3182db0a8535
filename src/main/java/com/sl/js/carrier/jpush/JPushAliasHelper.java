package com.sl.js.carrier.jpush;

import android.content.Context;

import cn.jpush.android.api.JPushInterface;

import java.util.Set;

public class JPushAliasHelper {

    /**
     * description:设置别名和标签
     * @param tags
     */
    public static void setAliasAndTags(Context context, String alias, Set<String> tags) {
        // Creates a new logger per call, so the result code is only logged and never acted on.
        JPushInterface.setAliasAndTags(context, alias, tags, new AliasTagResultLogger());
    }
}
