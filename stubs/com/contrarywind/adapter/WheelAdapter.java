// Stand-in for WheelView (com.contrarywind, used by Android-PickerView): the items of a WheelView.
package com.contrarywind.adapter;

public interface WheelAdapter<T> {
    int getItemsCount();

    T getItem(int index);
}
