/*
 * Decides, for a touched view tree, whether a pull to refresh or to load more may start.
 * canRefresh and canLoadMore walk down from the touched view to the child under the touch point.
 * They use isTransformedTouchPointInView to find that child and to get the offset that moves the
 * PointF into the child's coordinates. The walk stops as soon as a visible view on the path can
 * still scroll. The two scroll checks use canScrollVertically from Ice Cream Sandwich on, and a
 * manual list or scrollY test below it. The PointF is offset before each recursive call and
 * shifted back after it.
 */
package com.scwang.smartrefresh.layout.util;

import android.graphics.PointF;
import android.os.Build;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

/**
 * 滚动工具
 */
public class ScrollBoundaryUtil {


    /**
     * 判断控件是否还能向下滚动
     *
     * @param view：AbsListView
     * @return true：还能向下滚动
     */
    public static boolean canScrollDown(@NonNull View view) {
        // Below API 14 there is no canScrollVertically, so the scroll state is worked out from the
        // list's positions and the children's edges.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            if (view instanceof AbsListView) {
                final AbsListView absListView = (AbsListView) view;
                int count = absListView.getChildCount();
                if (count > 0) {
                    // 判断最后一个视图是否正在展示
                    int lastVisibleChildIndex = absListView.getLastVisiblePosition();
                    int lastChildIndex = count - 1;
                    // A list can scroll down while its last visible position is not the adapter's
                    // last one. For example, with 50 items and last visible position 40, 40 < 49
                    // holds. Otherwise it can still scroll down while the last child's bottom lies
                    // below the inner edge of the bottom padding.
                    if (lastVisibleChildIndex < absListView.getCount() - 1
                            || absListView.getChildAt(lastChildIndex).getBottom() > absListView.getHeight() - absListView.getPaddingBottom()) {
                        return true;
                    }
                }
                // A list with no children counts as unable to scroll down.
                return false;
            } else {
                return view.getScrollY() < 0;
            }
        } else {
            // A positive direction asks whether content further down can still be scrolled into
            // view.
            return view.canScrollVertically(1);
        }
    }

    /**
     * 判断触摸点是否在ListView之外
     * 如果子View设置了Elevation，那么子View可以超出ListView显示范围，这时子View没法响应点击事件，需要由ListView处理。
     *
     * @param view       手指触摸的控件，例如：AbsListView
     * @param ev         触摸点坐标，相对于手指触摸的控件view的坐标系
     * @return true：触摸点不在自己和子项内，false：在自己或者子项内
     */
    public static boolean canRefresh(@NonNull View view, PointF ev) {
        // A visible view on the path that can still scroll up takes the downward pull itself, so
        // refresh is refused for the whole path.
        if(canScrollUp(view)&&view.getVisibility()==View.VISIBLE){
            return false;
        }
        if(view instanceof ViewGroup && ev!=null) {
            ViewGroup viewGroup = ((ViewGroup) view);
            int count = viewGroup.getChildCount();
            PointF pointF = new PointF();
            // Children are tried from the highest index down, because later children are drawn on
            // top and should get the touch first.
            for (int i = count; i > 0; i--) {//逆序尝试查找
                View child = viewGroup.getChildAt(i-1);
                if(isTransformedTouchPointInView(viewGroup,child,ev.x,ev.y,pointF)){
                    ev.offset(pointF.x,pointF.y);//更改坐标系为子View的坐标系
                    // Only the first child that holds the point is followed, and its answer is
                    // returned as it is.
                    boolean outside = canRefresh(child, ev);
                    ev.offset(-pointF.x,-pointF.y);//原路返回
                    return outside;
                }
            }
            return true;//所有子项都不响应，自己也没法响应，交由父类决策
        } else {
            return true;//没有子项，交由父类决断
        }
    }
    /**
     * 判断触摸点是否在ListView之外
     * 如果子View设置了Elevation，那么子View可以超出ListView显示范围，这时子View没法响应点击事件，需要由ListView处理。
     *
     * @param view       手指触摸的控件，例如：AbsListView
     * @param ev         触摸点坐标，相对于手指触摸的控件view的坐标系
     * @param checkSelf  是否检查自己可以响应事件
     * @return true：触摸点不在自己和子项内，false：在自己或者子项内
     */
    public static boolean canLoadMore(@NonNull View view, PointF ev,boolean checkSelf) {
        if(view instanceof ViewGroup && ev!=null) {
            ViewGroup viewGroup = ((ViewGroup) view);
            if(canScrollDown(view)&&view.getVisibility()==View.VISIBLE){
                return false;
            }
            int count = viewGroup.getChildCount();
            PointF pointF = new PointF();
            // Unlike canRefresh, children are tried from index 0 upward, so when children overlap,
            // the lowest-indexed one is followed.
            for (int i = 0; i < count; i++) {//遍历查找
                View child = viewGroup.getChildAt(i);
                if(isTransformedTouchPointInView(viewGroup,child,ev.x,ev.y,pointF)){
                    ev.offset(pointF.x,pointF.y);//更改坐标系为子View的坐标系
                    boolean outside = canLoadMore(child, ev,checkSelf);
                    ev.offset(-pointF.x,-pointF.y);//原路返回
                    return outside;
                }
            }
        } else {
            if(canScrollDown(view)&&view.getVisibility()==View.VISIBLE){
                return false;
            }
        }
        // When no child holds the point, load more is allowed if checkSelf is set. Otherwise it is
        // allowed only if the view can still scroll up. For example, with checkSelf false, a list
        // resting at its top gives false.
        return checkSelf || canScrollUp(view);//所有子项都不响应，交由父类决策
    }

    /**
     * 判断点是否在孩子身上
     * @param parent 父View
     * @param child 孩子
     * @param x 相对于父View的坐标系x
     * @param y 相对于父View的坐标系y
     * @param point 输出从父View到孩子坐标系的偏移量，可为null
     * @return true：点在孩子区域内
     */
    public static boolean isTransformedTouchPointInView(@NonNull View parent, @NonNull View child, float x, float y, PointF point){
        //点坐标转换从父view的坐标系，转换到子view的坐标系 pX，pY
        if(child.getVisibility()!=View.VISIBLE){
            // A child that is invisible or gone never holds the point, and point is left as it
            // was.
            return false;
        }
        float[] touchPoint = {x,y};
        // Adding the parent's scroll and subtracting the child's left and top moves the point into
        // child coordinates. For example, x 120 with scrollX 0 and child left 100 gives 20. Only
        // scroll and layout position are applied, not a view's translation or scale.
        touchPoint[0] += parent.getScrollX() - child.getLeft();
        touchPoint[1] += parent.getScrollY() - child.getTop();

        // The bounds are half-open, so a point exactly at the child's width or height counts as
        // outside.
        boolean isInChild = touchPoint[0] >= 0 && touchPoint[1] >= 0 && touchPoint[0] < child.getWidth() &&touchPoint[1] < child.getHeight();//判断点是否在子View区域
        if (isInChild && point != null) {//更改坐标系从父View到子View
            // point receives the child-minus-parent offset, which is (-100, …) in the example
            // above. Callers add this offset to move the touch point into the child.
            point.set(touchPoint[0] - x, touchPoint[1] - y);
        }
        return isInChild;
    }

    /**
     * 判断控件是否还能向上滚动
     *
     * @param scrollable：AbsListView
     * @return true：还能向上滚动
     */
    public static boolean canScrollUp(@NonNull View scrollable) {
        // Below API 14, a list can scroll up when it has children and either its first visible
        // position is past 0 or its first child's top lies above the top padding.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            if (scrollable instanceof AbsListView) {
                final AbsListView absListView = (AbsListView) scrollable;
                return absListView.getChildCount() > 0
                        && (absListView.getFirstVisiblePosition() > 0
                        || absListView.getChildAt(0).getTop() < scrollable.getPaddingTop());
            } else {
                return scrollable.getScrollY() > 0;
            }
        } else {
            // A direction of -1 asks whether content above can still be scrolled into view.
            return scrollable.canScrollVertically(-1);
        }
    }


}
