/*
 * Collects close-up publicity photos in a three-column grid, one distant photo and the name of the
 * person responsible for the publicity, then submits them for one or more records. onCreate reads
 * the intent extras, builds the views and registers three result launchers. onResume loads any
 * existing results once, and only for a single record. Tapping a tile or the distant image opens a
 * bottom dialog offering camera, gallery or preview. showDialog stores the target in isShotFigure
 * and selectPosition, so the launcher callbacks can put the returned server path into the grid
 * list or the distant image. Every request decrypts the response when encryption is on, and
 * retries after a token refresh when the error message ends in 401.
 */
package com.obbevex.awards_system_audit.activity.to_publicity;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dou361.dialogui.DialogUIUtils;
import com.github.chrisbanes.photoview.PhotoView;
import com.google.gson.Gson;
import com.google.gson.internal.LinkedTreeMap;
import com.obbevex.awards_system_audit.R;
import com.obbevex.awards_system_audit.activity.function.PicturesListActivity;
import com.obbevex.awards_system_audit.activity.function.PreviewPictureActivity;
import com.obbevex.awards_system_audit.activity.function.TakingPicturesActivity;
import com.obbevex.awards_system_audit.adapter.CancelListAdapter;
import com.obbevex.awards_system_audit.adapter.ShotFigureAdapter;
import com.obbevex.awards_system_audit.base.ActivityBase;
import com.obbevex.awards_system_audit.base.GlideApp;
import com.obbevex.awards_system_audit.base.JiShengApplication;
import com.obbevex.awards_system_audit.datamodel.AnalyticalModel;
import com.obbevex.awards_system_audit.datamodel.AnalyticalsModel;
import com.obbevex.awards_system_audit.datamodel.TieModel;
import com.obbevex.awards_system_audit.datamodel.UserInfo;
import com.obbevex.awards_system_audit.datamodel.audit_object_data.AuditObjectPublicityResultsModel;
import com.obbevex.awards_system_audit.utils.ButtonUtils;
import com.obbevex.awards_system_audit.utils.DensityUtil;
import com.obbevex.awards_system_audit.utils.FileUtil;
import com.obbevex.awards_system_audit.utils.GetPathUtil;
import com.obbevex.awards_system_audit.utils.LogUtil;
import com.obbevex.awards_system_audit.utils.PreferencesUtil;
import com.obbevex.awards_system_audit.utils.Utils;
import com.obbevex.awards_system_audit.utils.http_url.AESUtils;
import com.obbevex.awards_system_audit.utils.http_url.HttpUtils;
import com.obbevex.awards_system_audit.utils.http_url.RequestUtils;
import com.obbevex.awards_system_audit.widget.OnUploadImageListener;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONObject;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * Image paths live in fields shared by the grid adapter callback, the launcher callbacks and
 * onClick, so each callback reads the current field value rather than a captured copy.
 */
public class ToPublicityPublicityPhotoActivity extends ActivityBase implements View.OnClickListener {

