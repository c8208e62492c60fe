/*
 * A signature pad that keeps finished strokes in an offscreen bitmap and the stroke in progress in
 * a Path. The host forwards touches through touchDown and touchMove. onDraw paints the bitmap
 * first and then the live path on top of it. onSizeChanged creates the bitmap, so cacheCanvas
 * stays null and save fails until the view has a non-empty size. save copies or crops the bitmap
 * on the calling thread and writes it as a PNG on a new thread.
 */
package com.obbevex.awards_system_audit.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;

import com.obbevex.awards_system_audit.utils.LogUtil;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 手写签名画板。触摸由所在界面转发（touchDown / touchMove），当前笔画画在 mPath 上，
 * 抬手后由界面把 mPath 画进 cacheCanvas（缓存位图）并重置；save 把缓存位图保存为 PNG
 */
public class LinePathView extends View {

    private static final String TAG = "LinePathView";

    /** 缓存位图上的画布，已完成的笔画都画在这里 */
    public Canvas cacheCanvas;
    /** 当前笔画 */
    public Path mPath = new Path();
    /** 笔画画笔 */
    public Paint mGesturePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /** 是否已经签过名（画过笔画） */
    public boolean isTouched = false;

    /**
     * Backing bitmap of cacheCanvas. It stays null until the first non-empty size.
     */
    private Bitmap cacheBitmap;
    /**
     * Fill colour of an empty board, and the colour that clearBlank treats as blank. It matches by
     * exact value, and the default is fully transparent.
     */
    private int backColor = Color.TRANSPARENT;
    /**
     * The previous touch point. It serves as the control point for the next quadTo.
     */
    private float lastX, lastY;

    public LinePathView(Context context) {
        this(context, null);
    }

