/*
 * Shows, in landscape, the change log of one registration record as a four-column table of
 * information type, changed item, latest data and original archive data. The record number comes
 * from the launching intent, and each onResume fetches the log through HttpUtils, decrypts the
 * body when AESUtils.isEncryption is set, and parses it. Entries are sorted into five per-type
 * lists, and the grid is rebuilt from them: a header row first, then one row range per non-empty
 * type. Image cells open either a full-screen PhotoView overlay in this screen or
 * CheckMultipleImageActivity when the cell holds several "|"-separated paths.
 */
package com.obbevex.awards_system_audit.activity.function;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.gridlayout.widget.GridLayout;

import com.dou361.dialogui.DialogUIUtils;
import com.github.chrisbanes.photoview.PhotoView;
import com.google.gson.Gson;
import com.google.gson.internal.LinkedTreeMap;
import com.obbevex.awards_system_audit.R;
import com.obbevex.awards_system_audit.base.GlideApp;
import com.obbevex.awards_system_audit.base.HorizontalActivityBase;
import com.obbevex.awards_system_audit.base.JiShengApplication;
import com.obbevex.awards_system_audit.datamodel.AnalyticalModel;
import com.obbevex.awards_system_audit.datamodel.AnalyticalsModel;
import com.obbevex.awards_system_audit.datamodel.UserInfo;
import com.obbevex.awards_system_audit.datamodel.audit_object_data.UpdateLogModel;
import com.obbevex.awards_system_audit.utils.ButtonUtils;
import com.obbevex.awards_system_audit.utils.Constant;
import com.obbevex.awards_system_audit.utils.DensityUtil;
import com.obbevex.awards_system_audit.utils.LogUtil;
import com.obbevex.awards_system_audit.utils.PreferencesUtil;
import com.obbevex.awards_system_audit.utils.Utils;
import com.obbevex.awards_system_audit.utils.http_url.AESUtils;
import com.obbevex.awards_system_audit.utils.http_url.HttpUtils;
import com.obbevex.awards_system_audit.utils.http_url.RequestUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.util.ArrayList;
import java.util.Locale;

import okhttp3.Call;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONObject;

/**
 * Implements View.OnClickListener only for the close button and the full-screen photo overlay;
 * grid image cells get their own lambda listeners.
 */
public class UpdateLogActivity extends HorizontalActivityBase implements View.OnClickListener {
    private static final String TAG = "UpdateLogActivity";
    /**
     * The five lists are the per-type buckets filled in onResponse, cleared on every successful
     * load and read by the row-offset arithmetic that follows, so their order here matches the
     * order of the table's row blocks.
     */
    private final ArrayList<UpdateLogModel> proposerInfo = new ArrayList<>();// 申报人信息
    private final ArrayList<UpdateLogModel> spouseInfo = new ArrayList<>();// 配偶信息
    private final ArrayList<UpdateLogModel> childrenInfo = new ArrayList<>();// 子女信息
    private final ArrayList<UpdateLogModel> otherInfo = new ArrayList<>();// 其他信息
    private final ArrayList<UpdateLogModel> documentsInfo = new ArrayList<>();// 档案信息
    private ImageView close;// 返回键
    private LinearLayout updateLogContext;// 变更记录所在布局
    private GridLayout updateLogForm;// 变更记录表格
    private TextView textHint;
    private RelativeLayout layoutImages;// 图片容器
    private PhotoView photoView;// 图片

