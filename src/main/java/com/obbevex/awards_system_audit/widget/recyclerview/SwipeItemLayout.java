/*
 * A list row that scrolls its own content sideways to reveal action views laid out past its right
 * edge, together with the RecyclerView touch listener that drives it. The layout treats the first
 * child as content and the others as actions. dragBy, open and close move getScrollX between 0 and
 * getMenuWidth, and open and close animate through an OverScroller that computeScroll advances.
 * OnSwipeItemTouchListener decides for each gesture whether it is a horizontal drag, a vertical
 * scroll or a tap. It records at most one open row and, on release, settles the row by fling
 * direction or by how far it was dragged.
 */
package com.obbevex.awards_system_audit.widget.recyclerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.OverScroller;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 可侧滑的列表条目布局，作为条目布局文件的根布局使用：第一个子 View 是条目内容，
 * 其后的子 View 是排在内容右侧的操作按钮（如“删除”），向左滑动时露出。
 * 滑动由添加到 RecyclerView 上的 {@link OnSwipeItemTouchListener} 处理
 */
public class SwipeItemLayout extends ViewGroup {

    /**
     * Each open or close animation lasts this many milliseconds, whatever the distance.
     */
    private static final int ANIMATION_DURATION = 250;

    /**
     * Shared by open, close and computeScroll. dragBy and detaching stop it, so an animation never
     * fights the finger or carries over to a recycled row.
     */
    private final OverScroller scroller;

    public SwipeItemLayout(Context context) {
        this(context, null);
    }

