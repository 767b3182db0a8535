/*
 * Robolectric tests for ScrollBoundaryUtil, built on a real ScrollView whose content is 1000
 * pixels high. The helpers build the list and lay it out at a fixed size. Each test then scrolls
 * the list and checks the util's scroll-direction answers and its touch-based refresh and
 * load-more decisions.
 */
package com.scwang.smartrefresh.layout.util;

import android.graphics.PointF;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ScrollView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ScrollBoundaryUtilTest {

    /** A scrollable list whose content is 1000 pixels high. */
    static ScrollView list(int width) {
        ScrollView list = new ScrollView(RuntimeEnvironment.getApplication());
        View content = new View(RuntimeEnvironment.getApplication());
        content.setMinimumHeight(1000);
        list.addView(content, new ViewGroup.LayoutParams(width, 1000));
        return list;
    }

    static void layout(View view, int width, int height) {
        // EXACTLY specs force the given size, so the viewport is fixed whatever the child's
        // 1000-pixel height.
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, width, height);
    }

    @Test
    public void scrollChecksAtTopMiddleAndBottom() {
        ScrollView list = list(100);
        layout(list, 100, 200);
        // Rows line up with offsets. In a 200-pixel viewport over 1000 pixels the largest scroll
        // is 800. So at 0 only downward scrolling is possible, at 400 both directions are, and at
        // 800 only upward is.
        boolean[][] expected = {{true, false}, {true, true}, {false, true}};
        int[] offsets = {0, 400, 800};
        for (int i = 0; i < offsets.length; i++) {
            list.scrollTo(0, offsets[i]);
            assertEquals("down at " + offsets[i], expected[i][0], ScrollBoundaryUtil.canScrollDown(list));
            assertEquals("up at " + offsets[i], expected[i][1], ScrollBoundaryUtil.canScrollUp(list));
        }
    }

    @Test
    public void touchPointsInsideAndOutsideChildren() {
        FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());
        ScrollView list = list(50);
        parent.addView(list, new FrameLayout.LayoutParams(50, 50));
        layout(parent, 100, 100);
        PointF offset = new PointF();
        // The list fills 50x50 at the parent's top-left, so x 60 falls outside it and x 20 inside
        // it. With no scroll or translation of the parent, the offset handed back stays 0 on x.
        assertTrue(ScrollBoundaryUtil.isTransformedTouchPointInView(parent, list, 60, 30, null) == false && ScrollBoundaryUtil.isTransformedTouchPointInView(parent, list, 20, 30, offset));
        assertEquals(0f, offset.x, 0f);

        list.scrollTo(0, 300);
        // Point (20,30) lands in the list, which after scrolling to 300 can scroll up, so refresh
        // is refused. Point (80,30) lies beside the list and is allowed.
        assertFalse("in the scrolled list", ScrollBoundaryUtil.canRefresh(parent, new PointF(20, 30)));
        assertTrue("beside it", ScrollBoundaryUtil.canRefresh(parent, new PointF(80, 30)));
        list.scrollTo(0, 0);
        assertTrue("in a list at its top", ScrollBoundaryUtil.canRefresh(parent, new PointF(20, 30)));
        // At offset 0 the list can still scroll down, so loading more from inside it is refused.
        // The point beside it, passed with the last flag true, is expected to allow loading more.
        assertFalse("in a list that can scroll down", ScrollBoundaryUtil.canLoadMore(parent, new PointF(20, 30), false));
        assertTrue("beside it, checking itself", ScrollBoundaryUtil.canLoadMore(parent, new PointF(80, 30), true));
    }
}
