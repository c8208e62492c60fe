// Stand-in for Android-PickerView (com.bigkoo.pickerview): a bottom dialog with a cancel/submit bar
// over a spinner-style android.widget.DatePicker (year/month/day). Submit dismisses the dialog and
// calls OnTimeSelectListener.onTimeSelect(date at 00:00, submit view); cancel dismisses it and
// calls the builder's cancel listener. Subclasses may override onSubmitClicked/onCancelClicked.
package com.bigkoo.pickerview.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;

import java.util.Calendar;

public class TimePickerView {
    protected final Dialog dialog;
    protected final DatePicker datePicker;
    private final OnTimeSelectListener timeSelectListener;
    private final View.OnClickListener cancelListener;

    @SuppressWarnings("deprecation")
    public TimePickerView(TimePickerBuilder b) {
        Context ctx = b.context;
        timeSelectListener = b.timeSelectListener;
        cancelListener = b.cancelListener;
        float dp = ctx.getResources().getDisplayMetrics().density;

        // Widget_DatePicker as the default style (and no style attribute) gives the spinner mode.
        datePicker = new DatePicker(ctx, null, 0, android.R.style.Widget_DatePicker);
        datePicker.setCalendarViewShown(false);
        datePicker.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        if (b.startDate != null) datePicker.setMinDate(b.startDate.getTimeInMillis());
        if (b.endDate != null) datePicker.setMaxDate(b.endDate.getTimeInMillis());
        // Below API 29 the builder's content text size and centre colour are dropped here, and
        // from 29 the colour goes to every row, unlike the library's own wheels, which apply both
        // on any API level and colour only the centre row.
        if (Build.VERSION.SDK_INT >= 29) styleWheels(datePicker, b.contentTextSize, b.textColorCenter, ctx);

        TextView cancel = barButton(ctx, b.cancelText, b.cancelColor, dp);
        TextView submit = barButton(ctx, b.submitText, b.submitColor, dp);
        cancel.setOnClickListener(this::onCancelClicked);
        submit.setOnClickListener(this::onSubmitClicked);
        LinearLayout bar = new LinearLayout(ctx);
        bar.setOrientation(LinearLayout.HORIZONTAL);
        bar.addView(cancel);
        bar.addView(new View(ctx), new LinearLayout.LayoutParams(0, 1, 1f));
        bar.addView(submit);
        View line = new View(ctx);
        line.setBackgroundColor(0xFFE5E5E5);

        LinearLayout root = new LinearLayout(ctx);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        root.addView(bar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        root.addView(line, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Math.max(1, (int) dp)));
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.CENTER_HORIZONTAL;
        root.addView(datePicker, lp);

        dialog = new Dialog(ctx);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(root);
        dialog.setCanceledOnTouchOutside(b.outSideCancelable);
        Window w = dialog.getWindow();
        if (w != null) {
            w.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
            w.setGravity(Gravity.BOTTOM);
            w.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    private static TextView barButton(Context ctx, String text, Integer color, float dp) {
        TextView t = new TextView(ctx);
        t.setText(text);
        t.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        t.setTextColor(color != null ? color : 0xFF057DFF);
        t.setPadding((int) (16 * dp), (int) (12 * dp), (int) (16 * dp), (int) (12 * dp));
        return t;
    }

    /** NumberPicker text size/colour setters exist from API 29. */
    private static void styleWheels(View v, int textSizeSp, Integer color, Context ctx) {
        if (v instanceof NumberPicker) {
            NumberPicker np = (NumberPicker) v;
            if (textSizeSp > 0) np.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, textSizeSp, ctx.getResources().getDisplayMetrics()));
            if (color != null) np.setTextColor(color);
        } else if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) styleWheels(g.getChildAt(i), textSizeSp, color, ctx);
        }
    }

    /** The date shown first; it is kept within the range given to setRangDate. */
    public void setDate(Calendar date) {
        if (date == null) return;
        datePicker.updateDate(date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH));
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    protected void onSubmitClicked(View v) {
        datePicker.clearFocus();
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth());
        dismiss();
        if (timeSelectListener != null) timeSelectListener.onTimeSelect(c.getTime(), v);
    }

    protected void onCancelClicked(View v) {
        dismiss();
        if (cancelListener != null) cancelListener.onClick(v);
    }
}
