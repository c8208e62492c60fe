// Stand-in for WheelView (com.contrarywind, used by Android-PickerView): an XML view holding an
// android.widget.NumberPicker. Items are shown by IPickerViewData.getPickerViewText(), other items
// by toString(). OnItemSelectedListener fires once the wheel has settled on a new index after a
// user change (a fling or a tap), not for setCurrentItem or setAdapter.
package com.contrarywind.view;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.NumberPicker;

import com.contrarywind.adapter.WheelAdapter;
import com.contrarywind.interfaces.IPickerViewData;
import com.contrarywind.listener.OnItemSelectedListener;

public class WheelView extends FrameLayout {
    private static final long SETTLE_DELAY_MS = 150;
    private final NumberPicker picker;
    private WheelAdapter<?> adapter;
    private OnItemSelectedListener listener;
    private boolean cyclic = true;
    private int scrollState = NumberPicker.OnScrollListener.SCROLL_STATE_IDLE;
    private int reported;
    private final Runnable settle = this::reportIfSettled;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        picker = new NumberPicker(context);
        picker.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        picker.setOnValueChangedListener((p, oldVal, newVal) -> scheduleSettle());
        picker.setOnScrollListener((p, state) -> {
            scrollState = state;
            scheduleSettle();
        });
        addView(picker, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        setAdapter(null);
    }

    private void scheduleSettle() {
        removeCallbacks(settle);
        if (scrollState == NumberPicker.OnScrollListener.SCROLL_STATE_IDLE) postDelayed(settle, SETTLE_DELAY_MS);
    }

    private void reportIfSettled() {
        if (scrollState != NumberPicker.OnScrollListener.SCROLL_STATE_IDLE || count() == 0) return;
        int index = picker.getValue();
        if (index == reported) return;
        reported = index;
        if (listener != null) listener.onItemSelected(index);
    }

    private int count() {
        return adapter == null ? 0 : adapter.getItemsCount();
    }

    private static String text(Object item) {
        String s = item instanceof IPickerViewData ? ((IPickerViewData) item).getPickerViewText()
                : item != null ? item.toString() : null;
        return s != null ? s : "";
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        picker.setWrapSelectorWheel(cyclic);
    }

    /** NumberPicker can colour its text only from API 29, and then colours every row. */
    public void setTextColorCenter(int color) {
        if (Build.VERSION.SDK_INT >= 29) picker.setTextColor(color);
    }

    /** Replaces the items; the current index is kept when still in range, otherwise clamped. */
    public void setAdapter(WheelAdapter<?> adapter) {
        this.adapter = adapter;
        int n = count();
        String[] labels = new String[Math.max(1, n)];
        labels[0] = "";
        for (int i = 0; i < n; i++) labels[i] = text(adapter.getItem(i));
        int current = Math.min(picker.getValue(), labels.length - 1);
        // The old labels must be dropped before the range changes.
        picker.setDisplayedValues(null);
        picker.setMinValue(0);
        picker.setMaxValue(labels.length - 1);
        picker.setDisplayedValues(labels);
        picker.setValue(Math.max(0, current));
        picker.setWrapSelectorWheel(cyclic);
        picker.setEnabled(n > 0);
        removeCallbacks(settle);
        reported = picker.getValue();
    }

    public void setCurrentItem(int index) {
        int n = count();
        if (n == 0) return;
        picker.setValue(Math.max(0, Math.min(index, n - 1)));
        removeCallbacks(settle);
        reported = picker.getValue();
    }

    public int getCurrentItem() {
        return count() == 0 ? 0 : picker.getValue();
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }
}
