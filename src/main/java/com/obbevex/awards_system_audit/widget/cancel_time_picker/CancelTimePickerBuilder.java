/*
 * Wraps the picker library's TimePickerBuilder and forwards each setter to it. Each setter returns
 * this so calls can chain. The constructor connects the cancel button to the listener's
 * onCancelSelect once. build hands the configured builder to CancelTimePickerView, so settings
 * must be made before build.
 */
package com.obbevex.awards_system_audit.widget.cancel_time_picker;

import android.content.Context;

import com.bigkoo.pickerview.builder.TimePickerBuilder;

import java.util.Calendar;

/**
 * 带取消回调的时间选择器构建类，设置项同 TimePickerBuilder；
 * 点击取消按钮时回调 CancelOnTimeSelectListener.onCancelSelect()
 */
public class CancelTimePickerBuilder {

    /**
     * The only state. Each setter changes it in place, so a later build reflects every setting
     * made up to then.
     */
    private final TimePickerBuilder builder;

    public CancelTimePickerBuilder(Context context, CancelOnTimeSelectListener listener) {
        // The same listener object serves as the select callback and as the cancel handler.
        builder = new TimePickerBuilder(context, listener)
                .addOnCancelClickListener(v -> listener.onCancelSelect());
    }

    public CancelTimePickerBuilder setType(boolean[] type) {
        builder.setType(type);
        return this;
    }

    public CancelTimePickerBuilder setCancelText(String text) {
        builder.setCancelText(text);
        return this;
    }

    public CancelTimePickerBuilder setSubmitText(String text) {
        builder.setSubmitText(text);
        return this;
    }

    public CancelTimePickerBuilder setContentTextSize(int size) {
        builder.setContentTextSize(size);
        return this;
    }

    public CancelTimePickerBuilder setTitleSize(int size) {
        builder.setTitleSize(size);
        return this;
    }

    public CancelTimePickerBuilder setOutSideCancelable(boolean cancelable) {
        builder.setOutSideCancelable(cancelable);
        return this;
    }

    public CancelTimePickerBuilder isCyclic(boolean cyclic) {
        builder.isCyclic(cyclic);
        return this;
    }

    public CancelTimePickerBuilder setTextColorCenter(int color) {
        builder.setTextColorCenter(color);
        return this;
    }

    public CancelTimePickerBuilder setTitleColor(int color) {
        builder.setTitleColor(color);
        return this;
    }

    public CancelTimePickerBuilder setSubmitColor(int color) {
        builder.setSubmitColor(color);
        return this;
    }

    public CancelTimePickerBuilder setCancelColor(int color) {
        builder.setCancelColor(color);
        return this;
    }

    /** 可选时间范围，任一端为 null 表示该端不限 */
    public CancelTimePickerBuilder setRangDate(Calendar startDate, Calendar endDate) {
        // Both Calendars are passed to the library unchanged and take effect in the next view
        // built.
        builder.setRangDate(startDate, endDate);
        return this;
    }

    public CancelTimePickerBuilder isCenterLabel(boolean centerLabel) {
        builder.isCenterLabel(centerLabel);
        return this;
    }

    /**
     * Each call creates a new view from the same shared builder.
     */
    public CancelTimePickerView build() {
        return new CancelTimePickerView(builder);
    }
}
