/*
 * Runs a screen that loads the picture groups required for one record, lets the user fill each
 * entry from the camera, the gallery or a multi-image screen, and then submits the record. Loaded
 * data goes from requestData into the data list and the adapter. The adapter's rows call
 * clickUploadImage, which stores the tapped entry in Flag, and every later result callback reads
 * Flag to know which entry to update. Single images pass through uploadImage and then
 * saveImageInfo, which writes the server path and id back into Flag, while multi-image results go
 * straight to saveImageInfo. When a request fails with a message ending in 401, the token is
 * refreshed and that request is sent again.
 */
package com.obbevex.awards_system_audit.activity.scan_qr_code;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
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
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.res.ResourcesCompat;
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
import com.obbevex.awards_system_audit.adapter.DataUploadAdapter;
import com.obbevex.awards_system_audit.base.ActivityBase;
import com.obbevex.awards_system_audit.base.GlideApp;
import com.obbevex.awards_system_audit.base.JiShengApplication;
import com.obbevex.awards_system_audit.datamodel.AnalyticalModel;
import com.obbevex.awards_system_audit.datamodel.QRCode.DataUploadModel;
import com.obbevex.awards_system_audit.datamodel.QRCode.InternalPictureListModel;
import com.obbevex.awards_system_audit.datamodel.QRCode.PictureListModel;
import com.obbevex.awards_system_audit.datamodel.QRCode.QRCodeUpdateModel;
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
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TreeSet;

import okhttp3.Call;
import okhttp3.Response;
import okhttp3.ResponseBody;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;
import pub.devrel.easypermissions.PermissionRequest;

/**
 * Receives the EasyPermissions callbacks so runtime permission results reach
 * requestCodePermissions, and handles its own clicks for back, fallback, submit and the preview
 * image.
 */
public class DataUploadActivity extends ActivityBase implements EasyPermissions.PermissionCallbacks, View.OnClickListener {

    /**
     * Request code shared by the permission request and the AfterPermissionGranted annotation; the
     * two must match for requestCodePermissions to run again after the user grants access.
     */
    private final static int REQUEST_PERMISSIONS = 1;

    /**
     * Option ids: values 0 to 2 tag the choices in the upload sheet, and SELECT_PHOTO and
     * SELECT_CAMERA_CONFIRM are also passed to uploadImage, where they decide whether the local
     * file is deleted after a successful upload.
     */
    public static final int SELECT_CAMERA = 0;

    public static final int SELECT_PHOTO = 1;

    public static final int SELECT_PREVIEW = 2;

    public static final int SELECT_CAMERA_CONFIRM = 3;

    public String TAG = "DataUploadActivity";

    private RecyclerView uploadList;

    private DataUploadAdapter adapter;

    private Button fallback;

    private Button submit;

    /**
     * Groups of picture entries shown by the adapter. A successful load replaces the whole list,
     * and the list is saved across recreation, so Flag must point to an element of this list for
     * its edits to show.
     */
    private ArrayList<PictureListModel> data = new ArrayList<>();

    /**
     * Overlay that holds imageUrl; it is visible only while an existing picture is being
     * previewed.
     */
    private RelativeLayout layoutImages;

    /**
     * Shows the previewed picture; a tap on it closes the overlay through onClick.
     */
    private PhotoView imageUrl;

    /**
     * Name of the pending camera file, a millisecond timestamp plus .jpeg, set in startCamera and
     * read back in cameraLauncher.
     */
    private String fileName;

    /**
     * Directory for camera output; it is saved and restored together with fileName so the camera
     * result can still be found after the activity is recreated.
     */
    private String mFilePath = Environment.getExternalStorageDirectory() + File.separator + Environment.DIRECTORY_DCIM
            + File.separator;

    private Uri imageUri;

    private int select;

    /**
     * The entry being edited, set in clickUploadImage. Every image callback reads its type id and
     * name, and saveImageInfo writes the outcome into it.
     */
    private InternalPictureListModel Flag;

    /**
     * Parent id of the tapped entry; saveImageInfo sends it with each save.
     */
    private String FlagParentId;

    /**
     * True once the first load has started. onResume loads only while it is false, so coming back
     * from the picker, camera or preview screens does not load again.
     */
    private boolean isProceed = false;

    /**
     * True only after a successful load; while it is false, the submit button works as a retry
     * button that calls requestData.
     */
    private boolean isSuccessful = false;

    /**
     * Path sent as the face image on submit. It is first taken from the top-level documentsPicture
     * of the load, then replaced whenever a save returns picturesId 0.
     */
    private String userFaceImg;

    /**
     * Record passed in the intent; its record id, user guid and examine type go into the load,
     * save and submit requests.
     */
    private QRCodeUpdateModel model;

    /**
     * Permissions to ask for next; callCamera and callPhoto set it before they call
     * requestCodePermissions.
     */
    private String[] perms;

    /**
     * Grant flags cached per action so later taps skip the permission check; they are not part of
     * the saved state, so after recreation the check runs once more.
     */
    private boolean isCallPhotoPermissions = false;

    private boolean isCallCameraPermissions = false;

    /**
     * Tells requestCodePermissions which rationale to show and which action to start once the
     * permissions are held.
     */
    private boolean isCallCamera;

