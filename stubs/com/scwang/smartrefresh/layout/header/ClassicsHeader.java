// Stand-in for SmartRefreshLayout 1.1.x (com.scwang.smartrefresh.layout): the header is only a
// marker here; SmartRefreshLayout shows SwipeRefreshLayout's own spinner instead. If a layout
// declares it as a child of SmartRefreshLayout, the layout drops it.
package com.scwang.smartrefresh.layout.header;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class ClassicsHeader extends View {
    public ClassicsHeader(Context context) {
        this(context, null);
    }

    public ClassicsHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        setVisibility(GONE);
    }
}
