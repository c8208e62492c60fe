/*
 * Shows a screen listing completed records in two tabs, examine type "0" (declare) and "1"
 * (careful), filtered by a chosen year and area. onCreate wires the views and calls initData,
 * which sets the current calendar year, installs the listeners and calls requestData to load the
 * year and area choices. onResume, tab switches, year or area picks and pull-to-refresh all call
 * getPolicyData, whose reply fills declares or careful, sets isDeclare and redraws the tab
 * headers. The area choice lives in selectedStreet and selectedVillage and is resolved by
 * chosenAreaCode. Every reply is optionally decrypted and typed by its "result" field, and a 401
 * error triggers a token refresh and a retry.
 */
package com.obbevex.awards_system_audit.activity.complete;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.dou361.dialogui.DialogUIUtils;
import com.google.android.material.tabs.TabLayout;
import com.obbevex.awards_system_audit.R;
import com.obbevex.awards_system_audit.adapter.CompleteDeclareAdapter;
import com.obbevex.awards_system_audit.adapter.CompleteSelectAreaAdapter;
import com.obbevex.awards_system_audit.adapter.SelectYearAdapter;
import com.obbevex.awards_system_audit.base.ActivityBase;
import com.obbevex.awards_system_audit.base.JiShengApplication;
import com.obbevex.awards_system_audit.datamodel.AnalyticalModel;
import com.obbevex.awards_system_audit.datamodel.AnalyticalsModel;
import com.obbevex.awards_system_audit.datamodel.UserInfo;
import com.obbevex.awards_system_audit.datamodel.address.CompleteUserAreaModel;
import com.obbevex.awards_system_audit.datamodel.complete.CompletePolicyModel;
import com.obbevex.awards_system_audit.datamodel.complete.RecordYearModel;
import com.obbevex.awards_system_audit.utils.ButtonUtils;
import com.obbevex.awards_system_audit.utils.LogUtil;
import com.obbevex.awards_system_audit.utils.PreferencesUtil;
import com.obbevex.awards_system_audit.utils.ResUtil;
import com.obbevex.awards_system_audit.utils.StringUtil;
import com.obbevex.awards_system_audit.utils.Utils;
import com.obbevex.awards_system_audit.utils.http_url.AESUtils;
import com.obbevex.awards_system_audit.utils.http_url.HttpUtils;
import com.obbevex.awards_system_audit.utils.http_url.RequestUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.zhy.http.okhttp.callback.Callback;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import okhttp3.Call;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONObject;

public class CompletePolicyListActivity extends ActivityBase implements View.OnClickListener {

    /**
     * Used as the log tag and also passed to RequestUtils.refreshToken.
     */
    private static final String TAG = "CompletePolicyListActivity";

    private TextView tvDeclare;
    private TextView tvCareful;
    private TextView back;
    private TextView textHint;
    /**
     * True while the "0" tab is shown. It starts true, so the first load in onResume asks for "0".
     * After that it is changed only in getPolicyData's onResponse, so the highlighted tab follows
     * the last reply rather than the last tap.
     */
    private boolean isDeclare = true;
    private RelativeLayout year;
    private RelativeLayout address;
    private TextView yearInfo;
    private TextView addressInfo;
    /**
     * Null until initData sets it. getPolicyData refuses to run while it is null, and the year
     * picker replaces it with the key of the chosen entry.
     */
    private String selectedYear;
    /**
     * Street (area level "4") and village (area level "5") picked in the area dialog.
     * chosenAreaCode prefers the village, then the street, then the user's own area code, so
     * clearing both returns queries to the user's area.
     */
    private CompleteUserAreaModel selectedStreet;
    private CompleteUserAreaModel selectedVillage;
    /**
     * Filled by the getYear reply and shown as the rows of the year dialog. The year field becomes
     * clickable only after a reply has been parsed into this list.
     */
    private final List<RecordYearModel> yearModels = new ArrayList<>();
    /**
     * Top level of the area tree from getUserAreaList; each entry's getNextList supplies the next
     * level. It stays empty for role level "5", which never requests it.
     */
    private final List<CompleteUserAreaModel> areaCodeModels = new ArrayList<>();
    /**
     * Replaced each time the area dialog opens. initAreaDialogTabs calls setData on it, so it must
     * be assigned before that method runs.
     */
    private CompleteSelectAreaAdapter areaAdapter;

    private RecyclerView completeDeclareList;

    /**
     * One list per examine type. getPolicyData clears both on each reply, and the row callback
     * indexes whichever one isDeclare names.
     */
    private final List<CompletePolicyModel> declares = new ArrayList<>();
    private final List<CompletePolicyModel> careful = new ArrayList<>();

