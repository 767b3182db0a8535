package com.sl.js.carrier.jpush;

import android.content.Context;

import cn.jpush.android.api.JPushMessage;
import cn.jpush.android.service.JPushMessageReceiver;

/**
 * Major Function：极光推送
 */

public class MyJPushMessageReceiver extends JPushMessageReceiver {

    /**
     * 设置别名成功失败回调方法
     * @param context 上下文
     * @param jPushMessage 错误信息
     */
    @Override
    public void onAliasOperatorResult(Context context, JPushMessage jPushMessage) {
        // Alias results go to the shared TagAliasHelper instance first, and the base callback
        // still runs afterwards.
        TagAliasHelper.getInstance().handleAliasResult(context, jPushMessage);
        super.onAliasOperatorResult(context, jPushMessage);
    }

    /**
     * 查询 Tag 成功失败回调方法
     * @param context 上下文
     * @param jPushMessage 错误信息
     */
    @Override
    public void onCheckTagOperatorResult(Context context, JPushMessage jPushMessage) {
        // Tag-check results take the same path: helper first, then base class.
        TagAliasHelper.getInstance().handleCheckTagResult(context, jPushMessage);
        super.onCheckTagOperatorResult(context, jPushMessage);
    }

    /**
     * 设置标签成功失败回调方法
     * @param context 上下文
     * @param jPushMessage 错误信息
     */
    @Override
    public void onTagOperatorResult(Context context, JPushMessage jPushMessage) {
        // Tag set results follow the same order, helper before base class.
        TagAliasHelper.getInstance().handleTagResult(context, jPushMessage);
        super.onTagOperatorResult(context, jPushMessage);
    }
}
