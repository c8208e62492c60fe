/*
 * Lets the user edit one text value passed in through intent extras, filtering what is typed to
 * one character class and capping its length, then returns the value to the caller as the activity
 * result. onCreate reads the extras, sets up the header, binds the views and then installs the
 * text watcher before prefilling the field. The watcher's three callbacks share the cursor and
 * before_length fields to find the characters just inserted. On submit, phone and ID-card values
 * are checked according to the title before RESULT_OK is set.
 */
package com.obbevex.awards_system_audit.activity.upper_right_menu.accept_registration;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.obbevex.awards_system_audit.base.ActivityBase;
import com.obbevex.awards_system_audit.base.JiShengApplication;
import com.obbevex.awards_system_audit.utils.ButtonUtils;
import com.obbevex.awards_system_audit.utils.Constant;
import com.obbevex.awards_system_audit.utils.LogUtil;
import com.obbevex.awards_system_audit.utils.StringUtil;
import com.obbevex.awards_system_audit.utils.Utils;

import java.util.Locale;

public class OtherSettingDataActivity extends ActivityBase implements View.OnClickListener {
    private String titles = "";
    private String message;
    private String explain;

    private EditText data;
    private ImageView close;
    private TextView textHint;
    private Button submit;
    /**
     * Sent back unchanged with the result so the caller can tell which item was edited; it is
     * Integer.MIN_VALUE when the extra is absent.
     */
    private int selectedPosition;
    /**
     * textType picks the character filter; textLength is the maximum length, and 0 or less means
     * no limit.
     */
    private int textType, textLength;
    /**
     * Start offset of the latest change, recorded by onTextChanged and used to locate inserted
     * text when trimming overflow.
     */
    private int cursor = 0;
    private int before_length;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.obbevex.awards_system_audit.R.layout.activity_setting_data);
        // Extras must be read first because initHeader shows titles as the screen title.
        getIntentData();
        initHeader();
        initView();
        initData();
    }

    private void getIntentData() {
        titles = getIntent().getStringExtra("title");
        message = getIntent().getStringExtra("message");
        explain = getIntent().getStringExtra("explain");
        selectedPosition = getIntent().getIntExtra("selectedPosition", Integer.MIN_VALUE);
        textType = getIntent().getIntExtra("textType", 0);
        textLength = getIntent().getIntExtra("textLength", 0);
    }

    @Override
    public void initHeader() {
        super.initHeader();
        back.setOnClickListener(this);
        back.setVisibility(View.VISIBLE);
        title.setText(titles);
        rightSetting.setVisibility(View.GONE);
        update.setVisibility(View.GONE);
    }

    private void initView() {
        data = findViewById(com.obbevex.awards_system_audit.R.id.data);
        close = findViewById(com.obbevex.awards_system_audit.R.id.close);
        textHint = findViewById(com.obbevex.awards_system_audit.R.id.text_hint);
        submit = findViewById(com.obbevex.awards_system_audit.R.id.submit);
    }

    private void initData() {
        data.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Length before the edit, so the length afterwards minus this is the number of
                // characters just added.
                before_length = s.length();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                cursor = start;
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The replace and delete calls below would fire this watcher again and recurse, so
                // it is detached here and re-attached at the end.
                data.removeTextChangedListener(this);
                String content = s.toString();
                switch (textType) {
                    case Constant.OTHER_INPUT_TYPE_ALL:
                        //任意字符
                        break;
                    case Constant.OTHER_INPUT_TYPE_NUMBER:
                        //数字
                        content = content.replaceAll("[^0-9]", "");
                        break;
                    case Constant.OTHER_INPUT_TYPE_CHINESE_CHARACTERS:
                        //汉字
                        content = content.replaceAll("[^\u4e00-\u9fa5]", "");
                        break;
                    case Constant.OTHER_INPUT_TYPE_LETTER:
                        //字母
                        content = content.replaceAll("[^a-zA-Z]", "");
                        break;
                    default:
                        break;
                }
                // Swaps in the filtered text and trims surrounding whitespace in every mode,
                // including OTHER_INPUT_TYPE_ALL.
                s.replace(0, s.length(), content.trim());
                LogUtil.e("此时你已经输入了", s.length() + "");
                //当前字符长度
                int length = s.length();
                if (textLength > 0 && length > textLength) {
                    //  当前字符长度减去最大字符个数就是一次性超出的字符个数count
                    // 当前字符后截取before_length至length长度的字符串就是新增长度，and 新增长度 减去 超出长度 等于 应截取长度  and 截取长度加上光标处的值就是 应删除字符的起点
                    int count = length - textLength;
                    // Example: textLength 5, before_length 4, three characters pasted at cursor 2
                    // gives length 7, count 2 and startLength 2+3-2 = 3, so range [3,5) is deleted
                    // and only the first pasted character is kept.
                    int startLength = cursor + (length - before_length) - count;
                    Editable delete = s.delete(startLength, cursor + (length - before_length));
                    s.replace(0, s.length(), delete.toString());
                    // Places the caret right after the kept characters.
                    data.setSelection(startLength);
                    toast(String.format(Locale.CHINA, "您只能输入不超过%d个字符的文本", textLength));
                }
                data.addTextChangedListener(this);
            }
        });
        // setText passes through the watcher, so the initial message is filtered and truncated as
        // well.
        data.setText(message);
        data.setSelection(data.getText().length());
        data.setFocusable(true);
        data.setFocusableInTouchMode(true);
        data.requestFocus();
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        if (!TextUtils.isEmpty(explain)) {
            textHint.setVisibility(View.VISIBLE);
            textHint.setText(explain);
        } else {
            textHint.setVisibility(View.GONE);
        }

        close.setOnClickListener(this);
        submit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Ignores a second tap on the same view that comes too quickly.
        if (ButtonUtils.isFastDoubleClick(v.getId()))
            return;
        // Removes every space, not only those at the ends, before any branch uses the value.
        String dataString = data.getText().toString().trim().trim().replace(" ", "");
        if (v.getId() == com.obbevex.awards_system_audit.R.id.back) {
            JiShengApplication.getInstance().finishActivity(activity);
        } else if (v.getId() == com.obbevex.awards_system_audit.R.id.close) {
            data.setText("");
        } else if (v.getId() == com.obbevex.awards_system_audit.R.id.submit) {
            if (!TextUtils.isEmpty(dataString)) {
                // The check is chosen by the title text: a phone value is accepted as either a
                // mobile or a landline number.
                if (titles.equalsIgnoreCase("联系电话")) {
                    if (StringUtil.isMobileNO(dataString) || StringUtil.isTelephone(dataString))
                        submit(dataString);
                    else
                        toast("电话号码不正确");
                } else if (titles.equalsIgnoreCase("身份证号")) {
                    if (Utils.isRealIDCard(dataString)) {
                        submit(dataString);
                    } else {
                        toast("身份证号不正确");
                    }
                } else {
                    submit(dataString);
                }
            } else {
                // An empty value skips validation and is still returned, so the field can be
                // cleared.
                submit(dataString);
            }
        }
    }

    /**
     * Returns the text and the echoed position, then closes this screen through the application's
     * finishActivity.
     */
    private void submit(String dataString) {
        Intent intent = new Intent();
        intent.putExtra("data", dataString);
        intent.putExtra("selectedPosition", selectedPosition);
        setResult(RESULT_OK, intent);
        JiShengApplication.getInstance().finishActivity(activity);
    }

}
