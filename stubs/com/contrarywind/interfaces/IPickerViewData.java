// Stand-in for WheelView (com.contrarywind, used by Android-PickerView): items that implement this
// are shown in a WheelView by their getPickerViewText().
package com.contrarywind.interfaces;

public interface IPickerViewData {
    String getPickerViewText();
}
