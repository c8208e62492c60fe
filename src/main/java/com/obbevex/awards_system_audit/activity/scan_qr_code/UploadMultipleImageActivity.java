/*
 * Lets the user fill a limited number of image slots for one document, by taking a photo or
 * picking a stored picture, uploading each image and keeping the server path it returns. A tap on
 * a grid cell opens an action sheet that records the slot in selectPosition. The camera and picker
 * flows then pass a permission check, run another activity and come back through a result
 * launcher; camera shots go through a preview step before upload. uploadImage writes the returned
 * path into imageUrls, the list the grid adapter also shows. Submit returns every path joined with
 * "|" to the caller.
 */
package com.obbevex.awards_system_audit.activity.scan_qr_code;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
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
import com.obbevex.awards_system_audit.datamodel.QRCode.InternalPictureListModel;
import com.obbevex.awards_system_audit.datamodel.QRCode.UploadImageResultModel;
import com.obbevex.awards_system_audit.datamodel.TieModel;
import com.obbevex.awards_system_audit.datamodel.UserInfo;
import com.obbevex.awards_system_audit.utils.Bimp;
import com.obbevex.awards_system_audit.utils.ButtonUtils;
import com.obbevex.awards_system_audit.utils.DensityUtil;
import com.obbevex.awards_system_audit.utils.FileUtil;
import com.obbevex.awards_system_audit.utils.GetPathUtil;
import com.obbevex.awards_system_audit.utils.LogUtil;
import com.obbevex.awards_system_audit.utils.PreferencesUtil;
import com.obbevex.awards_system_audit.utils.Utils;
import com.obbevex.awards_system_audit.utils.http_url.HttpUtils;
import com.obbevex.awards_system_audit.utils.http_url.RequestUtils;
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
 * 多张证件拍照或选取图片
 */
public class UploadMultipleImageActivity extends ActivityBase implements EasyPermissions.PermissionCallbacks, View.OnClickListener {

    /**
     * Used both as the log tag and as the tag passed to RequestUtils.refreshToken.
     */
    private static final String TAG = "UploadMultipleImageActivity";

    /**
     * SELECT_CAMERA, SELECT_PHOTO and SELECT_PREVIEW are the TieModel ids of the action sheet
     * options; SELECT_PHOTO and SELECT_CAMERA_CONFIRM are also the requestCode passed to
     * uploadImage.
     */
    private static final int SELECT_CAMERA = 0;
    private static final int SELECT_PHOTO = 1;
    private static final int SELECT_PREVIEW = 2;
    /**
     * Only this upload code makes a successful upload delete the local file, so confirmed camera
     * shots are removed while picked pictures are kept.
     */
    private static final int SELECT_CAMERA_CONFIRM = 3;

    private TextView textHint;
    private RecyclerView multipleImageList;
    private Button fallback;
    private Button submit;
    private PhotoView imageUrl;
    private RelativeLayout layoutImages;
    private MultipleImageAdapter adapter;
    /**
     * Server paths in grid order, one per filled slot; index i is grid cell i. It is parsed from
     * and joined back into a "|"-separated string.
     */
    private ArrayList<String> imageUrls = new ArrayList<>();
    /**
     * Read from the "imageModel" extra; initData dereferences it at once, so the caller must
     * supply it.
     */
    private InternalPictureListModel pictureModel;
    /**
     * Timestamp name of the photo being taken; cameraLauncher rebuilds the file from mFilePath and
     * this name, so both are saved with the instance state.
     */
    private String fileName;
    /**
     * 存放拍摄照片文件的目录（DCIM）
     */
    private String mFilePath = Environment.getExternalStorageDirectory() + File.separator + Environment.DIRECTORY_DCIM + File.separator;
    /**
     * Set by callCamera or callPhoto right before requestCodePermissions reads it.
     */
    private String[] perms;
    /**
     * Once set, these two flags let later camera or picker calls skip the permission check;
     * isCallCamera picks which flow and which rationale text requestCodePermissions uses.
     */
    private boolean isCallCameraPermissions = false;
    private boolean isCallPhotoPermissions = false;
    private boolean isCallCamera;
    /**
     * Grid slot being edited. When it equals imageUrls.size() (the empty add cell), the upload
     * appends; otherwise it replaces the path at that index.
     */
    private int selectPosition;
    private static final int REQUEST_PERMISSIONS = 1;

