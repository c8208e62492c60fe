/*
 * Edits a single text value. The intent supplies the title, input type, initial text and a
 * position; the screen opens with the keyboard shown and returns the edited text. On submit,
 * spaces are removed and, for the contact-phone and ID-number titles, a non-empty value is checked
 * first, with a toast when the check fails. The result sends selectedPosition back unchanged next
 * to the text.
 */
package com.obbevex.awards_system_audit.activity.function;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.obbevex.awards_system_audit.R;
import com.obbevex.awards_system_audit.base.ActivityBase;
import com.obbevex.awards_system_audit.base.JiShengApplication;
import com.obbevex.awards_system_audit.utils.ButtonUtils;
import com.obbevex.awards_system_audit.utils.Constant;
import com.obbevex.awards_system_audit.utils.StringUtil;
import com.obbevex.awards_system_audit.utils.Utils;

public class SettingDataActivity extends ActivityBase implements View.OnClickListener {
    private String titles = "";
    private String message;
    private EditText data;
    private ImageView close;
    private TextView textHint;
    private Button submit;
    /**
     * One of the Constant.INPUT_TYPE_* values; it defaults to no limit.
     */
    private int type;
    /**
     * Integer.MIN_VALUE when the caller sent no position; it is returned as it is.
     */
    private int selectedPosition;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_data);
        getIntentData();
        // 初始化头布局
        initHeader();
        initView();
        // 初始化资源数据
        initData();
    }

    /**
     * 获取上一个Activity传递过来的数据
     */
    private void getIntentData() {
        titles = getIntent().getStringExtra("title");
        type = getIntent().getIntExtra("type", Constant.INPUT_TYPE_NO_LIMIT);
        message = getIntent().getStringExtra("message");
        selectedPosition = getIntent().getIntExtra("selectedPosition", Integer.MIN_VALUE);
    }

    /**
     * 设置头布局信息
     */
    @Override
    public void initHeader() {
        super.initHeader();
        back.setOnClickListener(this);
        back.setVisibility(View.VISIBLE);
        title.setText(titles);
        rightSetting.setVisibility(View.GONE);
        update.setVisibility(View.GONE);
    }

    /**
     * 初始化视图
     */
    private void initView() {
        data = findViewById(R.id.data);
        close = findViewById(R.id.close);
        textHint = findViewById(R.id.text_hint);
        submit = findViewById(R.id.submit);
    }

    /**
     * 初始化资源数据
     */
    private void initData() {
        if (type == Constant.INPUT_TYPE_NUMBER) data.setInputType(InputType.TYPE_CLASS_NUMBER);
        else if (type == Constant.INPUT_TYPE_NUMBER_AND_LETTER)
            data.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        else data.setInputType(InputType.TYPE_CLASS_TEXT);
        data.setText(message);
        // Puts the cursor after the prefilled text.
        data.setSelection(data.getText().length());
        data.setFocusable(true);
        data.setFocusableInTouchMode(true);
        data.requestFocus();
        // Keeps the soft keyboard shown as soon as the screen opens.
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        // The hint line is always hidden.
        textHint.setVisibility(View.GONE);
        close.setOnClickListener(this);
        submit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (ButtonUtils.isFastDoubleClick(v.getId())) return;
        // Computed on every click. It trims the text and removes every ordinary space; for
        // example, " 138 0000 " becomes "1380000". Tabs inside the text are kept.
        String input = data.getText().toString().trim().trim().replace(" ", "");
        if (v.getId() == R.id.back) {
            JiShengApplication.getInstance().finishActivity(activity);
        } else if (v.getId() == R.id.close) {
            data.setText("");
        } else if (v.getId() == R.id.submit) {
            // Empty input skips every check and is submitted as an empty string, so a value can be
            // cleared.
            if (!TextUtils.isEmpty(input)) {
                if (titles.equalsIgnoreCase("联系电话")) {
                    // Accepted if StringUtil sees it as either a mobile or a landline number.
                    if (StringUtil.isMobileNO(input) || StringUtil.isTelephone(input)) {
                        submit(input);
                    } else {
                        toast("电话号码不正确");
                    }
                } else if (titles.equalsIgnoreCase("身份证号")) {
                    // The ID-number title is checked with Utils.isRealIDCard; any other title is
                    // submitted without a check.
                    if (Utils.isRealIDCard(input)) {
                        submit(input);
                    } else {
                        toast("身份证号不正确");
                    }
                } else {
                    submit(input);
                }
            } else {
                submit(input);
            }
        }
    }

    /**
     * Returns RESULT_OK with the text under "data" and the position sent back as received, then
     * finishes the activity.
     */
    private void submit(String input) {
        Intent intent = new Intent();
        intent.putExtra("data", input);
        intent.putExtra("selectedPosition", selectedPosition);
        setResult(RESULT_OK, intent);
        JiShengApplication.getInstance().finishActivity(activity);
    }
}
