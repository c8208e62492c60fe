package com.obbevex.awards_system_audit.base;

/**
 * @Description: 承载Fragment的竖屏Activity的基类
 **/
public abstract class FragmentActivityBase extends ActivityBase {
}
