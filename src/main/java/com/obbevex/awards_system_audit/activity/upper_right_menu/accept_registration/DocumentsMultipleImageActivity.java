/*
 * Lets the user build, change and return the ordered list of pictures for one certificate record.
 * It shows them in a three-column grid, and each slot opens a bottom sheet to take a photo, pick a
 * picture or preview the current one. Picked and captured images go through picture-list or
 * preview screens that carry a static listener; that listener uploads the file and returns the
 * server path as "filePath". The result callbacks then add or replace the entry at selectPosition.
 * On submit the list is joined with "|" and returned as "imagePath"; camera and gallery start only
 * after storage and camera permissions are granted.
 */
package com.obbevex.awards_system_audit.activity.upper_right_menu.accept_registration;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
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
import com.obbevex.awards_system_audit.datamodel.QRCode.UploadImageResultModel;
import com.obbevex.awards_system_audit.datamodel.TieModel;
import com.obbevex.awards_system_audit.datamodel.UserInfo;
import com.obbevex.awards_system_audit.datamodel.accept_registration_model.applicant_record_model.certificate.CertificateSubRecordModel;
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
 * 证件多张图片上传
 */
public class DocumentsMultipleImageActivity extends ActivityBase implements
        EasyPermissions.PermissionCallbacks, View.OnClickListener {

    private static final int REQUEST_PERMISSIONS = 1;
    private static final String TAG = "UploadMultipleImageActivity";

    /**
     * Ids carried by the TieModel options in the bottom sheet; the click handler branches on them,
     * not on the row position.
     */
    private static final int SELECT_CAMERA = 0;
    private static final int SELECT_PHOTO = 1;
    private static final int SELECT_PREVIEW = 2;

    private TextView textHint;
    private RecyclerView multipleImageList;
    private Button fallback;
    private Button submit;
    private MultipleImageAdapter adapter;

    private RelativeLayout layoutImages;
    private PhotoView imageUrl;

    /**
     * Ordered picture paths shown by the adapter; its order becomes the order of the "|"-joined
     * result, and an index equal to its size means the empty "add" slot.
     */
    private ArrayList<String> imageUrls = new ArrayList<>();
    /**
     * Source of the picture limit and of the initial "|"-separated picture string; initData
     * dereferences it, so the launching intent must supply "recordModel".
     */
    private CertificateSubRecordModel recordModel;
    /**
     * Forwarded to every upload listener and from there to HttpUtils.uploadImage.
     */
    private String localAddressCode;

    /**
     * Launchers registered in initData, which runs inside onCreate, as the Activity Result API
     * requires registration before the activity starts.
     */
    private ActivityResultLauncher<Intent> startCameraActivity;
    private ActivityResultLauncher<Intent> startPhotoActivity;
    private ActivityResultLauncher<Intent> startPreviewActivity;

    /**
     * Set once a grant is seen, so later camera or gallery picks skip the permission check for the
     * lifetime of this instance; they are not saved in the state bundle.
     */
    private boolean isCallPhotoPermissions = false;
    private boolean isCallCameraPermissions = false;
    /**
     * Permission set of the most recent request, read again when EasyPermissions re-invokes
     * requestCodePermissions, so it must match the pending isCallCamera choice.
     */
    private String[] perms;
    private boolean isCallCamera; //("true"代表调用相机权限,"false"代表调用相册权限)
    /**
     * Name of the file the camera screen is asked to write; with filePath it locates the capture
     * when the camera result comes back.
     */
    private String fileName;
    private String filePath = Environment.getExternalStorageDirectory()
            + File.separator + Environment.DIRECTORY_DCIM + File.separator;

    /**
     * Slot being edited: 0 to size-1 replaces that picture, size appends a new one. The result
     * callbacks read it, so it is set before any picker is launched.
     */
    private int selectPosition;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upload_multiple_image);

        getIntentData();

        initHeader();
        initView();
        initData();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // fileName and filePath are saved too, so a capture can still be found if the activity is
        // recreated while the camera screen is open.
        outState.putStringArrayList("imageUrls", imageUrls);
        outState.putParcelable("pictureModel", recordModel);
        outState.putString("localAddressCode", localAddressCode);

        outState.putString("fileName", fileName);
        outState.putString("mFilePath", filePath);
        outState.putInt("selectPosition", selectPosition);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // This runs after onCreate, so the saved list replaces the one initData rebuilt from
        // recordModel, and the adapter is pointed at the restored list.
        imageUrls = savedInstanceState.getStringArrayList("imageUrls");

        recordModel = savedInstanceState.getParcelable("pictureModel");

        localAddressCode = savedInstanceState.getString("localAddressCode");

        fileName = savedInstanceState.getString("fileName");
        filePath = savedInstanceState.getString("mFilePath");
        selectPosition = savedInstanceState.getInt("selectPosition");
        if (adapter != null) {
            adapter.setData(imageUrls);
            adapter.notifyDataSetChanged();
        }
    }

    private void getIntentData() {
        recordModel = getIntent().getParcelableExtra("recordModel");
        localAddressCode = getIntent().getStringExtra("localAddressCode");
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
        // The limit is formatted into the hint text; with getPicturesCount() of 3 the text reads
        // that at most 3 may be uploaded.
        textHint.setText(String.format(Locale.CHINA, "提示：此证件最多上传%d张", recordModel.getPicturesCount()));

        // An empty or null picture string gives an empty array, so the grid starts with no
        // pictures instead of one blank entry; "a.jpg|b.jpg" gives two entries.
        String[] path = !TextUtils.isEmpty(recordModel.getDocumentsPicture()) ? recordModel.getDocumentsPicture().split("\\|") : new String[]{};
        imageUrls.clear();
        imageUrls.addAll(Arrays.asList(path));

        multipleImageList.setLayoutManager(new GridLayoutManager(activity, 3));
        adapter = new MultipleImageAdapter(activity, recordModel.getPicturesCount(), imageUrls, (position, type) -> {

            // Drops rapid repeat taps so two dialogs cannot open for one click.
            if (ButtonUtils.isFastDoubleClick()) {
                return;
            }

            switch (type) {
                case "check":
                    // A position past the end is the add slot; the dialog gets an empty url, which
                    // also hides the preview option.
                    if (position < imageUrls.size()) {
                        showUploadImageDialog(position, imageUrls.get(position));
                    } else {
                        showUploadImageDialog(position, "");
                    }
                    break;
                case "close":
                    // Removing shifts later pictures left, and setData refreshes the grid so
                    // positions match the list again.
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

        // Acts only on RESULT_OK with non-null data, then checks that the file the camera screen
        // was told to write exists before sending it to the preview screen, where it is uploaded.
        startCameraActivity = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
            Intent data = result.getData();
            if (result.getResultCode() == Activity.RESULT_OK) {
                if (data != null) {
                    try {
                        File file = new File(filePath, fileName);
                        if (file.exists()) {
                            startPreviewPicture(file.getAbsolutePath());
                        }
                    } catch (Exception e) {
                        Utils.UMOnError(activity, e);
                    }
                }
            }
        });
        startPhotoActivity = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
            Intent data = result.getData();
            if (result.getResultCode() == Activity.RESULT_OK) {
                if (data != null) {
                    // This local shadows the field; it is the server path returned by the upload
                    // listener, and the DCIM directory field stays unchanged.
                    String filePath = data.getStringExtra("filePath");

                    // 判断选择的是更换(0~size-1),还是添加(size);
                    if (selectPosition == imageUrls.size()) {
                        imageUrls.add(filePath);
                    } else {
                        imageUrls.set(selectPosition, filePath);
                    }
                    adapter.setData(imageUrls);
                }
            }
        });
        // A confirmed preview is merged like a gallery pick; a cancelled one deletes the file
        // named by the returned uri and reopens the camera for a retake.
        startPreviewActivity = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
            Intent data = result.getData();
            if (result.getResultCode() == Activity.RESULT_OK) {
                if (data != null) {
                    String filePath = data.getStringExtra("filePath");

                    // 判断选择的是更换(0~size-1),还是添加(size);
                    if (selectPosition == imageUrls.size()) {
                        imageUrls.add(filePath);
                    } else {
                        imageUrls.set(selectPosition, filePath);
                    }
                    adapter.setData(imageUrls);
                }
            } else if (result.getResultCode() == Activity.RESULT_CANCELED) {
                if (data != null) {
                    Uri uri = data.getData();
                    // Without a uri there is nothing to delete, and the method returns before
                    // reopening the camera.
                    if (uri == null) {
                        return;
                    }
                    String absolutePath = GetPathUtil.getRealPathFromURI(getApplicationContext(), uri);
                    FileUtil.delete(new File(absolutePath));
                }
                // Reached when the data is null as well, so a cancelled preview without data still
                // reopens the camera.
                callCamera();
            }
        });
    }

    @Override
    @SuppressLint("NonConstantResourceId")
    public void onClick(View v) {
        // Guards each button by its view id against rapid repeat taps.
        if (ButtonUtils.isFastDoubleClick(v.getId())) {
            return;
        }
        switch (v.getId()) {
            case R.id.back:
            case R.id.fallback:
                // Back and fallback both leave without "imagePath", so the caller keeps its
                // previous pictures.
                setResult(Activity.RESULT_CANCELED);
                JiShengApplication.getInstance().finishActivity(activity);
                break;
            case R.id.submit:
                // Within the limit the list is returned at once; over it, the confirmation
                // dialog's submit button returns the same joined string.
                if (imageUrls.size() <= recordModel.getPicturesCount()) {
                    Intent intent = new Intent();
                    intent.putExtra("imagePath", getImageUrl());
                    setResult(Activity.RESULT_OK, intent);
                    JiShengApplication.getInstance().finishActivity(activity);
                } else {
                    showHintDialog();
                }
                break;
            case R.id.image_url:
                // Tapping the full-size preview hides the overlay that the preview option opened.
                if (isImageVisibility()) {
                    layoutImages.setVisibility(View.GONE);
                }
                break;
        }
    }

    /**
     * Joins with "|" and no trailing separator: ["a.jpg","b.jpg"] gives "a.jpg|b.jpg", one entry
     * gives it alone, and an empty list gives "". This matches the split in initData.
     */
    private String getImageUrl() {
        StringBuilder imageUrls = new StringBuilder();
        for (int i = 0; i < this.imageUrls.size(); i++) {
            if (i != this.imageUrls.size() - 1) {
                imageUrls.append(this.imageUrls.get(i)).append("|");
            } else {
                imageUrls.append(this.imageUrls.get(i));
            }
        }
        return imageUrls.toString();
    }

    private void showHintDialog() {
        View view = View.inflate(activity, R.layout.dialog_not_title, null);
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setView(view)
                .create();
        TextView first_line = view.findViewById(R.id.first_line);
        first_line.setText(String.format(Locale.CHINA, "该证件最多支持上传%d张，是否确定上传？", recordModel.getPicturesCount()));
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawableResource(R.drawable.dialog_translucent_background);
        }
        // Not cancelable, so it closes only through its submit or close button.
        dialog.setCancelable(false);
        dialog.show();
        view.findViewById(R.id.submit).setOnClickListener(v -> {
            if (ButtonUtils.isFastDoubleClick(v.getId())) {
                return;
            }
            DialogUIUtils.dismiss(dialog);
            Intent intent = new Intent();
            intent.putExtra("imagePath", getImageUrl());
            setResult(Activity.RESULT_OK, intent);
            JiShengApplication.getInstance().finishActivity(activity);
        });
        view.findViewById(R.id.close).setOnClickListener(v -> {
            if (ButtonUtils.isFastDoubleClick(v.getId())) {
                return;
            }
            DialogUIUtils.dismiss(dialog);
        });
    }

    public boolean isImageVisibility() {
        return layoutImages.getVisibility() == View.VISIBLE;
    }

    private void showUploadImageDialog(int position, String url) {
        // Recorded before any picker starts, because the result callbacks use it to decide between
        // append and replace.
        this.selectPosition = position;
        List<TieModel> list = new ArrayList<>();
        list.add(new TieModel("拍照上传", SELECT_CAMERA));
        list.add(new TieModel("选择图片", SELECT_PHOTO));
        // Preview is offered only when the slot already holds a picture.
        if (!TextUtils.isEmpty(url)) {
            list.add(new TieModel("预览图片", SELECT_PREVIEW));
        }

        @SuppressLint("InflateParams")
        View view = View.inflate(activity, R.layout.dialog_cancel_popup, null);
        Dialog dialog = new AlertDialog.Builder(activity, R.style.Theme_Design_BottomSheetDialog)
                .setView(view)
                .create();

        dialog.setCancelable(false);
        RecyclerView recyclerView = view.findViewById(R.id.cancel_dialog_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.setAdapter(new CancelListAdapter(activity, list, (view1, position1) -> {
            if (ButtonUtils.isFastDoubleClick()) {
                return;
            }
            DialogUIUtils.dismiss(dialog);
            // The option is read from the list by the clicked index and matched on its id, so the
            // row order can change without breaking the branches.
            TieModel tieModel = list.get(position1);
            if (tieModel.getId() == SELECT_CAMERA) {
                if (Utils.hasCamera(activity)) {
                    callCamera();
                } else {
                    toast("未检测到相机应用");
                }
            } else if (tieModel.getId() == SELECT_PHOTO) {
                callPhoto();
            } else if (tieModel.getId() == SELECT_PREVIEW) {
                // Preview loads the existing picture into the PhotoView overlay instead of leaving
                // the screen.
                setImage(url, imageUrl);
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
        //获取屏幕宽、高用
        WindowManager windowManager = getWindowManager();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        // The width leaves twice DensityUtil.dip2px(activity, 10.0F) of screen width unused; if
        // that call returns 30 on a 1080-pixel screen, the sheet is 1020 pixels wide.
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);
        WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
        layoutParams.width = displayMetrics.widthPixels - DensityUtil.dip2px(activity, 10.0F) * 2;
        layoutParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setAttributes(layoutParams);
    }

    /**
     * Turns a stored path into a loadable URL and shows it, with the same placeholder while
     * loading and on failure; an empty url leaves the view untouched.
     */
    public void setImage(String url, ImageView view) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        String imageUrl = url;
        // Backslashes become slashes and spaces are removed, so "upload\\a b.jpg" becomes
        // "upload/ab.jpg".
        imageUrl = imageUrl.replace("\\", "/").replace(" ", "");
        // Anything not starting with "http" is treated as relative and prefixed with the
        // configured WEB_BASE.
        if (!(imageUrl.startsWith("http") || imageUrl.startsWith("https"))) {
            imageUrl = JiShengApplication.getInstance().selectHttpUrl.getWEB_BASE() + imageUrl;
        }
        GlideApp.with(activity)
                .load(imageUrl)
                .placeholder(R.drawable.ic_empty)
                .error(R.drawable.ic_empty)
                .into(view);
    }

    /**
     * 拍照上传
     */
    private void callCamera() {
        // 先申请读写权限，再申请
        if (!isCallCameraPermissions) {
            perms = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA};
            // isCallCamera records which picker to start once permissions arrive, since
            // requestCodePermissions may finish later through the permission callback.
            isCallCamera = true;
            requestCodePermissions();
        } else {
            startCamera();
        }
    }

    private void startCamera() {
        // 用于保存调用相机拍照后所生成的文件
        fileName = new Date().getTime() + ".jpeg";
        LogUtil.e(TAG, fileName);
        File file = new File(filePath, fileName);
        // Called on the directory before the camera screen is launched with the full target path.
        FileUtil.prepareFile(filePath);
        Intent intent = new Intent(activity, TakingPicturesActivity.class);
        intent.putExtra("path", file.getAbsolutePath());
        startCameraActivity.launch(intent);
    }

    /**
     * 从相册中选择图片
     */
    private void callPhoto() {
        // 先申请读写权限，再申请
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
        // The picture list gets its own listener holding only localAddressCode; the chosen file is
        // uploaded there and the server path comes back in the result.
        intent.putExtra("listener", new DocumentsMultipleImageListener(localAddressCode));
        startPhotoActivity.launch(intent);
    }

    private void startPreviewPicture(String path) {
        Intent intent = new Intent(activity, PreviewPictureActivity.class);
        intent.putExtra("path", path);
        // "isCamera" true makes the listener delete the local capture after a successful upload.
        intent.putExtra("isCamera", true);
        intent.putExtra("listener", new DocumentsMultipleImageListener(localAddressCode));
        startPreviewActivity.launch(intent);
    }

    @Override
    public void onBackPressed() {
        setResult(Activity.RESULT_CANCELED);
        JiShengApplication.getInstance().finishActivity(activity);
    }

    /**
     * Runs from callCamera or callPhoto and again from EasyPermissions once all requested
     * permissions are granted; the second run finds them held and starts the chosen picker.
     */
    @AfterPermissionGranted(REQUEST_PERMISSIONS)
    private void requestCodePermissions() {
        LogUtil.e(TAG, "requestCodePermissions");
        if (!EasyPermissions.hasPermissions(activity, perms)) {
            // The explanation text follows isCallCamera, so the camera and gallery requests
            // explain themselves differently.
            EasyPermissions.requestPermissions(new PermissionRequest.Builder(activity, REQUEST_PERMISSIONS, perms)
                    .setRationale(isCallCamera ? R.string.call_camera_permissions_hint : R.string.call_photo_permissions_hint)
                    .setPositiveButtonText(R.string.permissions_hint_confirm)
                    .setNegativeButtonText(R.string.permissions_hint_exit)
                    .build());
        } else {
            // Have permission, do the thing!
            if (isCallCamera) {
                // The grant is cached before starting, so the next pick goes straight to
                // startCamera.
                isCallCameraPermissions = true;
                startCamera();
            } else {
                isCallPhotoPermissions = true;
                startPhoto();
            }
        }
    }

    /**
     * Both callbacks stay empty; a grant is handled through the annotated method, and a denial
     * leaves the screen as it was.
     */
    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {

    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        LogUtil.e(TAG, "onRequestPermissionsResult");
        // Forwarding to EasyPermissions is what triggers the @AfterPermissionGranted re-run of
        // requestCodePermissions.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    /**
     * Static, so it keeps no reference to this activity while it travels in an intent extra; each
     * callback works on the activityBase it receives.
     */
    private static class DocumentsMultipleImageListener implements OnUploadImageListener {

        private final String localAddressCode;

        public DocumentsMultipleImageListener(String localAddressCode) {
            this.localAddressCode = localAddressCode;
        }

        @Override
        public void onUploadImage(ActivityBase activityBase, String tag, boolean isCamera, File file) {
            // A missing file or no network stops the upload with a toast before any dialog is
            // shown.
            if (file.exists()) {
                if (Utils.isHaveNetwork(activityBase)) {
                    // The loading dialog is dismissed on every result path: success, error, token
                    // refresh outcome, or parse failure.
                    Dialog dialog = DialogUIUtils.showLoading(activityBase, "保存中...", true, false, false, true).show();
                    HttpUtils.uploadImage(file, localAddressCode, new Callback() {
                        @Override
                        public Object parseNetworkResponse(Response response, int id) throws Exception {
                            LogUtil.e(tag, "parseNetworkResponse");
                            if (response != null) {
                                LogUtil.e(tag, String.valueOf(response.code()));
                                ResponseBody body = response.body();
                                if (body != null) {
                                    String string = body.string();
                                    LogUtil.e(tag, string);
                                    // When encryption is on the body is decrypted first; an empty
                                    // result throws, which marks a decryption failure apart from a
                                    // missing body.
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
                            // A missing response or body returns null, which onResponse reports as
                            // a generic save failure.
                            return null;
                        }

                        @Override
                        public void onError(Call call, Exception e, int id) {
                            // An error message ending in "401" starts a token refresh; any other
                            // error dismisses the dialog and shows a save-failure toast.
                            if (e != null && e.getMessage() != null && e.getMessage().endsWith("401")) {
                                Utils.UMOnError(activityBase, e);
                                RequestUtils.refreshToken(tag, UserInfo.getInstance().getModel().getRefresh_token(), new RequestUtils.TokenRequestListener() {
                                    @Override
                                    public void onResponseConfirm(String user) {
                                        DialogUIUtils.dismiss(dialog);
                                        PreferencesUtil.saveStringData("user", user);
                                        UserInfo.getInstance().initUserInfo();
                                        // After a refresh the stored user is updated and the same
                                        // upload is run again from the start, showing a new
                                        // loading dialog.
                                        DocumentsMultipleImageListener.this.onUploadImage(activityBase, tag, isCamera, file);
                                    }

                                    @Override
                                    public void onError(Exception error) {
                                        DialogUIUtils.dismiss(dialog);
                                        // The refresh-error dialog is posted to the UI thread and
                                        // attached to the top activity when there is one, else to
                                        // activityBase.
                                        activityBase.runOnUiThread(() -> {
                                            Activity top = JiShengApplication.getInstance().getTaskTop();
                                            RequestUtils.showRefreshTokenErrorDialog(top != null ? top : activityBase);
                                        });
                                    }
                                });
                            } else {
                                DialogUIUtils.dismiss(dialog);
                                Utils.UMOnError(activityBase, e);
                                activityBase.toast("网络错误，保存失败");
                            }
                        }

                        @Override
                        public void onResponse(Object response, int id) {
                            LogUtil.e(tag, "onResponse");
                            DialogUIUtils.dismiss(dialog);
                            if (response instanceof AnalyticalModel) {
                                AnalyticalModel analyticalModel = (AnalyticalModel) response;
                                // Result 1 is success, result 0 carries an error message, and any
                                // other value only closes the dialog.
                                if (analyticalModel.getResult() == 1) {
                                    try {
                                        // The message is a generic object, so it is turned back
                                        // into JSON and parsed as UploadImageResultModel; a
                                        // mismatch lands in the catch and shows the failure toast.
                                        UploadImageResultModel resultModel = new Gson().fromJson(new Gson().toJson(analyticalModel.getMessage()), UploadImageResultModel.class);
                                        if (isCamera) {
                                            // Only camera captures are deleted after upload;
                                            // gallery files stay on the device.
                                            FileUtil.delete(file.getAbsolutePath());
                                        }

                                        Intent intent = new Intent();
                                        intent.putExtra("filePath", resultModel.getFilePath());
                                        // The server path is returned to the screen that hosted
                                        // the upload, whose result callback here then appends or
                                        // replaces the picture at selectPosition.
                                        activityBase.setResult(Activity.RESULT_OK, intent);
                                        JiShengApplication.getInstance().finishActivity(activityBase);
                                    } catch (Exception e) {
                                        Utils.UMOnError(activityBase, new Gson().toJson(analyticalModel.getMessage()));
                                        activityBase.toast("网络错误，保存失败");
                                    }
                                } else if (analyticalModel.getResult() == 0) {
                                    // A string message is shown as it is; any other payload falls
                                    // back to the generic failure text.
                                    if (analyticalModel.getMessage() instanceof String) {
                                        activityBase.toast((String) analyticalModel.getMessage());
                                    } else {
                                        activityBase.toast("网络错误，保存失败");
                                    }
                                }
                            } else {
                                activityBase.toast("网络错误，保存失败");
                            }
                        }
                    });
                } else {
                    activityBase.toast("网络异常，请检查网络连接！");
                }
            } else {
                activityBase.toast("获取失败");
            }
        }
    }
}
