/*
 * Draws a filled, upward-pointing triangle that spans the view's full width and height. onMeasure
 * gives a density-scaled default size, and onDraw rebuilds the path from the current size on each
 * draw.
 */
package com.obbevex.awards_system_audit.widget.popupwindow;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.obbevex.awards_system_audit.R;

/**
 * 弹窗上方的小三角（箭头朝上，指向弹窗所属的条目），填充色与弹窗按钮背景一致
 */
public class TriangleView extends View {

    /** wrap_content 时的默认宽、高（dp） */
    private static final int DEFAULT_WIDTH_DP = 14;
    private static final int DEFAULT_HEIGHT_DP = 8;

    /**
     * The paint and the path are reused on every draw, so onDraw allocates nothing.
     */
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();

    public TriangleView(Context context) {
        this(context, null);
    }

    public TriangleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The colour is set once at construction. Changing the colour resource later does not
        // affect an existing view.
        paint.setStyle(Paint.Style.FILL);
        // 与弹窗按钮（item_popup 的 remove）背景同色
        paint.setColor(ContextCompat.getColor(context, R.color.content_color));
    }

    /**
     * Falls back to the default size when the parent leaves the size open (the popup measures it
     * with UNSPECIFIED specs and gives it wrap_content layout params).
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        // resolveSize uses the default under UNSPECIFIED, the given size under EXACTLY, and the
        // smaller of the two under AT_MOST. At density 2.0 the default is 28 by 16 px.
        int width = resolveSize(Math.round(DEFAULT_WIDTH_DP * density), widthMeasureSpec);
        int height = resolveSize(Math.round(DEFAULT_HEIGHT_DP * density), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        path.reset();
        // For a 28x16 view the points are (14,0), (28,16) and (0,16).
        path.moveTo(width / 2f, 0);
        path.lineTo(width, height);
        path.lineTo(0, height);
        path.close();
        canvas.drawPath(path, paint);
    }
}