    /**
     * 拍照结果
     */
    private final ActivityResultLauncher<Intent> cameraLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            result -> {
                // Needs RESULT_OK and a non-null intent; the photo itself is read from the file
                // that startCamera told TakingPicturesActivity to write.
                Intent data = result.getData();
                if (result.getResultCode() == Activity.RESULT_OK && data != null) {
                    try {
                        File fi = new File(mFilePath, fileName);
                        if (fi.exists()) {
                            // A shot is not uploaded yet; it goes to the preview screen first, and
                            // previewLauncher decides between upload and retake.
                            startPreviewPicture(fi.getAbsolutePath());
                        }
                    } catch (Exception e) {
                        // Failures are only reported through Utils.UMOnError; the user sees no
                        // message.
                        Utils.UMOnError(activity, e);
                    }
                }
            });

    /**
     * 选择图片结果
     */
    private final ActivityResultLauncher<Intent> photoLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            result -> {
                Intent data = result.getData();
                if (result.getResultCode() == Activity.RESULT_OK && data != null) {
                    Uri uri = data.getData();
                    if (null == uri) {
                        return;
                    }
                    // The returned Uri is resolved to a filesystem path so it can be opened as a
                    // File.
                    String realPathFromURI = GetPathUtil.getRealPathFromURI(getApplicationContext(), uri);
                    LogUtil.e(TAG, realPathFromURI);
                    File file = new File(realPathFromURI);
                    if (file.exists()) {
                        String filePath = file.getAbsolutePath();
                        // If a resized bitmap is produced, it is saved to a new file and that path
                        // is uploaded; otherwise the original file is uploaded unchanged.
                        Bitmap bitmap = Bimp.revitionImageSize(filePath);
                        if (null != bitmap) {
                            filePath = Bimp.saveBitmapFile(bitmap);
                        }
                        // SELECT_PHOTO keeps the picked file after upload, since it belongs to the
                        // user's gallery.
                        uploadImage(filePath, SELECT_PHOTO);
                    }
                }
            });

    /**
     * 图片预览结果
     */
    private final ActivityResultLauncher<Intent> previewLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            result -> {
                Intent data = result.getData();
                // RESULT_OK means the user accepted the previewed shot.
                if (result.getResultCode() == Activity.RESULT_OK && data != null) {
                    Uri uri = data.getData();
                    if (null == uri) {
                        return;
                    }
                    String realPathFromURI = GetPathUtil.getRealPathFromURI(getApplicationContext(), uri);
                    LogUtil.e(TAG, realPathFromURI);
                    File file = new File(realPathFromURI);
                    if (file.exists()) {
                        String filePath = file.getAbsolutePath();
                        Bitmap bitmap = Bimp.revitionImageSize(filePath);
                        if (null != bitmap) {
                            filePath = Bimp.saveBitmapFile(bitmap);
                            // The original is deleted only when the resized copy went to a
                            // different path; if the paths match, deleting would remove the file
                            // about to be uploaded.
                            if (filePath != null && !file.getAbsolutePath().equals(filePath)) {
                                FileUtil.delete(file);
                            }
                        }
                        uploadImage(filePath, SELECT_CAMERA_CONFIRM);
                    }
                } else if (result.getResultCode() == Activity.RESULT_CANCELED) {
                    if (data != null) {
                        Uri uri = data.getData();
                        if (null == uri) {
                            // This early return also skips callCamera, so a cancel carrying an
                            // intent without a Uri ends the flow without a retake.
                            return;
                        }
                        String realPathFromURI = GetPathUtil.getRealPathFromURI(getApplicationContext(), uri);
                        File delFile = new File(realPathFromURI);
                        FileUtil.delete(delFile);
                    }
                    callCamera();
                }
            });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upload_multiple_image);
        // getIntentData must run before initData, which reads pictureModel; initView must run
        // before initData, which uses the views it finds.
        getIntentData();
        initHeader();
        initView();
        initData();
    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // These keys are read back in onRestoreInstanceState; fileName and mFilePath let
        // cameraLauncher find the photo if the activity is recreated while the camera is open.
        outState.putStringArrayList("imageUrls", imageUrls);
        outState.putParcelable("pictureModel", pictureModel);
        outState.putString("fileName", fileName);
        outState.putString("mFilePath", mFilePath);
        outState.putInt("selectPosition", selectPosition);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // This runs after onCreate, so initData has already rebuilt imageUrls from the intent; the
        // saved list replaces it. For example, two images added before recreation are not in the
        // intent string and come back only from here. The adapter is pointed at the new list.
        imageUrls = savedInstanceState.getStringArrayList("imageUrls");
        pictureModel = savedInstanceState.getParcelable("pictureModel");
        fileName = savedInstanceState.getString("fileName");
        mFilePath = savedInstanceState.getString("mFilePath");
        selectPosition = savedInstanceState.getInt("selectPosition");
        if (adapter != null) {
            adapter.setData(imageUrls);
            adapter.notifyDataSetChanged();
        }
    }

    private void getIntentData(){
        pictureModel = getIntent().getParcelableExtra("imageModel");
    }

    /**
     * 头部标题
     */
    @Override
    public void initHeader() {
        super.initHeader();
        // Back goes through onClick, which cancels without returning any paths.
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
        // The hint shows the maximum count taken from the model.
        textHint.setText(String.format(Locale.CHINA, "提示：此证件最多上传%d张", pictureModel.getPicturesCount()));
        String[] pictures;
        if (!TextUtils.isEmpty(pictureModel.getDocumentsPicture())){
            // "|" is escaped because split takes a regex; "a.jpg|b.jpg" gives two slots, and an
            // empty or null string gives no slots.
            pictures = pictureModel.getDocumentsPicture().split("\\|");
        }else {
            pictures = new String[]{};
        }
        imageUrls.clear();
        imageUrls.addAll(Arrays.asList(pictures));
        multipleImageList.setLayoutManager(new GridLayoutManager(activity, 3));
        // The adapter gets the maximum count and the shared list; its callback reports a position
        // and a type, "check" or "close".
        adapter = new MultipleImageAdapter(activity, pictureModel.getPicturesCount(), imageUrls, (position, type) -> {
            if (ButtonUtils.isFastDoubleClick()) {
                return;
            }
            switch (type) {
                case "check"://查看图片
                    // A position past the end of the list is the empty add cell, so an empty path
                    // is passed and the sheet offers no preview.
                    if (position < imageUrls.size()) {
                        showUploadImageDialog(position, imageUrls.get(position));
                    } else {
                        showUploadImageDialog(position, "");
                    }
                    break;
                case "close"://删除图片
                    // Removing an item shifts later images down one index, and setData refreshes
                    // the grid.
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
    }

    @Override
    public void onClick(View v) {
        // The double-click guard is keyed by view id, so fast repeat taps on the same button are
        // ignored.
        if (ButtonUtils.isFastDoubleClick(v.getId())) {
            return;
        }
        if (v.getId() == R.id.back || v.getId() == R.id.fallback) {
            setResult(RESULT_CANCELED);
            JiShengApplication.getInstance().finishActivity(activity);
        } else if (v.getId() == R.id.submit) {
            // At or under the limit the paths are returned at once; with a limit of 3 and 4
            // images, a confirmation dialog appears instead.
            if (imageUrls.size() <= pictureModel.getPicturesCount()) {
                Intent intent = new Intent();
                // The caller receives the single "|"-joined string under "imagePath".
                intent.putExtra("imagePath", getImageUrl());
                setResult(RESULT_OK, intent);
                JiShengApplication.getInstance().finishActivity(activity);
            } else {
                showHintDialog();
            }
        } else if (v.getId() == R.id.image_url) {
            // Tapping the full-size preview hides it again.
            if (isImageVisibility()) {
                layoutImages.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 获取图片路径
     */
    private String getImageUrl() {
        // Puts "|" between items with none at the end: ["a","b"] gives "a|b", an empty list gives
        // "". This is the reverse of the split in initData.
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < imageUrls.size(); i++) {
            if (i != imageUrls.size() - 1) {
                builder.append(imageUrls.get(i)).append("|");
            } else {
                builder.append(imageUrls.get(i));
            }
        }
        return builder.toString();
    }

    /**
     * 提示弹窗
     */
    private void showHintDialog() {
        // Cannot be cancelled by outside touch; confirm returns the paths exactly as submit does
        // even though the limit is exceeded, and close dismisses it and stays on the page.
        View dialogView = View.inflate(activity, R.layout.dialog_not_title, null);
        TextView firstLine = dialogView.findViewById(R.id.first_line);
        final AlertDialog alertDialog = new AlertDialog.Builder(activity)
                .setView(dialogView)
                .create();
        firstLine.setText(String.format(Locale.CHINA, "该证件最多支持上传%d张，是否确定上传？", pictureModel.getPicturesCount()));
        Window window = alertDialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawableResource(R.drawable.dialog_translucent_background);
        }
        alertDialog.setCancelable(false);
        alertDialog.show();
        dialogView.findViewById(R.id.submit).setOnClickListener(view -> {
            if (ButtonUtils.isFastDoubleClick(view.getId())) {
                return;
            }
            DialogUIUtils.dismiss(alertDialog);
            Intent intent = new Intent();
            intent.putExtra("imagePath", getImageUrl());
            setResult(RESULT_OK, intent);
            JiShengApplication.getInstance().finishActivity(activity);
        });
        dialogView.findViewById(R.id.close).setOnClickListener(view -> {
            if (ButtonUtils.isFastDoubleClick(view.getId())) {
                return;
            }
            DialogUIUtils.dismiss(alertDialog);
        });
    }

    public boolean isImageVisibility() {
        // True while the full-size preview overlay is shown.
        return layoutImages.getVisibility() == View.VISIBLE;
    }


    /**
     * 弹出图片操作选择框
     */
    private void showUploadImageDialog(int position, String path) {
        // Stored before any flow starts, because the asynchronous upload callback reads it to know
        // which slot to fill.
        this.selectPosition = position;
        List<TieModel> mTieList = new ArrayList<>();
        mTieList.add(new TieModel("拍照上传", SELECT_CAMERA));
        mTieList.add(new TieModel("选择图片", SELECT_PHOTO));
        // Preview is offered only when the slot already has a path.
        if (!TextUtils.isEmpty(path)) {
            mTieList.add(new TieModel("预览图片", SELECT_PREVIEW));
        }
        View view = View.inflate(activity, R.layout.dialog_cancel_popup, null);
        // Not cancelable, so it closes only through btn_bottom or by choosing an option.
        final androidx.appcompat.app.AlertDialog alertDialog = new androidx.appcompat.app.AlertDialog.Builder(activity, R.style.Theme_Design_BottomSheetDialog).setView(view).create();
        alertDialog.setCancelable(false);
        RecyclerView recyclerView = view.findViewById(R.id.cancel_dialog_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        CancelListAdapter mTieAdapter = new CancelListAdapter(activity, mTieList,
                (itemView, position1) -> {
                    if (ButtonUtils.isFastDoubleClick()) {
                        return;
                    }
                    DialogUIUtils.dismiss(alertDialog);
                    // Options are told apart by their TieModel id rather than by their list
                    // position.
                    TieModel tieModel = mTieList.get(position1);
                    if (tieModel.getId() == SELECT_CAMERA) {
                        if (Utils.hasCamera(activity)) {
                            callCamera();
                        } else {
                            toast("未检测到相机应用");
                        }
                    } else if (tieModel.getId() == SELECT_PHOTO) {
                        callPhoto();
                    } else if (tieModel.getId() == SELECT_PREVIEW) {
                        // Loads the slot's path into the PhotoView overlay and shows it.
                        setImage(path, imageUrl);
                        layoutImages.setVisibility(View.VISIBLE);
                    }
                });
        recyclerView.setAdapter(mTieAdapter);
        view.findViewById(R.id.btn_bottom).setOnClickListener(v -> {
            if (ButtonUtils.isFastDoubleClick()) {
                return;
            }
            DialogUIUtils.dismiss(alertDialog);
        });
        alertDialog.show();
        Window window1 = alertDialog.getWindow();
        if (null != window1) {
            // Gravity is set after show, when the dialog window exists.
            window1.setGravity(Gravity.BOTTOM);
        }
        WindowManager wm = getWindowManager();
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        WindowManager.LayoutParams params = alertDialog.getWindow().getAttributes();
        // Width is the screen width minus a 10dp margin on each side: on a 1080px screen where
        // 10dp converts to 30px, the dialog is 1020px wide.
        params.width = outMetrics.widthPixels - (2 * DensityUtil.dip2px(activity, 10F));
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        alertDialog.getWindow().setAttributes(params);
    }

    public void setImage(String path, ImageView ivBitmap) {
        // Backslashes become "/". A path starting with "http" (which also covers "https") is used
        // as is; any other path is treated as relative and prefixed with the selected server's
        // WEB_BASE. For example, "upload\x.jpg" becomes WEB_BASE + "upload/x.jpg".
        path = path.replace("\\", "/");
        String imageUrl;
        if (path.startsWith("http") || path.startsWith("https")) {
            imageUrl = path;
        } else {
            imageUrl = JiShengApplication.getInstance().selectHttpUrl.getWEB_BASE() + path;
        }
        GlideApp.with(activity)
                .load(imageUrl)
                .placeholder(R.drawable.ic_empty)
                .error(R.drawable.ic_empty)
                .into(ivBitmap);
    }

    /**
     * 打开相机
     */
    private void callCamera() {
        // The first call asks for storage and camera permissions; requestCodePermissions sets the
        // flag and continues to startCamera once they are granted.
        if (!isCallCameraPermissions) {
            perms = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA};
            isCallCamera = true;
            requestCodePermissions();
        } else {
            startCamera();
        }
    }

    private void startCamera() {
        // Millisecond timestamp plus ".jpeg"; it is kept in the field so cameraLauncher can find
        // the same file.
        fileName = new Date().getTime() + ".jpeg";   //用当前时间给取得的图片命名
        LogUtil.e(TAG, fileName);
        File out = new File(mFilePath, fileName);
        FileUtil.prepareFile(mFilePath);
        Intent intent = new Intent(activity, TakingPicturesActivity.class);
        // The "path" extra tells TakingPicturesActivity where to write the shot.
        intent.putExtra("path", out.getAbsolutePath());
        cameraLauncher.launch(intent);
    }

    /**
     * 选择图片
     */
    private void callPhoto() {
        // The picker asks only for storage permission.
        if (!isCallPhotoPermissions) {
            perms = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};
            isCallCamera = false;
            requestCodePermissions();
        } else {
            startPhoto();
        }
    }

    private void startPhoto() {
        // The chosen picture comes back through photoLauncher.
        Intent intent = new Intent(activity, PicturesListActivity.class);
        photoLauncher.launch(intent);
    }

    /**
     * 图片预览
     */
    private void startPreviewPicture(final String path) {
        Intent intent = new Intent(activity, PreviewPictureActivity.class);
        // The preview screen gets the shot's path and the "isCamera" flag; its result goes to
        // previewLauncher.
        intent.putExtra("path", path);
        intent.putExtra("isCamera", true);
        previewLauncher.launch(intent);
    }

    /**
     * 上传到服务器
     */
    private void uploadImage(final String filePath, final int requestCode) {
        // Checks, in order, that the file exists and that there is network, then shows a loading
        // dialog that every callback path below dismisses.
        final File file = new File(filePath);
        if (file.exists()) {
            if (Utils.isHaveNetwork(activity)) {
                Dialog dialog = DialogUIUtils
                        .showLoading(this, "保存中...", true, false, false, true)
                        .show();
                HttpUtils.uploadImage(file, new Callback() {
                    @Override
                    public Object parseNetworkResponse(Response response, int i) throws Exception {
                        LogUtil.e(TAG, "parseNetworkResponse");
                        if (response != null) {
                            LogUtil.e(TAG, response.code() + "");
                            ResponseBody body = response.body();
                            if (body != null) {
                                String string = body.string();
                                LogUtil.e(TAG, string);
                                return new Gson().fromJson(string, AnalyticalModel.class);
                            }
                        }
                        return null;
                    }

                    @Override
                    public void onError(Call call, Exception e, int i) {
                        // An error message ending in "401" is taken as an expired token. The
                        // stored refresh token is used to get new user data, which is saved and
                        // reloaded, and then the same file is uploaded again with the same
                        // requestCode.
                        if (e != null && e.getMessage() != null && e.getMessage().endsWith("401")) {
                            Utils.UMOnError(activity, e);
                            RequestUtils.refreshToken(TAG, UserInfo.getInstance().getModel().getRefresh_token(), new RequestUtils.TokenRequestListener() {
                                @Override
                                public void onResponseConfirm(String userJson) {
                                    DialogUIUtils.dismiss(dialog);
                                    PreferencesUtil.saveStringData("user", userJson);
                                    UserInfo.getInstance().initUserInfo();
                                    // The retry opens a new loading dialog, which is why this one
                                    // was dismissed first.
                                    uploadImage(filePath, requestCode);
                                }

                                @Override
                                public void onError(Exception e) {
                                    DialogUIUtils.dismiss(dialog);
                                    // Posted to the UI thread so the dialog is shown from the main
                                    // thread. It uses the top activity when there is one, else
                                    // this one.
                                    runOnUiThread(() -> {
                                        Activity activity1 = JiShengApplication.getInstance().getTaskTop();
                                        RequestUtils.showRefreshTokenErrorDialog(activity1 == null ? activity : activity1);
                                    });
                                }
                            });
                        } else {
                            DialogUIUtils.dismiss(dialog);
                            Utils.UMOnError(activity, e);
                            toast("网络错误，保存失败");
                        }
                    }

                    @Override
                    public void onResponse(Object response, int id) {
                        LogUtil.e(TAG, "onResponse");
                        DialogUIUtils.dismiss(dialog);
                        // A result of 1 means success; the generic message object is turned back
                        // into JSON and parsed as UploadImageResultModel.
                        if (response instanceof AnalyticalModel) {
                            AnalyticalModel model = (AnalyticalModel) response;
                            if (model.getResult() == 1) {
                                try {
                                    UploadImageResultModel imageResultModel = new Gson().fromJson(new Gson().toJson(model.getMessage()), UploadImageResultModel.class);
                                    // With two images, selecting slot 2 appends a third path,
                                    // while selecting slot 0 replaces the first.
                                    if (selectPosition == imageUrls.size()) {
                                        imageUrls.add(imageResultModel.getFilePath());
                                    } else {
                                        imageUrls.set(selectPosition, imageResultModel.getFilePath());
                                    }
                                    adapter.setData(imageUrls);
                                    // Only the confirmed camera file is deleted; a picked picture
                                    // stays on the device.
                                    if (requestCode == SELECT_CAMERA_CONFIRM) {
                                        FileUtil.delete(file.getAbsolutePath());
                                    }
                                } catch (Exception e) {
                                    Utils.UMOnError(activity, new Gson().toJson(model.getMessage()));
                                    toast("网络错误，保存失败");
                                }
                            } else if (model.getResult() == 0) {
                                if (model.getMessage() instanceof String) {
                                    toast((String) model.getMessage());
                                } else {
                                    toast("网络错误，保存失败");
                                }
                            }
                        } else {
                            toast("网络错误，保存失败");
                        }
                    }
                });
            } else {
                toast("网络异常，请检查网络连接！");
            }
        } else {
            toast("获取失败");
        }
    }

    @Override
    public void onBackPressed() {
        // Same outcome as the fallback button: the caller gets RESULT_CANCELED and no paths.
        setResult(RESULT_CANCELED);
        JiShengApplication.getInstance().finishActivity(activity);
    }

    /**
     * 权限
     */
    @AfterPermissionGranted(REQUEST_PERMISSIONS)
    private void requestCodePermissions() {
        LogUtil.e(TAG, "requestCodePermissions");
        if (!EasyPermissions.hasPermissions(activity, perms)) {
            EasyPermissions.requestPermissions(new PermissionRequest.Builder(activity, REQUEST_PERMISSIONS, perms)
                    .setRationale(isCallCamera ? R.string.call_camera_permissions_hint : R.string.call_photo_permissions_hint)
                    .setPositiveButtonText(R.string.permissions_hint_confirm)
                    .setNegativeButtonText(R.string.permissions_hint_exit)
                    .build());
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
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        LogUtil.e(TAG, "onRequestPermissionsResult");
        // Passing the result to EasyPermissions lets it invoke the @AfterPermissionGranted method
        // and the callbacks below.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
    }

    /**
     * On denial nothing happens: the flags stay false, so the next camera or picker tap asks
     * again.
     */
    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {

    }
}
