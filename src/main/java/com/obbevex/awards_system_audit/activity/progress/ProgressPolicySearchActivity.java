/*
 * Lets a user search for people under a policy, scoped by the year, type and area passed in the
 * launching intent, and keeps a local history of search terms. A term typed into the box is sent
 * by the search button or the Enter key, saved once to a SQLite history table that an in-memory
 * list mirrors, and sent to the server with the current user's id. The reply is decrypted when
 * encryption is on and parsed by its result code into one of two models. It is then shown as a
 * result list or reported in a toast. A 401 error triggers a token refresh and then the same
 * search again.
 */
package com.obbevex.awards_system_audit.activity.progress;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dou361.dialogui.DialogUIUtils;
import com.google.gson.Gson;
import com.google.gson.internal.LinkedTreeMap;
import com.obbevex.awards_system_audit.R;
import com.obbevex.awards_system_audit.adapter.HistoryAdapter;
import com.obbevex.awards_system_audit.adapter.ProgressSearchResultsAdapter;
import com.obbevex.awards_system_audit.base.ActivityBase;
import com.obbevex.awards_system_audit.base.JiShengApplication;
import com.obbevex.awards_system_audit.datamodel.AnalyticalModel;
import com.obbevex.awards_system_audit.datamodel.AnalyticalsModel;
import com.obbevex.awards_system_audit.datamodel.UserInfo;
import com.obbevex.awards_system_audit.datamodel.progress.ProgressSearchModel;
import com.obbevex.awards_system_audit.db.SearchHistoryOpenHelper;
import com.obbevex.awards_system_audit.utils.ButtonUtils;
import com.obbevex.awards_system_audit.utils.LogUtil;
import com.obbevex.awards_system_audit.utils.PreferencesUtil;
import com.obbevex.awards_system_audit.utils.Utils;
import com.obbevex.awards_system_audit.utils.http_url.AESUtils;
import com.obbevex.awards_system_audit.utils.http_url.HttpUtils;
import com.obbevex.awards_system_audit.utils.http_url.RequestUtils;
import com.obbevex.awards_system_audit.widget.AutoLineFeedLayoutManager;
import com.zhy.http.okhttp.callback.Callback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONObject;

/**
 * 类描述：政策人员搜索
 */
public class ProgressPolicySearchActivity extends ActivityBase implements View.OnClickListener {
    /**
     * Tag passed to every LogUtil call in this screen.
     */
    private static final String TAG = "ProgressPolicySearchActivity";

    /**
     * View references, all bound in initView; initData and the network callbacks switch
     * layoutHistory, results and textHint between three states: history, result list or hint.
     */
    private EditText searchData;
    private TextView back;
    private TextView clear;
    private TextView search;
    private RecyclerView history;
    private RecyclerView results;
    private LinearLayout layoutHistory;
    private TextView textHint;

    /**
     * Opened in initData and closed in onDestroy; it is used for reads, inserts and deletes on the
     * history table.
     */
    private SQLiteDatabase database;

    private HistoryAdapter historyAdapter;
    private ProgressSearchResultsAdapter resultsAdapter;

    /**
     * In-memory copy of the history table's search_history column, kept in step with every insert
     * and delete; the same list object is handed to HistoryAdapter.
     */
    private final List<String> searchHistory = new ArrayList<>();
    /**
     * Reused for each search: cleared when a list reply arrives, then filled only with entries
     * that have a non-empty search list.
     */
    private final ArrayList<ProgressSearchModel> searchModels = new ArrayList<>();

    // 政策年份
    private String year;
    // 政策类型
    private String examineType;
    // 区域代码
    private String areaCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: the intent extras and views must be set before initData wires listeners
        // and loads history.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_progress_search);

