package com.obbevex.awards_system_audit.base;

import android.app.Dialog;

import androidx.fragment.app.Fragment;

/**
 * Fragment的基类：页码、搜索关键字与提示
 */
public class FragmentBase extends Fragment {
    /**
     * 日志标签：子类的类名
     */
    protected final String TAG = getClass().getSimpleName();
    /**
     * 页面序号，由各子类的 newInstance 设置
     */
    public int pageNum;
    /**
     * 搜索关键字，search/cancelSearch 写入，子类在重新加载时作为 keywords 提交
     */
    protected String message = "";
    protected FragmentActivityBase activity;
    protected Dialog dialog;

    /**
     * 按关键字搜索；子类在 onResume 中从第一页重新加载
     */
    public void search(String message) {
        this.message = message;
    }

    /**
     * 取消搜索；子类重写时先调用 super.cancelSearch(s) 再重新加载
     */
    public void cancelSearch(String message) {
        this.message = message;
    }

    /**
     * Shown through the host activity's toast, so the same foreground and empty-text rules apply.
     */
    public void toast(String msg) {
        if (getActivity() instanceof ActivityBase) {
            ((ActivityBase) getActivity()).toast(msg);
        }
    }
}