    /**
     * One adapter serves both tabs; getPolicyData swaps its models with setModels when the reply
     * has rows.
     */
    private CompleteDeclareAdapter adapter;
    private SmartRefreshLayout refreshLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_complete_list);
        // initView must run first, because initData reads every view it looks up.
        initView();
        initData();
    }

    private void initView() {
        tvDeclare = findViewById(R.id.tv_declare);
        tvCareful = findViewById(R.id.tv_careful);
        back = findViewById(R.id.back);
        textHint = findViewById(R.id.text_hint);
        year = findViewById(R.id.year);
        address = findViewById(R.id.address);
        yearInfo = findViewById(R.id.year_info);
        addressInfo = findViewById(R.id.address_info);
        refreshLayout = findViewById(R.id.swipe_ly);
        completeDeclareList = findViewById(R.id.complete_declare_list);
    }

    /**
     * Sets up the list, listeners and default filters, then starts the background loads. The
     * record list itself is not fetched here but in onResume, which runs after onCreate.
     */
    private void initData() {
        textHint.setText("未获取到已完成信息");
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity);
        completeDeclareList.setLayoutManager(linearLayoutManager);
        // Row callback. position indexes the list of the tab on screen, and operationType says
        // which count was tapped. If it equals the model's passId, the pass count is checked,
        // otherwise the no-pass count. A count of 0 or less means there is nothing to show, so no
        // screen opens. Example: a passId tap on a row whose passCount is "0" returns at once.
        adapter = new CompleteDeclareAdapter((position, operationType) -> {
            final CompletePolicyModel model = isDeclare ? declares.get(position) : careful.get(position);
            if (operationType.equals(model.getPassId())) {
                if (StringUtil.str2int(model.getPassCount()) <= 0) {
                    return;
                }
            } else {
                if (StringUtil.str2int(model.getNoPassCount()) <= 0) {
                    return;
                }
            }
            // The detail screen gets the same filters as this list, namely year, resolved area
            // code and the examine type taken from isDeclare, so its query matches the tapped row.
            final Intent intent = new Intent(activity, CompletePersonnelListActivity.class);
            intent.putExtra("operationType", operationType);
            intent.putExtra("policyModel", model);
            intent.putExtra("year", selectedYear);
            intent.putExtra("areaCode", chosenAreaCode());
            intent.putExtra("examineType", isDeclare ? "0" : "1");
            startActivity(intent);
        });
        completeDeclareList.setAdapter(adapter);
        // Pull-to-refresh passes isClick false. No loading dialog is shown then, so every exit
        // path in getPolicyData must call finishRefresh instead, or the spinner keeps turning.
        refreshLayout.setOnRefreshListener(refreshLayout -> getPolicyData(isDeclare ? "0" : "1", selectedYear, chosenAreaCode(), false));
        refreshLayout.setRefreshHeader(new ClassicsHeader(activity));
        //添加监听器
        tvDeclare.setOnClickListener(this);
        tvCareful.setOnClickListener(this);
        year.setOnClickListener(this);
        address.setOnClickListener(this);
        back.setOnClickListener(this);
        // Called before any data arrives so the "0" tab is highlighted from the start, matching
        // the initial isDeclare.
        changeView();
        //获取年份
        selectedYear = String.valueOf(Calendar.getInstance().get(Calendar.YEAR));
        yearInfo.setText(String.format(Locale.CHINA, "%s年", selectedYear));
        //获取地址
        addressInfo.setText(UserInfo.getInstance().getModel().getAreaname());
        requestData();
    }

    /**
     * Loads the choices for the year and area pickers. Both pickers are made unclickable and lose
     * their arrow icon first, and each is re-enabled only by a successful reply of its own
     * request. A 401 retry calls this method again, so both requests are sent again.
     */
    private void requestData() {
        year.setClickable(false);
        address.setClickable(false);
        yearInfo.setCompoundDrawables(null, null, null, null);
        addressInfo.setCompoundDrawables(null, null, null, null);
        HttpUtils.getYear(new Callback() {
            @Override
            public Object parseNetworkResponse(Response response, int id) throws Exception {
                LogUtil.e(TAG, "parseNetworkResponse");
                if (response != null) {
                    LogUtil.e(TAG, String.valueOf(response.code()));
                    final ResponseBody body = response.body();
                    if (body != null) {
                        // All three requests in this class read the body the same way. When
                        // AESUtils.isEncryption is set the body is decrypted first, and an empty
                        // decryption result is thrown as an exception that carries the raw body.
                        String bodyString = body.string();
                        LogUtil.e(TAG, bodyString);
                        if (AESUtils.isEncryption) {
                            String decrypted = AESUtils.decrypt(bodyString);
                            LogUtil.e(TAG, decrypted);
                            if (TextUtils.isEmpty(decrypted)) {
                                throw new Exception("解密失败，解密后字符串为空！\n解密前字符串为：" + bodyString);
                            }
                            bodyString = decrypted;
                        }
                        // optInt returns 0 when "result" is missing or not a number, so such a
                        // body is parsed as AnalyticalModel. Any value other than 0 or 1 makes
                        // this method return null.
                        int result = new JSONObject(bodyString).optInt("result");
                        if (result == 1) {
                            return JSON.parseObject(bodyString, AnalyticalsModel.class);
                        } else if (result == 0) {
                            return JSON.parseObject(bodyString, AnalyticalModel.class);
                        }
                    }
                }
                return null;
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                // A 401 is detected only by the exception message ending in "401". The refresh
                // token is exchanged, the new user JSON is saved under "user" and reloaded into
                // UserInfo, and then requestData runs again.
                if (e != null && e.getMessage() != null && e.getMessage().endsWith("401")) {
                    Utils.UMOnError(activity, e);
                    RequestUtils.refreshToken(TAG, UserInfo.getInstance().getModel().getRefresh_token(), new RequestUtils.TokenRequestListener() {
                        @Override
                        public void onResponseConfirm(String bodyString) {
                            PreferencesUtil.saveStringData("user", bodyString);
                            UserInfo.getInstance().initUserInfo();
                            requestData();
                        }

                        @Override
                        public void onError(Exception e) {
                            // The token error dialog is posted to the UI thread and opened on the
                            // top activity, falling back to this one when there is none.
                            runOnUiThread(() -> {
                                final Activity taskTop = JiShengApplication.getInstance().getTaskTop();
                                RequestUtils.showRefreshTokenErrorDialog(taskTop == null ? activity : taskTop);
                            });
                        }
                    });
                } else {
                    Utils.UMOnError(activity, e);
                }
            }

            @Override
            public void onResponse(Object response, int id) {
                LogUtil.e(TAG, "onResponse");
                // Only a result-1 reply fills the list. A result-0 reply or null leaves the picker
                // disabled with no message.
                if (response != null && response instanceof AnalyticalsModel) {
                    AnalyticalsModel analyticalsModel = (AnalyticalsModel) response;
                    // Cleared first so a repeat call after a token refresh does not append a
                    // second copy of the years.
                    yearModels.clear();
                    try {
                        for (Object obj : analyticalsModel.getMessage()) {
                            String string = JSON.toJSONString(obj);
                            LogUtil.e(TAG, string);
                            RecordYearModel recordYearModel = JSON.parseObject(string, RecordYearModel.class);
                            LogUtil.e(TAG, recordYearModel.toString());
                            yearModels.add(recordYearModel);
                        }
                        // Reached only when every entry parsed. If one fails, the catch reports
                        // the raw message and the year field stays unclickable, though the entries
                        // read before the failure remain in yearModels.
                        year.setClickable(true);
                        Drawable rightDrawable = ResUtil.getDrawable(R.drawable.down);
                        // setCompoundDrawables draws the drawable at its current bounds, so they
                        // are set to the intrinsic size; without this the arrow would have no
                        // size.
                        rightDrawable.setBounds(0, 0, rightDrawable.getIntrinsicWidth(), rightDrawable.getIntrinsicHeight());
                        yearInfo.setCompoundDrawables(null, null, rightDrawable, null);
                    } catch (Exception e) {
                        Utils.UMOnError(activity, JSON.toJSONString(analyticalsModel.getMessage()));
                    }
                }
            }
        });
        // 角色级别为 5 时不加载可选地区
        if (!String.valueOf(5).equals(UserInfo.getInstance().getModel().getRoleLevel())) {
            // Requested with the user id as a string; the reply fills areaCodeModels the same way
            // the year reply fills yearModels.
            HttpUtils.getUserAreaList(String.valueOf(UserInfo.getInstance().getModel().getId()), new Callback() {
                @Override
                public Object parseNetworkResponse(Response response, int id) throws Exception {
                    LogUtil.e(TAG, "parseNetworkResponse");
                    if (response != null) {
                        LogUtil.e(TAG, String.valueOf(response.code()));
                        final ResponseBody body = response.body();
                        if (body != null) {
                            String bodyString = body.string();
                            LogUtil.e(TAG, bodyString);
                            if (AESUtils.isEncryption) {
                                String decrypted = AESUtils.decrypt(bodyString);
                                LogUtil.e(TAG, decrypted);
                                if (TextUtils.isEmpty(decrypted)) {
                                    throw new Exception("解密失败，解密后字符串为空！\n解密前字符串为：" + bodyString);
                                }
                                bodyString = decrypted;
                            }
                            int result = new JSONObject(bodyString).optInt("result");
                            if (result == 1) {
                                return JSON.parseObject(bodyString, AnalyticalsModel.class);
                            } else if (result == 0) {
                                return JSON.parseObject(bodyString, AnalyticalModel.class);
                            }
                        }
                    }
                    return null;
                }

                @Override
                public void onError(Call call, Exception e, int id) {
                    if (e != null && e.getMessage() != null && e.getMessage().endsWith("401")) {
                        Utils.UMOnError(activity, e);
                        RequestUtils.refreshToken(TAG, UserInfo.getInstance().getModel().getRefresh_token(), new RequestUtils.TokenRequestListener() {
                            @Override
                            public void onResponseConfirm(String bodyString) {
                                PreferencesUtil.saveStringData("user", bodyString);
                                UserInfo.getInstance().initUserInfo();
                                requestData();
                            }

                            @Override
                            public void onError(Exception e) {
                                runOnUiThread(() -> {
                                    final Activity taskTop = JiShengApplication.getInstance().getTaskTop();
                                    RequestUtils.showRefreshTokenErrorDialog(taskTop == null ? activity : taskTop);
                                });
                            }
                        });
                    } else {
                        Utils.UMOnError(activity, e);
                    }
                }

                @Override
                public void onResponse(Object response, int id) {
                    LogUtil.e(TAG, "onResponse");
                    if (response != null && response instanceof AnalyticalsModel) {
                        AnalyticalsModel analyticalsModel = (AnalyticalsModel) response;
                        areaCodeModels.clear();
                        try {
                            for (Object obj : analyticalsModel.getMessage()) {
                                String string = JSON.toJSONString(obj);
                                LogUtil.e(TAG, string);
                                CompleteUserAreaModel completeUserAreaModel = JSON.parseObject(string, CompleteUserAreaModel.class);
                                LogUtil.e(TAG, completeUserAreaModel.toString());
                                areaCodeModels.add(completeUserAreaModel);
                            }
                            // As with the year picker, the address field becomes clickable and
                            // gets its arrow only after every area entry parsed.
                            address.setClickable(true);
                            Drawable rightDrawable = ResUtil.getDrawable(R.drawable.down);
                            rightDrawable.setBounds(0, 0, rightDrawable.getIntrinsicWidth(), rightDrawable.getIntrinsicHeight());
                            addressInfo.setCompoundDrawables(null, null, rightDrawable, null);
                        } catch (Exception e) {
                            Utils.UMOnError(activity, JSON.toJSONString(analyticalsModel.getMessage()));
                        }
                    }
                }
            });
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume runs after onCreate, so selectedYear is already set on the first call. The list
        // is reloaded each time the screen returns to the foreground, for the chosen area.
        getPolicyData(isDeclare ? "0" : "1", selectedYear, chosenAreaCode(), true);
    }

    /** The selected village, else the selected street, else the user's own area code. */
    private String chosenAreaCode() {
        if (selectedVillage != null) return selectedVillage.getIndexCode();
        if (selectedStreet != null) return selectedStreet.getIndexCode();
        return UserInfo.getInstance().getModel().getAreacode();
    }

    /**
     * 获取列表数据
     */
    private void getPolicyData(String examineType, String year, String areaCode, boolean isClick) {
        // Guard for no network, a null selectedYear, or a null or empty area code. The same
        // network toast is shown for all three. On the pull-to-refresh path the spinner is stopped
        // here; click paths have no dialog open yet, so nothing else needs closing.
        if (!Utils.isHaveNetwork(activity) || selectedYear == null || TextUtils.isEmpty(areaCode)) {
            if (!isClick) {
                refreshLayout.finishRefresh();
            }
            toast("网络异常，请检查网络连接！");
            return;
        }
        // The loading dialog exists only when isClick is true. Otherwise finalDialog is null, and
        // every dismiss below is guarded by isClick.
        final Dialog finalDialog = isClick ? DialogUIUtils.showLoading(activity, "加载中...", true, false, false, true).show() : null;
        LogUtil.e(TAG, UserInfo.getInstance().getModel().getId());
        // Query by user id, examine type, year and area code. The reply is parsed by the same
        // decrypt-and-type path as requestData's requests.
        HttpUtils.getCompleteList(UserInfo.getInstance().getModel().getId(), examineType, year, areaCode, new Callback() {
            @Override
            public Object parseNetworkResponse(Response response, int id) throws Exception {
                LogUtil.e(TAG, "parseNetworkResponse");
                if (response != null) {
                    LogUtil.e(TAG, String.valueOf(response.code()));
                    final ResponseBody body = response.body();
                    if (body != null) {
                        String bodyString = body.string();
                        LogUtil.e(TAG, bodyString);
                        if (AESUtils.isEncryption) {
                            String decrypted = AESUtils.decrypt(bodyString);
                            LogUtil.e(TAG, decrypted);
                            if (TextUtils.isEmpty(decrypted)) {
                                throw new Exception("解密失败，解密后字符串为空！\n解密前字符串为：" + bodyString);
                            }
                            bodyString = decrypted;
                        }
                        int result = new JSONObject(bodyString).optInt("result");
                        if (result == 1) {
                            return JSON.parseObject(bodyString, AnalyticalsModel.class);
                        } else if (result == 0) {
                            return JSON.parseObject(bodyString, AnalyticalModel.class);
                        }
                    }
                }
                return null;
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                if (e != null && e.getMessage() != null && e.getMessage().endsWith("401")) {
                    Utils.UMOnError(activity, e);
                    RequestUtils.refreshToken(TAG, UserInfo.getInstance().getModel().getRefresh_token(), new RequestUtils.TokenRequestListener() {
                        @Override
                        public void onResponseConfirm(String bodyString) {
                            // The retry below opens its own loading dialog when isClick is true,
                            // so this one is closed first. On the pull-to-refresh path the spinner
                            // keeps turning until the retry finishes it.
                            if (isClick) {
                                DialogUIUtils.dismiss(finalDialog);
                            }
                            PreferencesUtil.saveStringData("user", bodyString);
                            UserInfo.getInstance().initUserInfo();
                            // The retry reuses the arguments of the failed call, not the current
                            // selection state.
                            getPolicyData(examineType, year, areaCode, isClick);
                        }

                        @Override
                        public void onError(Exception e) {
                            // Token refresh failed: whichever indicator this call started is
                            // stopped before the error dialog appears.
                            if (isClick) {
                                DialogUIUtils.dismiss(finalDialog);
                            } else {
                                refreshLayout.finishRefresh();
                            }
                            runOnUiThread(() -> {
                                final Activity taskTop = JiShengApplication.getInstance().getTaskTop();
                                RequestUtils.showRefreshTokenErrorDialog(taskTop == null ? activity : taskTop);
                            });
                        }
                    });
                } else {
                    // Any other error stops the indicator, hides the list in favour of the hint
                    // text, reports the exception and shows a toast. isDeclare and both lists are
                    // left as they were.
                    if (isClick) {
                        DialogUIUtils.dismiss(finalDialog);
                    } else {
                        refreshLayout.finishRefresh();
                    }
                    textHint.setVisibility(View.VISIBLE);
                    completeDeclareList.setVisibility(View.GONE);
                    Utils.UMOnError(activity, e);
                    toast("网络错误，获取失败");
                }
            }

            @Override
            public void onResponse(Object response, int id) {
                // The indicator is stopped before anything else, so every reply path, including a
                // parse failure, ends it.
                if (isClick) {
                    DialogUIUtils.dismiss(finalDialog);
                } else {
                    refreshLayout.finishRefresh();
                }
                LogUtil.e(TAG, "onResponse");
                // The hint is shown by default and swapped for the list below only when the
                // matching list has rows.
                textHint.setVisibility(View.VISIBLE);
                completeDeclareList.setVisibility(View.GONE);
                // Both lists are cleared before any reply is read, but only the one matching
                // examineType is refilled. The other tab's list stays empty until it is fetched
                // again, so the row callback, which indexes by isDeclare, only ever sees the list
                // that is on screen.
                declares.clear();
                careful.clear();
                // Result 1: each message entry is re-serialised and parsed as CompletePolicyModel,
                // then routed by examineType. A parse failure leaves the entries read so far and
                // shows the error toast.
                if (response instanceof AnalyticalsModel) {
                    AnalyticalsModel analyticalsModel = (AnalyticalsModel) response;
                    try {
                        for (Object obj : analyticalsModel.getMessage()) {
                            String string = JSON.toJSONString(obj);
                            LogUtil.e(TAG, string);
                            CompletePolicyModel completePolicyModel = JSON.parseObject(string, CompletePolicyModel.class);
                            LogUtil.e(TAG, completePolicyModel.toString());
                            if ("0".equals(examineType)) {
                                declares.add(completePolicyModel);
                            } else {
                                careful.add(completePolicyModel);
                            }
                        }
                    } catch (Exception e) {
                        toast("网络错误，获取失败");
                        Utils.UMOnError(activity, JSON.toJSONString(analyticalsModel.getMessage()));
                    }
                } else if (response instanceof AnalyticalModel) {
                    AnalyticalModel analyticalModel = (AnalyticalModel) response;
                    if (analyticalModel.getMessage() instanceof String) {
                        toast((String) analyticalModel.getMessage());
                    } else {
                        toast("网络错误，获取失败");
                    }
                } else {
                    toast("网络错误，获取失败");
                }
                // The shown tab is set from the examine type of this request. For example, tapping
                // the "1" tab sends "1", and only this reply flips isDeclare to false and redraws
                // the headers. An empty list gives a tab-specific toast and keeps the hint
                // visible.
                if ("0".equals(examineType)) {
                    isDeclare = true;
                    changeView();
                    if (declares.size() > 0) {
                        adapter.setModels(declares);
                        textHint.setVisibility(View.GONE);
                        completeDeclareList.setVisibility(View.VISIBLE);
                    } else {
                        toast("暂无申报已完成信息");
                        textHint.setVisibility(View.VISIBLE);
                        completeDeclareList.setVisibility(View.GONE);
                    }
                } else {
                    isDeclare = false;
                    changeView();
                    if (careful.size() > 0) {
                        adapter.setModels(careful);
                        textHint.setVisibility(View.GONE);
                        completeDeclareList.setVisibility(View.VISIBLE);
                    } else {
                        toast("暂无年审已完成信息");
                        textHint.setVisibility(View.VISIBLE);
                        completeDeclareList.setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Debounced per view id; a fast second tap on the same view is dropped.
        if (ButtonUtils.isFastDoubleClick(v.getId()))
            return;
        // Resolved once and used by both tab branches.
        final String areaCode = chosenAreaCode();
        if (v.getId() == R.id.tv_declare) {
            // A tab tap fetches only when it names the other tab; isDeclare itself changes when
            // that fetch replies.
            if (!isDeclare) {
                getPolicyData("0", selectedYear, areaCode, true);
            }
        } else if (v.getId() == R.id.tv_careful) {
            if (isDeclare) {
                getPolicyData("1", selectedYear, areaCode, true);
            }
        } else if (v.getId() == R.id.back) {
            // Closed through the application's finishActivity rather than finish().
            JiShengApplication.getInstance().finishActivity(activity);
        } else if (v.getId() == R.id.year) {
            showSelectYearDialog();
        } else if (v.getId() == R.id.address) {
            showSelectAreaDialog();
        }
    }

    /**
     * Bottom-anchored, full-width dialog listing yearModels. Picking a row sets the year and
     * reloads the current tab; the close button only dismisses.
     */
    private void showSelectYearDialog() {
        View view = View.inflate(activity, R.layout.dialog_roller, null);
        final Dialog dialog = new AlertDialog.Builder(activity, R.style.Theme_Design_BottomSheetDialog).setView(view).create();
        // Not cancelable, so back or an outside touch does nothing; only the close button or a
        // pick closes it.
        dialog.setCancelable(false);
        ((TextView) view.findViewById(R.id.title)).setText("选择年份");
        RecyclerView rollerData = view.findViewById(R.id.list_data);
        rollerData.setLayoutManager(new LinearLayoutManager(activity));
        // The adapter gets the current selectedYear along with the list, and its callback gives
        // the position of the picked row in yearModels.
        rollerData.setAdapter(new SelectYearAdapter(activity, yearModels, selectedYear, (position, operationType) -> {
            dialog.dismiss();
            // The entry's key becomes the new year, then the current tab is fetched again with the
            // unchanged area choice.
            selectedYear = String.valueOf(yearModels.get(position).getKey());
            yearInfo.setText(String.format(Locale.CHINA, "%s年", selectedYear));
            String areaCode = chosenAreaCode();
            if (isDeclare) {
                getPolicyData("0", selectedYear, areaCode, true);
            } else {
                getPolicyData("1", selectedYear, areaCode, true);
            }
        }));
        view.findViewById(R.id.close).setOnClickListener(v -> {
            if (ButtonUtils.isFastDoubleClick(v.getId())) {
                return;
            }
            dialog.dismiss();
        });
        dialog.show();
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
        }
        WindowManager windowManager = getWindowManager();
        DisplayMetrics outMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(outMetrics);
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        // The width is set to the screen width in pixels and the height wraps its content, so the
        // sheet spans the bottom edge.
        params.width = outMetrics.widthPixels;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setAttributes(params);
    }

    /**
     * Area picker. Tabs show the path through the area tree, and the list shows the entries of the
     * current level. A new adapter and a new set of tabs are built on every open from the stored
     * street and village choices.
     */
    private void showSelectAreaDialog() {
        View view = View.inflate(activity, R.layout.dialog_complete_address, null);
        final Dialog dialog = new AlertDialog.Builder(activity, R.style.Theme_Design_BottomSheetDialog).setView(view).create();
        dialog.setCancelable(false);
        ((TextView) view.findViewById(R.id.title)).setText("选择地区");
        RecyclerView rollerData = view.findViewById(R.id.list_data);
        rollerData.setLayoutManager(new LinearLayoutManager(activity));
        // The adapter is built before initAreaDialogTabs runs, because that method fills it. Its
        // callback reads tb, which by then holds this dialog's tabs.
        areaAdapter = new CompleteSelectAreaAdapter(activity, (data, position, operationType) -> {
            // Position 0 is the entry for the whole parent area. The level 4 entry clears the
            // street and village choices and the level 5 entry clears the village choice, then the
            // list is queried by the parent code.
            if (position == 0) { // 选择了地址
                dialog.dismiss();
                if (data.getAreaLevel().equals("4")) {
                    selectedStreet = null;
                    selectedVillage = null;
                    addressInfo.setText(UserInfo.getInstance().getModel().getAreaname());
                } else if (data.getAreaLevel().equals("5")) {
                    selectedVillage = null;
                    // Only role level "3" keeps the street name in the label after the village is
                    // cleared; other roles show the user's area name. Example: with role "3",
                    // street S and a village picked, this entry clears the village and shows S's
                    // name, and later refreshes use S's code through chosenAreaCode.
                    if (String.valueOf(3).equals(UserInfo.getInstance().getModel().getRoleLevel())) {
                        if (selectedStreet != null) {
                            addressInfo.setText(selectedStreet.getAreaName());
                        } else {
                            addressInfo.setText(UserInfo.getInstance().getModel().getAreaname());
                        }
                    } else {
                        addressInfo.setText(UserInfo.getInstance().getModel().getAreaname());
                    }
                }
                // This query uses the entry's parent code directly, not chosenAreaCode.
                if (isDeclare) {
                    getPolicyData("0", selectedYear, data.getParentCode(), true);
                } else {
                    getPolicyData("1", selectedYear, data.getParentCode(), true);
                }
            } else { // 点击了下拉列表的某一项
                // A street pick does not close the dialog. The last tab is renamed to the street,
                // a new selected 请选择 tab is added, and the list moves to the street's villages.
                // The street is stored at once, so chosenAreaCode returns its code even if the
                // dialog is then closed without a village pick.
                if (data.getAreaLevel().equals("4")) {
                    TabLayout.Tab tab = tb.getTabAt(tb.getTabCount() - 1);
                    if (tab != null) {
                        tab.setText(data.getAreaName());
                    }
                    // Selecting the new tab fires onTabSelected, but it is the last tab, so the
                    // listener returns without changing anything.
                    tb.addTab(tb.newTab().setText("请选择"), true);
                    selectedStreet = data;
                    areaAdapter.setData(data.getNextList(), "");
                } else if (data.getAreaLevel().equals("5")) {
                    // A village pick is final: the dialog closes, the label shows the village, and
                    // the list is fetched by its own index code.
                    dialog.dismiss();
                    selectedVillage = data;
                    addressInfo.setText(data.getAreaName());
                    if (isDeclare) {
                        getPolicyData("0", selectedYear, data.getIndexCode(), true);
                    } else {
                        getPolicyData("1", selectedYear, data.getIndexCode(), true);
                    }
                }
            }
        });
        rollerData.setAdapter(areaAdapter);
        // Must run after setAdapter and after areaAdapter is assigned, because it calls
        // areaAdapter.setData for the starting level.
        initAreaDialogTabs(view);
        view.findViewById(R.id.close).setOnClickListener(v -> {
            if (ButtonUtils.isFastDoubleClick(v.getId())) {
                return;
            }
            dialog.dismiss();
        });
        dialog.show();
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
        }
        WindowManager windowManager = getWindowManager();
        DisplayMetrics outMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(outMetrics);
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.width = outMetrics.widthPixels;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setAttributes(params);
    }

    /**
     * Tab strip of the most recently opened area dialog, reassigned by initAreaDialogTabs on each
     * open.
     */
    private TabLayout tb;

    /**
     * Builds the tab path for a newly opened area dialog. The first tab always holds the user's
     * area name and is added unselected. The rest depends on role level and on the stored street
     * and village, and the matching list level is loaded into areaAdapter.
     */
    private void initAreaDialogTabs(View view) {
        tb = view.findViewById(R.id.tabs);
        tb.setTabMode(TabLayout.MODE_SCROLLABLE);
        tb.setTabGravity(TabLayout.GRAVITY_FILL);
        tb.setTabTextColors(ResourcesCompat.getColor(getResources(), R.color.title_color, null), ResUtil.getColor(R.color.app_theme_color));
        tb.setSelectedTabIndicatorColor(ResUtil.getColor(R.color.app_theme_color));
        tb.addTab(tb.newTab().setText(UserInfo.getInstance().getModel().getAreaname()), false);
        // Role level "4" gets a single 请选择 level built from areaCodeModels, with the stored
        // village code passed to the adapter.
        if (String.valueOf(4).equals(UserInfo.getInstance().getModel().getRoleLevel())) {
            tb.addTab(tb.newTab().setText("请选择"), true);
            areaAdapter.setData(areaCodeModels, selectedVillage != null ? selectedVillage.getIndexCode() : "");
        } else {
            // Street and village stored: show the street tab and that street's villages, with the
            // village passed. Only a street stored: show the top level with the street passed.
            // Nothing stored: top level with no choice.
            if (selectedStreet != null) {
                if (selectedVillage != null) { // 显示选中的乡镇 和需要选中的 村委会
                    tb.addTab(tb.newTab().setText(selectedStreet.getAreaName()), false);
                    tb.addTab(tb.newTab().setText("请选择"), true);
                    areaAdapter.setData(selectedStreet.getNextList(), selectedVillage.getIndexCode());
                } else { // 显示全部乡镇 根据上级areacode(选中的)
                    tb.addTab(tb.newTab().setText("请选择"), true);
                    areaAdapter.setData(areaCodeModels, selectedStreet.getIndexCode());
                }
            } else {
                tb.addTab(tb.newTab().setText("请选择"), true);
                areaAdapter.setData(areaCodeModels, "");
            }
        }
        // The listener is added after the initial tabs, so their selection above does not trigger
        // it.
        tb.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // The last tab is always the current level, so selecting it changes nothing. This
                // also makes the select() calls below, and the addTab in the dialog callback,
                // settle without looping.
                if (tab.getPosition() == tb.getTabCount() - 1) {
                    return;
                }
                // Tab 0 is the user's own area and is not browsable; selecting it sends the
                // selection back to the last tab.
                if (tab.getPosition() == 0) {
                    TabLayout.Tab selectTab = tb.getTabAt(tb.getTabCount() - 1);
                    if (selectTab != null) {
                        selectTab.select();
                    }
                } else {
                    // A middle tab becomes the current level again. It is renamed to 请选择, and
                    // every tab after it is removed.
                    tab.setText("请选择");
                    int selectedPosition = tab.getPosition();
                    // Removal runs from the end so the indices still to be removed are not
                    // shifted. Example: tabs [area, street, 请选择] with tab 1 tapped removes only
                    // index 2.
                    for (int i = tb.getTabCount() - 1; i > selectedPosition; i--) {
                        tb.removeTabAt(i);
                    }
                    // Only for role level "3" going back to tab 1 is the list reloaded with the
                    // top level, passing the stored street code if there is one. Other roles keep
                    // the list that was already shown.
                    if (String.valueOf(3).equals(UserInfo.getInstance().getModel().getRoleLevel()) && selectedPosition == 1) {
                        areaAdapter.setData(areaCodeModels, selectedStreet == null ? "" : selectedStreet.getIndexCode());
                    }
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    /**
     * Highlights the header of the tab that isDeclare names and resets the other to a white label
     * with no background. It runs at startup and after every list reply.
     */
    private void changeView() {
        if (isDeclare) {
            tvDeclare.setBackgroundResource(R.drawable.l_bg7);
            tvDeclare.setTextColor(getResources().getColor(R.color.app_theme_color));
            tvCareful.setBackground(null);
            tvCareful.setTextColor(getResources().getColor(R.color.white));
        } else {
            tvCareful.setBackgroundResource(R.drawable.l_bg8);
            tvCareful.setTextColor(getResources().getColor(R.color.app_theme_color));
            tvDeclare.setBackground(null);
            tvDeclare.setTextColor(getResources().getColor(R.color.white));
        }
    }

}