    /**
     * Result of the multi-image screen: the returned imagePath goes straight to saveImageInfo,
     * skipping uploadImage, and it is recorded against the Flag entry set before the launch.
     */
    private final ActivityResultLauncher<Intent> multipleImageLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
        Intent data = result.getData();
        if (result.getResultCode() == Activity.RESULT_OK && data != null) {
            String imagePath = data.getStringExtra("imagePath");
            saveImageInfo(imagePath, String.valueOf(Flag.getTypeId()), Flag.getDocumentsName());
        }
    });

    /**
     * Camera result: the photo is found by rebuilding the path from mFilePath and fileName,
     * because the camera screen was given that path and does not return one. Only a file that
     * exists moves on to the preview step.
     */
    private final ActivityResultLauncher<Intent> cameraLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
        Intent data = result.getData();
        if (result.getResultCode() == Activity.RESULT_OK && data != null) {
            try {
                File newFile = new File(mFilePath, fileName);
                if (newFile.exists()) {
                    startPreviewPicture(newFile.getAbsolutePath());
                }
            } catch (Exception e) {
                // Any failure is reported through UMOnError and the flow stops without a preview.
                Utils.UMOnError(activity, e);
            }
        }
    });

    /**
     * Gallery result: the chosen URI is resolved to a file, a reduced copy is made with Bimp when
     * possible, and that copy (or the original) is uploaded. SELECT_PHOTO tells uploadImage to
     * keep the local file afterwards.
     */
    private final ActivityResultLauncher<Intent> photoLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
        Intent data = result.getData();
        if (result.getResultCode() == Activity.RESULT_OK && data != null) {
            Uri uri = data.getData();
            if (uri == null) {
                return;
            }
            // Resolves the content URI to a filesystem path so the image can be read and resized.
            String path = GetPathUtil.getRealPathFromURI(getApplicationContext(), uri);
            Log.e(TAG, path);
            File file = new File(path);
            if (file.exists()) {
                String filePath = file.getAbsolutePath();
                // revitionImageSize may return null, and in that case the original path is
                // uploaded unchanged.
                Bitmap bitmap = Bimp.revitionImageSize(filePath);
                if (bitmap != null) {
                    filePath = Bimp.saveBitmapFile(bitmap);
                }
                uploadImage(filePath, String.valueOf(Flag.getTypeId()), Flag.getDocumentsName(), SELECT_PHOTO);
            }
        }
    });

    /**
     * Preview result for a camera photo: on confirm the photo is reduced, the full-size file is
     * removed once a copy exists elsewhere, and the copy is uploaded with SELECT_CAMERA_CONFIRM so
     * it is deleted after the upload.
     */
    private final ActivityResultLauncher<Intent> previewLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
        Intent data = result.getData();
        if (result.getResultCode() == Activity.RESULT_OK && data != null) {
            Uri uri = data.getData();
            if (uri == null) {
                return;
            }
            String path1 = GetPathUtil.getRealPathFromURI(getApplicationContext(), uri);
            Log.e(TAG, path1);
            File file = new File(path1);
            if (file.exists()) {
                String filePath = file.getAbsolutePath();
                Bitmap bitmap = Bimp.revitionImageSize(filePath);
                if (bitmap != null) {
                    filePath = Bimp.saveBitmapFile(bitmap);
                    // The original is deleted only when the reduced copy has a different path; if
                    // saveBitmapFile returned the same path, deleting it would remove the file
                    // that is about to be uploaded.
                    if (filePath != null && !file.getAbsolutePath().equals(filePath)) {
                        FileUtil.delete(file);
                    }
                }
                uploadImage(filePath, String.valueOf(Flag.getTypeId()), Flag.getDocumentsName(), SELECT_CAMERA_CONFIRM);
            }
        } else if (result.getResultCode() == Activity.RESULT_CANCELED) {
            if (data != null) {
                Uri uri = data.getData();
                if (uri == null) {
                    return;
                }
                String path1 = GetPathUtil.getRealPathFromURI(getApplicationContext(), uri);
                FileUtil.delete(new File(path1));
            }
            // The retake runs even when no data came back, because callCamera sits outside the
            // data check.
            callCamera();
        }
    });

    /**
     * Order matters here: the intent model is read before any request, and initView finds the
     * views before initData wires the adapter and listeners. The first load waits for onResume.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_data_upload);
        JiShengApplication.getInstance().addYearActivity(activity);
        getIntentData();
        initHeader();
        initView();
        initData();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the whole edit state so the picker, camera and preview round trips survive a
        // process restart.
        outState.putParcelableArrayList("data", data);
        outState.putString("fileName", fileName);
        outState.putString("mFilePath", mFilePath);
        outState.putParcelable("Flag", Flag);
        int flagGroup = -1;
        int flagIndex = -1;
        // Flag is restored as a separate object, so its position inside data is also found here by
        // identity. For example, if Flag is the second entry of the third group, FlagGroup 2 and
        // FlagIndex 1 are saved. The outer loop ends once a match is found.
        for (int g = 0; g < data.size() && flagIndex < 0; g++) {
            if (data.get(g) == null || data.get(g).getPictureList() == null) {
                continue;
            }
            List<InternalPictureListModel> pictures = data.get(g).getPictureList();
            for (int i = 0; i < pictures.size(); i++) {
                if (pictures.get(i) == Flag) {
                    flagGroup = g;
                    flagIndex = i;
                    break;
                }
            }
        }
        outState.putInt("FlagGroup", flagGroup);
        outState.putInt("FlagIndex", flagIndex);
        outState.putString("FlagParentId", FlagParentId);
        outState.putString("userFaceImg", userFaceImg);
        outState.putParcelable("imageUri", imageUri);
        outState.putInt("select", select);
        outState.putBoolean("isProceed", isProceed);
        outState.putBoolean("isSuccessful", isSuccessful);
        outState.putBoolean("isCallCamera", isCallCamera);
        outState.putParcelable("QRCodeUpdateModel", model);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // data must be restored before Flag is re-pointed, so the index lookup below has a list to
        // read.
        data = savedInstanceState.getParcelableArrayList("data");
        fileName = savedInstanceState.getString("fileName");
        mFilePath = savedInstanceState.getString("mFilePath");
        Flag = savedInstanceState.getParcelable("Flag");
        int flagGroup = savedInstanceState.getInt("FlagGroup", -1);
        int flagIndex = savedInstanceState.getInt("FlagIndex", -1);
        // Makes Flag the element inside the restored list, so saveImageInfo updates the entry the
        // adapter shows. When no match was saved, the separately restored copy is kept.
        if (flagGroup >= 0) {
            Flag = data.get(flagGroup).getPictureList().get(flagIndex);
        }
        FlagParentId = savedInstanceState.getString("FlagParentId");
        userFaceImg = savedInstanceState.getString("userFaceImg");
        imageUri = savedInstanceState.getParcelable("imageUri");
        select = savedInstanceState.getInt("select");
        isProceed = savedInstanceState.getBoolean("isProceed");
        isSuccessful = savedInstanceState.getBoolean("isSuccessful");
        isCallCamera = savedInstanceState.getBoolean("isCallCamera");
        model = savedInstanceState.getParcelable("QRCodeUpdateModel");
        // The adapter is fed only if the earlier load had succeeded. isProceed is restored as
        // well, so onResume does not load again when it was already true.
        if (isSuccessful) {
            adapter.setData(data);
        }
    }

    /**
     * 获取上一页传递过来的数据
     */
    private void getIntentData() {
        model = getIntent().getParcelableExtra("QRCodeUpdateModel");
    }

    @Override
    public void initHeader() {
        super.initHeader();
        // The back arrow goes through onClick, which clears isProceed and closes the screen.
        back.setOnClickListener(this);
        back.setVisibility(View.VISIBLE);
        title.setText("资料上传");

        //隐藏右边布局的内容
        rightSetting.setVisibility(View.GONE);
        update.setVisibility(View.GONE);
    }

    /**
     * 初始化控件
     */
    private void initView() {
        fallback = findViewById(R.id.fallback);
        submit = findViewById(R.id.submit);
        uploadList = findViewById(R.id.upload_list);
        imageUrl = findViewById(R.id.image_url);
        layoutImages = findViewById(R.id.layout_images);
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // The preview overlay starts hidden; isImageVisibility reads this state later.
        layoutImages.setVisibility(View.GONE);

        uploadList.setLayoutManager(new LinearLayoutManager(activity));
        adapter = new DataUploadAdapter(this);
        uploadList.setAdapter(adapter);
        uploadList.setHasFixedSize(true);
        uploadList.setNestedScrollingEnabled(false);

        fallback.setOnClickListener(this);
        submit.setOnClickListener(this);
        imageUrl.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loads once per activity instance. The picker and camera screens also return through
        // onResume, and a reload there would replace data and leave Flag pointing to an entry that
        // is no longer in the list.
        if (!isProceed) {
            requestData();
            isProceed = true;
        }
    }

    /**
     * 获取数据
     */
    private void requestData() {
        // Without a network, the button switches to retry mode, and the next tap on submit calls
        // requestData again.
        if (Utils.isHaveNetwork(activity)) {
            final Dialog dialog = DialogUIUtils.showLoading(this, "加载中...", true, false, false, true).show();
            // Fetches the groups for this record and user. The body is parsed into AnalyticalModel
            // in parseNetworkResponse, and onResponse receives that object, or null when there was
            // no response or body.
            HttpUtils.getDataUploadInfo(model.getRecordId() + "", model.getUserGuid(), new Callback() {
                @Override
                public Object parseNetworkResponse(Response response, int id) throws Exception {
                    LogUtil.e(TAG, "parseNetworkResponse");
                    if (response != null) {
                        LogUtil.e(TAG, response.code() + "");

                        ResponseBody body = response.body();
                        if (body != null) {
                            String string = body.string();
                            LogUtil.e(TAG, string);

                            AnalyticalModel analyticalModel = new Gson().fromJson(string, AnalyticalModel.class);
                            return analyticalModel;
                        }
                    }
                    return null;
                }

                @Override
                public void onError(Call call, Exception e, int id) {
                    // An error message ending in 401 is treated as an expired token: the token is
                    // refreshed and stored, UserInfo is rebuilt, and requestData runs again. The
                    // loading dialog is dismissed first because the retry opens its own.
                    if (e != null && e.getMessage() != null && e.getMessage().endsWith("401")) {
                        Utils.UMOnError(activity, e);
                        RequestUtils.refreshToken(TAG, UserInfo.getInstance().getModel().getRefresh_token(), new RequestUtils.TokenRequestListener() {
                            @Override
                            public void onResponseConfirm(String refreshToken) {
                                DialogUIUtils.dismiss(dialog);
                                //token保存
                                PreferencesUtil.saveStringData("user", refreshToken);
                                //token刷新
                                UserInfo.getInstance().initUserInfo();
                                //再次请求
                                requestData();
                            }

                            @Override
                            public void onError(Exception e) {
                                DialogUIUtils.dismiss(dialog);
                                // runOnUiThread puts the dialog creation on the main thread; the
                                // dialog is shown on the top activity when one is known, otherwise
                                // on this one.
                                runOnUiThread(() -> {
                                    Activity taskTop = JiShengApplication.getInstance().getTaskTop();
                                    RequestUtils.showRefreshTokenErrorDialog((taskTop == null) ? activity : taskTop);
                                });
                            }
                        });
                    } else {
                        DialogUIUtils.dismiss(dialog);
                        Utils.UMOnError(activity, e);
                        toast("网络错误，获取失败");
                        isSuccessful = false;
                        submit.setText("点击按钮重试");
                        submit.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.button_my_background, null));
                    }
                }

                @Override
                public void onResponse(Object response, int id) {
                    LogUtil.e(TAG, "onResponse");
                    DialogUIUtils.dismiss(dialog);
                    // The button starts in retry state, and only the successful parse below
                    // switches it back to submit mode, so every failure path leaves a retry
                    // button.
                    isSuccessful = false;
                    submit.setText("点击按钮重试");
                    submit.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.button_my_background, null));
                    if (response instanceof AnalyticalModel) {
                        AnalyticalModel analytical = (AnalyticalModel) response;
                        // Result 1 means success with the payload in message. Result 0 may carry a
                        // text message to show. Any other value ends with the retry state set
                        // above and no toast.
                        if (analytical.getResult() == 1) {
                            try {
                                // message is an untyped object, so it is turned back into JSON and
                                // parsed as DataUploadModel.
                                DataUploadModel dataUpload = new Gson().fromJson(new Gson().toJson(analytical.getMessage()), DataUploadModel.class);
                                LogUtil.e(TAG, dataUpload.toString());
                                // Adds the top-level picture as its own group before sorting. If
                                // the result is null, getPictureList throws and control goes to
                                // the catch, which reports the error and shows a toast.
                                DataUploadModel dataUploadFaceImg = getUserFaceImg(dataUpload);
                                data = dataUploadFaceImg.getPictureList();
                                dataSort(data);
                                adapter.setData(data);
                                adapter.notifyDataSetChanged();
                                isSuccessful = true;
                                submit.setText("提交");
                                submit.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.button_my_background, null));
                            } catch (Exception e) {
                                Utils.UMOnError(activity, new Gson().toJson(analytical.getMessage()));
                                toast("网络错误，获取失败");
                            }
                        } else if (analytical.getResult() == 0) {
                            if (analytical.getMessage() instanceof String) {
                                toast((String) analytical.getMessage());
                            } else {
                                toast("网络错误，获取失败");
                            }
                        }
                    } else {
                        toast("网络错误，获取失败");
                    }
                }
            });
        } else {
            isSuccessful = false;
            submit.setText("点击按钮重试");
            submit.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.button_my_background, null));
            toast("网络异常，请检查网络连接！");
        }
    }

    /**
     * 提取用户大头照和第一项对象,并重组
     */
    private DataUploadModel getUserFaceImg(DataUploadModel dataUpload) {
        // Wraps the top-level picture fields of the response into a group with a single entry at
        // the front of pictureList, so the face picture is edited like any other entry. The same
        // object is changed and returned.
        if (dataUpload == null) {
            return null;
        }

        DataUploadModel data = dataUpload;
        String documentsPicture = data.getDocumentsPicture();
        // Seeds userFaceImg so submit has a value even if the user never replaces this picture.
        userFaceImg = documentsPicture;

        InternalPictureListModel internalPictureList = new InternalPictureListModel(data.getAppHint(), data.getTypeId(), data.
                getDocumentsPicture(), data.getDocumentsName(), data.getDefaultImgUrl(), data.getIsReq(), 1, 1);

        List<InternalPictureListModel> pictureList = new ArrayList<>();
        pictureList.add(internalPictureList);

        PictureListModel list = new PictureListModel(data.getDocumentsName(), data.getParentId(), data.getPicturesCount(), data.getTypeLevel(), pictureList, 0);

        // Index 0 is only temporary: dataSort then orders every group by sortId.
        dataUpload.getPictureList().add(0, list);
        return dataUpload;
    }

    /**
     * 按照sortId排序
     */
    private void dataSort(ArrayList<PictureListModel> listSort) {
        // A TreeSet sorts the groups by sortId. Returning 1 for equal ids keeps groups that share
        // a sortId instead of dropping them as duplicates, and later ones go after earlier ones;
        // for example, groups A(2), B(1), C(2) become B, A, C.
        TreeSet<PictureListModel> sets = new TreeSet<>((o1, o2) ->
                o1.getSortId() - o2.getSortId() == 0 ? 1 : o1.getSortId() - o2.getSortId());
        sets.addAll(listSort);
        // Sorting in place keeps the same list object, so the reference the caller holds in data
        // stays valid.
        listSort.clear();
        listSort.addAll(sets);
    }

    @Override
    public void onClick(View v) {
        // Back and fallback both clear isProceed and close the screen; the remaining ids handled
        // are submit and the preview image.
        if (v.getId() != R.id.back && v.getId() != R.id.fallback) {
            if (v.getId() == R.id.submit) {
                // Until a load succeeds, the submit button works as the retry button.
                if (isSuccessful) {
                    if (isUploadImage(data)) {
                        for (PictureListModel model : data) {
                            if (model == null) {
                                continue;
                            }
                            for (InternalPictureListModel list : model.getPictureList()) {
                                if (TextUtils.isEmpty(list.getDocumentsPicture())) {
                                    continue;
                                }
                                // Pictures are counted by splitting on the pipe character. For
                                // example, a.jpg|b.jpg|c.jpg with picturesCount 2 gives 3 > 2, so
                                // a warning dialog asks for confirmation and the check stops at
                                // the first such entry.
                                if (list.getDocumentsPicture().split("\\|").length > list.getPicturesCount()) {
                                    showHintDialog(list);
                                    return;
                                }
                            }
                        }
                        // Reached only when every required entry is filled and no entry holds more
                        // pictures than it allows.
                        submitDialog();
                    }
                } else {
                    requestData();
                }
            } else if (v.getId() == R.id.image_url) {
                // A tap on the shown image closes the preview overlay.
                if (isImageVisibility()) {
                    layoutImages.setVisibility(View.GONE);
                }
            }
        } else {
            isProceed = false;
            JiShengApplication.getInstance().finishActivity(activity);
        }
    }

    /**
     * 点击上传图片
     */
    public void clickUploadImage(InternalPictureListModel list, String parentId) {
        // The tapped entry and its parent id are stored first, because every result callback reads
        // them to know what to update.
        if (list == null) {
            return;
        }
        Flag = list;
        FlagParentId = parentId;
        String[] images;
        if (!TextUtils.isEmpty(list.getDocumentsPicture())) {
            images = list.getDocumentsPicture().split("\\|");
        } else {
            images = new String[0];
        }

        // Entries that allow more than one picture, or already hold several, open the multi-image
        // screen. For example, picturesCount 1 with a|b still opens it, since images.length is 2.
        // All other entries get the bottom sheet.
        if (list.getPicturesCount() > 1 || images.length > 1) {
            Intent intent = new Intent(activity, UploadMultipleImageActivity.class);
            // The entry goes in the imageModel extra, and the result returns through
            // multipleImageLauncher.
            intent.putExtra("imageModel", list);

            multipleImageLauncher.launch(intent);
        } else {
            showUploadImageDialog();
        }
    }

    /**
     * 显示上传图片弹框
     */
    private void showUploadImageDialog() {
        List<TieModel> tieList = new ArrayList<>();
        TieModel model1 = new TieModel("拍照上传", SELECT_CAMERA);
        TieModel model2 = new TieModel("选择图片", SELECT_PHOTO);
        tieList.add(model1);
        tieList.add(model2);
        // The preview option is offered only when the entry already has a picture.
        if (!TextUtils.isEmpty(Flag.getDocumentsPicture())) {
            TieModel model = new TieModel("预览图片", SELECT_PREVIEW);
            tieList.add(model);
        }

        View view = View.inflate(activity, R.layout.dialog_cancel_popup, null);
        Dialog dialog = new AlertDialog.Builder(activity, R.style.Theme_Design_BottomSheetDialog)
                .setView(view)
                .create();
        // The sheet cannot be cancelled, so it closes only through one of its options or the
        // bottom button.
        dialog.setCancelable(false);

        RecyclerView cancelList = view.findViewById(R.id.cancel_dialog_list);
        cancelList.setLayoutManager(new LinearLayoutManager(activity));
        cancelList.setAdapter(new CancelListAdapter(activity, tieList, (entity, position) -> {
            // isFastDoubleClick drops a second tap that comes too soon, so one choice cannot
            // launch two screens.
            if (ButtonUtils.isFastDoubleClick()) {
                return;
            }
            DialogUIUtils.dismiss(dialog);
            TieModel tie = tieList.get(position);
            if (tie.getId() == SELECT_CAMERA) {
                if (Utils.hasCamera(activity)) {
                    //相机
                    callCamera();
                } else {
                    toast("未检测到相机应用");
                }
            } else if (tie.getId() == SELECT_PHOTO) {
                //相册
                callPhoto();
            } else if (tie.getId() == SELECT_PREVIEW) {
                //预览
                setImage(Flag.getDocumentsPicture(), imageUrl);
                // The overlay stays up until imageUrl is tapped, which onClick handles.
                layoutImages.setVisibility(View.VISIBLE);
            }
        }));

        Button btnBottom = view.findViewById(R.id.btn_bottom);
        btnBottom.setOnClickListener(v -> {
            if (ButtonUtils.isFastDoubleClick()) {
                return;
            }
            DialogUIUtils.dismiss(dialog);
        });

        dialog.show();
        Window window = dialog.getWindow();
        if (window != null) {
            // Pins the sheet to the bottom of the screen.
            window.setGravity(Gravity.BOTTOM);
        }

        //重新调整尺寸
        WindowManager wm = getWindowManager();
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        // The width is the screen width minus a 10 dp margin on each side; for example, if dip2px
        // returns 30 px, a 1080 px screen gives a 1020 px sheet.
        params.width = dm.widthPixels - DensityUtil.dip2px(activity, 10) * 2;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setAttributes(params);
    }


    /**
     * 请求相机
     */
    private void callCamera() {
        // The first call goes through the permission check for camera and storage; after a grant,
        // the flag lets later calls open the camera directly.
        if (!isCallCameraPermissions) {
            perms = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA};
            // isCallCamera must be set before requestCodePermissions, which reads it to choose
            // both the rationale and the action.
            isCallCamera = true;
            requestCodePermissions();
        } else {
            startCamera();
        }
    }

    /**
     * 相机执行方法
     */
    private void startCamera() {
        // A millisecond timestamp gives each shot a new name, kept in the field so cameraLauncher
        // can rebuild the path.
        fileName = new Date().getTime() + ".jpeg";
        LogUtil.e(TAG, fileName);
        File file = new File(mFilePath, fileName);
        // Prepares the directory before the camera screen writes into it.
        FileUtil.prepareFile(mFilePath);

        Intent intent = new Intent(activity, TakingPicturesActivity.class);
        // The camera screen is told where to write, which is why cameraLauncher looks for the file
        // there.
        intent.putExtra("path", file.getAbsolutePath());

        cameraLauncher.launch(intent);
    }

    /**
     * 请求相册
     */
    private void callPhoto() {
        // Only storage is requested here, and isCallCamera set to false makes
        // requestCodePermissions open the gallery.
        if (!isCallPhotoPermissions) {
            perms = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};
            isCallCamera = false;
            requestCodePermissions();
        } else {
            startPhoto();
        }
    }

    /**
     * 相册执行方法
     */
    private void startPhoto() {
        // PicturesListActivity returns the chosen image as intent data, which photoLauncher reads.
        Intent intent = new Intent(activity, PicturesListActivity.class);

        photoLauncher.launch(intent);
    }

    /**
     * 预览照片
     */
    private void startPreviewPicture(String path) {
        Intent intent = new Intent(activity, PreviewPictureActivity.class);
        intent.putExtra("path", path);
        intent.putExtra("isCamera", true);

        // previewLauncher uploads the photo on confirm, and on cancel it deletes the photo and
        // reopens the camera.
        previewLauncher.launch(intent);
    }

    /**
     * 上传图片——将图片保存至服务器
     */
    private void uploadImage(String filePath, String typeId, String documentsName, int select) {
        // First step of a two-step save: the file itself is posted, and on success the returned
        // server path goes to saveImageInfo, which links it to the entry. A missing local file
        // ends with a toast and no request.
        File file = new File(filePath);
        if (file.exists()) {
            if (Utils.isHaveNetwork(activity)) {
                Dialog dialog = DialogUIUtils.showLoading(this, "保存中...", true, false, false, true).show();
                HttpUtils.uploadImage(file, new Callback() {
                    @Override
                    public Object parseNetworkResponse(Response response, int id) throws Exception {
                        LogUtil.e(TAG, "parseNetworkResponse");
                        if (response != null) {
                            LogUtil.e(TAG, response.code() + "");

                            ResponseBody body = response.body();
                            if (body != null) {
                                String string = body.string();
                                LogUtil.e(TAG, string);

                                AnalyticalModel analyticalModel = new Gson().fromJson(string, AnalyticalModel.class);
                                return analyticalModel;
                            }
                        }
                        return null;
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Same 401 handling as requestData. The retry repeats the call with
                        // identical arguments, so the local file must still exist at that point.
                        if (e != null && e.getMessage() != null && e.getMessage().endsWith("401")) {
                            Utils.UMOnError(activity, e);
                            RequestUtils.refreshToken(TAG, UserInfo.getInstance().getModel().getRefresh_token(), new RequestUtils.TokenRequestListener() {
                                @Override
                                public void onResponseConfirm(String refreshToken) {
                                    DialogUIUtils.dismiss(dialog);
                                    //token保存
                                    PreferencesUtil.saveStringData("user", refreshToken);
                                    //token刷新
                                    UserInfo.getInstance().initUserInfo();
                                    //再次请求
                                    uploadImage(filePath, typeId, documentsName, select);
                                }

                                @Override
                                public void onError(Exception e) {
                                    DialogUIUtils.dismiss(dialog);
                                    runOnUiThread(() -> {
                                        Activity taskTop = JiShengApplication.getInstance().getTaskTop();
                                        RequestUtils.showRefreshTokenErrorDialog((taskTop == null) ? activity : taskTop);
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
                        if (response instanceof AnalyticalModel) {
                            AnalyticalModel analytical = (AnalyticalModel) response;
                            if (analytical.getResult() == 1) {
                                try {
                                    // saveImageInfo records the server path from the upload
                                    // result, not the local path.
                                    UploadImageResultModel uploadImageResult = new Gson().fromJson(new Gson().toJson(analytical.getMessage()), UploadImageResultModel.class);
                                    //将图片路径等信息提交到服务器
                                    saveImageInfo(uploadImageResult.getFilePath(), typeId, documentsName);
                                    // Only confirmed camera shots are deleted after upload, and
                                    // gallery files stay in place. The delete is safe to do here
                                    // because saveImageInfo uses only the server path.
                                    if (select == SELECT_CAMERA_CONFIRM) {
                                        FileUtil.delete(file.getAbsolutePath());
                                    }
                                } catch (Exception e) {
                                    Utils.UMOnError(activity, new Gson().toJson(analytical.getMessage()));
                                    toast("网络错误，保存失败");
                                }
                            } else if (analytical.getResult() == 0) {
                                if (analytical.getMessage() instanceof String) {
                                    toast((String) analytical.getMessage());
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

    /**
     * 将图片路径等信息提交到服务器
     */
    private void saveImageInfo(String filePath, String typeId, String documentsName) {
        // Records a path against the record, user, type, examine type and FlagParentId. On success
        // it updates Flag in place, which is why Flag must point into data.
        if (Utils.isHaveNetwork(activity)) {
            Dialog dialog = DialogUIUtils.showLoading(this, "保存中...", true, false, false, true).show();
            HttpUtils.uploadImageInfo(filePath, model.getUserGuid(), typeId, model.getRecordId() + "", documentsName, model.getExamineType(), FlagParentId, new Callback() {
                @Override
                public Object parseNetworkResponse(Response response, int id) throws Exception {
                    LogUtil.e(TAG, "parseNetworkResponse");
                    if (response != null) {
                        LogUtil.e(TAG, response.code() + "");

                        ResponseBody body = response.body();
                        if (body != null) {
                            String string = body.string();
                            LogUtil.e(TAG, string);

                            AnalyticalModel analyticalModel = new Gson().fromJson(string, AnalyticalModel.class);
                            return analyticalModel;
                        }
                    }
                    return null;
                }

                @Override
                public void onError(Call call, Exception e, int id) {
                    // On a 401, the token is refreshed and the same save is sent again with the
                    // same path, type and name.
                    if (e != null && e.getMessage() != null && e.getMessage().endsWith("401")) {
                        Utils.UMOnError(activity, e);
                        RequestUtils.refreshToken(TAG, UserInfo.getInstance().getModel().getRefresh_token(), new RequestUtils.TokenRequestListener() {
                            @Override
                            public void onResponseConfirm(String refreshToken) {
                                DialogUIUtils.dismiss(dialog);
                                //token保存
                                PreferencesUtil.saveStringData("user", refreshToken);
                                //token刷新
                                UserInfo.getInstance().initUserInfo();
                                //再次请求
                                saveImageInfo(filePath, typeId, documentsName);
                            }

                            @Override
                            public void onError(Exception e) {
                                DialogUIUtils.dismiss(dialog);
                                runOnUiThread(() -> {
                                    Activity taskTop = JiShengApplication.getInstance().getTaskTop();
                                    RequestUtils.showRefreshTokenErrorDialog((taskTop == null) ? activity : taskTop);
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
                    if (response instanceof AnalyticalModel) {
                        AnalyticalModel analytical = (AnalyticalModel) response;
                        if (analytical.getResult() == 1) {
                            try {
                                UploadImageResultModel uploadImageResult = new Gson().fromJson(new Gson().toJson(analytical.getMessage()), UploadImageResultModel.class);
                                // Writes back the path and the new id; getUserInformationIds later
                                // collects that id, and isUploadImage checks it for required
                                // entries.
                                Flag.setDocumentsPicture(filePath);
                                Flag.setId(uploadImageResult.getPicturesId());
                                String[] images;
                                // actualCount is the number of pipe-separated paths; for example,
                                // x.jpg|y.jpg gives 2, and an empty path gives 0.
                                if (!TextUtils.isEmpty(filePath)) {
                                    images = filePath.split("\\|");
                                } else {
                                    images = new String[0];
                                }
                                Flag.setActualCount(images.length);
                                // A picturesId of 0 makes this path the face image sent on submit.
                                if (uploadImageResult.getPicturesId() == 0) {
                                    userFaceImg = filePath;
                                }
                                // The whole list is refreshed because no row position is known
                                // here.
                                adapter.notifyDataSetChanged();
                            } catch (Exception e) {
                                Utils.UMOnError(activity, new Gson().toJson(analytical.getMessage()));
                                toast("网络错误，保存失败");
                            }
                        } else if (analytical.getResult() == 0) {
                            if (analytical.getMessage() instanceof String) {
                                toast((String) analytical.getMessage());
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
    }

    /**
     * 是否允许提交
     */
    private boolean isUploadImage(List<PictureListModel> list) {
        // An empty or missing list means the load gave nothing usable, so the screen falls back to
        // retry mode.
        if (list == null || list.isEmpty()) {
            toast("数据异常，请点击下方按钮重试");
            isSuccessful = false;
            submit.setText("点击按钮重试");
            submit.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.button_my_background, null));
            return false;
        }

        for (PictureListModel model : list) {
            if (model == null) {
                toast("数据异常，请点击下方按钮重试");
                isSuccessful = false;
                submit.setText("点击按钮重试");
                submit.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.button_my_background, null));
                return false;
            }

            // Only entries with isReq equal to 1 are checked. Each needs a picture path and an id
            // of at least 0, and the first failure names the entry in a toast and stops the
            // submit.
            for (InternalPictureListModel internal : model.getPictureList()) {
                if (internal.getIsReq() == 1) {
                    if (TextUtils.isEmpty(internal.getDocumentsPicture()) || internal.getId() < 0) {
                        toast(internal.getDocumentsName() + "还未上传，请上传后再提交");
                        return false;
                    }
                }
            }
        }
        return true;
    }

    /**
     * 图片超出数量提示框
     */
    private void showHintDialog(InternalPictureListModel list) {
        // Warns that an entry holds more pictures than picturesCount; confirming moves on to the
        // final confirmation, and closing cancels the submit.
        View view = View.inflate(activity, R.layout.dialog_not_title, null);
        android.app.AlertDialog dialog = new android.app.AlertDialog.Builder(activity)
                .setView(view)
                .create();

        //设置内容
        TextView firstLine = view.findViewById(R.id.first_line);
        // %s takes the entry name and %d the allowed count.
        firstLine.setText(String.format(Locale.CHINA, "证件%s最多支持上传%d张，是否确定上传？", list.getDocumentsName(), list.getPicturesCount()));

        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawableResource(R.drawable.dialog_translucent_background);
        }
        dialog.setCancelable(false);
        dialog.show();

        View confirm = view.findViewById(R.id.submit);
        confirm.setOnClickListener(v -> {
            // Each button ignores a repeated fast tap on its own id, so confirm cannot open two
            // confirmation dialogs.
            if (ButtonUtils.isFastDoubleClick(v.getId())) {
                return;
            }
            DialogUIUtils.dismiss(dialog);
            submitDialog();
        });

        View close = view.findViewById(R.id.close);
        close.setOnClickListener(v -> {
            if (ButtonUtils.isFastDoubleClick(v.getId())) {
                return;
            }
            DialogUIUtils.dismiss(dialog);
        });
    }

    /**
     * 最终确认弹框
     */
    private void submitDialog() {
        // Last confirmation before the request; only the confirm button sends it.
        View view = View.inflate(activity, R.layout.dialog_not_title, null);
        android.app.AlertDialog dialog = new android.app.AlertDialog.Builder(activity)
                .setView(view)
                .create();
        //设置内容
        TextView firstLine = view.findViewById(R.id.first_line);
        firstLine.setText("您确定上传的所有资料无误,现在提交吗？");

        dialog.setCancelable(false);
        dialog.show();

        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawableResource(R.drawable.dialog_translucent_background);
        }

        View confirm = view.findViewById(R.id.submit);
        // Dismisses before submitting, so the loading dialog of submit takes its place.
        confirm.setOnClickListener(v -> {
            if (ButtonUtils.isFastDoubleClick(v.getId())) {
                return;
            }
            DialogUIUtils.dismiss(dialog);
            submit();
        });

        View close = view.findViewById(R.id.close);
        close.setOnClickListener(v -> {
            if (ButtonUtils.isFastDoubleClick(v.getId())) {
                return;
            }
            DialogUIUtils.dismiss(dialog);
        });
    }

    /**
     * 申请补报或年度谨慎性自查
     */
    private void submit() {
        // Sends the record id, face image and comma-joined picture ids with the current user id.
        // Success closes the screen; a 401 refreshes the token and calls submit again, which
        // rebuilds the id list.
        if (Utils.isHaveNetwork(activity)) {
            Dialog dialog = DialogUIUtils.showLoading(this, "申请中...", true, false, false, true).show();
            // A new buffer on each call keeps a retry from appending the ids a second time.
            StringBuffer temp = new StringBuffer();
            String userInformationIds = getUserInformationIds(temp, data);
            LogUtil.e(TAG, userInformationIds);

            // userFaceImg may still be the value seeded by getUserFaceImg when no save returned
            // picturesId 0.
            HttpUtils.addDeclareOrYearCareful(model.getRecordId() + "", userFaceImg, userInformationIds, UserInfo.getInstance().getModel().getId(), new Callback() {
                @Override
                public Object parseNetworkResponse(Response response, int id) throws Exception {
                    LogUtil.e(TAG, "parseNetworkResponse");
                    if (response != null) {
                        LogUtil.e(TAG, response.code() + "");

                        ResponseBody body = response.body();
                        if (body != null) {
                            String string = body.string();
                            LogUtil.e(TAG, string);

                            AnalyticalModel analyticalModel = new Gson().fromJson(string, AnalyticalModel.class);
                            return analyticalModel;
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
                            public void onResponseConfirm(String refreshToken) {
                                DialogUIUtils.dismiss(dialog);
                                //token保存
                                PreferencesUtil.saveStringData("user", refreshToken);
                                //token刷新
                                UserInfo.getInstance().initUserInfo();
                                //再次请求
                                submit();
                            }

                            @Override
                            public void onError(Exception e) {
                                DialogUIUtils.dismiss(dialog);
                                runOnUiThread(() -> {
                                    Activity taskTop = JiShengApplication.getInstance().getTaskTop();
                                    RequestUtils.showRefreshTokenErrorDialog((taskTop == null) ? activity : taskTop);
                                });
                            }
                        });
                    } else {
                        DialogUIUtils.dismiss(dialog);
                        Utils.UMOnError(activity, e);
                        toast("网络错误，提交失败");
                    }
                }

                @Override
                public void onResponse(Object response, int id) {
                    LogUtil.e(TAG, "onResponse");
                    DialogUIUtils.dismiss(dialog);
                    if (response instanceof AnalyticalModel) {
                        AnalyticalModel analytical = (AnalyticalModel) response;
                        if (analytical.getResult() == 1) {
                            // Success closes the screen through the application's finishActivity,
                            // the same way back does.
                            JiShengApplication.getInstance().finishActivity(activity);
                        } else if (analytical.getResult() == 0) {
                            if (analytical.getMessage() instanceof String) {
                                toast((String) analytical.getMessage());
                            } else {
                                toast("网络错误，申请失败");
                            }
                        }
                    } else {
                        toast("网络错误，申请失败");
                    }
                }
            });
        } else {
            toast("网络异常，请检查网络连接！");
        }
    }

    /**
     * 遍历获取已上传图片的id，以逗号拼接
     */
    private String getUserInformationIds(StringBuffer temp, List<PictureListModel> list) {
        // Collects every id above 0 across all groups, in list order, each one followed by a
        // comma.
        for (int i = 0; i < list.size(); i++) {
            PictureListModel model = list.get(i);
            for (InternalPictureListModel model1 : model.getPictureList()) {
                // Ids of 0 or below are skipped, so entries that were never saved add nothing.
                if (model1.getId() > 0) {
                    temp.append(model1.getId());
                    temp.append(",");
                }
            }
            // The trailing comma is removed once, after the last group. For example, ids 5 and 7
            // build 5,7, and return 5,7. With no positive ids, or an empty list, the result is an
            // empty string.
            if (i == list.size() - 1 && temp.length() > 0) {
                temp.deleteCharAt(temp.length() - 1);
            }
        }
        return temp.toString();
    }

    /**
     * True while the preview overlay is shown; onClick uses it to decide whether a tap on the
     * image closes the overlay.
     */
    public boolean isImageVisibility() {
        return layoutImages.getVisibility() == View.VISIBLE;
    }

    /**
     * 设置图片
     */
    public void setImage(String documentsPicture, ImageView imageUrl) {
        // Turns backslashes into slashes and puts the base web address in front of paths that are
        // not absolute. For example, up\a.jpg becomes the base plus up/a.jpg, while a path
        // starting with http loads as is. The same placeholder shows while loading and on failure.
        String image = documentsPicture.replace("\\", "/");
        if (!(image.startsWith("http") || image.startsWith("https"))) {
            image = JiShengApplication.getInstance().selectHttpUrl.getWEB_BASE() + image;
        }
        GlideApp.with(activity).load(image).placeholder(R.drawable.ic_empty).error(R.drawable.ic_empty).into(imageUrl);
    }

    /**
     * 申请权限
     */
    @AfterPermissionGranted(REQUEST_PERMISSIONS)
    private void requestCodePermissions() {
        // Called directly by callCamera or callPhoto, and called again by EasyPermissions through
        // the AfterPermissionGranted annotation once all perms are granted; on that second pass
        // the permissions are held and the action starts.
        LogUtil.e(TAG, "requestCodePermissions");
        if (!EasyPermissions.hasPermissions(activity, perms)) {
            PermissionRequest request = new PermissionRequest.Builder(activity, REQUEST_PERMISSIONS, perms)
                    .setRationale(isCallCamera ? R.string.call_camera_permissions_hint : R.string.call_photo_permissions_hint)
                    .setPositiveButtonText(R.string.permissions_hint_confirm)
                    .setNegativeButtonText(R.string.permissions_hint_exit)
                    .build();
            // The request is asynchronous and shows the rationale with confirm and exit buttons,
            // so no action starts on this path.
            EasyPermissions.requestPermissions(request);
        } else {
            // Remembers the grant for this action so the next tap skips this method.
            if (isCallCamera) {
                isCallCameraPermissions = true;
                //执行相机方法
                startCamera();
            } else {
                isCallPhotoPermissions = true;
                //执行相册方法
                startPhoto();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        LogUtil.e(TAG, "onRequestPermissionsResult");
        // Forwards the results to EasyPermissions, which runs the annotated method again and calls
        // the two callbacks below.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    /**
     * Nothing is needed on grant, because the annotated requestCodePermissions already starts the
     * action.
     */
    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {

    }

    /**
     * On denial nothing happens; the tap simply has no effect, and the next tap asks again.
     */
    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {

    }
}
