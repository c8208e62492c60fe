/*
 * Lets the user browse folders, starting at the external storage root, and returns the chosen
 * path. Each level is a SelectDownloadPathFragment. The fragments list holds them newest first and
 * mirrors the fragment back stack, so every pop also removes index 0. A fragment reports a tapped
 * folder through onFragmentInteraction, which hides the current level and pushes a new one.
 * Confirm returns the top fragment's parent path with RESULT_OK, and back, from the header or the
 * key, steps up one level or cancels at the root.
 */
package com.obbevex.awards_system_audit.activity.function;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.obbevex.awards_system_audit.R;
import com.obbevex.awards_system_audit.base.FragmentActivityBase;
import com.obbevex.awards_system_audit.base.JiShengApplication;
import com.obbevex.awards_system_audit.fragment.SelectDownloadPathFragment;
import com.obbevex.awards_system_audit.utils.ButtonUtils;

import java.util.ArrayList;

/**
 * 选择文件夹路径
 */
public class SelectDownloadPathActivity extends FragmentActivityBase implements View.OnClickListener,
        SelectDownloadPathFragment.OnFragmentInteractionListener {
    /**
     * 各级文件夹页面，当前显示的在首位
     */
    private final ArrayList<SelectDownloadPathFragment> fragments = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_deprecated_choose_enjoy);
        // 初始化头布局
        initHeader();
        // 初始化视图
        initView();
    }

    @Override
    public void initHeader() {
        super.initHeader();
        back.setOnClickListener(this);
        back.setVisibility(View.VISIBLE);
        title.setText("选择保存位置");
        rightSetting.setVisibility(View.GONE);
        update.setVisibility(View.VISIBLE);
        update.setText("确定");
        update.setOnClickListener(this);
    }

    private void initView() {
        // The root fragment gets depth 0 and the flag true. It replaces the container without a
        // back stack entry, so back at this level finishes the activity.
        fragments.add(0, SelectDownloadPathFragment.newInstance(fragments.size(), true,
                Environment.getExternalStorageDirectory().getAbsolutePath()));
        getSupportFragmentManager().beginTransaction().replace(R.id.address_fragment, fragments.get(0)).commit();
    }

    @Override
    public void onClick(View v) {
        if (ButtonUtils.isFastDoubleClick(v.getId())) return;
        if (v.getId() == R.id.back) {
            FragmentManager manager = getSupportFragmentManager();
            // A non-zero back stack count means a level below the root is showing. The list is
            // trimmed at once, even though popBackStack itself runs asynchronously.
            if (manager.getBackStackEntryCount() > 0) {
                manager.popBackStack();
                fragments.remove(0);
            } else {
                setResult(RESULT_CANCELED);
                JiShengApplication.getInstance().finishActivity(activity);
            }
        } else if (v.getId() == R.id.update) {
            /* 确定选择 */
            Intent intent = new Intent();
            // The result holds whatever the top fragment's getParentPath returns.
            intent.putExtra("selectDownloadPath", fragments.get(0).getParentPath());
            setResult(RESULT_OK, intent);
            JiShengApplication.getInstance().finishActivity(activity);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 点击返回的按钮
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            FragmentManager manager = getSupportFragmentManager();
            if (manager.getBackStackEntryCount() > 0) {
                manager.popBackStack();
                fragments.remove(0);
            } else {
                setResult(RESULT_CANCELED);
                JiShengApplication.getInstance().finishActivity(activity);
            }
            // Returning true consumes the back key, so the default handling does not also finish
            // the activity.
            return true;
        }
        // Other key codes go on to the default key handling.
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onFragmentInteraction(String path, String message) {
        // An empty path means step back: pop one level if there is one, then show the fragment's
        // message if it gave one.
        if (TextUtils.isEmpty(path)) {
            FragmentManager manager = getSupportFragmentManager();
            if (manager.getBackStackEntryCount() > 0) {
                manager.popBackStack();
                fragments.remove(0);
            }
            if (!TextUtils.isEmpty(message)) toast(message);
        } else {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.hide(fragments.get(0));
            // fragments.size() is read before the add, so the depth passed matches the new
            // fragment's level; for example, the first child of the root gets 1.
            fragments.add(0, SelectDownloadPathFragment.newInstance(fragments.size(), false, path));
            // The back stack entry lets a pop remove this level and show the hidden one again.
            transaction.add(R.id.address_fragment, fragments.get(0)).addToBackStack(null).commit();
        }
    }
}