    /**
     * Set once from the intent in getIntentData and sent unchanged with every request, including
     * the retry after a token refresh.
     */
    private String recordID;// 登记编号

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 隐藏虚拟按键
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        // 横屏展示
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        setContentView(R.layout.activity_update_log);
        // 全屏展示
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // The intent is read before the views are bound; no request is made here because onResume
        // issues it after onCreate has finished.
        getIntentData();
        initView();
        initData();
    }

    /**
     * 获取意图数据
     */
    private void getIntentData() {
        // Null when the launcher did not put the "recordID" extra; it is then passed to the
        // request as null.
        recordID = getIntent().getStringExtra("recordID");
    }

    /**
     * 初始化控件
     */
    private void initView() {
        close = findViewById(R.id.close);
        updateLogContext = findViewById(R.id.update_log_context);
        updateLogForm = findViewById(R.id.update_log_form);
        textHint = findViewById(R.id.text_hint);
        layoutImages = findViewById(R.id.layout_images);
        photoView = findViewById(R.id.image_url);
    }

    /**
     * 初始化数据
     */
    private void initData() {
        close.setOnClickListener(this);
        // The photo overlay starts hidden and is only shown by setImage(String).
        layoutImages.setVisibility(View.GONE);
        photoView.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so returning from CheckMultipleImageActivity or from the
        // background reloads and rebuilds the whole table.
        requestData();
    }

    /**
     * 请求数据
     */
    private void requestData() {
        // Without a network nothing is requested and only a toast is shown; the table keeps
        // whatever it showed before.
        if (Utils.isHaveNetwork(activity)) {
            Dialog dialog = DialogUIUtils.showLoading(activity, "加载中...",
                    true, false, false, true).show();
            // The table is hidden and the hint shown before the request, and they are swapped only
            // after rows have been built, so an empty or failed load leaves the hint on screen.
            updateLogContext.setVisibility(View.GONE);
            textHint.setVisibility(View.VISIBLE);
            // parseNetworkResponse turns the body into a model object, onResponse receives that
            // object, and onError handles a failed call, including the 401 token-refresh path.
            HttpUtils.getPersonnelUpdateLog(recordID, new Callback() {
                @Override
                public Object parseNetworkResponse(Response response, int id) throws Exception {
                    LogUtil.e(TAG, "parseNetworkResponse");
                    if (response != null) {
                        LogUtil.e(TAG, String.valueOf(response.code()));
                        ResponseBody body = response.body();
                        if (body != null) {
                            String string = body.string();
                            LogUtil.e(TAG, string);
                            // When encryption is on, the raw body is decrypted first; an empty
                            // result throws, which sends the call to onError with the raw text in
                            // the message.
                            if (AESUtils.isEncryption) {
                                String decrypt = AESUtils.decrypt(string);
                                LogUtil.e(TAG, decrypt);
                                if (TextUtils.isEmpty(decrypt)) {
                                    throw new Exception("解密失败，解密后字符串为空！\n解密前字符串为：" + string);
                                }
                                string = decrypt;
                            }
                            // The "result" field picks the model: 1 parses as AnalyticalsModel (a
                            // list of entries), 0 as AnalyticalModel (a single message); a missing
                            // field reads as 0 through optInt.
                            int result = new JSONObject(string).optInt("result");
                            if (result == 1) {
                                return new Gson().fromJson(string, AnalyticalsModel.class);
                            } else if (result == 0) {
                                return new Gson().fromJson(string, AnalyticalModel.class);
                            }
                        }
                    }
                    // A null response or body, or any result other than 0 or 1, yields null, which
                    // onResponse handles with the generic failure toast.
                    return null;
                }

                @Override
                public void onError(Call call, final Exception e, int id) {
                    // A failure whose message ends in "401" is treated as an expired login. The
                    // dialog is left open while the token is refreshed, and each refresh outcome
                    // dismisses it.
                    if (e != null && e.getMessage() != null && e.getMessage().endsWith("401")) {// 登录异常
                        Utils.UMOnError(activity, e);// 友盟统计错误
                        // 刷新Token
                        RequestUtils.refreshToken(TAG, UserInfo.getInstance().getModel().getRefresh_token(),
                                new RequestUtils.TokenRequestListener() {
                                    @Override
                                    public void onResponseConfirm(String refreshResult) {
                                        DialogUIUtils.dismiss(dialog);
                                        // The refresh result is stored under the "user" key before
                                        // UserInfo re-reads its fields, so the retried request
                                        // runs with the new token.
                                        PreferencesUtil.saveStringData("user", refreshResult);
                                        UserInfo.getInstance().initUserInfo();// 刷新用户信息类的字段数据
                                        // The retry opens a fresh loading dialog of its own; if it
                                        // hits 401 again, the refresh repeats.
                                        requestData();
                                    }

                                    @Override
                                    public void onError(Exception refreshError) {
                                        DialogUIUtils.dismiss(dialog);
                                        // The error dialog is posted to the UI thread and shown on
                                        // the application's top activity when there is one,
                                        // falling back to this screen.
                                        activity.runOnUiThread(() -> {
                                            Activity topActivity = JiShengApplication.getInstance().getTaskTop();
                                            RequestUtils.showRefreshTokenErrorDialog(topActivity == null ? activity : topActivity);
                                        });
                                    }
                                });
                    } else {
                        // Every other failure, including a null exception, only dismisses the
                        // dialog, reports the error and shows a toast.
                        DialogUIUtils.dismiss(dialog);
                        Utils.UMOnError(activity, e);// 友盟统计错误
                        toast("网络错误，获取失败");
                    }
                }

                @Override
                public void onResponse(Object response, int id) {
                    DialogUIUtils.dismiss(dialog);
                    LogUtil.e(TAG, "onResponse");
                    // Only AnalyticalsModel carries rows. AnalyticalModel carries a server
                    // message, and anything else, such as null, is treated as a failure.
                    if (response instanceof AnalyticalsModel) {
                        AnalyticalsModel result = (AnalyticalsModel) response;
                        // All five buckets are emptied first so a reload does not append to the
                        // previous result.
                        proposerInfo.clear();
                        spouseInfo.clear();
                        childrenInfo.clear();
                        otherInfo.clear();
                        documentsInfo.clear();
                        try {
                            // The message list arrives as Gson's untyped LinkedTreeMap entries.
                            // Each entry is serialised back to JSON and parsed again as
                            // UpdateLogModel. A wrong shape throws and lands in the catch below.
                            ArrayList<LinkedTreeMap> message = (ArrayList<LinkedTreeMap>) result.getMessage();
                            for (LinkedTreeMap map : message) {
                                String json = new Gson().toJson(map);
                                LogUtil.e(TAG, json);
                                UpdateLogModel model = new Gson().fromJson(
                                        json, UpdateLogModel.class);
                                LogUtil.e(TAG, model.toString());
                                // Entries with both the after and before content empty are
                                // dropped, so they produce no row.
                                if (TextUtils.isEmpty(model.getAfterContent()) && TextUtils.isEmpty(model.getBeforeContent())) {
                                    continue;
                                }
                                // Each entry goes into the bucket matching its update type.
                                // contains relies on UpdateLogModel.equals, so equal duplicates
                                // are kept once, and entries of any other type are dropped.
                                if (Constant.UPDATE_TYPE_PROPOSER == model.getUpdateType() && !proposerInfo.contains(model)) {
                                    proposerInfo.add(model);
                                } else if (Constant.UPDATE_TYPE_SPOUSE == model.getUpdateType() && !spouseInfo.contains(model)) {
                                    spouseInfo.add(model);
                                } else if (Constant.UPDATE_TYPE_CHILDREN == model.getUpdateType() && !childrenInfo.contains(model)) {
                                    childrenInfo.add(model);
                                } else if (Constant.UPDATE_TYPE_OTHER == model.getUpdateType() && !otherInfo.contains(model)) {
                                    otherInfo.add(model);
                                } else if (Constant.UPDATE_TYPE_DOCUMENTS == model.getUpdateType() && !documentsInfo.contains(model)) {
                                    documentsInfo.add(model);
                                }
                            }
                            // With all buckets empty the table stays hidden and the hint stays
                            // visible, as set before the request.
                            if (proposerInfo.isEmpty() && spouseInfo.isEmpty() && childrenInfo.isEmpty() && otherInfo.isEmpty() && documentsInfo.isEmpty()) {
                                // 暂无变更记录
                                return;
                            }
                            // Clearing old cells first lets a reload rebuild the grid from
                            // scratch.
                            updateLogForm.removeAllViews();
                            updateLogForm.setColumnCount(4);// 列数
                            // The count is one header row plus one row per entry. For example, 2
                            // proposer, 0 spouse, 3 children, 1 other and 0 document entries give
                            // 2+1+0+3+1+0 = 7 rows.
                            updateLogForm.setRowCount(proposerInfo.size() + 1 + spouseInfo.size() + childrenInfo.size() + otherInfo.size() + documentsInfo.size());// 行数
                            // The header fills row 0, so every block below starts at row 1 or
                            // later.
                            initTabHeader();
                            if (!proposerInfo.isEmpty()) {
                                initTabBoys(proposerInfo, 1);// 添加申报人信息
                            }
                            if (!spouseInfo.isEmpty()) {
                                // Each start row is 1 plus the sizes of the earlier blocks. With
                                // the counts above, proposer rows are 1–2, children start at 3
                                // (rows 3–5) and other starts at 6; an empty block adds 0 and is
                                // skipped.
                                initTabBoys(spouseInfo, proposerInfo.size() + 1);// 添加配偶信息
                            }
                            if (!childrenInfo.isEmpty()) {
                                initTabBoys(childrenInfo, proposerInfo.size() + 1 + spouseInfo.size());// 添加子女信息
                            }
                            if (!otherInfo.isEmpty()) {
                                initTabBoys(otherInfo, proposerInfo.size() + 1 + spouseInfo.size() + childrenInfo.size());// 添加其他信息
                            }
                            if (!documentsInfo.isEmpty()) {
                                initTabBoys(documentsInfo, proposerInfo.size() + 1 + spouseInfo.size() + childrenInfo.size() + otherInfo.size());// 添加档案信息
                            }
                            // The table is revealed only after all cells have been added,
                            // replacing the hint.
                            updateLogContext.setVisibility(View.VISIBLE);
                            textHint.setVisibility(View.GONE);
                        } catch (Exception e) {
                            toast("网络错误，获取失败");
                            // Two reports are sent on a parse failure: one with the record number
                            // and the raw message list, one with the exception text.
                            Utils.UMOnError(activity,
                                    "加载变更记录时错误，请求所用参数为：" +
                                            recordID + "\\n" +
                                            "后台返回的JSON为：\\n" +
                                            new Gson().toJson(result.getMessage()));
                            Utils.UMOnError(activity,
                                    "加载变更记录时错误，请求所用参数为：" +
                                            recordID + "\\n" +
                                            "错误信息为：\\n" +
                                            e.toString());
                        }
                    } else if (response instanceof AnalyticalModel) {
                        AnalyticalModel result = (AnalyticalModel) response;
                        // A String message from the server is shown as is; any other message type
                        // falls back to the generic failure text.
                        if (result.getMessage() instanceof String) {
                            toast((String) result.getMessage());
                        } else {
                            toast("网络错误，获取失败");
                        }
                    } else {
                        toast("网络错误，获取失败");
                    }
                }
            });
        } else {
            // This toast is the only feedback when there is no network; no dialog was opened.
            toast("网络异常，请检查网络连接！");
        }
    }

    /**
     * 初始化表头
     */
    private void initTabHeader() {
        // 信息类型
        updateLogForm.addView(createFromTextView(R.color.app_theme_color, true, "信息类型", R.color.white, 0, 1, 0,
                false, 0, 0));
        // 变更项 / 最新数据 / 原始档案数据
        updateLogForm.addView(createFromTextView(R.color.app_theme_color, true, "变更项", R.color.white, 0, 1, 1,
                false, getResources().getDimension(R.dimen.line_height), 0));
        // The two data header cells take weight so they split the width left over by the first two
        // columns.
        TextView latestHeader = createFromTextView(R.color.app_theme_color, false, "最新数据", R.color.white, 0,
                1, 2, true, getResources().getDimension(R.dimen.line_height), 0);
        updateLogForm.addView(latestHeader);
        // Line count is only known after layout, so the height is fixed in the first pre-draw pass
        // rather than at creation.
        latestHeader.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // The listener removes itself first so the height is set once and the
                // setLayoutParams call does not trigger it again.
                latestHeader.getViewTreeObserver().removeOnPreDrawListener(this);
                int lineCount = latestHeader.getLineCount();
                int lineHeight = latestHeader.getLineHeight();
                GridLayout.LayoutParams layoutParams = (GridLayout.LayoutParams) latestHeader.getLayoutParams();
                // Height is lines × line height plus the 10dp top and bottom padding set in
                // createFromTextView. If dip2px(10) gives 30px, 3 lines of 40px give 120 + 60 =
                // 180px.
                layoutParams.height = lineCount * lineHeight + DensityUtil.dip2px(activity, 10) * 2;
                latestHeader.setLayoutParams(layoutParams);
                // Returning true lets the current draw go ahead with the old size; the new layout
                // params take effect on the next pass.
                return true;
            }
        });
        TextView originalHeader = createFromTextView(R.color.app_theme_color, false, "原始档案数据", R.color.white, 0,
                1, 3, true, getResources().getDimension(R.dimen.line_height), 0);
        updateLogForm.addView(originalHeader);
        originalHeader.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                originalHeader.getViewTreeObserver().removeOnPreDrawListener(this);
                int lineCount = originalHeader.getLineCount();
                int lineHeight = originalHeader.getLineHeight();
                GridLayout.LayoutParams layoutParams = (GridLayout.LayoutParams) originalHeader.getLayoutParams();
                layoutParams.height = lineCount * lineHeight + DensityUtil.dip2px(activity, 10) * 2;
                originalHeader.setLayoutParams(layoutParams);
                return true;
            }
        });
    }

    /**
     * 添加数据
     */
    private void initTabBoys(ArrayList<UpdateLogModel> modelArray, int rowStart) {
        // The type label cell sits in column 0, spans all rows of this block, and takes its text
        // from the first entry; all entries of a block share one type because of the bucketing
        // above.
        updateLogForm.addView(createFromTextView(R.color.white,
                true,
                modelArray.get(0).getUpdateTypeName(),
                R.color.title_color,
                rowStart,
                modelArray.size(),
                0,
                false,
                0f,
                getResources().getDimension(R.dimen.line_height)));
        // Each entry fills one row (rowStart + i) across columns 1 to 3; column 1 holds the
        // changed item's title.
        for (int i = 0; i < modelArray.size(); i++) {
            UpdateLogModel updateLogModel = modelArray.get(i);
            updateLogForm.addView(createFromTextView(R.color.white,
                    true,
                    updateLogModel.getUpdateTitle(),
                    R.color.title_color,
                    rowStart + i,
                    1,
                    1,
                    false,
                    getResources().getDimension(R.dimen.line_height),
                    getResources().getDimension(R.dimen.line_height)));
            // Image entries get thumbnail cells in columns 2 and 3, while other entries get text
            // cells; an empty side in either case shows the "no data" text instead.
            if (Constant.CONTENT_TYPE_IMAGE == updateLogModel.getContentType()) {
                // 添加图片
                if (!TextUtils.isEmpty(updateLogModel.getAfterContent())) {
                    View latestImageCell = createFromImageView(
                            rowStart + i,
                            2,
                            updateLogModel.getAfterContent());
                    updateLogForm.addView(latestImageCell);
                    // The cell's tag holds the raw path string. Several "|"-separated paths open
                    // CheckMultipleImageActivity with the whole string, and a single path opens
                    // the in-screen overlay.
                    latestImageCell.setOnClickListener(v -> {
                        if (ButtonUtils.isFastDoubleClick()) {
                            return;
                        }
                        String url = (String) v.getTag(R.id.pageKey1);
                        if (!TextUtils.isEmpty(url)) {
                            // split takes a regex, so the pipe is escaped; "a.jpg|b.jpg" gives 2
                            // parts and opens the multi-image screen.
                            String[] images = url.split("\\|");
                            if (images.length > 1) {
                                Intent intent = new Intent(activity, CheckMultipleImageActivity.class);
                                intent.putExtra("imageModel", url);
                                startActivity(intent);
                            } else {
                                setImage((String) v.getTag(R.id.pageKey1));
                            }
                        }
                    });
                } else {
                    // This text cell has no fixed height, so the same pre-draw pass sizes it to
                    // its wrapped lines.
                    TextView latestEmptyCell = createFromTextView(R.color.white, false, "暂无数据", R.color.title_color, rowStart + i, 1, 2,
                            true, getResources().getDimension(R.dimen.line_height), getResources().getDimension(R.dimen.line_height));
                    updateLogForm.addView(latestEmptyCell);
                    latestEmptyCell.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                        @Override
                        public boolean onPreDraw() {
                            latestEmptyCell.getViewTreeObserver().removeOnPreDrawListener(this);
                            int lineCount = latestEmptyCell.getLineCount();
                            int lineHeight = latestEmptyCell.getLineHeight();
                            GridLayout.LayoutParams layoutParams = (GridLayout.LayoutParams) latestEmptyCell.getLayoutParams();
                            layoutParams.height = lineCount * lineHeight + DensityUtil.dip2px(activity, 10) * 2;
                            latestEmptyCell.setLayoutParams(layoutParams);
                            return true;
                        }
                    });
                }
                // The original-data column mirrors the latest-data column, using before content in
                // column 3.
                if (!TextUtils.isEmpty(updateLogModel.getBeforeContent())) {
                    View originalImageCell = createFromImageView(
                            rowStart + i,
                            3,
                            updateLogModel.getBeforeContent());
                    updateLogForm.addView(originalImageCell);
                    originalImageCell.setOnClickListener(v -> {
                        if (ButtonUtils.isFastDoubleClick()) {
                            return;
                        }
                        String url = (String) v.getTag(R.id.pageKey1);
                        if (!TextUtils.isEmpty(url)) {
                            String[] images = url.split("\\|");
                            if (images.length > 1) {
                                Intent intent = new Intent(activity, CheckMultipleImageActivity.class);
                                intent.putExtra("imageModel", url);
                                startActivity(intent);
                            } else {
                                setImage((String) v.getTag(R.id.pageKey1));
                            }
                        }
                    });
                } else {
                    TextView originalEmptyCell = createFromTextView(R.color.white, false, "暂无数据", R.color.title_color, rowStart + i, 1, 3,
                            true, getResources().getDimension(R.dimen.line_height), getResources().getDimension(R.dimen.line_height));
                    updateLogForm.addView(originalEmptyCell);
                    originalEmptyCell.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                        @Override
                        public boolean onPreDraw() {
                            originalEmptyCell.getViewTreeObserver().removeOnPreDrawListener(this);
                            int lineCount = originalEmptyCell.getLineCount();
                            int lineHeight = originalEmptyCell.getLineHeight();
                            GridLayout.LayoutParams layoutParams = (GridLayout.LayoutParams) originalEmptyCell.getLayoutParams();
                            layoutParams.height = lineCount * lineHeight + DensityUtil.dip2px(activity, 10) * 2;
                            originalEmptyCell.setLayoutParams(layoutParams);
                            return true;
                        }
                    });
                }
            } else {
                // Text entries always get both data cells, with an empty side replaced by the "no
                // data" text, so every row has four cells.
                TextView latestTextCell;
                if (!TextUtils.isEmpty(updateLogModel.getAfterContent())) {
                    latestTextCell = createFromTextView(R.color.white, false, updateLogModel.getAfterContent(), R.color.title_color, rowStart + i, 1, 2,
                            true, getResources().getDimension(R.dimen.line_height), getResources().getDimension(R.dimen.line_height));
                } else {
                    latestTextCell = createFromTextView(R.color.white, false, "暂无数据", R.color.title_color, rowStart + i, 1, 2,
                            true, getResources().getDimension(R.dimen.line_height), getResources().getDimension(R.dimen.line_height));
                }
                updateLogForm.addView(latestTextCell);
                // The cell is measured after layout so long wrapped text gets a row tall enough
                // for all its lines.
                latestTextCell.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                    @Override
                    public boolean onPreDraw() {
                        latestTextCell.getViewTreeObserver().removeOnPreDrawListener(this);
                        int lineCount = latestTextCell.getLineCount();
                        int lineHeight = latestTextCell.getLineHeight();
                        GridLayout.LayoutParams layoutParams = (GridLayout.LayoutParams) latestTextCell.getLayoutParams();
                        layoutParams.height = lineCount * lineHeight + DensityUtil.dip2px(activity, 10) * 2;
                        latestTextCell.setLayoutParams(layoutParams);
                        return true;
                    }
                });
                TextView originalTextCell;
                if (!TextUtils.isEmpty(updateLogModel.getBeforeContent())) {
                    originalTextCell = createFromTextView(R.color.white, false, updateLogModel.getBeforeContent(), R.color.title_color, rowStart + i, 1, 3,
                            true, getResources().getDimension(R.dimen.line_height), getResources().getDimension(R.dimen.line_height));
                } else {
                    originalTextCell = createFromTextView(R.color.white, false, "暂无数据", R.color.title_color, rowStart + i, 1, 3,
                            true, getResources().getDimension(R.dimen.line_height), getResources().getDimension(R.dimen.line_height));
                }
                updateLogForm.addView(originalTextCell);
                originalTextCell.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                    @Override
                    public boolean onPreDraw() {
                        originalTextCell.getViewTreeObserver().removeOnPreDrawListener(this);
                        int lineCount = originalTextCell.getLineCount();
                        int lineHeight = originalTextCell.getLineHeight();
                        GridLayout.LayoutParams layoutParams = (GridLayout.LayoutParams) originalTextCell.getLayoutParams();
                        layoutParams.height = lineCount * lineHeight + DensityUtil.dip2px(activity, 10) * 2;
                        originalTextCell.setLayoutParams(layoutParams);
                        return true;
                    }
                });
            }
        }
    }

    /**
     * 创建通用TextView
     */
    private TextView createFromTextView(int bgColor, boolean limitWidth, String text, int textColor,
                                        int row, int rowSpan, int col, boolean weight, float leftMargin, float topMargin) {

        // Builds a grid cell: background and text colours are resource ids, row and rowSpan place
        // it vertically, weight makes it share the spare width, and the two margins separate it
        // from its neighbours.
        TextView textView = new TextView(JiShengApplication.getInstance());
        textView.setBackgroundColor(getResources().getColor(bgColor));
        textView.setGravity(Gravity.CENTER);
        if (limitWidth) {
            // Limits the label column to about six ems so long labels wrap instead of widening the
            // column.
            textView.setMaxEms(6);
        }
        textView.setPaddingRelative(
                DensityUtil.dip2px(activity, 15),
                DensityUtil.dip2px(activity, 10),
                DensityUtil.dip2px(activity, 15),
                DensityUtil.dip2px(activity, 10));
        textView.setText(text);
        textView.setTextColor(getResources().getColor(textColor));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        GridLayout.Spec rowSpec = GridLayout.spec(row, rowSpan);
        GridLayout.Spec columnSpec;
        // A weighted column spec with width 0 lets GridLayout size the cell from its weight alone,
        // so columns 2 and 3 get equal shares.
        if (weight) {
            columnSpec = GridLayout.spec(col, 1f);
        } else {
            columnSpec = GridLayout.spec(col);
        }
        GridLayout.LayoutParams layoutParams = new GridLayout.LayoutParams(rowSpec, columnSpec);
        if (weight) {
            layoutParams.width = 0;
        }
        // FILL stretches the cell over its whole area so backgrounds line up across a row.
        layoutParams.setGravity(Gravity.FILL);
        // Only left and top margins are set; cells in column 0 or row 0 pass 0 for them.
        layoutParams.setMargins(DensityUtil.dip2px(activity, leftMargin), DensityUtil.dip2px(activity, topMargin), 0, 0);
        textView.setLayoutParams(layoutParams);
        return textView;
    }

    /**
     * 创建图片View
     */
    private View createFromImageView(int row, int col, String imgUrl) {
        // Inflated with the grid as parent but not attached, so its layout params can be replaced
        // by the grid params below.
        View view = LayoutInflater.from(activity).inflate(R.layout.item_updata_log_image, updateLogForm, false);
        ImageView page = view.findViewById(R.id.page);
        RelativeLayout layoutPictureNumber = view.findViewById(R.id.layout_picture_number);
        TextView pictureNumber = view.findViewById(R.id.picture_number);
        view.setBackgroundColor(getResources().getColor(R.color.white));
        view.setPaddingRelative(
                DensityUtil.dip2px(activity, 15),
                DensityUtil.dip2px(activity, 10),
                DensityUtil.dip2px(activity, 15),
                DensityUtil.dip2px(activity, 10));
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) page.getLayoutParams();
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        page.setLayoutParams(layoutParams);
        page.setScaleType(ImageView.ScaleType.FIT_CENTER);
        RelativeLayout.LayoutParams badgeParams = (RelativeLayout.LayoutParams) layoutPictureNumber.getLayoutParams();
        badgeParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        layoutPictureNumber.setLayoutParams(badgeParams);
        // A multi-image cell shows the first path plus a count badge. For "a.jpg|b.jpg|c.jpg" the
        // badge reads "3张" and a.jpg is loaded.
        String[] images;
        if (!TextUtils.isEmpty(imgUrl)) {
            images = imgUrl.split("\\|");
        } else {
            images = new String[]{};
        }
        if (images.length > 1) {
            layoutPictureNumber.setVisibility(View.VISIBLE);
            pictureNumber.setText(String.format(Locale.CHINA, "%d张", images.length));
            setImage(page, images[0]);
        } else {
            layoutPictureNumber.setVisibility(View.GONE);
            setImage(page, imgUrl);
        }
        // The click listeners read this tag to decide between the multi-image screen and the
        // overlay.
        view.setTag(R.id.pageKey1, imgUrl);
        GridLayout.Spec rowSpec = GridLayout.spec(row);
        GridLayout.Spec columnSpec = GridLayout.spec(col, 1f);
        GridLayout.LayoutParams cellParams = new GridLayout.LayoutParams(rowSpec, columnSpec);
        cellParams.width = 0;
        // Image rows have a fixed height of a 60dp image plus 10dp padding top and bottom, unlike
        // text cells, which are sized after layout.
        cellParams.height = DensityUtil.dip2px(activity, 60) + DensityUtil.dip2px(activity, 10) * 2;
        cellParams.setGravity(Gravity.FILL);
        // Both margins come from R.dimen.line_height, passed through DensityUtil.dip2px.
        cellParams.setMargins(
                DensityUtil.dip2px(activity, getResources().getDimension(R.dimen.line_height)),
                DensityUtil.dip2px(activity, getResources().getDimension(R.dimen.line_height)), 0, 0);
        view.setLayoutParams(cellParams);
        return view;
    }

    /**
     * 设置图片
     */
    private void setImage(ImageView imageView, String imgUrl) {
        // An empty path loads nothing and leaves the ImageView unchanged.
        if (TextUtils.isEmpty(imgUrl)) {
            return;
        }
        // Spaces are removed before the base check: "/upload/a b.jpg" becomes "/upload/ab.jpg" and
        // then gets the WEB_BASE prefix.
        String imgPath = imgUrl.replace(" ", "");
        // Paths that do not start with "http" are taken as relative and prefixed with the selected
        // server's WEB_BASE.
        if (!imgPath.startsWith("http") && !imgPath.startsWith("https")) {
            imgPath = JiShengApplication.getInstance().selectHttpUrl.getWEB_BASE() + imgPath;
        }
        LogUtil.e(TAG, imgPath);
        GlideApp.with(activity)
                .load(imgPath)
                .fitCenter()
                .placeholder(R.drawable.ic_empty)
                .error(R.drawable.ic_empty)
                .into(imageView);
    }

    @Override
    public void onClick(View v) {
        // The double-click guard is keyed by view id, so fast repeat taps on the same control are
        // ignored.
        if (ButtonUtils.isFastDoubleClick(v.getId())) return;
        if (v.getId() == R.id.close) {// 关闭页面
            JiShengApplication.getInstance().finishActivity(activity);
        } else if (v.getId() == R.id.image_url) {// 显示最新数据图片时的图片点击事件，再次点击则让图片隐藏
            // Tapping the full-screen photo hides the overlay when it is showing.
            if (isImageVisibility()) {
                layoutImages.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 判断图片容器是否显示
     *
     * @return 是否显示图片容器，true为显示，false为隐藏
     */
    public boolean isImageVisibility() {
        // The overlay counts as shown only when VISIBLE; GONE and INVISIBLE both return false.
        return layoutImages.getVisibility() == View.VISIBLE;
    }

    /**
     * 设置路径，并将图片容器显示出来
     *
     * @param imagePath 图片路径
     */
    public void setImage(String imagePath) {
        // Same path rules as the thumbnail loader, but the image goes into the full-screen
        // PhotoView without a placeholder or error image.
        if (TextUtils.isEmpty(imagePath)) {
            return;
        }
        String path = imagePath.replace(" ", "");
        if (!path.startsWith("http") && !path.startsWith("https")) {
            path = JiShengApplication.getInstance().selectHttpUrl.getWEB_BASE() + path;
        }
        LogUtil.e(TAG, path);
        GlideApp.with(activity)
                .load(path)
                .into(photoView);
        // The overlay is shown right after the load is started, before the image has arrived.
        layoutImages.setVisibility(View.VISIBLE);
    }
}
