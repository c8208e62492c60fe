/*
 * Lets the user build, view and submit a list of approval-form images for one personnel record
 * taken from the "model" extra. The shared list formImgUrls is the single source of truth: the
 * grid adapter renders it, the camera, gallery and preview result callbacks append to or replace
 * entries in it at selectPosition, requestData may replace it with the server's stored list, and
 * submitApproalForm sends it as one comma-joined string. New pictures go through a chain of
 * screens: callCamera launches the camera screen, its result launches the preview screen, and both
 * the preview and gallery screens are handed a CompleteUpdateImageListener that uploads the chosen
 * file and returns the server's path as "filePath". Every network call shares one pattern: decrypt
 * the body when encryption is on, parse it to AnalyticalModel, and on an error message ending in
 * "401" refresh the token and repeat the same call.
 */
package com.obbevex.awards_system_audit.activity.complete;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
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
import com.obbevex.awards_system_audit.datamodel.TieModel;
import com.obbevex.awards_system_audit.datamodel.UserInfo;
import com.obbevex.awards_system_audit.datamodel.audit_object_data.AuditObjectApprovalResultModel;
import com.obbevex.awards_system_audit.datamodel.complete.CompletePersonnelModel;
import com.obbevex.awards_system_audit.utils.ButtonUtils;
import com.obbevex.awards_system_audit.utils.Constant;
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

/**
 * Screen for uploading or replacing the approval form of a completed personnel record; it handles
 * its own clicks for back, modify, submit and the full-size image.
 */
public class CompleteUpdateFormActivity extends ActivityBase implements View.OnClickListener{
    private final static String TAG = "CompleteUpdateFormActivity";

    private RecyclerView shotFigureList;
    /**
     * Image paths or URLs in display order; relative entries are shown against WEB_BASE. It is
     * replaced outright by requestData, so the adapter is always told about the new list through
     * setData.
     */
    private ArrayList<String> formImgUrls = new ArrayList<>();
    private ShotFigureAdapter adapter;
    private Button modify,submit;

    /**
     * Overlay holding imageUrl for full-size viewing; it starts hidden and is shown by setImage.
     */
    private RelativeLayout layoutImages;
    private PhotoView imageUrl;

    /**
     * Ids of the three choices in the picker dialog, compared in its item handler to decide which
     * flow to start.
     */
    public static final int SELECT_CAMERA = 0;
    public static final int SELECT_PHOTO = 1;
    public static final int SELECT_PREVIEW = 2;

    private ActivityResultLauncher<Intent> callCameraActivity;
    private ActivityResultLauncher<Intent> callPhotoActivity;
    private ActivityResultLauncher<Intent> startPreviewActivity;

    /**
     * Timestamp name of the picture the camera screen is writing; callCamera sets it before
     * launching, and the camera result handler reads it to find the file.
     */
    private String fileName;
    /**
     * Grid slot the picker dialog was opened for. A value equal to formImgUrls.size() means
     * append; any smaller value means replace that entry.
     */
    private int selectPosition;

    /**
     * Camera output goes directly under the external DCIM directory.
     */
    private final String mFilePath = Environment.getExternalStorageDirectory()
            + File.separator + Environment.DIRECTORY_DCIM
            + File.separator;

    /**
     * Makes onResume load the stored form only once; it is set true at the end of initData, so the
     * load runs on the first resume after creation.
     */
    private boolean isFirst;