    public SwipeItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new OverScroller(context);
    }

    /**
     * The content takes the layout's width and sets its height; the action views are as wide as
     * they ask and as tall as the content.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // With no children the view measures like a plain ViewGroup, so an empty row does not
        // fail.
        if (getChildCount() == 0) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        View content = getChildAt(0);
        // The content gets the full specs, so match_parent and wrap_content behave as they would
        // in any other parent.
        measureChildWithMargins(content, widthMeasureSpec, 0, heightMeasureSpec, 0);
        MarginLayoutParams clp = (MarginLayoutParams) content.getLayoutParams();
        int width = resolveSize(content.getMeasuredWidth() + clp.leftMargin + clp.rightMargin
                + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
        int height = resolveSize(content.getMeasuredHeight() + clp.topMargin + clp.bottomMargin
                + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(width, height);
        // Actions get an exact height equal to the row's inner height minus their own vertical
        // margins. A 120 px row with 10 px top padding and action margins of 5 and 5 gives 100 px.
        int menuHeight = height - getPaddingTop() - getPaddingBottom();
        for (int i = 1; i < getChildCount(); i++) {
            View menu = getChildAt(i);
            if (menu.getVisibility() == GONE) {
                continue;
            }
            MarginLayoutParams lp = (MarginLayoutParams) menu.getLayoutParams();
            // An UNSPECIFIED base lets a wrap_content action take its natural width, while an
            // exact lp.width is used as given.
            int widthSpec = getChildMeasureSpec(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                    lp.leftMargin + lp.rightMargin, lp.width);
            // Math.max keeps the height at 0 when the margins are larger than the row.
            int heightSpec = MeasureSpec.makeMeasureSpec(Math.max(0, menuHeight - lp.topMargin - lp.bottomMargin), MeasureSpec.EXACTLY);
            menu.measure(widthSpec, heightSpec);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (getChildCount() == 0) {
            return;
        }
        View content = getChildAt(0);
        MarginLayoutParams clp = (MarginLayoutParams) content.getLayoutParams();
        // Only the content is offset by the left padding. Actions use the right padding as their
        // starting point.
        int left = getPaddingLeft() + clp.leftMargin;
        int top = getPaddingTop() + clp.topMargin;
        content.layout(left, top, left + content.getMeasuredWidth(), top + content.getMeasuredHeight());
        // The action views line up to the right of the layout's own width, outside the visible
        // area until the layout scrolls.
        int x = getWidth() - getPaddingRight();
        for (int i = 1; i < getChildCount(); i++) {
            View menu = getChildAt(i);
            if (menu.getVisibility() == GONE) {
                continue;
            }
            MarginLayoutParams lp = (MarginLayoutParams) menu.getLayoutParams();
            // Margins add to the running x, so actions sit side by side. Two 80 px actions without
            // margins in a 400 px row without padding span 400–480 and 480–560.
            x += lp.leftMargin;
            int menuTop = getPaddingTop() + lp.topMargin;
            menu.layout(x, menuTop, x + menu.getMeasuredWidth(), menuTop + menu.getMeasuredHeight());
            x += menu.getMeasuredWidth() + lp.rightMargin;
        }
        // Keeps an open item open (or an item mid-swipe in range) after a new layout.
        scrollTo(Math.min(getScrollX(), getMenuWidth()), 0);
    }

    /** 操作按钮的总宽度，即最大滑动距离 */
    int getMenuWidth() {
        // Sums the same widths and margins that onLayout uses, so scrolling by this total brings
        // the last action to the row's inner right edge. The result is only valid after a measure
        // pass.
        int width = 0;
        for (int i = 1; i < getChildCount(); i++) {
            View menu = getChildAt(i);
            if (menu.getVisibility() == GONE) {
                continue;
            }
            MarginLayoutParams lp = (MarginLayoutParams) menu.getLayoutParams();
            width += menu.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
        }
        return width;
    }

    /** 是否（部分）打开 */
    boolean isOpen() {
        // Any positive scroll counts as open, including a row left part-way by an interrupted
        // animation.
        return getScrollX() > 0;
    }

    /** 跟随手指滑动 dx（向左为正），限制在 0 到按钮总宽之间 */
    void dragBy(int dx) {
        // Stops any animation first, so the finger takes over from the current position.
        scroller.forceFinished(true);
        // The scroll is clamped between 0 and the menu width. With a 160 px menu at scroll 150, a
        // drag of 30 stops at 160 and a drag of -200 stops at 0.
        scrollTo(Math.max(0, Math.min(getMenuWidth(), getScrollX() + dx)), 0);
    }

    /** 以动画打开 */
    void open() {
        smoothScrollTo(getMenuWidth());
    }

    /** 以动画关闭 */
    void close() {
        smoothScrollTo(0);
    }

    private void smoothScrollTo(int x) {
        // dx is measured from the current position, so a half-open row still takes the full 250 ms
        // to cover the remaining distance.
        scroller.forceFinished(true);
        int dx = x - getScrollX();
        if (dx != 0) {
            scroller.startScroll(getScrollX(), 0, dx, 0, ANIMATION_DURATION);
            // This triggers the first computeScroll, and each later frame schedules the next until
            // the scroller finishes.
            postInvalidateOnAnimation();
        }
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), 0);
            postInvalidateOnAnimation();
        }
    }

    /**
     * A recycled item view comes back closed, so a row bound to other data never shows up open.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stopping the scroller keeps a half-finished animation from resuming when the view is
        // attached again.
        scroller.forceFinished(true);
        scrollTo(0, 0);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        // Children added without params get MATCH_PARENT width, so by default the content fills
        // the row.
        return new MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return p instanceof MarginLayoutParams ? new MarginLayoutParams((MarginLayoutParams) p) : new MarginLayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        // Any other params type is rejected here and converted through
        // generateLayoutParams(LayoutParams). This keeps the MarginLayoutParams casts in
        // onMeasure, onLayout and getMenuWidth valid.
        return p instanceof MarginLayoutParams;
    }

    /**
     * 添加到 RecyclerView 上的触摸监听：横向滑动 SwipeItemLayout 条目时打开/关闭操作按钮；
     * 有条目打开时，触摸其他位置（或该条目的内容部分）只会把它关闭，不会触发点击；
     * 点击打开条目的操作按钮时，按钮照常响应，条目随之关闭
     */
    public static class OnSwipeItemTouchListener implements RecyclerView.OnItemTouchListener {

        /**
         * How far in pixels a finger must move before the gesture counts as a drag or a scroll.
         */
        private final int touchSlop;
        /**
         * A release faster than this, in pixels per second, settles by direction instead of by
         * position.
         */
        private final int minFlingVelocity;
        /**
         * The tracker is created on the first event of a gesture and recycled in reset, so each
         * one lives for a single gesture.
         */
        private VelocityTracker velocityTracker;
        /** 当前打开的条目 */
        private SwipeItemLayout openItem;
        /** 本次手势按下的 SwipeItemLayout 条目 */
        private SwipeItemLayout touchItem;
        /**
         * downX and downY anchor the slop checks for the whole gesture. lastX is the previous x,
         * used for the step-by-step dragBy deltas.
         */
        private float downX, downY, lastX;
        /** 本次手势是否在横向拖动条目 */
        private boolean dragging;
        /** 本次手势先出现了纵向滑动（交给列表滚动），不再当作侧滑 */
        private boolean scrollingVertically;

        public OnSwipeItemTouchListener(Context context) {
            ViewConfiguration configuration = ViewConfiguration.get(context);
            touchSlop = configuration.getScaledTouchSlop();
            minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
        }

        @Override
        public boolean onInterceptTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
            // A down event clears the tracker inside trackVelocity, so the velocity covers only
            // the current gesture.
            trackVelocity(e);
            switch (e.getActionMasked()) {
                case MotionEvent.ACTION_DOWN: {
                    downX = lastX = e.getX();
                    downY = e.getY();
                    dragging = false;
                    scrollingVertically = false;
                    // Only a row whose root view is a SwipeItemLayout can be swiped. For other
                    // rows touchItem is null and moves are ignored.
                    View child = rv.findChildViewUnder(e.getX(), e.getY());
                    touchItem = child instanceof SwipeItemLayout ? (SwipeItemLayout) child : null;
                    if (openItem != null && openItem.isOpen()) {
                        // A touch on the open item's action views is left to them; any other touch
                        // only closes the open item and is swallowed.
                        boolean onMenu = touchItem == openItem
                                && e.getX() >= openItem.getRight() - openItem.getScrollX();
                        // Example: a row whose right edge is at 400 and which is open by 160 has
                        // its actions at x 240–400. A down at 300 is left to the actions, while a
                        // down at 100 closes the row.
                        if (!onMenu) {
                            openItem.close();
                            openItem = null;
                            touchItem = null;
                            // Returning true on the down event claims the whole gesture, so
                            // neither the list nor the row under the finger gets a click or a
                            // scroll from it.
                            return true;
                        }
                    } else {
                        // Drops a reference to a row that has already closed some other way, such
                        // as being detached for recycling.
                        openItem = null;
                    }
                    return false;
                }
                case MotionEvent.ACTION_MOVE: {
                    // Rows with no visible actions are never dragged, and neither are gestures
                    // already judged vertical.
                    if (touchItem == null || touchItem.getMenuWidth() == 0 || scrollingVertically) {
                        return false;
                    }
                    float dx = e.getX() - downX;
                    float dy = e.getY() - downY;
                    // Vertical wins ties. A move of dx 20 and dy 20 past a slop of 16 scrolls the
                    // list for the rest of the gesture.
                    if (Math.abs(dy) > touchSlop && Math.abs(dy) >= Math.abs(dx)) {
                        scrollingVertically = true;
                    } else if (Math.abs(dx) > touchSlop) {
                        dragging = true;
                        // lastX restarts where the drag is detected, so the distance covered by
                        // the slop is not applied as a jump.
                        lastX = e.getX();
                        // Keeps the list's ancestors from taking over the horizontal gesture.
                        rv.getParent().requestDisallowInterceptTouchEvent(true);
                        return true;
                    }
                    return false;
                }
                case MotionEvent.ACTION_UP:
                    // A tap on an action view of the open item: the view handles the click and
                    // the item closes.
                    if (openItem != null && touchItem == openItem) {
                        // The close starts on up, and returning false still lets the click reach
                        // the action view.
                        openItem.close();
                        openItem = null;
                    }
                    // reset also recycles the tracker, and the next down obtains a new one.
                    reset();
                    return false;
                case MotionEvent.ACTION_CANCEL:
                    // A cancel before any drag only clears the gesture state.
                    reset();
                    return false;
                default:
                    return false;
            }
        }

        @Override
        public void onTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
            trackVelocity(e);
            switch (e.getActionMasked()) {
                case MotionEvent.ACTION_MOVE:
                    if (dragging && touchItem != null) {
                        // lastX - x is positive for a leftward move, which opens the row further.
                        // A move from 300 to 280 scrolls 20 px. The int cast drops the fractional
                        // part on each event.
                        touchItem.dragBy((int) (lastX - e.getX()));
                        lastX = e.getX();
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    if (dragging && touchItem != null) {
                        // A unit of 1000 gives pixels per second, the same unit as
                        // minFlingVelocity.
                        velocityTracker.computeCurrentVelocity(1000);
                        float velocity = velocityTracker.getXVelocity();
                        boolean open;
                        if (Math.abs(velocity) > minFlingVelocity) {
                            // A fling to the left opens, to the right closes.
                            open = velocity < 0;
                        } else {
                            // A slow release settles at the nearer end. With a 160 px menu, a
                            // scroll of 81 opens and 80 closes.
                            open = touchItem.getScrollX() > touchItem.getMenuWidth() / 2;
                        }
                        // A cancelled drag always closes, even if it was flung left or dragged
                        // past half.
                        if (open && e.getActionMasked() == MotionEvent.ACTION_UP) {
                            touchItem.open();
                            openItem = touchItem;
                        } else {
                            touchItem.close();
                            // The row is forgotten only if it was the one recorded as open.
                            if (openItem == touchItem) {
                                openItem = null;
                            }
                        }
                    }
                    reset();
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        }

        private void trackVelocity(MotionEvent e) {
            if (velocityTracker == null) {
                velocityTracker = VelocityTracker.obtain();
            }
            // Each gesture's velocity starts fresh at its down event.
            if (e.getActionMasked() == MotionEvent.ACTION_DOWN) {
                velocityTracker.clear();
            }
            velocityTracker.addMovement(e);
        }

        private void reset() {
            // openItem survives across gestures. Only the state of the current gesture is cleared.
            dragging = false;
            touchItem = null;
            if (velocityTracker != null) {
                velocityTracker.recycle();
                velocityTracker = null;
            }
        }
    }
}
