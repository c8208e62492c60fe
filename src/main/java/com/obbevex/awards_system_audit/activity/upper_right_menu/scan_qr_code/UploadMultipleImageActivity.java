/*
 * Lets the user edit a list of document images, capped at a configured count. The list starts from
 * the incoming picture model's "|"-separated string and is returned, joined the same way, as the
 * "imagePath" result. Tapping a grid cell opens a bottom dialog to take a photo, pick one, or
 * preview the current image; taking or picking asks for runtime permissions the first time. A
 * capture goes to a timestamped file in DCIM and then to a preview screen. The picker and preview
 * screens return an uploaded "filePath" that is stored at selectPosition, and the static listener
 * passed to them does the upload and finishes the screen that called it.
 */
package com.obbevex.awards_system_audit.activity.upper_right_menu.scan_qr_code;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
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
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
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
import com.obbevex.awards_system_audit.adapter.MultipleImageAdapter;
import com.obbevex.awards_system_audit.base.ActivityBase;
import com.obbevex.awards_system_audit.base.GlideApp;
import com.obbevex.awards_system_audit.base.JiShengApplication;
import com.obbevex.awards_system_audit.datamodel.AnalyticalModel;
import com.obbevex.awards_system_audit.datamodel.QRCode.InternalPictureListModel;
import com.obbevex.awards_system_audit.datamodel.QRCode.UploadImageResultModel;
import com.obbevex.awards_system_audit.datamodel.TieModel;
import com.obbevex.awards_system_audit.datamodel.UserInfo;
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
import com.zhy.http.okhttp.callback.Callback;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import okhttp3.Call;
import okhttp3.Response;
import okhttp3.ResponseBody;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;
import pub.devrel.easypermissions.PermissionRequest;

/**
 * Screen for editing one document's images; results go back to the caller through setResult and
 * the application's finishActivity helper.
 */
public class UploadMultipleImageActivity extends ActivityBase implements View.OnClickListener, EasyPermissions.PermissionCallbacks {
    private static final String TAG = "UploadMultipleImageActivity";

    /**
     * Shows the maximum image count taken from pictureModel.
     */
    private TextView textHint;
    private RecyclerView multipleImageList;
    private Button fallback, submit;
    private MultipleImageAdapter adapter;
    private RelativeLayout layoutImages;
    /**
     * Full-size view used by the "preview" option; tapping it hides layoutImages again.
     */
    private PhotoView imageUrl;
    private InternalPictureListModel pictureModel;
    /**
     * Current image paths or URLs, in display order; the adapter, the result callbacks and
     * getImageUrl all read this one list.
     */
    private ArrayList<String> imageUrls = new ArrayList<>();
    /**
     * Capture folder: the DCIM directory under external storage, ending in a separator so it can
     * be combined with fileName; fileName is set anew by each startCamera call.
     */
    private String fileName, mFilePath = Environment.getExternalStorageDirectory() + File.separator + Environment.DIRECTORY_DCIM + File.separator;
    /**
     * Ids attached to the dialog options; the option handler tells the choices apart by these
     * values.
     */
    private static final int SELECT_CAMERA = 0, SELECT_PHOTO = 1, SELECT_PREVIEW = 2;
    /**
     * Set once the permissions for that action have been granted, so later calls skip the
     * permission request and start the screen directly.
     */
    private boolean isCallPhotoPermissions = false, isCallCameraPermissions = false;
    /**
     * Index in imageUrls that the next picker or preview result is written to; a value equal to
     * imageUrls.size() means the result is appended.
     */
    private int selectPosition;

    /**
     * 动态权限申请
     */
    private static final int REQUEST_PERMISSIONS = 1;
    /**
     * Tells requestCodePermissions which action to start once perms are granted and which
     * rationale text to show.
     */
    private boolean isCallCamera;
    /**
     * Permission set for the pending request; kept in a field so the method rerun after a grant
     * checks the same set.
     */
    private String[] perms;