    private CompletePersonnelModel personnelModel;
    /**
     * When true, existing images are loaded and the submit call is flagged as an update, whatever
     * the model says.
     */
    private boolean isUpdateExamineForm = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_complete_update_form);
        // Intent data must be read first because onResume and both requests read personnelModel.
        getIntentData();
        initHeader();
        initView();
        initData();
    }

    private void getIntentData() {
        personnelModel = getIntent().getParcelableExtra("model");
        isUpdateExamineForm = getIntent().getBooleanExtra("isUpdateExamineForm",false);
    }

    @Override
    public void initHeader(){
        super.initHeader();
        title.setText("上传审批表");
        rightSetting.setVisibility(View.GONE);
        update.setVisibility(View.GONE);
        back.setVisibility(View.VISIBLE);
        back.setOnClickListener(this);
    }

    private void initView() {
        shotFigureList = findViewById(R.id.shot_figure_list);
        modify = findViewById(R.id.modify);
        submit = findViewById(R.id.submit);
        layoutImages = findViewById(R.id.layout_images);
        imageUrl = findViewById(R.id.image_url);
    }

    private void initData(){
        shotFigureList.setLayoutManager(new GridLayoutManager(activity,3));
        // Three-column grid. The adapter reports taps as a position plus a type string: "check"
        // opens the picker, "close" removes the entry and refreshes the grid.
        adapter = new ShotFigureAdapter(JiShengApplication.getInstance().selectHttpUrl.getWEB_BASE(),activity,formImgUrls, (position, type) -> {
            switch (type) {
                case "check":
                    // A position at or beyond the list size is the add slot, so an empty URL is
                    // passed and the dialog will not offer a preview.
                    if (position < formImgUrls.size()) {
                        showDialog(position, formImgUrls.get(position));
                    } else {
                        showDialog(position, "");
                    }
                    break;
                case "close":
                    formImgUrls.remove(position);
                    adapter.setData(JiShengApplication.getInstance().selectHttpUrl.getWEB_BASE(),formImgUrls);
                    break;
            }
        });
        shotFigureList.setAdapter(adapter);

        modify.setOnClickListener(this);
        submit.setOnClickListener(this);

        layoutImages.setVisibility(View.GONE);
        imageUrl.setOnClickListener(this);

        // Launchers must be registered during creation, before the activity is started, so all
        // three are set up here rather than when first used.
        callCameraActivity = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                result -> {
                    if (result.getResultCode() == Activity.RESULT_OK){
                        try {
                            // Rebuilds the path from mFilePath and fileName, which callCamera set
                            // just before launching; the preview step runs only if the camera
                            // screen actually wrote the file.
                            File file = new File(mFilePath, fileName);
                            if (file.exists()){
                                startPreviewPicture(file.getAbsolutePath());
                            }
                        } catch (Exception e){
                            Utils.UMOnError(activity,e);
                        }
                    }
                });

        callPhotoActivity = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                result -> {
                    Intent data = result.getData();
                    if (result.getResultCode() == Activity.RESULT_OK && data != null){
                        String path = data.getStringExtra("filePath");
                        // Same append-or-replace rule as the preview result: with two entries and
                        // selectPosition 2 the path is appended, with selectPosition 0 the first
                        // entry is overwritten.
                        if (selectPosition == formImgUrls.size()){
                            formImgUrls.add(path);
                        } else {
                            formImgUrls.set(selectPosition,path);
                        }
                        adapter.setData(JiShengApplication.getInstance().selectHttpUrl.getWEB_BASE(),formImgUrls);
                    }
                });

        startPreviewActivity = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                result -> {
                    Intent data = result.getData();
                    int resultCode = result.getResultCode();
                    // RESULT_OK carries the uploaded path set by CompleteUpdateImageListener.
                    if (resultCode == Activity.RESULT_OK && data != null) {
                        String path = data.getStringExtra("filePath");
                        if (selectPosition == formImgUrls.size()) {
                            formImgUrls.add(path);
                        } else {
                            formImgUrls.set(selectPosition, path);
                        }
                        adapter.setData(JiShengApplication.getInstance().selectHttpUrl.getWEB_BASE(),formImgUrls);
                    } else if (resultCode == 0) {
                        if (data != null) {
                            Uri localUri = data.getData();
                            if (localUri == null) {
                                return;
                            }
                            // The URI is turned into a file-system path so FileUtil can delete the
                            // discarded picture.
                            String path = GetPathUtil.getRealPathFromURI(getApplicationContext(), localUri);
                            FileUtil.delete(new File(path));
                        }
                        callCamera();
                    }
                });
        isFirst = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (isFirst){
            isFirst = false;
            // Stored images are fetched only when the record already has an uploaded form or the
            // caller asked for update mode; otherwise the grid starts empty.
            if (Constant.UPLOAD_FORM_YES == personnelModel.getIsUpdExaTable() || isUpdateExamineForm){
                requestData();
            }
        }
    }

    /**
     * Loads the record's saved approval-form images into the grid. Without a network it only shows
     * a toast.
     */
    private void requestData() {
        if (Utils.isHaveNetwork(activity)){
            // The loading dialog is captured by every callback below and dismissed on each
            // outcome, including the token-refresh paths.
            Dialog dialog = DialogUIUtils.showLoading(activity, "加载中...", true, false, false, true).show();
            HttpUtils.getPersonnelApprovalResults(String.valueOf(personnelModel.getRecordID()), new com.zhy.http.okhttp.callback.Callback() {
                @Override
                public Object parseNetworkResponse(Response response, int i) throws Exception {
                    LogUtil.e(TAG,"parseNetworkResponse");
                    if (response != null){
                        LogUtil.e(TAG,String.valueOf(response.code()));
                        ResponseBody body = response.body();
                        if (body != null){
                            String string = body.string();
                            LogUtil.e(TAG,string);
                            if (AESUtils.isEncryption){
                                String decrypted = AESUtils.decrypt(string);
                                LogUtil.e(TAG,decrypted);
                                if (TextUtils.isEmpty(decrypted)){
                                    // An empty decryption result is turned into an exception so
                                    // the failure goes to onError instead of Gson parsing an empty
                                    // string.
                                    throw new Exception("解密失败，解密后字符串为空！\n解密前字符串为：" + string);
                                }
                                string = decrypted;
                            }
                            return new Gson().fromJson(string,AnalyticalModel.class);
                        }
                    }
                    return null;
                }

                @Override
                public void onError(Call call, Exception e, int i) {
                    // An exception message ending in "401" is treated as an expired token; any
                    // other error, including a null exception, ends with a toast.
                    if (e != null && e.getMessage() != null && e.getMessage().endsWith("401")){
                        Utils.UMOnError(activity,e);
                        // On refresh success the new user JSON is saved under "user", UserInfo is
                        // reloaded from it, and requestData runs again with a new loading dialog.
                        RequestUtils.refreshToken(TAG, UserInfo.getInstance().getModel().getRefresh_token(), new RequestUtils.TokenRequestListener() {
                            @Override
                            public void onResponseConfirm(String message) {
                                DialogUIUtils.dismiss(dialog);
                                PreferencesUtil.saveStringData("user",message);
                                UserInfo.getInstance().initUserInfo();
                                requestData();
                            }

                            @Override
                            public void onError(Exception e) {
                                DialogUIUtils.dismiss(dialog);
                                // The refresh failure callback may come off the UI thread, so the
                                // error dialog is posted to it, shown over the current top
                                // activity when one exists.
                                activity.runOnUiThread(() -> {
                                    Activity taskTop = JiShengApplication.getInstance().getTaskTop();
                                    RequestUtils.showRefreshTokenErrorDialog(taskTop
                                            == null ? activity : taskTop);
                                });
                            }
                        });
                    } else {
                        DialogUIUtils.dismiss(dialog);
                        Utils.UMOnError(activity,e);
                        toast("网络错误，获取失败");
                    }
                }

                @Override
                public void onResponse(Object o, int i) {
                    LogUtil.e(TAG,"onResponse");
                    DialogUIUtils.dismiss(dialog);
                    if (o instanceof AnalyticalModel){
                        AnalyticalModel analyticalModel = (AnalyticalModel) o;
                        // Result 1 is success, where message holds an object; result 0 with a
                        // String message is a server-side refusal shown as given.
                        if (analyticalModel.getResult() == 1){
                            try {
                                // message is an untyped object from the first parse, so it is
                                // serialized back to JSON and parsed again into the
                                // approval-result model.
                                AuditObjectApprovalResultModel mModel = new Gson().fromJson(new Gson().toJson(analyticalModel.getMessage()), AuditObjectApprovalResultModel.class);
                                LogUtil.e(TAG,mModel.toString());
                                if (mModel.getUpdExaTableImg() != null && mModel.getUpdExaTableImg().size() > 0){
                                    // Only a non-empty server list replaces the local one; an
                                    // empty or null list leaves the grid alone and shows a toast.
                                    formImgUrls = mModel.getUpdExaTableImg();
                                    adapter.setData(JiShengApplication.getInstance().selectHttpUrl.getWEB_BASE(),formImgUrls);
                                } else {
                                    toast("暂无用户审批表");
                                }
                            } catch (Exception e){
                                // A failed conversion is logged and its JSON is passed to
                                // Utils.UMOnError; the grid keeps its current contents.
                                e.printStackTrace();
                                Utils.UMOnError(activity,new Gson().toJson(analyticalModel.getMessage()));
                            }
                        } else if (analyticalModel.getResult() == 0 && analyticalModel.getMessage() instanceof String) {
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
            toast("网络异常，请检查网络连接！");
        }
    }

    @Override
    public void onClick(View v) {
        // Repeated taps on the same view within ButtonUtils' interval are ignored, which keeps
        // submit from sending twice.
        if (ButtonUtils.isFastDoubleClick(v.getId())) {
            return;
        }
        switch (v.getId()){
            case R.id.back:
            // Modify takes the same path as back and closes the screen without submitting.
            case R.id.modify:
                JiShengApplication.getInstance().finishActivity(activity);
                break;
            case R.id.submit:
                // At least one image is required before anything is sent.
                if (formImgUrls != null && !formImgUrls.isEmpty()){
                    submitApproalForm();
                }else {
                    toast("审批表不能为空");
                }
                break;
            case R.id.image_url:
                // Tapping the full-size image closes the overlay.
                if (isImageVisibility()){
                    layoutImages.setVisibility(View.GONE);
                }
                break;
        }
    }

    public boolean isImageVisibility() {
        return layoutImages.getVisibility() == View.VISIBLE;
    }
    /**
     * Opens a bottom-sheet picker for one grid slot and remembers that slot in selectPosition for
     * the result callbacks. Preview is listed only when url is non-empty, so for "a.jpg" three
     * choices appear and for "" two. The dialog cannot be dismissed by tapping outside; only an
     * item or the bottom button closes it.
     */
    public void showDialog(int position, final String url) {
        selectPosition = position;
        List<TieModel> tieModels = new ArrayList<>();
        tieModels.add(new TieModel("拍照上传",SELECT_CAMERA));
        tieModels.add(new TieModel("选择图片",SELECT_PHOTO));
        if (!TextUtils.isEmpty(url)) {
            tieModels.add(new TieModel("预览图片",SELECT_PREVIEW));
        }
        @SuppressLint("InflateParams")
        View view = View.inflate(activity, R.layout.dialog_cancel_popup, null);
        Dialog cancelDialog = new AlertDialog.Builder(activity, R.style.Theme_Design_BottomSheetDialog).setView(view).create();
        cancelDialog.setCancelable(false);
        RecyclerView recyclerView = view.findViewById(R.id.cancel_dialog_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));

        CancelListAdapter cancelListAdapter = new CancelListAdapter(activity, tieModels, (view1, pos1) -> {
            // Debounced, then the dialog is closed before the chosen flow starts.
            if (ButtonUtils.isFastDoubleClick()) {
                return;
            }
            DialogUIUtils.dismiss(cancelDialog);
            TieModel mModel = tieModels.get(pos1);
            if (mModel.getId() == SELECT_CAMERA){
                // Without a camera app the camera flow is not started and a toast is shown.
                if (Utils.hasCamera(activity)){
                    callCamera();
                }else {
                    toast("未检测到相机应用");
                }
            } else if (mModel.getId() == SELECT_PHOTO){
                callPhoto();
            } else if (mModel.getId() == SELECT_PREVIEW){
                // The preview shows the url captured when the dialog opened.
                setImage(url);
            }
        });
        recyclerView.setAdapter(cancelListAdapter);
        Button buttonCancel = view.findViewById(R.id.btn_bottom);
        buttonCancel.setOnClickListener(v1 -> {
            if (ButtonUtils.isFastDoubleClick()) {
                return;
            }
            DialogUIUtils.dismiss(cancelDialog);
        });
        cancelDialog.show();
        // Window size can be set only after show(), when the dialog window exists; it is pinned to
        // the bottom edge.
        Window window = cancelDialog.getWindow();
        if (null != window) {
            window.setGravity(Gravity.BOTTOM);
        }
        WindowManager windowManager = getWindowManager();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        Display display = windowManager.getDefaultDisplay();
        display.getMetrics(displayMetrics);
        WindowManager.LayoutParams layoutParams = cancelDialog.getWindow().getAttributes();
        // Leaves a 10 dp margin on each side. If dip2px gives 30 px for 10 dp, a 1080 px wide
        // screen gives a 1020 px dialog.
        int padding = DensityUtil.dip2px(activity, 10) * 2;
        layoutParams.width = displayMetrics.widthPixels - padding;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        cancelDialog.getWindow().setAttributes(layoutParams);
    }

    /**
     * Starts the capture step with a new millisecond-timestamp file name such as
     * 1700000000000.jpeg, so each shot gets its own file.
     */
    private void callCamera() {
        fileName = new Date().getTime() + ".jpeg";
        LogUtil.e(TAG,fileName);
        final File mFile = new File(mFilePath,fileName);
        // Prepares the DCIM directory before the camera screen is asked to write into it.
        FileUtil.prepareFile(mFilePath);

        Intent intent = new Intent(activity, TakingPicturesActivity.class);
        intent.putExtra("path",mFile.getAbsolutePath());
        callCameraActivity.launch(intent);
    }

    private void callPhoto() {
        Intent intent = new Intent(activity, PicturesListActivity.class);
        // The gallery screen gets the upload listener; after a successful upload it returns the
        // server path as "filePath" to callPhotoActivity.
        intent.putExtra("listener",new CompleteUpdateImageListener());
        callPhotoActivity.launch(intent);
    }

    /**
     * Second step of the camera flow: shows the captured file and lets the user upload it or go
     * back.
     */
    private void startPreviewPicture(String filePath) {
        Intent intent = new Intent(activity, PreviewPictureActivity.class);
        intent.putExtra("path",filePath);
        // isCamera tells the listener the file is a local capture that may be deleted once
        // uploaded.
        intent.putExtra("isCamera",true);
        intent.putExtra("listener",new CompleteUpdateImageListener());
        startPreviewActivity.launch(intent);
    }

    /**
     * Shows an image full-screen in the overlay. Spaces are removed, and any value not starting
     * with "http" is treated as relative, so "/upload/a.jpg" becomes WEB_BASE + "/upload/a.jpg".
     * Empty input does nothing.
     */
    public void setImage(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        String newUrl = url.replace(" ", "");
        if (!newUrl.startsWith("http") && !newUrl.startsWith("https")) {
            newUrl = JiShengApplication.getInstance().selectHttpUrl.getWEB_BASE() + newUrl;
        }
        // The ic_empty drawable is shown while loading and on failure.
        GlideApp.with(activity).load(newUrl).placeholder(R.drawable.ic_empty).error(R.drawable.ic_empty).into(imageUrl);
        layoutImages.setVisibility(View.VISIBLE);
    }

    /**
     * Sends the full image list for the record; on success the screen closes.
     */
    private void submitApproalForm() {
        if (Utils.isHaveNetwork(activity)){
            Dialog dialog = DialogUIUtils.showLoading(activity, "提交中...", true, false, false, true).show();
            // Joins entries with commas and no trailing separator: ["a.jpg", "b.jpg"] becomes
            // "a.jpg,b.jpg".
            StringBuilder builder = new StringBuilder();
            for (int i = 0; i < formImgUrls.size(); i++){
                if (i != formImgUrls.size()-1){
                    builder.append(formImgUrls.get(i)).append(",");
                } else {
                    builder.append(formImgUrls.get(i));
                }
            }
            LogUtil.e(TAG, UserInfo.getInstance().getModel().getId());
            // The third argument is "1" under the same condition that triggered the initial load
            // in onResume, and "0" otherwise.
            HttpUtils.submitUpdateApprovalForm(String.valueOf(personnelModel.getRecordID()), builder.toString(),
                    Constant.UPLOAD_FORM_YES == personnelModel.getIsUpdExaTable() || isUpdateExamineForm ? "1" : "0", new com.zhy.http.okhttp.callback.Callback() {
                        @Override
                        public Object parseNetworkResponse(Response response, int i) throws Exception {
                            LogUtil.e(TAG,"parseNetworkResponse");
                            if (response != null){
                                LogUtil.e(TAG,String.valueOf(response.code()));
                                ResponseBody body = response.body();
                                if (body != null){
                                    String string = body.string();
                                    LogUtil.e(TAG,string);
                                    if (AESUtils.isEncryption){
                                        String decrypted = AESUtils.decrypt(string);
                                        LogUtil.e(TAG,decrypted);
                                        if (TextUtils.isEmpty(decrypted)){
                                            throw new Exception("解密失败，解密后字符串为空！\n解密前字符串为：" + string);
                                        }
                                        string = decrypted;
                                    }
                                    return new Gson().fromJson(string,AnalyticalModel.class);
                                }
                            }
                            return null;
                        }

                        @Override
                        public void onError(Call call, Exception e, int i) {
                            // Same 401 handling as the load: refresh the token, then run the whole
                            // submission again, which rebuilds the string from the current list.
                            if (e != null && e.getMessage() != null && e.getMessage().endsWith("401")){
                                Utils.UMOnError(activity,e);
                                RequestUtils.refreshToken(TAG, UserInfo.getInstance().getModel().getRefresh_token(), new RequestUtils.TokenRequestListener() {
                                    @Override
                                    public void onResponseConfirm(String message) {
                                        DialogUIUtils.dismiss(dialog);
                                        PreferencesUtil.saveStringData("user",message);
                                        UserInfo.getInstance().initUserInfo();
                                        submitApproalForm();
                                    }

                                    @Override
                                    public void onError(Exception e) {
                                        DialogUIUtils.dismiss(dialog);
                                        runOnUiThread(() -> {
                                            Activity taskTop = JiShengApplication.getInstance().getTaskTop();
                                            RequestUtils.showRefreshTokenErrorDialog(taskTop
                                                    == null ? activity : taskTop);
                                        });
                                    }
                                });
                            } else {
                                DialogUIUtils.dismiss(dialog);
                                Utils.UMOnError(activity,e);
                                toast("网络错误，保存失败");
                            }
                        }

                        @Override
                        public void onResponse(Object o, int i) {
                            DialogUIUtils.dismiss(dialog);
                            LogUtil.e(TAG,"onResponse");
                            if (o instanceof AnalyticalModel){
                                AnalyticalModel analyticalModel = (AnalyticalModel) o;
                                // Only result 1 closes the screen; every other outcome keeps it
                                // open with a toast, so the user can retry.
                                if (analyticalModel.getResult() == 1){
                                    JiShengApplication.getInstance().finishActivity(activity);
                                } else if (analyticalModel.getResult() == 0 && analyticalModel.getMessage() instanceof String) {
                                    toast((String) analyticalModel.getMessage());
                                } else {
                                    toast("网络错误，保存失败");
                                }
                            } else {
                                toast("网络错误，保存失败");
                            }
                        }
                    });
        }else {
            toast("网络异常，请检查网络连接！");
        }
    }

    /**
     * Static, so it holds no reference to this activity; the screen that runs the upload passes
     * itself in as activity. An instance is passed as the "listener" extra to the gallery and
     * preview screens.
     */
    private static class CompleteUpdateImageListener implements OnUploadImageListener {

        @Override
        public void onUploadImage(ActivityBase activity, String TAG, boolean isCamera, File file) {
            if (file.exists()){
                if (Utils.isHaveNetwork(activity)){
                    Dialog dialog = DialogUIUtils.showLoading(activity, "保存中...", true, false, false, true).show();
                    // The dialog belongs to the calling screen, so it is shown and dismissed on
                    // that screen rather than on this activity.
                    HttpUtils.uploadPublicityImage(file,new com.zhy.http.okhttp.callback.Callback() {
                        @Override
                        public Object parseNetworkResponse(Response response, int i) throws Exception {
                            LogUtil.e(TAG,"parseNetworkResponse");
                            if (response != null){
                                LogUtil.e(TAG,String.valueOf(response.code()));
                                ResponseBody body = response.body();
                                if (body != null){
                                    String string = body.string();
                                    LogUtil.e(TAG,string);
                                    if (AESUtils.isEncryption){
                                        String decrypted = AESUtils.decrypt(string);
                                        LogUtil.e(TAG,decrypted);
                                        if (TextUtils.isEmpty(decrypted)){
                                            throw new Exception("解密失败，解密后字符串为空！\n解密前字符串为：" + string);
                                        }
                                        string = decrypted;
                                    }
                                    return new Gson().fromJson(string, AnalyticalModel.class);
                                }
                            }
                            return null;
                        }

                        @Override
                        public void onError(Call call, Exception e, int i) {
                            // On a 401 the token is refreshed and the same file is uploaded again
                            // with the same arguments.
                            if (e != null && e.getMessage() != null && e.getMessage().endsWith("401")){
                                Utils.UMOnError(activity,e);
                                RequestUtils.refreshToken(TAG, UserInfo.getInstance().getModel().getRefresh_token(), new RequestUtils.TokenRequestListener() {
                                    @Override
                                    public void onResponseConfirm(String message) {
                                        DialogUIUtils.dismiss(dialog);
                                        PreferencesUtil.saveStringData("user",message);
                                        UserInfo.getInstance().initUserInfo();
                                        onUploadImage(activity,TAG,isCamera,file);
                                    }

                                    @Override
                                    public void onError(Exception e) {
                                        DialogUIUtils.dismiss(dialog);
                                        activity.runOnUiThread(() -> {
                                            Activity taskTop = JiShengApplication.getInstance().getTaskTop();
                                            RequestUtils.showRefreshTokenErrorDialog(taskTop
                                                    == null ? activity : taskTop);
                                        });
                                    }
                                });
                            } else {
                                DialogUIUtils.dismiss(dialog);
                                Utils.UMOnError(activity,e);
                                activity.toast("网络错误，保存失败");
                            }
                        }

                        @Override
                        public void onResponse(Object o, int i) {
                            LogUtil.e(TAG,"onResponse");
                            DialogUIUtils.dismiss(dialog);
                            if (o instanceof AnalyticalModel){
                                AnalyticalModel analyticalModel = (AnalyticalModel) o;
                                if (analyticalModel.getResult() == 1){
                                    // Success is acted on only when message is a String; any other
                                    // success payload closes the dialog and nothing else happens.
                                    if (analyticalModel.getMessage() instanceof String){
                                        // Camera captures are deleted after a successful upload;
                                        // files picked from the gallery are left in place.
                                        if (isCamera){
                                            FileUtil.delete(file.getAbsolutePath());
                                        }
                                        Intent intent = new Intent();
                                        intent.putExtra("filePath", (String) analyticalModel.getMessage());
                                        // The result is set on the calling screen before it is
                                        // finished, so the launcher in this activity receives the
                                        // path.
                                        activity.setResult(Activity.RESULT_OK, intent);
                                        JiShengApplication.getInstance().finishActivity(activity);
                                    }
                                } else if (analyticalModel.getResult() == 0) {
                                    if (analyticalModel.getMessage() instanceof String){
                                        activity.toast((String) analyticalModel.getMessage());
                                    } else {
                                        activity.toast("网络错误，保存失败");
                                    }
                                }
                            } else {
                                activity.toast("网络错误，保存失败");
                            }
                        }
                    });
                } else {
                    activity.toast("网络异常，请检查网络连接！");
                }
            } else {
                activity.toast("获取失败");
            }
        }
    }
}
