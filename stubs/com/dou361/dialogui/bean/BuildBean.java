// Stand-in for DialogUI (com.dou361.dialogui): builder returned by DialogUIUtils.showLoading.
// show() builds the loading box in code (ProgressBar + message, no XML), shows it and returns it.
package com.dou361.dialogui.bean;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class BuildBean {
    private final Context context;
    private final CharSequence msg;
    private final boolean isVertical, cancelable, outsideTouchable, isWhiteBg;

    public BuildBean(Context context, CharSequence msg, boolean isVertical, boolean cancelable,
                     boolean outsideTouchable, boolean isWhiteBg) {
        this.context = context;
        this.msg = msg;
        this.isVertical = isVertical;
        this.cancelable = cancelable;
        this.outsideTouchable = outsideTouchable;
        this.isWhiteBg = isWhiteBg;
    }

    public Dialog show() {
        float dp = context.getResources().getDisplayMetrics().density;
        int pad = (int) (16 * dp);

        LinearLayout box = new LinearLayout(context);
        box.setOrientation(isVertical ? LinearLayout.VERTICAL : LinearLayout.HORIZONTAL);
        box.setGravity(Gravity.CENTER);
        box.setPadding(pad, pad, pad, pad);
        box.setMinimumWidth((int) ((isVertical ? 120 : 200) * dp));
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(isWhiteBg ? Color.WHITE : 0xCC000000);
        bg.setCornerRadius(8 * dp);
        box.setBackground(bg);

        box.addView(new ProgressBar(context));
        TextView text = new TextView(context);
        text.setText(msg);
        text.setTextColor(isWhiteBg ? 0xFF333333 : Color.WHITE);
        text.setTextSize(14);
        text.setGravity(Gravity.CENTER);
        text.setVisibility(TextUtils.isEmpty(msg) ? View.GONE : View.VISIBLE);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        if (isVertical) lp.topMargin = pad / 2; else lp.leftMargin = pad;
        box.addView(text, lp);

        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(box);
        Window window = dialog.getWindow();
        if (window != null) window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(cancelable && outsideTouchable);
        dialog.show();
        return dialog;
    }
}
