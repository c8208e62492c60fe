/*
 * Replaces only the drawing of a URL span. super.updateDrawState is not called, so the paint gets
 * the link colour and no underline, and none of URLSpan's other styling.
 */
package com.obbevex.awards_system_audit.widget;

import android.text.TextPaint;
import android.text.style.URLSpan;

/**
 * 替换 TextView 自动识别出的链接：点击仍按 URLSpan 打开链接，
 * 显示时使用 TextView 的链接颜色且不加下划线
 */
public class AutoLinkSpan extends URLSpan {

    public AutoLinkSpan(String url) {
        super(url);
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setColor(ds.linkColor);
        ds.setUnderlineText(false);
    }
}