    /**
     * Registered in initData during onCreate, as AndroidX requires registration before the
     * activity is started.
     */
    private ActivityResultLauncher<Intent> startCameraActivity, startPhotoActivity, startPreviewActivity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters: initData reads pictureModel, so getIntentData must run first, and
        // initView must bind the views that initData fills.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upload_multiple_image);
        getIntentData();
        initHeader();
        initView();
        initData();
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        // Keeps the pending capture's fileName and mFilePath along with the list, so a camera
        // round trip that recreates the activity can still find the captured file.
        super.onSaveInstanceState(outState);
        outState.putStringArrayList("imageUrls", imageUrls);
        outState.putParcelable("pictureModel", pictureModel);
        outState.putString("fileName", fileName);
        outState.putString("mFilePath", mFilePath);
        outState.putInt("selectPosition", selectPosition);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // This runs after onCreate has already loaded the list from the intent, so the saved list
        // replaces that one and is then pushed to the adapter.
        imageUrls = savedInstanceState.getStringArrayList("imageUrls");
        pictureModel = savedInstanceState.getParcelable("pictureModel");
        fileName = savedInstanceState.getString("fileName");
        mFilePath = savedInstanceState.getString("mFilePath");
        selectPosition = savedInstanceState.getInt("selectPosition");
        if (adapter != null) {
            adapter.setData(imageUrls);
        }
    }

    private void getIntentData() {
        // Required; initData dereferences it without a null check.
        pictureModel = getIntent().getParcelableExtra("imageModel");
    }

    @Override
    public void initHeader() {
        super.initHeader();
        back.setOnClickListener(this);
        back.setVisibility(View.VISIBLE);
        title.setText("证件详情");
        rightSetting.setVisibility(View.GONE);
        update.setVisibility(View.GONE);
    }

    private void initView() {
        textHint = findViewById(R.id.text_hint);
        multipleImageList = findViewById(R.id.multiple_image_list);
        fallback = findViewById(R.id.fallback);
        submit = findViewById(R.id.submit);

        layoutImages = findViewById(R.id.layout_images);
        imageUrl = findViewById(R.id.image_url);
    }

    private void initData() {
        // For example, a picture count of 3 shows the hint with the number 3 filled in.
        textHint.setText(String.format(Locale.CHINA, "提示：此证件最多上传%d张", pictureModel.getPicturesCount()));

        // Splits on a literal "|" (escaped for the regex); an empty or null string gives an empty
        // list, so the grid starts with no images.
        String[] documents = !TextUtils.isEmpty(pictureModel.getDocumentsPicture()) ?
                pictureModel.getDocumentsPicture().split("\\|") : new String[0];
        imageUrls.clear();
        imageUrls.addAll(Arrays.asList(documents));

        GridLayoutManager gridLayoutManager = new GridLayoutManager(activity, 3);
        // 设置布局管理器
        multipleImageList.setLayoutManager(gridLayoutManager);
        // The adapter gets the same maximum count. Its callback reports a cell position and an
        // action name: "check" opens the option dialog, and "close" removes the image.
        adapter = new MultipleImageAdapter(activity, pictureModel.getPicturesCount(), imageUrls, (position, action) -> {
            if (ButtonUtils.isFastDoubleClick()) {
                return;
            }
            switch (action) {
                case "check":
                    // A position past the end of the list is the empty add cell, so the dialog
                    // gets no URL and offers no preview option.
                    if (position < imageUrls.size()) {
                        showUploadImageDialog(position, imageUrls.get(position));
                    } else {
                        showUploadImageDialog(position, "");
                    }
                    break;
                case "close":
                    imageUrls.remove(position);
                    adapter.setData(imageUrls);
                    break;
            }
        });
        multipleImageList.setAdapter(adapter);

        fallback.setOnClickListener(this);
        submit.setOnClickListener(this);
        layoutImages.setVisibility(View.GONE);
        imageUrl.setOnClickListener(this);

        // A capture counts only when the file named by mFilePath and fileName exists; it is then
        // sent to the preview screen rather than added directly.
        startCameraActivity = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), it -> {
            Intent data = it.getData();
            if (it.getResultCode() == Activity.RESULT_OK && data != null) {
                try {
                    File file = new File(mFilePath, fileName);
                    if (file.exists()) {
                        startPreviewPicture(file.getAbsolutePath());
                    }
                } catch (Exception e) {
                    Utils.UMOnError(activity, e);
                }
            }
        });
        // Reads the "filePath" that the upload listener puts on the picker screen's result before
        // finishing it.
        startPhotoActivity = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), it -> {
            Intent data = it.getData();
            if (it.getResultCode() == Activity.RESULT_OK && data != null) {
                String filePath = data.getStringExtra("filePath");
                // Example: with two images and selectPosition 2, the path is appended as a third
                // image; with selectPosition 0, the first image is replaced.
                if (selectPosition == imageUrls.size()) {
                    imageUrls.add(filePath);
                } else {
                    imageUrls.set(selectPosition, filePath);
                }
                adapter.setData(imageUrls);
            }
        });
        startPreviewActivity = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), it -> {
            Intent data = it.getData();
            if (it.getResultCode() == Activity.RESULT_OK && data != null) {
                String filePath = data.getStringExtra("filePath");
                if (selectPosition == imageUrls.size()) {
                    imageUrls.add(filePath);
                } else {
                    imageUrls.set(selectPosition, filePath);
                }
                adapter.setData(imageUrls);
            } else if (it.getResultCode() == Activity.RESULT_CANCELED) {
                if (data != null) {
                    Uri uri = data.getData();
                    if (uri == null) {
                        return;
                    }
                    String absolutePath = GetPathUtil.getRealPathFromURI(getApplicationContext(), uri);
                    FileUtil.delete(new File(absolutePath));
                }
                callCamera();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Debounced per view id, so a quick second tap on the same button is ignored.
        if (ButtonUtils.isFastDoubleClick(v.getId())) {
            return;
        }
        if (v.getId() == R.id.back || v.getId() == R.id.fallback) {
            setResult(AppCompatActivity.RESULT_CANCELED);
            JiShengApplication.getInstance().finishActivity(activity);
        } else if (v.getId() == R.id.submit) {
            // Going over the limit does not block submitting; it only asks for confirmation
            // through showHintDialog, whose confirm button returns the same result.
            if (imageUrls.size() <= pictureModel.getPicturesCount()) {
                Intent intent = new Intent();
                intent.putExtra("imagePath", getImageUrl());
                setResult(AppCompatActivity.RESULT_OK, intent);
                JiShengApplication.getInstance().finishActivity(activity);
            } else {
                showHintDialog();
            }
        } else if (v.getId() == R.id.image_url) {
            if (isImageVisibility()) {
                layoutImages.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Joins with "|", the same separator initData splits on; for example ["a.jpg","b.jpg"] gives
     * "a.jpg|b.jpg", and an empty list gives "".
     */
    private String getImageUrl() {
        StringBuilder urls = new StringBuilder();
        for (int i = 0; i < imageUrls.size(); i++) {
            if (i == imageUrls.size() - 1) {
                urls.append(imageUrls.get(i));
            } else {
                urls.append(imageUrls.get(i)).append("|");
            }
        }
        return urls.toString();
    }

    /**
     * Confirmation shown when the list is longer than the picture count; it cannot be dismissed by
     * tapping outside and closes only through its two buttons.
     */
    private void showHintDialog() {
        View view = View.inflate(activity, R.layout.dialog_not_title, null);
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setView(view)
                .create();
        TextView firstLine = view.findViewById(R.id.first_line);
        firstLine.setText(String.format(Locale.CHINA, "该证件最多支持上传%d张，是否确定上传？", pictureModel.getPicturesCount()));
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawableResource(R.drawable.dialog_translucent_background);
        }
        dialog.setCancelable(false);
        dialog.show();

        view.findViewById(R.id.submit).setOnClickListener(v -> {
            if (ButtonUtils.isFastDoubleClick(v.getId())) {
                return;
            }
            DialogUIUtils.dismiss(dialog);
            Intent intent = new Intent();
            intent.putExtra("imagePath", getImageUrl());
            setResult(AppCompatActivity.RESULT_OK, intent);
            JiShengApplication.getInstance().finishActivity(activity);
        });
        view.findViewById(R.id.close).setOnClickListener(v -> {
            if (ButtonUtils.isFastDoubleClick(v.getId())) {
                return;
            }
            DialogUIUtils.dismiss(dialog);
        });
    }

    /**
     * True while the full-size preview layer is showing.
     */
    public boolean isImageVisibility() {
        return layoutImages.getVisibility() == View.VISIBLE;
    }

    /**
     * Records position in selectPosition before any screen is launched, because the result
     * callbacks use it to decide where the returned path goes.
     */
    private void showUploadImageDialog(int position, String imageUrl) {
        selectPosition = position;
        List<TieModel> list = new ArrayList<>();
        list.add(new TieModel("拍照上传", SELECT_CAMERA));
        list.add(new TieModel("选择图片", SELECT_PHOTO));
        if (!TextUtils.isEmpty(imageUrl)) {
            list.add(new TieModel("预览图片", SELECT_PREVIEW));
        }
        View view = View.inflate(activity, R.layout.dialog_cancel_popup, null);
        // Uses the bottom-sheet dialog theme; gravity and width are set on the window after
        // show().
        Dialog dialog = new androidx.appcompat.app.AlertDialog.Builder(activity, R.style.Theme_Design_BottomSheetDialog).setView(view).create();
        dialog.setCancelable(false);
        RecyclerView cancelDialogList = view.findViewById(R.id.cancel_dialog_list);
        cancelDialogList.setLayoutManager(new LinearLayoutManager(activity));
        cancelDialogList.setAdapter(new CancelListAdapter(activity, list, (sequence, index) -> {
            if (ButtonUtils.isFastDoubleClick()) {
                return;
            }
            DialogUIUtils.dismiss(dialog);
            // The adapter's index is used to look up the TieModel, and the action is chosen by the
            // model's id rather than its position, since the preview entry is present only when an
            // image exists.
            TieModel model = list.get(index);
            if (model.getId() == SELECT_CAMERA) {
                if (Utils.hasCamera(activity)) {
                    callCamera();
                } else {
                    toast("未检测到相机应用");
                }
            } else if (model.getId() == SELECT_PHOTO) {
                callPhoto();
            } else if (model.getId() == SELECT_PREVIEW) {
                // The URL is the one captured when the dialog opened, and "this.imageUrl" is the
                // PhotoView field, which the parameter of the same name hides.
                setImage(imageUrl, this.imageUrl);
                layoutImages.setVisibility(View.VISIBLE);
            }
        }));

        view.findViewById(R.id.btn_bottom).setOnClickListener(v -> {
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
        WindowManager windowManager = getWindowManager();
        Display defaultDisplay = windowManager.getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        //获取屏幕宽度
        defaultDisplay.getMetrics(outMetrics);
        //获取Dialog的属性
        WindowManager.LayoutParams attributes = dialog.getWindow().getAttributes();
        // The dialog is inset 10dp on each side. If dip2px returns 30 for 10dp, the margin is 60,
        // and a 1080-pixel-wide screen gives a 1020-pixel dialog.
        int margin = DensityUtil.dip2px(activity, 10) * 2;
        attributes.width = outMetrics.widthPixels - margin;
        attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
        //设置属性
        dialog.getWindow().setAttributes(attributes);
    }

    /**
     * Normalizes a stored path before loading it with Glide; an empty URL leaves the view
     * unchanged.
     */
    public void setImage(String url, ImageView img) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // Example: "upload\img 1.jpg" becomes "upload/img1.jpg", and since it has no "http"
        // prefix, the application's web base URL is put in front of it.
        url = url.replace("\\", "/");
        url = url.replace(" ", "");
        if (!url.startsWith("http") && !url.startsWith("https")) {
            url = JiShengApplication.getInstance().selectHttpUrl.getWEB_BASE() + url;
        }
        GlideApp.with(activity)
                .load(url)
                .placeholder(R.drawable.ic_empty)
                .error(R.drawable.ic_empty)
                .into(img);
    }

    /**
     * 拍照
     */
    private void callCamera() {
        // On the first call this only requests permissions; startCamera then runs from
        // requestCodePermissions, either right away if the permissions are already held or when
        // EasyPermissions reruns it after a grant.
        if (!isCallCameraPermissions) {
            perms = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA};
            isCallCamera = true;
            requestCodePermissions();
        } else {
            startCamera();
        }
    }

    private void startCamera() {
        // The file is named after the current time in epoch milliseconds with a ".jpeg" suffix.
        // The name is stored in a field because the camera result callback rebuilds the same File
        // from it.
        fileName = new Date().getTime() + ".jpeg";
        LogUtil.e(TAG, fileName);
        File file = new File(mFilePath, fileName);
        // Makes sure the DCIM folder is ready before the camera screen writes to the path.
        FileUtil.prepareFile(mFilePath);
        Intent intent = new Intent(activity, TakingPicturesActivity.class);
        intent.putExtra("path", file.getAbsolutePath());
        startCameraActivity.launch(intent);
    }

    /**
     * 从图库中选择图片
     */
    private void callPhoto() {
        // Same flow as callCamera, but only storage permission is needed, and isCallCamera is
        // cleared so the grant starts the picker.
        if (!isCallPhotoPermissions) {
            perms = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};
            isCallCamera = false;
            requestCodePermissions();
        } else {
            startPhoto();
        }
    }

    private void startPhoto() {
        Intent intent = new Intent(activity, PicturesListActivity.class);
        // The picker gets an upload listener; its result reaches startPhotoActivity.
        intent.putExtra("listener", new UploadMultipleImageListener());
        startPhotoActivity.launch(intent);
    }

    /**
     * 预览
     *
     * @param path 路径
     */
    private void startPreviewPicture(String path) {
        Intent intent = new Intent(activity, PreviewPictureActivity.class);
        intent.putExtra("path", path);
        // Marks the file as a camera capture, which the listener's isCamera flag uses to delete
        // the local copy after a successful upload.
        intent.putExtra("isCamera", true);
        intent.putExtra("listener", new UploadMultipleImageListener());
        startPreviewActivity.launch(intent);
    }

    /**
     * Static, so it holds no reference to this activity; it acts only on the activity passed in,
     * which is the screen that calls it.
     */
    private static class UploadMultipleImageListener implements OnUploadImageListener {
        @Override
        public void onUploadImage(ActivityBase activity, final String tag, boolean isCamera, final File file) {
            // Checks in this order: the file must exist, then a network must be available, and
            // only then does the loading dialog open and the upload start with the user's area
            // code.
            if (file.exists()) {
                if (Utils.isHaveNetwork(activity)) {
                    Dialog showLoading = DialogUIUtils.showLoading(activity, "保存中...", true,
                            false, false, true).show();
                    HttpUtils.uploadImage(file, UserInfo.getInstance().getModel().getAreaCodeQu(), new Callback() {
                        @Override
                        public Object parseNetworkResponse(Response response, int id) throws Exception {
                            LogUtil.e(tag, "parseNetworkResponse");
                            if (response != null) {
                                LogUtil.e(tag, String.valueOf(response.code()));
                                ResponseBody body = response.body();
                                if (body != null) {
                                    String string = body.string();
                                    LogUtil.e(tag, string);
                                    // When responses are encrypted, the body is decrypted first;
                                    // an empty decryption result is raised as an exception that
                                    // quotes the raw text.
                                    if (AESUtils.isEncryption) {
                                        String decrypted = AESUtils.decrypt(string);
                                        LogUtil.e(tag, decrypted);
                                        if (TextUtils.isEmpty(decrypted)) {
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
                        public void onError(Call call, Exception e, int id) {
                            // An error message ending in "401" is treated as an expired token. The
                            // refresh token is used to get a new session, the returned user JSON
                            // is saved and reloaded, and the upload is repeated from the start.
                            if (e != null && e.getMessage() != null && e.getMessage().endsWith("401")) {
                                Utils.UMOnError(activity, e);
                                RequestUtils.refreshToken(tag, UserInfo.getInstance().getModel().getRefresh_token(),
                                        new RequestUtils.TokenRequestListener() {
                                            @Override
                                            public void onResponseConfirm(String response) {
                                                DialogUIUtils.dismiss(showLoading);
                                                PreferencesUtil.saveStringData("user", response);
                                                UserInfo.getInstance().initUserInfo();
                                                // The retry calls this same method again, which
                                                // opens a new loading dialog; the old one was
                                                // dismissed just above.
                                                onUploadImage(activity, tag, isCamera, file);
                                            }

                                            @Override
                                            public void onError(Exception e) {
                                                DialogUIUtils.dismiss(showLoading);
                                                activity.runOnUiThread(() -> {
                                                    // The refresh-failure dialog goes on the top
                                                    // activity if there is one, falling back to the
                                                    // uploading screen, and is run on the UI thread.
                                                    Activity taskTop = JiShengApplication.getInstance().getTaskTop();
                                                    RequestUtils.showRefreshTokenErrorDialog(taskTop != null ? taskTop : activity);
                                                });
                                            }
                                        });
                            } else {
                                DialogUIUtils.dismiss(showLoading);
                                Utils.UMOnError(activity, e);
                                activity.toast("网络错误，保存失败");
                            }
                        }

                        @Override
                        public void onResponse(Object response, int id) {
                            LogUtil.e(tag, "onResponse");
                            DialogUIUtils.dismiss(showLoading);
                            // A null or non-model response, from a missing body in
                            // parseNetworkResponse, is reported as a network error.
                            if (response instanceof AnalyticalModel) {
                                AnalyticalModel model = (AnalyticalModel) response;
                                if (model.getResult() == 1) {
                                    try {
                                        // The message is a loosely typed object, so it is turned
                                        // back into JSON and parsed again as the result model to
                                        // read its filePath.
                                        UploadImageResultModel imageResultModel = new Gson()
                                                .fromJson(new Gson().toJson(model.getMessage()), UploadImageResultModel.class);
                                        if (isCamera) {
                                            // After a successful upload, a camera capture's local
                                            // file is deleted, because only the server path
                                            // returned below is kept.
                                            FileUtil.delete(file.getAbsolutePath());
                                        }
                                        Intent intent = new Intent();
                                        intent.putExtra("filePath", imageResultModel.getFilePath());
                                        // Sets the result on the calling screen, not on
                                        // UploadMultipleImageActivity; the launcher that started
                                        // that screen receives this "filePath".
                                        activity.setResult(RESULT_OK, intent);
                                        JiShengApplication.getInstance().finishActivity(activity);
                                    } catch (Exception e) {
                                        Utils.UMOnError(activity, new Gson().toJson(model.getMessage()));
                                        activity.toast("网络错误，保存失败");
                                    }
                                } else if (model.getResult() == 0) {
                                    // A result of 0 shows the server's message if it is a string.
                                    // Result codes other than 0 and 1 only close the loading
                                    // dialog.
                                    if (model.getMessage() instanceof String) {
                                        activity.toast((String) model.getMessage());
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

    @Override
    public void onBackPressed() {
        // Same outcome as the back and fallback buttons: the caller gets RESULT_CANCELED, and the
        // edits are discarded.
        setResult(AppCompatActivity.RESULT_CANCELED);
        JiShengApplication.getInstance().finishActivity(activity);
    }

    /**
     * 动态权限申请
     */
    @AfterPermissionGranted(REQUEST_PERMISSIONS)
    private void requestCodePermissions() {
        LogUtil.e(TAG, "requestCodePermissions");
        if (!EasyPermissions.hasPermissions(activity, perms)) {
            EasyPermissions.requestPermissions(new PermissionRequest.Builder(activity, REQUEST_PERMISSIONS, perms)
                    .setRationale(isCallCamera ? R.string.call_camera_permissions_hint :
                            R.string.call_photo_permissions_hint).setPositiveButtonText(R.string.permissions_hint_confirm)
                    .setNegativeButtonText(R.string.permissions_hint_exit).build());
        } else {
            if (isCallCamera) {
                isCallCameraPermissions = true;
                startCamera();
            } else {
                isCallPhotoPermissions = true;
                startPhoto();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        LogUtil.e(TAG, "onRequestPermissionsResult");
        // Passes the system result to EasyPermissions, which triggers the annotated method on a
        // grant and the callbacks below.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {

    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {

    }

}
