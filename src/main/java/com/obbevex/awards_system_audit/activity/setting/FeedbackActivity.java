/*
 * Collects a feedback text of up to 200 characters plus a contact field, then switches to a
 * success panel when submitted. A TextWatcher on the opinion field enables the submit button only
 * while the text is non-empty and keeps the "n/200" counter current. It also cuts an over-long
 * insertion back to the limit, using the cursor and before_length fields recorded in its earlier
 * callbacks. Submitting only swaps the visible panels, and the confirm or back button closes the
 * activity.
 */
package com.obbevex.awards_system_audit.activity.setting;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obbevex.awards_system_audit.R;
import com.obbevex.awards_system_audit.base.ActivityBase;
import com.obbevex.awards_system_audit.base.JiShengApplication;
import com.obbevex.awards_system_audit.utils.ButtonUtils;
import com.obbevex.awards_system_audit.utils.LogUtil;

import java.util.Locale;

public class FeedbackActivity extends ActivityBase implements View.OnClickListener {

    private LinearLayout feedback;
    private LinearLayout successful;
    private EditText opinion;
    private EditText editContact;
    private TextView textLength;
    private Button submit;
    private Button confirm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        initHeader();
        initView();
        initData();
    }

    @Override
    public void initHeader() {
        super.initHeader();
        title.setText("意见反馈");
        back.setOnClickListener(this);
        back.setVisibility(View.VISIBLE);
        update.setVisibility(View.GONE);
        rightSetting.setVisibility(View.GONE);
    }

    private void initView() {
        feedback = findViewById(R.id.feedback);
        successful = findViewById(R.id.successful);
        opinion = findViewById(R.id.opinion);
        editContact = findViewById(R.id.edit_contact);
        textLength = findViewById(R.id.text_length);
        submit = findViewById(R.id.submit);
        confirm = findViewById(R.id.confirm);
    }

    private void initData() {
        feedback.setVisibility(View.VISIBLE);
        successful.setVisibility(View.GONE);
        confirm.setOnClickListener(this);
        submit.setOnClickListener(this);
        // Submit starts disabled and greyed because the opinion field starts empty.
        submit.setClickable(false);
        submit.setBackgroundResource(R.drawable.button_un_click_background);
        opinion.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Records the length before the edit so afterTextChanged can work out how many
                // characters were just inserted.
                before_length = s.length();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Start of the changed range, which is where an insertion began. The trim in
                // afterTextChanged measures from this offset.
                cursor = start;
                // The check is on untrimmed text, so whitespace alone also enables submit.
                if (!"".equals(s.toString())) {
                    submit.setClickable(true);
                    submit.setBackgroundResource(R.drawable.button_my_background);
                } else {
                    submit.setClickable(false);
                    submit.setBackgroundResource(R.drawable.button_un_click_background);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                LogUtil.e("此时你已经输入了", String.valueOf(s.length()));
                textLength.setText(String.format(Locale.CHINA, "%d/200", s.length()));
                int length = s.length();
                if (length > 200) {
                    // trim the just-inserted text so the total stays at 200 characters
                    int insertedLength = length - before_length;
                    // Example: before_length 195, pasting 10 characters at cursor 50 gives length
                    // 205, insertedLength 10, location 55. Deleting 55..60 leaves exactly 200.
                    int location = cursor + (insertedLength - (length - 200));
                    Editable editable = s.delete(location, cursor + insertedLength);
                    // Setting the text re-enters this watcher. With the length now 200, the trim
                    // branch is skipped and the counter is rewritten as 200/200.
                    opinion.setText(editable.toString());
                    // Places the cursor right after the kept part of the inserted text.
                    opinion.setSelection(location);
                    toast("已超出最大字数限制");
                }
            }
        });
    }

    /**
     * Written by beforeTextChanged and onTextChanged and read by afterTextChanged during the same
     * edit.
     */
    int cursor = 0;
    int before_length;

    @Override
    public void onClick(View v) {
        if (ButtonUtils.isFastDoubleClick(v.getId())) {
            return;
        }
        getData();
        switch (v.getId()) {
            case R.id.back://返回到上一层
            // Back and confirm share one path: both close the activity through the application's
            // activity tracking.
            case R.id.confirm://返回到上一层
                JiShengApplication.getInstance().finishActivity(this);
                break;
            case R.id.submit:
                submit();
                break;
        }
    }

    public void getData(){
        String suggestions = opinion.getText().toString().trim();

    }

    /**
     * Hides the form and shows the success panel, whose confirm button then closes the activity.
     */
    private void submit() {
        feedback.setVisibility(View.GONE);
        successful.setVisibility(View.VISIBLE);
    }
}
