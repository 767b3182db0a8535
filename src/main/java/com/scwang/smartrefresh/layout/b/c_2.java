package com.scwang.smartrefresh.layout.b;

/**
 * 头部和尾部的状态监听
 */

public interface c_2 extends e, f {

    void a(com.scwang.smartrefresh.layout.a.e header, int headHeight, int maxDragHeight);
    void a(com.scwang.smartrefresh.layout.a.e header, boolean success);

    void a(com.scwang.smartrefresh.layout.a.e header,boolean isDragging, float percent, int offset, int headHeight, int maxDragHeight);

    void a(com.scwang.smartrefresh.layout.a.f footer, int footHeight, int maxDragHeight);

    void a(com.scwang.smartrefresh.layout.a.f footer, boolean success);

    void a(com.scwang.smartrefresh.layout.a.f footer,boolean isDragging, float percent, int offset, int footHeight, int maxDragHeight);

    void b(com.scwang.smartrefresh.layout.a.e header, int headHeight, int maxDragHeight);

    void b(com.scwang.smartrefresh.layout.a.f footer, int footHeight, int maxDragHeight);

}
