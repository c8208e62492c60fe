/*
 * A TimePickerView whose constructor is package-private, so only code in this package, such as
 * CancelTimePickerBuilder.build, can create it.
 */
package com.obbevex.awards_system_audit.widget.cancel_time_picker;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.view.TimePickerView;

/**
 * 带取消回调的时间选择器，由 CancelTimePickerBuilder 创建；setDate、show 同 TimePickerView
 */
public class CancelTimePickerView extends TimePickerView {

    CancelTimePickerView(TimePickerBuilder builder) {
        super(builder);
    }
}
