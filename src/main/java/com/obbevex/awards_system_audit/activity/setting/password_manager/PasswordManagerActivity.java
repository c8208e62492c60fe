/*
 * Menu screen for password management, with two entries. Change password opens
 * ChangePasswordActivity without the isMandatory extra, so that screen runs in its voluntary mode.
 * Reset password opens ResetPasswordActivity with isLanding set to false. The header back button
 * closes this screen through the application's activity tracker.
 */
package com.obbevex.awards_system_audit.activity.setting.password_manager;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.obbevex.awards_system_audit.R;
import com.obbevex.awards_system_audit.base.ActivityBase;
import com.obbevex.awards_system_audit.base.JiShengApplication;
import com.obbevex.awards_system_audit.utils.IntentUtil;

public class PasswordManagerActivity extends ActivityBase implements View.OnClickListener {
    private LinearLayout changePassword;
    private LinearLayout resetPassword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_password_manager);
        initHeader();
        initView();
        initDate();
    }

    @Override
    public void initHeader() {
        super.initHeader();
        back.setOnClickListener(this);
        back.setVisibility(View.VISIBLE);
        title.setText("密码管理");
        rightSetting.setVisibility(View.GONE);
        update.setVisibility(View.GONE);
    }

    private void initView() {
        changePassword = findViewById(R.id.layout_change_password);
        resetPassword = findViewById(R.id.layout_reset_password);
    }

    /**
     * Only the two rows are wired here; the back listener is attached in initHeader.
     */
    private void initDate() {
        changePassword.setOnClickListener(this);
        resetPassword.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                JiShengApplication.getInstance().finishActivity(activity);
                break;
            case R.id.layout_change_password:
                IntentUtil.startActivity(activity, ChangePasswordActivity.class);
                break;
            case R.id.layout_reset_password:
                Intent intent = new Intent(activity, ResetPasswordActivity.class);
                // Sets isLanding to false explicitly, whereas the change-password entry passes no
                // extras at all.
                intent.putExtra("isLanding", false);
                startActivity(intent);
                break;
        }
    }
}
