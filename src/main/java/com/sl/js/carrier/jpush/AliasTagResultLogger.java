package com.sl.js.carrier.jpush;

import cn.jpush.android.api.TagAliasCallback;

import com.sl.js.carrier.util.LogUtil;

import java.util.Set;

/**
 * Major Function：设置别名和标签的回调，打印返回的结果码。
 */

final class AliasTagResultLogger implements TagAliasCallback {

    @Override
    public void gotResult(int responseCode, String alias, Set<String> tags) {
        // Only the result code is logged; alias and tags are ignored.
        LogUtil.info(responseCode + "=====");
    }
}
