/*
 * Listener for the header's and footer's drag, release, start-animation and finish events, on top
 * of the refresh and load-more callbacks it inherits. The moving callbacks carry whether the
 * finger is still dragging, a percent, the current offset, the header or footer height and the max
 * drag height. The released and animator callbacks carry only the two heights, and the finish
 * callbacks carry a success flag.
 */
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;

/**
 * 头部和尾部的状态监听
 */

public interface OnMultiPurposeListener extends OnRefreshListener, OnLoadMoreListener {

    void onHeaderReleased(RefreshHeader header, int headHeight, int maxDragHeight);
    void onHeaderFinish(RefreshHeader header, boolean success);

    void onHeaderMoving(RefreshHeader header,boolean isDragging, float percent, int offset, int headHeight, int maxDragHeight);

    void onFooterReleased(RefreshFooter footer, int footHeight, int maxDragHeight);

    void onFooterFinish(RefreshFooter footer, boolean success);

    void onFooterMoving(RefreshFooter footer,boolean isDragging, float percent, int offset, int footHeight, int maxDragHeight);

    void onHeaderStartAnimator(RefreshHeader header, int headHeight, int maxDragHeight);

    void onFooterStartAnimator(RefreshFooter footer, int footHeight, int maxDragHeight);

}
