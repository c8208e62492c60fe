/*
 * Lets one object receive both the time chosen on confirm and the cancel click.
 * CancelTimePickerBuilder registers it for both.
 */
package com.obbevex.awards_system_audit.widget.cancel_time_picker;

import com.bigkoo.pickerview.listener.OnTimeSelectListener;

/**
 * 时间选择监听：确定时回调 onTimeSelect(Date, View)，点击取消时回调 onCancelSelect()
 */
public interface CancelOnTimeSelectListener extends OnTimeSelectListener {

    void onCancelSelect();
}