    public LinePathView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mGesturePaint.setStyle(Paint.Style.STROKE);
        mGesturePaint.setStrokeCap(Paint.Cap.ROUND);
        mGesturePaint.setStrokeJoin(Paint.Join.ROUND);
        // The width is in pixels, not dp, so the stroke looks thinner on denser screens.
        mGesturePaint.setStrokeWidth(10);
        mGesturePaint.setColor(Color.BLACK);
    }

    /**
     * A new size starts an empty board of that size.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A zero size, for example from a GONE view, keeps the old bitmap, because
        // Bitmap.createBitmap rejects a zero width or height.
        if (w <= 0 || h <= 0) {
            return;
        }
        // A resize discards everything drawn so far. The old bitmap is replaced, not scaled.
        cacheBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        cacheCanvas = new Canvas(cacheBitmap);
        cacheCanvas.drawColor(backColor);
        isTouched = false;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (cacheBitmap != null) {
            canvas.drawBitmap(cacheBitmap, 0, 0, null);
        }
        // The live stroke is drawn over the cache on every frame, so it shows before it is
        // committed.
        canvas.drawPath(mPath, mGesturePaint);
    }

    /** 开始一笔 */
    public void touchDown(float x, float y) {
        // Resetting here drops any stroke the host did not draw into cacheCanvas.
        mPath.reset();
        mPath.moveTo(x, y);
        lastX = x;
        lastY = y;
    }

    /** 继续当前笔画，用二次贝塞尔曲线过渡使线条平滑 */
    public void touchMove(float x, float y) {
        // Curves to the midpoint of the last and new points, using the last point as control.
        // Touches at (0,0), (10,0) and (20,10) end this segment at (15,5). Nothing is invalidated
        // here, so the host must request the redraw.
        mPath.quadTo(lastX, lastY, (x + lastX) / 2, (y + lastY) / 2);
        lastX = x;
        lastY = y;
    }

    /** 清空画板 */
    public void clear() {
        mPath.reset();
        isTouched = false;
        if (cacheCanvas != null) {
            // The board is cleared with CLEAR first because drawColor blends by default. A
            // transparent or translucent backColor would otherwise leave old strokes visible.
            cacheCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
            cacheCanvas.drawColor(backColor);
        }
        invalidate();
    }

    public boolean getTouched() {
        return isTouched;
    }

    /** 背景色，清空画板时生效 */
    public void setBackColor(int backColor) {
        // Takes effect only at the next clear or resize. Pixels already drawn are not repainted.
        this.backColor = backColor;
    }

    public void setPaintWidth(int width) {
        mGesturePaint.setStrokeWidth(width);
    }

    public void setPenColor(int color) {
        mGesturePaint.setColor(color);
    }

    /**
     * 保存签名为 PNG 文件。图片在后台线程写入，结果在主线程回调
     *
     * @param context    上下文
     * @param path       文件路径
     * @param clearBlank 是否裁掉四周空白
     * @param blank      裁剪后保留的边距（px）
     * @param listener   保存结果回调
     */
    public void save(Context context, String path, boolean clearBlank, int blank, OnSaveLinePathListener listener) {
        // A Handler on the main looper makes the listener callbacks run on the UI thread,
        // including the failure for a missing bitmap.
        Handler handler = new Handler(context.getMainLooper());
        // A missing bitmap means the view has not had a non-empty size yet.
        if (cacheBitmap == null) {
            handler.post(listener::onFailure);
            return;
        }
        // The board is copied here so that drawing on it while the file is written does not
        // change the saved image.
        Bitmap bitmap = clearBlank ? clearBlank(cacheBitmap, blank) : cacheBitmap.copy(Bitmap.Config.ARGB_8888, false);
        // Only compression and the file write run on this thread. The bitmap it writes is a
        // separate copy made before the thread starts.
        new Thread(() -> {
            boolean saved;
            try (FileOutputStream out = new FileOutputStream(path)) {
                // PNG is lossless, so the quality value is ignored. compress returns false if
                // encoding fails.
                saved = bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            } catch (IOException e) {
                LogUtil.e(TAG, "签名保存失败：" + e);
                saved = false;
            }
            if (saved) {
                handler.post(listener::onConfirm);
            } else {
                handler.post(listener::onFailure);
            }
        }).start();
    }

    /**
     * 裁掉四周与背景色相同的空白，四边各留 blank 像素（不超出原图）。没有笔迹时返回原图的副本
     */
    private Bitmap clearBlank(Bitmap bitmap, int blank) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // All pixels are read at once. A 1080x600 board needs 648000 ints, about 2.6 MB.
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        // The box starts inverted, so the first pixel that is not background sets all four edges.
        // bottom stays -1 if there is no ink.
        int top = height, bottom = -1, left = width, right = -1;
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                // The comparison is on exact ARGB values, so antialiased stroke edges count as
                // ink.
                if (pixels[y * width + x] != backColor) {
                    top = Math.min(top, y);
                    bottom = Math.max(bottom, y);
                    left = Math.min(left, x);
                    right = Math.max(right, x);
                }
            }
        }
        if (bottom < 0) {
            // Returning a copy keeps the saved image independent of the live board, the same as
            // the path without cropping.
            return bitmap.copy(Bitmap.Config.ARGB_8888, false);
        }
        // Example: ink from x 40 to 200 on a 300-wide board with blank 20 gives left 20 and right
        // 220. With blank 120 the edges clamp to 0 and 299.
        left = Math.max(0, left - blank);
        top = Math.max(0, top - blank);
        right = Math.min(width - 1, right + blank);
        bottom = Math.min(height - 1, bottom + blank);
        // Both bounds are inclusive, hence the +1 in width and height.
        return Bitmap.createBitmap(bitmap, left, top, right - left + 1, bottom - top + 1);
    }

    /**
     * 签名保存结果回调
     */
    public interface OnSaveLinePathListener {
        /** 保存成功 */
        void onConfirm();

        /** 保存失败 */
        void onFailure();
    }
}
