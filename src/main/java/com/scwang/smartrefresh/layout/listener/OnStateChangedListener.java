package com.scwang.smartrefresh.layout.listener;

import android.support.annotation.NonNull;

import com.scwang.smartrefresh.layout.constant.RefreshState;

/**
 * 状态监听
 */
public interface OnStateChangedListener {

    /**
     * 状态改变事件
     */
    void onStateChanged(@NonNull RefreshState newState);

}
