package com.scwang.smartrefresh.layout.b;

import android.support.annotation.NonNull;

import com.scwang.smartrefresh.layout.a.i;

/**
 * 状态监听
 */
public interface d_2 {

    /**
     * 状态改变事件
     */
    void b(@NonNull i newState);

}