    private static final String TAG = "NotSubmittedPublicityPhotoActivity";
    private static final int REQUEST_PERMISSIONS = 1;
    /**
     * All three launchers are registered in initData during onCreate. They must be registered
     * before the activity starts, so moving registration to a click handler would fail.
     */
    private ActivityResultLauncher<Intent> callCameraActivity;
    private ActivityResultLauncher<Intent> callPhotoActivity;
    private ActivityResultLauncher<Intent> startPreviewActivity;
    /**
     * These ids are attached to the dialog options in showDialog, and the click handler branches
     * on them. SELECT_PREVIEW is only offered when a path exists.
     */
    public static final int SELECT_CAMERA = 0;
    public static final int SELECT_PHOTO = 1;
    public static final int SELECT_PREVIEW = 2;
    private EditText publicPeople;
    private RecyclerView shotFigureList;
    private ImageView visionFigure;
    private Button modify;
    private Button submit;
    /**
     * Set by showDialog before any picker opens. true sends the returned path to the grid list at
     * selectPosition, and false sends it to the distant image.
     */
    private boolean isShotFigure;
    private RelativeLayout layoutImages;
    private PhotoView imageUrl;
    /**
     * The server's list can replace this reference in requestData. Code therefore goes through the
     * field each time and hands the list to adapter.setData after every change.
     */
    private ArrayList<String> publicityImgUrls = new ArrayList<>();
    /**
     * Empty until a distant image is chosen or loaded. Submit refuses to run while it is empty.
     */
    private String publicityBigImgUrl = "";
    private ShotFigureAdapter adapter;
    /**
     * Grid index of the tile being edited. A value equal to the list size means the trailing add
     * tile was tapped, so the path is appended; a smaller value replaces that entry.
     */
    private int selectPosition;
    /**
     * Prefix joined to stored image paths when building display URLs. It is only assigned from a
     * loaded result, so it stays null for a fresh entry and the paths are then resolved against
     * WEB_BASE.
     */
    private String webUrl;
    private String examineType;
    /**
     * Number of selected records. Existing results are only loaded when this is 1 and
     * isMultiSelect is false.
     */
    private int size;
    private String policyId;
    private String recordIDs;
    private boolean isMultiSelect;
    /**
     * "1" labels the submit button 确定 and keeps load failures silent. Any other value labels it 修改
     * and shows load errors. The value is also sent with the submission.
     */
    private String opType;
    /**
     * Defaults to 5 when the extra is missing. It decides which loaded entry is shown: 3 matches a
     * level starting with 区, 4 one starting with 乡, and 5 one starting with 村.
     */
    private int roleLevel;
    /**
     * Set to true at the end of initData, so the first onResume loads existing data and later
     * resumes, such as returning from the camera, do not reload it.
     */
    private boolean isFirst;
    /**
     * Written by callCamera and read back in the camera result callback. The camera screen returns
     * no path, so this field is the only link to the captured file.
     */
    private String fileName;
    /**
     * The DCIM folder on external storage, ending in a separator so file names can be appended
     * directly.
     */
    private final String mFilePath = Environment.getExternalStorageDirectory()
            + File.separator + Environment.DIRECTORY_DCIM + File.separator;
    /**
     * Typed entries parsed from the last successful load. The list is cleared at the start of each
     * response.
     */
    private final List<AuditObjectPublicityResultsModel> infoModels = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_to_publicity_publicity_photo);
        // Registers this screen with the application so that finishYearActivity can close it
        // later, on back, modify or a successful submit.
        JiShengApplication.getInstance().addYearActivity(activity);
        // Must run before initData, which reads opType to label the submit button.
        getIntentData();
        initHeader();
        initView();
        initData();
        // The permission request is skipped once an earlier call has found all permissions granted
        // and set the application-wide flag.
        if (!JiShengApplication.getInstance().isHasReadPermission) {
            requestCodePermissions();
        }
    }

    /**
     * Reads the launch extras. Missing strings stay null, size defaults to 0, isMultiSelect to
     * false and roleLevel to 5.
     */
    private void getIntentData() {
        Intent intent = getIntent();
        examineType = intent.getStringExtra("examineType");
        size = intent.getIntExtra("size", 0);
        policyId = intent.getStringExtra("policyId");
        recordIDs = intent.getStringExtra("recordIDs");
        isMultiSelect = intent.getBooleanExtra("isMultiSelect", false);
        opType = intent.getStringExtra("opType");
        roleLevel = intent.getIntExtra("roleLevel", 5);
    }

    @Override
    public void initHeader() {
        super.initHeader();
        title.setText("上传公示照片");
        rightSetting.setVisibility(View.GONE);
        update.setVisibility(View.GONE);
        back.setVisibility(View.VISIBLE);
        back.setOnClickListener(this);
    }

    private void initView() {
        publicPeople = findViewById(R.id.public_people);
        shotFigureList = findViewById(R.id.shot_figure_list);
        visionFigure = findViewById(R.id.vision_figure);
        modify = findViewById(R.id.modify);
        submit = findViewById(R.id.submit);
        layoutImages = findViewById(R.id.layout_images);
        imageUrl = findViewById(R.id.image_url);
    }

    private void initData() {
        // opType "1" gets the confirm label and any other value the modify label. A missing opType
        // extra reaches equals on null here.
        if (opType.equals("1")) {
            submit.setText("确定");
        } else {
            submit.setText("修改");
        }
        shotFigureList.setLayoutManager(new GridLayoutManager(activity, 3));
        // The adapter gets the list reference and webUrl now. Both can change later, so every
        // update goes through setData with the current values.
        adapter = new ShotFigureAdapter(webUrl, activity, publicityImgUrls, (position, operation) -> {
            switch (operation) {
                case "check":
                    // 选择图片
                    if (position < publicityImgUrls.size()) {
                        // A position at or beyond the list size is the add tile. It is passed an
                        // empty path so the dialog does not offer a preview.
                        showDialog(true, position, publicityImgUrls.get(position));
                    } else {
                        showDialog(true, position, "");
                    }
                    break;
                case "close":
                    // 删除图片
                    publicityImgUrls.remove(position);
                    // After removing the entry, the adapter is refreshed so the tiles and the add
                    // tile shift into place.
                    adapter.setData(webUrl, publicityImgUrls);
                    break;
                default:
                    break;
            }
        });
        shotFigureList.setAdapter(adapter);
        modify.setOnClickListener(this);
        submit.setOnClickListener(this);
        visionFigure.setOnClickListener(this);
        layoutImages.setVisibility(View.GONE);
        imageUrl.setOnClickListener(this);

        // The camera screen writes to the path it was given, and the result carries no data. The
        // file is found again from mFilePath plus fileName and passed to the preview screen before
        // it is used.
        callCameraActivity = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                result -> {
                    // A cancelled camera does nothing, and the pending fileName is simply
                    // overwritten on the next capture.
                    if (result.getResultCode() == RESULT_OK) {
                        try {
                            File file = new File(mFilePath, fileName);
                            if (file.exists()) {
                                // 预览拍摄照片
                                startPreviewPicture(file.getAbsolutePath());
                            }
                        } catch (Exception e) {
                            // Errors are reported through Utils.UMOnError instead of being thrown,
                            // so a bad file never crashes the result callback.
                            Utils.UMOnError(activity, e);
                        }
                    }
                });

        // The gallery screen finishes with RESULT_OK and a "filePath" extra once the upload
        // listener succeeds. The value is the server path, not the local file.
        callPhotoActivity = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                result -> {
                    Intent data = result.getData();
                    if (result.getResultCode() == RESULT_OK && data != null) {
                        String path = data.getStringExtra("filePath");
                        if (isShotFigure) {
                            // Example: with two images, tapping the add tile gives selectPosition
                            // 2, which equals the size, so the path is appended. Tapping tile 0
                            // replaces index 0 instead.
                            if (selectPosition == publicityImgUrls.size()) {
                                publicityImgUrls.add(path);
                            } else {
                                publicityImgUrls.set(selectPosition, path);
                            }
                            adapter.setData(webUrl, publicityImgUrls);
                        } else {
                            publicityBigImgUrl = path;
                            setImage(visionFigure, webUrl, publicityBigImgUrl);
                        }
                    }
                });

        // The preview screen after a camera capture. RESULT_OK routes the uploaded path exactly as
        // the gallery result does, and RESULT_CANCELED means retake.
        startPreviewActivity = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                result -> {
                    Intent data = result.getData();
                    if (result.getResultCode() == RESULT_OK && data != null) {
                        String path = data.getStringExtra("filePath");
                        if (isShotFigure) {
                            if (selectPosition == publicityImgUrls.size()) {
                                publicityImgUrls.add(path);
                            } else {
                                publicityImgUrls.set(selectPosition, path);
                            }
                            adapter.setData(webUrl, publicityImgUrls);
                        } else {
                            publicityBigImgUrl = path;
                            setImage(visionFigure, webUrl, publicityBigImgUrl);
                        }
                    } else if (result.getResultCode() == RESULT_CANCELED) {
                        // On a cancel that carries a Uri, the local photo it points to is deleted
                        // before the camera opens again. A cancel with no data still reopens the
                        // camera, but data with a null Uri returns without reopening it.
                        if (data != null) {
                            Uri uri = data.getData();
                            if (uri == null) {
                                return;
                            }
                            String imagePath = GetPathUtil.getRealPathFromURI(getApplicationContext(), uri);
                            // 删除预览拍摄照片
                            FileUtil.delete(new File(imagePath));
                        }
                        // 跳去拍摄照片
                        callCamera();
                    }
                });
        // Set last, after the launchers exist, so the first onResume can load data.
        isFirst = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Cleared before the checks, so a multi-select entry also never loads on later resumes.
        if (isFirst) {
            isFirst = false;
            // Existing results can only be shown for a single record. Multi-select entries or any
            // size other than 1 start blank.
            if (isMultiSelect || size != 1) {
                return;
            }
            requestData();
        }
    }

    /**
     * Loads the saved publicity results for recordIDs and fills the grid, the distant image and
     * the name field from the entry that matches roleLevel.
     */
    private void requestData() {
        // Without a network the request is never sent, and the message is shown only when opType
        // is not "1".
        if (Utils.isHaveNetwork(activity)) {
            //设置样式
            Dialog dialog = DialogUIUtils.showLoading(activity, "加载中...",
                    true, false, false, true)
                    .show();
            // The loading dialog is captured by the callbacks and dismissed on every outcome,
            // including before a retry, which shows its own dialog.
            HttpUtils.getPersonnelPublicityResults(recordIDs, new com.zhy.http.okhttp.callback.Callback() {
                @Override
                public Object parseNetworkResponse(Response response, int id) throws Exception {
                    LogUtil.e(TAG, "parseNetworkResponse");
                    // A null response or body yields null, which onResponse treats as a failure.
                    if (response != null) {
                        LogUtil.e(TAG, String.valueOf(response.code()));
                        ResponseBody body = response.body();
                        if (body == null) {
                            return null;
                        }
                        String res = body.string();
                        LogUtil.e(TAG, res);
                        // When encryption is enabled globally, the body is decrypted first. An
                        // empty decryption throws, with the raw body kept in the message.
                        if (AESUtils.isEncryption) {
                            String decrypted = AESUtils.decrypt(res);
                            LogUtil.e(TAG, decrypted);
                            if (TextUtils.isEmpty(decrypted)) {
                                throw new Exception("解密失败，解密后字符串为空！\n解密前字符串为：" + res);
                            }
                            res = decrypted;
                        }
                        // The "result" field picks the model: 1 parses into AnalyticalsModel,
                        // whose message holds a list, and 0 into AnalyticalModel. Any other value
                        // returns null.
                        int result = new JSONObject(res).optInt("result");
                        if (result == 1) {
                            // 请求成功
                            return new Gson().fromJson(res, AnalyticalsModel.class);
                        } else if (result == 0) {
                            // 请求失败
                            return new Gson().fromJson(res, AnalyticalModel.class);
                        }
                    }
                    return null;
                }

                @Override
                public void onError(Call call, Exception e, int id) {
                    // An expired login is detected only by the error message ending in 401. The
                    // refresh token is exchanged, the new login is saved and reloaded, and
                    // requestData runs again.
                    if (e != null && e.getMessage() != null && e.getMessage().endsWith("401")) {
                        // 登录过期刷新Token
                        Utils.UMOnError(activity, e);
                        RequestUtils.refreshToken(TAG,
                                UserInfo.getInstance().getModel().getRefresh_token(),
                                new RequestUtils.TokenRequestListener() {
                                    @Override
                                    public void onResponseConfirm(String response) {
                                        DialogUIUtils.dismiss(dialog);
                                        // 保存登录信息
                                        PreferencesUtil.saveStringData("user", response);
                                        // 更新用户信息
                                        UserInfo.getInstance().initUserInfo();
                                        // 重新请求
                                        requestData();
                                    }

                                    @Override
                                    public void onError(Exception e) {
                                        DialogUIUtils.dismiss(dialog);
                                        runOnUiThread(() -> {
                                            // The refresh-failure dialog is shown on the
                                            // application's top activity, or on this screen when
                                            // there is none.
                                            Activity activity = JiShengApplication.getInstance().getTaskTop();
                                            RequestUtils.showRefreshTokenErrorDialog(activity == null ? ToPublicityPublicityPhotoActivity.this.activity : activity);
                                        });
                                    }
                                });
                    } else {
                        DialogUIUtils.dismiss(dialog);
                        Utils.UMOnError(activity, e);
                        // Other errors close the dialog and are reported. The toast appears only
                        // when opType is not "1".
                        if (!opType.equals("1")) {
                            // 显示文字，网络错误
                            toast("网络错误，加载失败");
                        }
                    }
                }

                @Override
                public void onResponse(Object object, int id) {
                    LogUtil.e(TAG, "onResponse");
                    DialogUIUtils.dismiss(dialog);
                    // Any cast or parse failure in this branch, including a null level on an
                    // entry, falls to the catch below.
                    if (object instanceof AnalyticalsModel) {
                        AnalyticalsModel analyticalsModel = (AnalyticalsModel) object;
                        try {
                            infoModels.clear();
                            // Gson parses an untyped message as a list of LinkedTreeMap. Each map
                            // is turned back into JSON and parsed again into the typed results
                            // model.
                            ArrayList<LinkedTreeMap> messageList = (ArrayList<LinkedTreeMap>) analyticalsModel.getMessage();
                            for (LinkedTreeMap treeMap : messageList) {
                                String entryJson = new Gson().toJson(treeMap);
                                LogUtil.e(TAG, entryJson);
                                AuditObjectPublicityResultsModel resultsModel = new Gson().fromJson(entryJson, AuditObjectPublicityResultsModel.class);
                                infoModels.add(resultsModel);
                            }
                            // Every entry is checked in turn. When several match the role's level
                            // prefix, the last match wins, because each match overwrites the
                            // fields and views. Roles other than 3, 4 and 5 load nothing.
                            for (AuditObjectPublicityResultsModel auditObjectDataModel : infoModels) {
                                switch (roleLevel) {
                                    case 4:
                                        if (auditObjectDataModel.getPublictLevel().startsWith("乡")) {
                                            webUrl = auditObjectDataModel.getWeburl();
                                            // The server's list replaces the field reference, so
                                            // later edits and the submission use that list.
                                            publicityImgUrls = auditObjectDataModel.getPublictImgUrl();
                                            publicityBigImgUrl = auditObjectDataModel.getPublictBigImgUrl();
                                            adapter.setData(webUrl, publicityImgUrls);
                                            setImage(visionFigure, webUrl, publicityBigImgUrl);
                                            publicPeople.setText(auditObjectDataModel.getPublictManagerNames());
                                        }
                                        break;
                                    case 5:
                                        if (auditObjectDataModel.getPublictLevel().startsWith("村")) {
                                            webUrl = auditObjectDataModel.getWeburl();
                                            publicityImgUrls = auditObjectDataModel.getPublictImgUrl();
                                            publicityBigImgUrl = auditObjectDataModel.getPublictBigImgUrl();
                                            adapter.setData(webUrl, publicityImgUrls);
                                            setImage(visionFigure, webUrl, publicityBigImgUrl);
                                            publicPeople.setText(auditObjectDataModel.getPublictManagerNames());
                                        }
                                        break;
                                    case 3:
                                        if (auditObjectDataModel.getPublictLevel().startsWith("区")) {
                                            webUrl = auditObjectDataModel.getWeburl();
                                            publicityImgUrls = auditObjectDataModel.getPublictImgUrl();
                                            publicityBigImgUrl = auditObjectDataModel.getPublictBigImgUrl();
                                            adapter.setData(webUrl, publicityImgUrls);
                                            setImage(visionFigure, webUrl, publicityBigImgUrl);
                                            publicPeople.setText(auditObjectDataModel.getPublictManagerNames());
                                        }
                                        break;
                                    default:
                                        break;
                                }
                            }
                        } catch (Exception e) {
                            if (!opType.equals("1")) {
                                // 显示文字，网络错误
                                toast("网络错误，获取失败");
                            }
                            // The raw message is reported as JSON, so the unparseable payload can
                            // be seen.
                            Utils.UMOnError(activity, new Gson().toJson(analyticalsModel.getMessage()));
                        }
                    } else if (object instanceof AnalyticalModel) {
                        // With result 0, a String message is shown as is and any other message
                        // type gets a generic error. Both are shown only when opType is not "1".
                        AnalyticalModel analyticalModel = (AnalyticalModel) object;
                        // 请求失败
                        if (!opType.equals("1")) {
                            // 显示返回的提示信息
                            if (analyticalModel.getMessage() instanceof String) {
                                toast((String) analyticalModel.getMessage());
                            } else {
                                toast("网络错误，获取失败");
                            }
                        }
                    } else {
                        // A null parse result, such as an empty body or an unknown result code,
                        // lands here.
                        if (!opType.equals("1")) {
                            // 显示文字，网络错误
                            toast("网络错误，获取失败");
                        }
                    }
                }
            });
        } else {
            // The no-network message follows the same opType rule as the other load failures.
            if (!opType.equals("1")) {
                // 显示文字，请检查网络
                toast("网络异常，请检查网络连接！");
            }
        }
    }

    @Override
    public void onClick(View view) {
        // 快速点击判断
        if (ButtonUtils.isFastDoubleClick(view.getId())) {
            // Repeated taps on the same view id within the guard window are dropped, which stops
            // double submits and stacked dialogs.
            return;
        }
        // 获取公示人信息
        String publicPerson = publicPeople.getText().toString().trim();
        // Back and modify both close the screen without saving. Submit needs at least one
        // close-up, a distant image and a non-blank name. Tapping the distant image opens the
        // dialog in distant mode at position 0.
        if (view.getId() == R.id.back || view.getId() == R.id.modify) {
            // 关闭当前页面
            JiShengApplication.getInstance().finishYearActivity(activity);
        } else if (view.getId() == R.id.submit) {
            // 提交
            if (publicityImgUrls == null || publicityImgUrls.isEmpty() || TextUtils.isEmpty(publicityBigImgUrl) || TextUtils.isEmpty(publicPerson)) {
                // 显示文字，公示照片近景图、公示照片远景图以及公示人不能为空
                toast("公示照片近景图、公示照片远景图以及公示人不能为空");
            } else {
                // 请求
                submitPublicityComplete(recordIDs, publicPerson);
            }
        } else if (view.getId() == R.id.vision_figure) {
            // 选择远景图
            showDialog(false, 0, publicityBigImgUrl);
        } else if (view.getId() == R.id.image_url) {
            // Tapping the full-screen preview hides it again.
            if (isImageVisibility()) {
                layoutImages.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Sends the collected paths to the server. On result 1 the screen closes, and a token refresh
     * resubmits with the same arguments.
     */
    private void submitPublicityComplete(String recordIDs, String publicPerson) {
        if (Utils.isHaveNetwork(activity)) {
            //设置样式
            Dialog dialog = DialogUIUtils.showLoading(activity, "提交中...",
                    true, false, false, true)
                    .show();
            // Joins the close-up paths with commas and no trailing comma. For example, ["a.jpg",
            // "b.jpg"] becomes "a.jpg,b.jpg", and one path is sent as is.
            StringBuilder builder = new StringBuilder();
            for (int i = 0; i < publicityImgUrls.size(); i++) {
                if (i != publicityImgUrls.size() - 1) {
                    builder.append(publicityImgUrls.get(i)).append(",");
                } else {
                    builder.append(publicityImgUrls.get(i));
                }
            }
            LogUtil.e(TAG, UserInfo.getInstance().getModel().getId());
            // The user id comes from the UserInfo singleton. roleLevel is sent as a string,
            // together with opType and the ids from the intent.
            HttpUtils.submitPublicityPhoto(UserInfo.getInstance().getModel().getId(), builder.toString(),
                    publicityBigImgUrl, publicPerson, policyId, examineType, String.valueOf(roleLevel), recordIDs,
                    opType, new com.zhy.http.okhttp.callback.Callback() {
                        @Override
                        public Object parseNetworkResponse(Response response, int id) throws Exception {
                            LogUtil.e(TAG, "parseNetworkResponse");
                            if (response != null) {
                                LogUtil.e(TAG, String.valueOf(response.code()));
                                ResponseBody body = response.body();
                                if (body == null) {
                                    return null;
                                }
                                String res = body.string();
                                LogUtil.e(TAG, res);
                                if (AESUtils.isEncryption) {
                                    String decrypted = AESUtils.decrypt(res);
                                    LogUtil.e(TAG, decrypted);
                                    if (TextUtils.isEmpty(decrypted)) {
                                        throw new Exception("解密失败，解密后字符串为空！\n解密前字符串为：" + res);
                                    }
                                    res = decrypted;
                                }
                                // The body is parsed straight into AnalyticalModel, and onResponse
                                // checks the result code.
                                return new Gson().fromJson(res, AnalyticalModel.class);
                            }
                            return null;
                        }

                        @Override
                        public void onError(Call call, Exception e, int id) {
                            // Same 401 handling as requestData, except that the retry calls
                            // submitPublicityComplete with the original recordIDs and name.
                            if (e != null && e.getMessage() != null && e.getMessage().endsWith("401")) {
                                // 登录过期刷新Token
                                Utils.UMOnError(activity, e);
                                RequestUtils.refreshToken(TAG,
                                        UserInfo.getInstance().getModel().getRefresh_token(),
                                        new RequestUtils.TokenRequestListener() {
                                            @Override
                                            public void onResponseConfirm(String response) {
                                                // The dialog is dismissed before the retry because
                                                // the retry opens a new one.
                                                DialogUIUtils.dismiss(dialog);
                                                // 保存登录信息
                                                PreferencesUtil.saveStringData("user", response);
                                                // 更新用户信息
                                                UserInfo.getInstance().initUserInfo();
                                                // 重新提交
                                                submitPublicityComplete(recordIDs, publicPerson);
                                            }

                                            @Override
                                            public void onError(Exception e) {
                                                DialogUIUtils.dismiss(dialog);
                                                runOnUiThread(() -> {
                                                    Activity activity = JiShengApplication.getInstance().getTaskTop();
                                                    RequestUtils.showRefreshTokenErrorDialog(activity == null ? ToPublicityPublicityPhotoActivity.this.activity : activity);
                                                });
                                            }
                                        });
                            } else {
                                // Every non-401 error shows the same save-failed message.
                                DialogUIUtils.dismiss(dialog);
                                Utils.UMOnError(activity, e);
                                // 显示文字，网络错误
                                toast("网络错误，保存失败");
                            }
                        }

                        @Override
                        public void onResponse(Object object, int id) {
                            DialogUIUtils.dismiss(dialog);
                            LogUtil.e(TAG, "onResponse");
                            if (object instanceof AnalyticalModel) {
                                // Result 1 closes the page. Result 0 with a String message shows
                                // that message, and any other combination shows the generic save
                                // error.
                                AnalyticalModel analyticalModel = (AnalyticalModel) object;
                                // 请求成功
                                if (analyticalModel.getResult() == 1) {
                                    // 关闭当前页面
                                    JiShengApplication.getInstance().finishYearActivity(activity);
                                } else if (analyticalModel.getResult() == 0 && analyticalModel.getMessage() instanceof String) {
                                    // 请求失败，显示返回的提示信息
                                    toast((String) analyticalModel.getMessage());
                                } else {
                                    // 显示文字，网络错误
                                    toast("网络错误，保存失败");
                                }
                            } else {
                                // 显示文字，网络错误
                                toast("网络错误，保存失败");
                            }
                        }
                    });
        } else {
            // 显示文字，网络异常，请检查网络连接！
            toast("网络异常，请检查网络连接！");
        }
    }

    /**
     * Shows one image full-screen in the overlay. Spaces are stripped, and webUrl is prefixed when
     * set.
     */
    public void setImage(String url) {
        if (TextUtils.isEmpty(url)) return;
        url = url.replace(" ", "");
        String path = url;
        if (!TextUtils.isEmpty(webUrl)) {
            path = webUrl + url;
        }
        // When the webUrl-prefixed path is not absolute, WEB_BASE is joined to the bare url, not
        // to the prefixed one. Example: webUrl "files/" and url "a.jpg" give WEB_BASE + "a.jpg".
        if (!path.startsWith("http") && !path.startsWith("https")) {
            path = JiShengApplication.getInstance().selectHttpUrl.getWEB_BASE() + url;
        }
        // 给网络图片加载
        GlideApp.with(activity).load(path).into(imageUrl);
        // The overlay becomes visible right away, and the image fills in once Glide finishes
        // loading.
        layoutImages.setVisibility(View.VISIBLE);
    }

    /**
     * onClick uses this to decide whether a tap on the preview should hide the overlay.
     */
    public boolean isImageVisibility() {
        return layoutImages.getVisibility() == View.VISIBLE;
    }

    /**
     * 展示底部选择拍照片显示
     */
    public void showDialog(boolean isShotFigure, int position, String path) {
        // These targets must be stored before a picker opens, because the launcher callbacks read
        // them when the result comes back.
        this.isShotFigure = isShotFigure;
        this.selectPosition = position;
        List<TieModel> models = new ArrayList<>();
        models.add(new TieModel("拍照上传", SELECT_CAMERA));
        models.add(new TieModel("选择图片", SELECT_PHOTO));
        // Preview is offered only when a path already exists, so the add tile and an empty distant
        // image show two options.
        if (!TextUtils.isEmpty(path)) {
            models.add(new TieModel("预览图片", SELECT_PREVIEW));
        }
        View inflate = View.inflate(activity, R.layout.dialog_cancel_popup, null);
        Dialog dialog = new AlertDialog.Builder(activity, R.style.Theme_Design_BottomSheetDialog)
                .setView(inflate)
                .create();
        // The dialog cannot be cancelled by back or an outside tap. It closes only through an
        // option or the bottom button.
        dialog.setCancelable(false);
        RecyclerView photoDialogList = inflate.findViewById(R.id.cancel_dialog_list);
        photoDialogList.setLayoutManager(new LinearLayoutManager(activity));
        // The tapped row index i selects the model, and the branch uses its id. The order of the
        // list therefore has to match the rows shown.
        photoDialogList.setAdapter(new CancelListAdapter(activity, models, (sequence, i) -> {
            if (ButtonUtils.isFastDoubleClick()) {
                return;
            }
            DialogUIUtils.dismiss(dialog);
            TieModel model = models.get(i);
            if (model.getId() == SELECT_CAMERA) {
                // 拍照
                // 判断是否有相机应用
                if (Utils.hasCamera(activity)) {
                    // Opens the in-app camera screen only when Utils.hasCamera reports a camera
                    // app.
                    callCamera();
                } else {
                    // 显示文字，未检测到相机应用
                    toast("未检测到相机应用");
                }
            } else if (model.getId() == SELECT_PHOTO) {
                // 选择照片
                callPhoto();
            } else if (model.getId() == SELECT_PREVIEW) {
                // 预览图片
                setImage(path);
            }
        }));
        // The bottom button only closes the dialog, and the stored targets stay as they were.
        Button bottomClose = inflate.findViewById(R.id.btn_bottom);
        // 关闭弹窗
        bottomClose.setOnClickListener(v -> {
            if (ButtonUtils.isFastDoubleClick()) {
                return;
            }
            DialogUIUtils.dismiss(dialog);
        });
        dialog.show();
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
        }
        // 设置参数
        WindowManager manager = getWindowManager();
        // The attributes are set after show so the width is applied to the live window. The width
        // is the screen width minus 10 dp on each side: if dip2px gives 30 px on a 1080 px screen,
        // the dialog is 1020 px wide.
        DisplayMetrics outMetrics = new DisplayMetrics();
        manager.getDefaultDisplay().getMetrics(outMetrics);
        WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
        layoutParams.width = outMetrics.widthPixels - DensityUtil.dip2px(activity, 10.0F) * 2;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setAttributes(layoutParams);
    }

    private void callCamera() {
        // A name based on the current time, kept in fileName so the camera result callback can
        // find the same file.
        fileName = (new Date()).getTime() + ".jpeg";
        LogUtil.e(TAG, fileName);
        File cameraFile = new File(mFilePath, fileName);
        // Prepares the DCIM folder before the camera screen is given the full target path under
        // "path".
        FileUtil.prepareFile(mFilePath);
        Intent intent = new Intent(activity, TakingPicturesActivity.class);
        intent.putExtra("path", cameraFile.getAbsolutePath());
        callCameraActivity.launch(intent);
    }

    private void callPhoto() {
        Intent intent = new Intent(activity, PicturesListActivity.class);
        // The gallery screen gets an upload listener. The listener uploads the chosen file and
        // sets that screen's result, which callPhotoActivity receives.
        intent.putExtra("listener", new PublicityPhotoImageListener());
        callPhotoActivity.launch(intent);
    }

    private void startPreviewPicture(String path) {
        Intent intent = new Intent(activity, PreviewPictureActivity.class);
        intent.putExtra("path", path);
        // isCamera true makes the listener delete the local capture after a successful upload.
        // Cancelling the preview leads to the delete-and-retake path in startPreviewActivity.
        intent.putExtra("isCamera", true);
        intent.putExtra("listener", new PublicityPhotoImageListener());
        startPreviewActivity.launch(intent);
    }

    /**
     * Loads an image into the given view. Unlike setImage(String), webUrl is joined first and
     * WEB_BASE is put in front of the combined path. Example: webUrl "files/" and url "a.jpg" give
     * WEB_BASE + "files/a.jpg".
     */
    private void setImage(ImageView imageView, String webUrl, String url) {
        if (TextUtils.isEmpty(url)) return;
        url = url.replace(" ", "");
        if (!TextUtils.isEmpty(webUrl)) {
            url = webUrl + url;
        }
        if (!url.startsWith("http") && !url.startsWith("https")) {
            url = JiShengApplication.getInstance().selectHttpUrl.getWEB_BASE() + url;
        }
        // ic_empty is shown while loading and on failure, so an unreachable URL leaves a
        // placeholder in place.
        LogUtil.e(TAG, "path:" + url);
        // 给网络图片加载
        GlideApp.with(activity).load(url).placeholder(R.drawable.ic_empty).error(R.drawable.ic_empty).into(imageView);
    }

    @AfterPermissionGranted(REQUEST_PERMISSIONS)
    private void requestCodePermissions() {
        String[] permissions;
        // Below Android P the list also asks for GET_TASKS. The rest of the list is the same.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // Requested together in one call. EasyPermissions shows the rationale text when any of
            // them is denied.
            permissions = new String[]{
                    // 网络权限
                    Manifest.permission.ACCESS_NETWORK_STATE,
                    // WIFI权限
                    Manifest.permission.ACCESS_WIFI_STATE,
                    // 读存储权限
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    // 写存储权限
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    // 相机权限
                    Manifest.permission.CAMERA,
                    // 麦克风权限
                    Manifest.permission.RECORD_AUDIO,
                    // 获取粗糙定位权限
                    Manifest.permission.ACCESS_COARSE_LOCATION,
                    // 精确位置权限
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    //读取设备硬件信息权限
                    Manifest.permission.READ_PHONE_STATE,
                    // 刷新通知和状态栏权限
                    Manifest.permission.EXPAND_STATUS_BAR,
                    // 访问互联网权限
                    Manifest.permission.INTERNET,
                    // 拨打电话权限
                    Manifest.permission.CALL_PHONE,
                    // 更改WiFi权限
                    Manifest.permission.CHANGE_WIFI_STATE,
                    // 震动权限
                    Manifest.permission.VIBRATE,
                    // 保持唤醒权限
                    Manifest.permission.WAKE_LOCK
            };
        } else {
            permissions = new String[]{
                    // 网络权限
                    Manifest.permission.ACCESS_NETWORK_STATE,
                    // WIFI权限
                    Manifest.permission.ACCESS_WIFI_STATE,
                    // 读存储权限
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    // 写存储权限
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    // 相机权限
                    Manifest.permission.CAMERA,
                    // 麦克风权限
                    Manifest.permission.RECORD_AUDIO,
                    // 获取粗糙定位权限
                    Manifest.permission.ACCESS_COARSE_LOCATION,
                    // 精确位置权限
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    //读取设备硬件信息权限
                    Manifest.permission.READ_PHONE_STATE,
                    // 刷新通知和状态栏权限
                    Manifest.permission.EXPAND_STATUS_BAR,
                    // 访问互联网权限
                    Manifest.permission.INTERNET,
                    // 拨打电话权限
                    Manifest.permission.CALL_PHONE,
                    // 查看正在运行的应用程序任务栈权限
                    Manifest.permission.GET_TASKS,
                    // 更改WiFi权限
                    Manifest.permission.CHANGE_WIFI_STATE,
                    // 震动权限
                    Manifest.permission.VIBRATE,
                    // 保持唤醒权限
                    Manifest.permission.WAKE_LOCK
            };
        }
        // When all permissions are already held, the application-wide flag is set so later screens
        // skip the request. Otherwise the user is asked, and the method runs again after a full
        // grant.
        if (!EasyPermissions.hasPermissions(activity, permissions)) {
            EasyPermissions.requestPermissions(this,
                    "请打开权限使应用能正常运行", REQUEST_PERMISSIONS, permissions);
        } else {
            JiShengApplication.getInstance().isHasReadPermission = true;
        }
    }

    /**
     * A static class that keeps no reference to this activity. It works only on the ActivityBase
     * passed in, which is the gallery or preview screen calling it.
     */
    private static class PublicityPhotoImageListener implements OnUploadImageListener {

        @Override
        public void onUploadImage(ActivityBase activityBase, String tag, boolean isCamera, File file) {
            // A missing file gives a short failure toast and no upload.
            if (file.exists()) {
                if (Utils.isHaveNetwork(activityBase)) {
                    //设置样式
                    Dialog dialog = DialogUIUtils.showLoading(activityBase, "保存中...",
                            true, false, false, true)
                            .show();
                    // Uploads the file with its own loading dialog shown on the calling screen.
                    HttpUtils.uploadPublicityImage(file, new com.zhy.http.okhttp.callback.Callback() {
                        @Override
                        public Object parseNetworkResponse(Response response, int id) throws Exception {
                            LogUtil.e(tag, "parseNetworkResponse");
                            if (response != null) {
                                LogUtil.e(tag, String.valueOf(response.code()));
                                ResponseBody body = response.body();
                                if (body == null) {
                                    return null;
                                }
                                String res = body.string();
                                LogUtil.e(tag, res);
                                if (AESUtils.isEncryption) {
                                    String decrypted = AESUtils.decrypt(res);
                                    LogUtil.e(tag, decrypted);
                                    if (TextUtils.isEmpty(decrypted)) {
                                        throw new Exception("解密失败，解密后字符串为空！\n解密前字符串为：" + res);
                                    }
                                    res = decrypted;
                                }
                                return new Gson().fromJson(res, AnalyticalModel.class);
                            }
                            return null;
                        }

                        @Override
                        public void onError(Call call, Exception e, int id) {
                            // On 401 the token is refreshed and onUploadImage runs again with the
                            // same arguments. The retry checks the file again and opens a new
                            // dialog.
                            if (e != null && e.getMessage() != null && e.getMessage().endsWith("401")) {
                                // 登录过期刷新Token
                                Utils.UMOnError(activityBase, e);
                                RequestUtils.refreshToken(tag,
                                        UserInfo.getInstance().getModel().getRefresh_token(),
                                        new RequestUtils.TokenRequestListener() {
                                            @Override
                                            public void onResponseConfirm(String response) {
                                                DialogUIUtils.dismiss(dialog);
                                                // 保存登录信息
                                                PreferencesUtil.saveStringData("user", response);
                                                // 更新用户信息
                                                UserInfo.getInstance().initUserInfo();
                                                // 重新上传
                                                onUploadImage(activityBase, tag, isCamera, file);
                                            }

                                            @Override
                                            public void onError(Exception e) {
                                                DialogUIUtils.dismiss(dialog);
                                                activityBase.runOnUiThread(() -> {
                                                    Activity activity = JiShengApplication.getInstance().getTaskTop();
                                                    RequestUtils.showRefreshTokenErrorDialog(activity == null ? activityBase : activity);
                                                });
                                            }
                                        });
                            } else {
                                DialogUIUtils.dismiss(dialog);
                                Utils.UMOnError(activityBase, e);
                                // 显示文字，网络错误
                                activityBase.toast("网络错误，保存失败");
                            }
                        }

                        @Override
                        public void onResponse(Object object, int id) {
                            // The dialog is dismissed first, so it closes on every parsed outcome.
                            LogUtil.e(tag, "onResponse");
                            DialogUIUtils.dismiss(dialog);
                            if (object instanceof AnalyticalModel) {
                                AnalyticalModel analyticalModel = (AnalyticalModel) object;
                                // 请求成功
                                if (analyticalModel.getResult() == 1 && analyticalModel.getMessage() instanceof String) {
                                    // 如果是拍照，上传成功后删除照片
                                    if (isCamera) {
                                        // Only camera captures are deleted after upload. Gallery
                                        // files stay on the device.
                                        FileUtil.delete(file.getAbsolutePath());
                                    }
                                    // 得到图片路径返回到上一页面
                                    Intent intent = new Intent();
                                    // The server returns the uploaded path as the message. It goes
                                    // back under "filePath", the key that both launcher callbacks
                                    // read.
                                    intent.putExtra("filePath", (String) analyticalModel.getMessage());
                                    activityBase.setResult(RESULT_OK, intent);
                                    // Closing the calling screen with RESULT_OK delivers the path
                                    // to this activity's launcher. A result of 1 without a String
                                    // message closes the dialog and shows nothing.
                                    JiShengApplication.getInstance().finishActivity(activityBase);
                                } else if (analyticalModel.getResult() == 0) {
                                    // 请求失败
                                    if (analyticalModel.getMessage() instanceof String) {
                                        // 显示返回的提示信息
                                        activityBase.toast((String) analyticalModel.getMessage());
                                    } else {
                                        // 显示文字，网络错误
                                        activityBase.toast("网络错误，保存失败");
                                    }
                                }
                            } else {
                                // 显示文字，网络错误
                                activityBase.toast("网络错误，保存失败");
                            }
                        }
                    });
                } else {
                    // The upload is skipped without a network, and the screen stays open.
                    activityBase.toast("网络异常，请检查网络连接！");
                }
            } else {
                // Reached when the picked or captured file no longer exists.
                activityBase.toast("获取失败");
            }
        }
    }
}
