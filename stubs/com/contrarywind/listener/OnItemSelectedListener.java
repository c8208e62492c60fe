// Stand-in for WheelView (com.contrarywind, used by Android-PickerView): called with the index the
// wheel settled on after the user changed it (not after setCurrentItem/setAdapter).
package com.contrarywind.listener;

public interface OnItemSelectedListener {
    void onItemSelected(int index);
}
