// Stand-in for SmartRefreshLayout 1.1.x (com.scwang.smartrefresh.layout): a SwipeRefreshLayout that
// wraps one content view (normally a RecyclerView declared as its child in XML). Pulling down calls
// OnRefreshListener; reaching the end of the content (a fling that hits the bottom, or dragging up
// when it cannot scroll further) calls OnLoadMoreListener, once, while load-more is enabled and no
// load is running. finishRefresh()/finishLoadMore() end the current run and are no-ops otherwise.
// setEnabled(false) blocks both gestures.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;

public class SmartRefreshLayout extends SwipeRefreshLayout implements RefreshLayout {
    // Named in full: inside this class the simple name would be SwipeRefreshLayout.OnRefreshListener.
    private com.scwang.smartrefresh.layout.listener.OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;
    private boolean enableLoadMore = true;
    private boolean loading;
    private RecyclerView watched;
    private float downY;
    private final int touchSlop;
    private final RecyclerView.OnScrollListener endWatcher = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(@NonNull RecyclerView rv, int dx, int dy) {
            if (dy > 0 && !rv.canScrollVertically(1)) tryLoadMore();
        }
    };

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        super.setOnRefreshListener(() -> {
            if (refreshListener != null) refreshListener.onRefresh(this);
            else setRefreshing(false);
        });
    }

    public RefreshLayout setOnRefreshListener(com.scwang.smartrefresh.layout.listener.OnRefreshListener listener) {
        refreshListener = listener;
        return this;
    }

    public RefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
        return this;
    }

    /** The header is accepted but not drawn: the pull-down shows SwipeRefreshLayout's spinner. */
    public RefreshLayout setRefreshHeader(ClassicsHeader header) {
        return this;
    }

    /** The footer is accepted but not drawn. */
    public RefreshLayout setRefreshFooter(ClassicsFooter footer) {
        return this;
    }

    @Override
    public RefreshLayout setEnableLoadMore(boolean enabled) {
        enableLoadMore = enabled;
        return this;
    }

    @Override
    public RefreshLayout finishRefresh() {
        if (isRefreshing()) setRefreshing(false);
        return this;
    }

    @Override
    public RefreshLayout finishLoadMore() {
        loading = false;
        return this;
    }

    private void tryLoadMore() {
        if (loading || !enableLoadMore || loadMoreListener == null || !isEnabled() || isRefreshing()) return;
        loading = true;
        loadMoreListener.onLoadMore(this);
    }

    /** The wrapped content: the first child other than SwipeRefreshLayout's spinner. */
    private View content() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (!"CircleImageView".equals(child.getClass().getSimpleName())) return child;
        }
        return null;
    }

    private void watchContent() {
        View c = content();
        RecyclerView rv = c instanceof RecyclerView ? (RecyclerView) c : null;
        if (rv == watched) return;
        if (watched != null) watched.removeOnScrollListener(endWatcher);
        watched = rv;
        if (rv != null) rv.addOnScrollListener(endWatcher);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Header/footer children copied from real SmartRefreshLayout layouts would confuse
        // SwipeRefreshLayout, which expects a single content child.
        for (int i = getChildCount() - 1; i >= 0; i--) {
            View child = getChildAt(i);
            if (child instanceof ClassicsHeader || child instanceof ClassicsFooter) removeViewAt(i);
        }
        watchContent();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        watchContent();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
        } else if (action == MotionEvent.ACTION_MOVE && downY - ev.getY() > touchSlop) {
            // Dragging up while the content is already at its end (or too short to scroll).
            View c = content();
            if (c != null && !c.canScrollVertically(1)) tryLoadMore();
        }
        return super.dispatchTouchEvent(ev);
    }
}
