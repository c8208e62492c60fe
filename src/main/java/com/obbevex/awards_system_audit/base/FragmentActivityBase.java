package com.obbevex.awards_system_audit.base;

import androidx.fragment.app.Fragment;

/**
 * @Description: 承载Fragment的竖屏Activity的基类
 **/
public abstract class FragmentActivityBase extends ActivityBase {

    /**
     * The page a ViewPager2 pager restored with the activity, or the new one when there is none.
     * The pager keeps its pages under the tag "f" plus the item id, which is the position when the
     * adapter keeps the default ids.
     */
    @SuppressWarnings("unchecked")
    protected <T extends Fragment> T restoredOr(int position, T created) {
        Fragment restored = getSupportFragmentManager().findFragmentByTag("f" + position);
        return created.getClass().isInstance(restored) ? (T) restored : created;
    }
}