        getIntentData();
        initView();
        initData();
    }

    /**
     * 获取传递的数据
     */
    private void getIntentData() {
        // Each of these is null when the launching intent lacks that extra; they are sent
        // unchanged with every search.
        year = getIntent().getStringExtra("year");
        examineType = getIntent().getStringExtra("examineType");
        areaCode = getIntent().getStringExtra("areaCode");
    }

    /**
     * 初始化控件id
     */
    private void initView() {
        searchData = findViewById(R.id.search_data);
        back = findViewById(R.id.back);
        clear = findViewById(R.id.clear);
        search = findViewById(R.id.search);
        history = findViewById(R.id.history);
        results = findViewById(R.id.results);
        layoutHistory = findViewById(R.id.layout_history);
        textHint = findViewById(R.id.text_hint);
    }

    /**
     * 初始化数据适配器
     */
    private void initData() {
        // Start in the history state: history visible, result list and hint hidden.
        layoutHistory.setVisibility(View.VISIBLE);
        results.setVisibility(View.GONE);
        textHint.setVisibility(View.GONE);
        // 获取数据库数据
        database = new SearchHistoryOpenHelper(activity).getReadableDatabase();
        // 返回
        back.setOnClickListener(this);
        // 清除
        clear.setOnClickListener(this);
        // 搜索
        search.setOnClickListener(this);
        //设置 searchData 获取焦点
        searchData.requestFocus();
        // Puts the cursor after any existing text so typing appends.
        searchData.setSelection(searchData.getText().length());
        // 加载数据
        queryDb();
        history.setLayoutManager(new AutoLineFeedLayoutManager());
        // The adapter reports taps as "onClick" and long presses as "onLongClick"; any other type
        // string is ignored.
        historyAdapter = new HistoryAdapter(activity, searchHistory, ((position, type) -> {
            if (type.equals("onClick")) {
                // A tap only copies the term into the box and raises the keyboard; the user must
                // still press search or Enter.
                searchData.setText(searchHistory.get(position));
                //设置 searchData 获取焦点
                searchData.requestFocus();
                searchData.setSelection(searchData.getText().length());
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.showSoftInput(searchData, 0);
                }
            } else if (type.equals("onLongClick")) {
                // The row is deleted before the list entry is removed because the delete needs the
                // text at that position; every row with that text is removed.
                database.delete("history", "search_history = ?", new String[]{searchHistory.get(position)});
                searchHistory.remove(position);
                historyAdapter.setSearchHistory(searchHistory);
            }
        }));
        history.setAdapter(historyAdapter);
        results.setLayoutManager(new LinearLayoutManager(activity));
        // Tapping a result opens the detail screen with the record id and update-log flag
        // converted to strings, plus this screen's policy type.
        resultsAdapter = new ProgressSearchResultsAdapter(activity, (model -> {
            Intent intent = new Intent(activity, ProgressSearchPersonnelDataActivity.class);
            intent.putExtra("recordID", String.valueOf(model.getRecordId()));
            intent.putExtra("examineType", examineType);
            intent.putExtra("updateLog", String.valueOf(model.getIsUpdateLog()));
            startActivity(intent);
        }));
        results.setAdapter(resultsAdapter);
        searchData.setOnKeyListener((v, keyCode, event) -> {
            // Only ACTION_DOWN of Enter is handled, so one key press searches once; the press goes
            // through onClick and so through the same double-click guard.
            if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                // 处理事件
                onClick(search);
            }
            // Returning false leaves the key event to the default handling as well.
            return false;
        });
    }

    /**
     * 加载HistoryDB数据
     */
    @SuppressLint("Range")
    private void queryDb() {
        // Cleared first so a reload after a delete does not duplicate entries.
        searchHistory.clear();
        Cursor cursor = database.rawQuery("select * from history", null);
        // On an empty table moveToFirst fails and isAfterLast is already true, so the loop adds
        // nothing and the list stays empty.
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            String item = cursor.getString(cursor.getColumnIndex("search_history"));
            searchHistory.add(item);
            cursor.moveToNext();
        }
        cursor.close();
    }

    @Override
    public void onClick(View v) {
        // Both button clicks and the Enter key pass this check, so a repeated trigger on the same
        // view id can be dropped.
        if (ButtonUtils.isFastDoubleClick(v.getId())) {//防止快速重复点击
            return;
        }
        if (v.getId() == R.id.back) {
            JiShengApplication.getInstance().finishActivity(activity);
        } else if (v.getId() == R.id.clear) {
            // Empties the table, then reloads so the list and adapter show an empty history.
            database.execSQL("delete from history");
            queryDb();
            historyAdapter.setSearchHistory(searchHistory);
        } else if (v.getId() == R.id.search) {
            //保存历史数据
            String message = searchData.getText().toString().trim();
            // The text is trimmed first, so a blank or whitespace-only entry neither saves history
            // nor searches.
            if (!TextUtils.isEmpty(message)) {
                // Duplicates are checked against the in-memory list, so searching "张三" twice
                // stores it once but still queries the server both times.
                if (!searchHistory.contains(message)) {
                    ContentValues contentValues = new ContentValues();
                    contentValues.put("search_history", message);
                    database.insert("history", null, contentValues);
                    searchHistory.add(message);
                    historyAdapter.setSearchHistory(searchHistory);
                }
                querySearch(message);
            }
        }
    }

    /**
     * 搜索查询
     *
     * @param message 查询消息
     */
    private void querySearch(final String message) {
        //判断网络状态
        if (Utils.isHaveNetwork(activity)) {
            // The loading dialog is captured by the callbacks below; onResponse and both onError
            // branches dismiss it, the 401 branch only after the refresh finishes.
            final Dialog dialog = DialogUIUtils.showLoading(activity, "加载中...", true, false, false, true).show();

            LogUtil.e(TAG, UserInfo.getInstance().getModel().getId());

            // Arguments are the user id, policy year, area code, trimmed search text, policy type
            // and the user's getAreaCodeQu value, in that order.
            HttpUtils.queryProgressPersonnelData(UserInfo.getInstance().getModel().getId(), year,
                    areaCode, message, examineType, UserInfo.getInstance().getModel().getAreaCodeQu(), new Callback() {
                        @Override
                        public Object parseNetworkResponse(Response response, int id) throws Exception {
                            LogUtil.e(TAG, "parseNetworkResponse");
                            if (response != null) {
                                LogUtil.e(TAG, String.valueOf(response.code()));
                                ResponseBody body = response.body();
                                if (body != null) {
                                    // The body is read once into a string, which is logged, maybe
                                    // decrypted, and then parsed.
                                    String content = body.string();
                                    LogUtil.e(TAG, content);
                                    if (AESUtils.isEncryption) {
                                        String decrypted = AESUtils.decrypt(content);
                                        LogUtil.e(TAG, decrypted);
                                        // An empty decryption result raises an exception carrying
                                        // the original text instead of parsing an empty string.
                                        if (TextUtils.isEmpty(decrypted)) {
                                            throw new Exception("解密失败，解密后字符串为空！" + "\n" + "解密前字符串为：" + content);
                                        } else {
                                            content = decrypted;
                                        }
                                    }
                                    JSONObject jsonObject = new JSONObject(content);
                                    // optInt yields 0 when "result" is missing or not a number, so
                                    // such a reply is parsed as an AnalyticalModel.
                                    int resultInt = jsonObject.optInt("result");
                                    // Result 1 carries a list and result 0 a single message; any
                                    // other code returns null, which onResponse reports as a
                                    // network error.
                                    if (resultInt == 1) {
                                        return new Gson().fromJson(content, AnalyticalsModel.class);
                                    }
                                    if (resultInt == 0) {
                                        return new Gson().fromJson(content, AnalyticalModel.class);
                                    }
                                }
                            }
                            return null;
                        }

                        @Override
                        public void onError(Call call, Exception e, int id) {
                            //accessToken 过期时尝试刷新后重试一次，刷新失败则弹出未登录提示；其他错误直接提示
                            if (e != null && e.getMessage() != null && e.getMessage().endsWith("401")) {
                                Utils.UMOnError(activity, e);
                                RequestUtils.refreshToken("ProgressPolicySearchActivity",
                                        UserInfo.getInstance().getModel().getRefresh_token(),
                                        new RequestUtils.TokenRequestListener() {
                                            @Override
                                            public void onResponseConfirm(String token) {
                                                DialogUIUtils.dismiss(dialog);
                                                //用户信息更新保存
                                                PreferencesUtil.saveStringData("user", token);
                                                UserInfo.getInstance().initUserInfo();
                                                //再次执行网络请求
                                                querySearch(message);
                                            }

                                            @Override
                                            public void onError(Exception error) {
                                                DialogUIUtils.dismiss(dialog);
                                                // The error dialog is shown on the UI thread over
                                                // the top activity, falling back to this screen when
                                                // there is none.
                                                runOnUiThread(() -> {
                                                    Activity activity = JiShengApplication.getInstance().getTaskTop();
                                                    if (activity == null) {
                                                        // The local variable hides the field, so the field
                                                        // is reached through the outer instance.
                                                        activity = ProgressPolicySearchActivity.this.activity;
                                                    }
                                                    RequestUtils.showRefreshTokenErrorDialog(activity);
                                                });
                                            }
                                        });
                            } else {
                                // A failed request leaves only the hint visible and reports the
                                // error.
                                DialogUIUtils.dismiss(dialog);
                                textHint.setVisibility(View.VISIBLE);
                                layoutHistory.setVisibility(View.GONE);
                                results.setVisibility(View.GONE);
                                Utils.UMOnError(activity, e);
                                toast("网络错误，获取失败");
                            }
                        }

                        @Override
                        public void onResponse(Object response, int id) {
                            DialogUIUtils.dismiss(dialog);
                            LogUtil.e(TAG, "onResponse");
                            // The hint is shown by default; only a list reply that is processed
                            // without error switches to the result list.
                            textHint.setVisibility(View.VISIBLE);
                            layoutHistory.setVisibility(View.GONE);
                            results.setVisibility(View.GONE);
                            if (response instanceof AnalyticalsModel) {
                                AnalyticalsModel analyticalsModel = (AnalyticalsModel) response;
                                searchModels.clear();
                                try {
                                    // Gson fills the untyped message field with LinkedTreeMap
                                    // objects, so each map is written back to JSON and read again
                                    // as a ProgressSearchModel.
                                    ArrayList<LinkedTreeMap> list = (ArrayList<LinkedTreeMap>) analyticalsModel.getMessage();
                                    for (LinkedTreeMap map : list) {
                                        String json = new Gson().toJson(map);
                                        LogUtil.e(TAG, json);
                                        ProgressSearchModel searchModel = new Gson().fromJson(json, ProgressSearchModel.class);
                                        LogUtil.e(TAG, searchModel.toString());
                                        // Entries with a null or empty search list are skipped; a
                                        // reply of three maps, one with an empty list, shows two
                                        // results.
                                        if (searchModel.getSearchList() != null && !searchModel.getSearchList().isEmpty()) {
                                            searchModels.add(searchModel);
                                        }
                                    }
                                    resultsAdapter.setData(searchModels);
                                    layoutHistory.setVisibility(View.GONE);
                                    textHint.setVisibility(View.GONE);
                                    results.setVisibility(View.VISIBLE);
                                } catch (Exception e) {
                                    // When the message is not a list of maps, the raw message is
                                    // reported and the hint stays visible.
                                    Utils.UMOnError(activity, new Gson().toJson(analyticalsModel.getMessage()));
                                    toast("网络错误，获取失败");
                                }
                            } else if (response instanceof AnalyticalModel) {
                                AnalyticalModel analyticalModel = (AnalyticalModel) response;
                                // A text message from the server is shown as it is; any other
                                // message type gets the generic error toast.
                                if (analyticalModel.getMessage() instanceof String) {
                                    toast((String) analyticalModel.getMessage());
                                } else {
                                    toast("网络错误，获取失败");
                                }
                            } else {
                                toast("网络错误，获取失败");
                            }
                        }
                    });
        } else {
            // Without a network no dialog is shown and the visible state stays as it was.
            toast("网络异常，请检查网络连接！");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes the database opened in initData.
        database.close();
    }
}
