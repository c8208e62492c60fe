// Stand-in for SmartRefreshLayout 1.1.x (com.scwang.smartrefresh.layout): the footer is only a
// marker here (load-more shows no footer). If a layout declares it as a child of
// SmartRefreshLayout, the layout drops it.
package com.scwang.smartrefresh.layout.footer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class ClassicsFooter extends View {
    public ClassicsFooter(Context context) {
        this(context, null);
    }

    public ClassicsFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
        setVisibility(GONE);
    }
}
