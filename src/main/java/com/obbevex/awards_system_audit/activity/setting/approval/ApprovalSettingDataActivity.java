/*
 * Edits one value passed in by the launching screen and hands the trimmed text back as the "data"
 * result extra. The intent's "message" extra fills the field; if it is empty, the "hint" extra
 * becomes the placeholder instead. The "type" extra picks the keyboard input type, and onClick
 * later uses it to decide whether the value must pass the mobile-number check before submit. Close
 * clears the field, and back finishes the screen without setting a result.
 */
package com.obbevex.awards_system_audit.activity.setting.approval;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.obbevex.awards_system_audit.R;
import com.obbevex.awards_system_audit.base.ActivityBase;
import com.obbevex.awards_system_audit.base.JiShengApplication;
import com.obbevex.awards_system_audit.utils.ButtonUtils;
import com.obbevex.awards_system_audit.utils.Constant;
import com.obbevex.awards_system_audit.utils.StringUtil;

/**
 * 展示设置值的Activity
 */
public class ApprovalSettingDataActivity extends ActivityBase implements View.OnClickListener {
    private EditText data;
    private Button submit;
    private ImageView close;
    private int type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_approval_setting_data);
        initHeader();
        initView();
        initData();
    }

    private void initView() {
        data = findViewById(R.id.data);
        submit = findViewById(R.id.submit);
        close = findViewById(R.id.close);
    }


    private void initData() {
        data.requestFocus();
        data.setSelection(data.getText().length());
        // A missing "type" extra falls back to INPUT_TYPE_NO_LIMIT, which is handled by the
        // default plain-text branch.
        type = getIntent().getIntExtra("type", Constant.INPUT_TYPE_NO_LIMIT);
        String value = getIntent().getStringExtra("message");
        if (!TextUtils.isEmpty(value)) {
            data.setText(value);
        } else {
            data.setHint(getIntent().getStringExtra("hint"));
        }

        switch (type) {
            case Constant.INPUT_TYPE_NUMBER:
                data.setInputType(InputType.TYPE_CLASS_NUMBER);
                break;
            case Constant.INPUT_TYPE_NUMBER_AND_LETTER:
                data.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                break;
            default:
                data.setInputType(InputType.TYPE_CLASS_TEXT);
                break;
        }


        data.requestFocus();
        data.setSelection(data.getText().length());
        submit.setOnClickListener(this);
        close.setOnClickListener(this);
    }

    @Override
    public void initHeader() {
        super.initHeader();
        back.setOnClickListener(this);
        back.setVisibility(View.VISIBLE);
        title.setVisibility(View.INVISIBLE);
        rightSetting.setVisibility(View.GONE);
        update.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        // Repeated taps on the same view id within the guard's interval are dropped before any
        // field is read.
        if (ButtonUtils.isFastDoubleClick(v.getId())) {
            return;
        }
        String value = data.getText().toString().trim();
        if (v.getId() == R.id.back) {
            JiShengApplication.getInstance().finishActivity(activity);
        } else if (v.getId() == R.id.close) {
            data.setText("");
        } else if (v.getId() == R.id.submit) {
            // Only INPUT_TYPE_NUMBER is validated, against the mobile-number rule. Every other
            // type reaches submit unchecked, even an empty string.
            switch (type) {
                case Constant.INPUT_TYPE_NUMBER:
                    if (!StringUtil.isMobileNO(value)) {
                        toast("手机号格式错误，请重新输入");
                        return;
                    }
                    break;
            }
            submit(value);
        }
    }

    /**
     * The local Intent named data shadows the EditText field. The caller receives the value under
     * the "data" key together with RESULT_OK.
     */
    private void submit(String value) {
        toast("保存成功");
        Intent data = new Intent();
        data.putExtra("data", value);
        setResult(RESULT_OK, data);
        JiShengApplication.getInstance().finishActivity(activity);
    }
}
