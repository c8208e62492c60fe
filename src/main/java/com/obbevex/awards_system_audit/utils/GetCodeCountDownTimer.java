/*
 * Countdown for the get-code button. Each tick disables the button and shows the remaining
 * seconds; finishing restores the text captured at construction and enables the button again.
 */
package com.obbevex.awards_system_audit.utils;

import android.os.CountDownTimer;
import android.widget.Button;

import java.util.Locale;

/**
 * 获取短信验证码按钮的倒计时：计时中按钮不可点并显示剩余秒数，结束后恢复
 */
public class GetCodeCountDownTimer extends CountDownTimer {
    private final Button button;
    /*按钮原来的文字，计时结束后恢复*/
    private final CharSequence text;

    public GetCodeCountDownTimer(long millisInFuture, long countDownInterval, Button button) {
        super(millisInFuture, countDownInterval);
        this.button = button;
        // Captured here, so the timer must be built before the button shows any countdown text.
        this.text = button.getText();
    }

    @Override
    public void onTick(long millisUntilFinished) {
        button.setEnabled(false);
        // Rounds up: 59001 ms left shows 60 and 1 ms shows 1, so 0 is never displayed.
        button.setText(String.format(Locale.CHINA, "%d秒后重新获取", (millisUntilFinished + 999) / 1000));
    }

    @Override
    public void onFinish() {
        button.setText(text);
        button.setEnabled(true);
    }
}
