/*
 * Runs a document-upload screen for one QR-code record. It loads the record's picture rows from
 * the server, lets the user attach a camera or gallery image to each row, saves each picture on
 * the server, and finally submits the whole set. onResume calls requestData once; the parsed list,
 * with a leading row built from the record's top-level picture, feeds the adapter and turns the
 * bottom button into a submit button. A row's upload goes through clickUploadImage, which keeps
 * that row in Flag; the screens launched from there return through the launchers registered in
 * initData, and those callbacks end in saveImageInfo, which updates Flag in place. Submitting runs
 * isUploadImage, an optional over-count warning and a confirm dialog before submit posts the JSON
 * from getUserInformationIds.
 */
package com.obbevex.awards_system_audit.activity.upper_right_menu.scan_qr_code;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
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
import com.obbevex.awards_system_audit.datamodel.QRCode.SubmitDataUploadModel;
import com.obbevex.awards_system_audit.datamodel.QRCode.UploadImageResultModel;
import com.obbevex.awards_system_audit.datamodel.TieModel;
import com.obbevex.awards_system_audit.datamodel.UserInfo;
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
import java.util.Locale;

import okhttp3.Call;
import okhttp3.Response;
import okhttp3.ResponseBody;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;
import pub.devrel.easypermissions.PermissionRequest;

public class DataUploadActivity extends ActivityBase implements EasyPermissions.PermissionCallbacks, View.OnClickListener {
    /**
     * Log tag passed to LogUtil and to RequestUtils.refreshToken by every request in this
     * activity.
     */
    public String TAG = "DataUploadActivity";

    private Button fallback, submit;
    private RecyclerView uploadList;
    private PhotoView imageUrl;
    private RelativeLayout layoutImages;
    /**
     * All four launchers are registered in initData during onCreate, because androidx only accepts
     * registerForActivityResult before the activity is started.
     */
    private ActivityResultLauncher<Intent> startCameraActivity, startPhotoActivity, startPreviewActivity, multipleImageActivity;

    /**
     * Picture groups shown by the adapter, each holding its own list of picture rows. requestData
     * replaces this list, and onRestoreInstanceState restores it. isUploadImage and
     * getUserInformationIds walk it.
     */
    private ArrayList<PictureListModel> data = new ArrayList<>();
    private DataUploadAdapter adapter;
    /**
     * Photos taken with the camera go to the DCIM folder of external storage. startCamera sets
     * fileName to a new timestamped name, and the camera result rebuilds the same File from these
     * two values. Both values are saved with the instance state so that this still works after the
     * activity is recreated.
     */
    private String fileName, mFilePath = Environment.getExternalStorageDirectory() + File.separator + Environment.DIRECTORY_DCIM + File.separator;
    /**
     * The row whose upload is in progress. clickUploadImage sets it, the result callbacks read its
     * type and names, and saveImageInfo writes the new picture path, id and count straight into
     * it. Because of that, the change shows up in data without copying anything back.
     */
    private InternalPictureListModel Flag;
    /**
     * Parent id of the group that Flag belongs to. It is passed to uploadImageInfoNew with each
     * saved picture.
     */
    private String FlagParentId;
    /**
     * Picture path sent as its own argument on submit. getUserFaceImg sets it from the loaded
     * record, and saveImageInfo replaces it whenever the server returns picture id 0.
     */
    private String userFaceImg;
    /**
     * Becomes true after the first load in onResume, so later resumes do not reload and wipe the
     * user's changes. It is saved in the instance state, so a recreated activity does not reload
     * either.
     */
    private boolean isProceed = false;
    /**
     * True only after a load has been parsed successfully. While it is false, the submit button
     * shows the retry label and a click reloads instead of submitting.
     */
    private boolean isSuccessful = false;
    /**
     * Record passed in by the launching intent. Its record id and user guid identify the record in
     * every request.
     */
    private QRCodeUpdateModel model;

    private static final int REQUEST_PERMISSIONS = 1;
    /**
     * The two isCall...Permissions flags record that a permission check has already passed, so the
     * next camera or gallery request starts at once. isCallCamera tells requestCodePermissions
     * which rationale to show and which screen to start once it is allowed.
     */
    private boolean isCallPhotoPermissions = false, isCallCameraPermissions = false, isCallCamera;
    /**
     * Permission set for the next requestCodePermissions call. callCamera and callPhoto set it
     * before calling.
     */
    private String[] perms;
    /**
     * The SELECT_ values are the ids of the options in the upload dialog. The tap handler compares
     * against these ids rather than list positions, because the preview option is only added when
     * the row already has a picture.
     */
    public static final int SELECT_CAMERA = 0;
    public static final int SELECT_PHOTO = 1;
    public static final int SELECT_PREVIEW = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_data_upload);
        JiShengApplication.getInstance().addYearActivity(activity);//添加Activity到堆栈
        // The record must be read before any request can run, and initView must bind the views
        // before initData wires them.
        getIntentData();
        initHeader();
        initView();
        initData();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelableArrayList("data", data);
        outState.putString("fileName", fileName);
        outState.putString("mFilePath", mFilePath);
        outState.putParcelable("Flag", Flag);
        // Flag is also saved as its place in data, so that after recreation it is the same row
        // again and not a separate copy.
        int flagGroup = -1;
        int flagIndex = -1;
        // Finds Flag by identity (==), not by equality, and stops at the first match. For example,
        // if Flag is the third row of the second group, this saves group 1 and index 2. If Flag is
        // null or is not in data, both values stay at -1.
        for (int g = 0; g < data.size() && flagIndex < 0; g++) {
            if (data.get(g) == null || data.get(g).getPictureList() == null) {
                continue;
            }
            List<InternalPictureListModel> pictures = data.get(g).getPictureList();
            for (int i = 0; i < pictures.size() && flagIndex < 0; i++) {
                if (pictures.get(i) == Flag) {
                    flagGroup = g;
                    flagIndex = i;
                }
            }
        }
        outState.putInt("FlagGroup", flagGroup);
        outState.putInt("FlagIndex", flagIndex);
        outState.putString("FlagParentId", FlagParentId);
        outState.putString("userFaceImg", userFaceImg);
        outState.putBoolean("isProceed", isProceed);
        outState.putBoolean("isSuccessful", isSuccessful);
        outState.putBoolean("isCallCamera", isCallCamera);
        outState.putParcelable("QRCodeUpdateModel", model);
    }

    @Override
    protected void onRestoreInstanceState(@NonNull Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        data = savedInstanceState.getParcelableArrayList("data");
        fileName = savedInstanceState.getString("fileName");
        mFilePath = savedInstanceState.getString("mFilePath");
        Flag = savedInstanceState.getParcelable("Flag");
        int flagGroup = savedInstanceState.getInt("FlagGroup", -1);
        // When a position was saved, Flag points back into the restored list, so saveImageInfo's
        // in-place updates reach the rows the adapter shows. When no position was saved, the
        // separately parcelled copy is kept.
        if (flagGroup >= 0) {
            Flag = data.get(flagGroup).getPictureList().get(savedInstanceState.getInt("FlagIndex"));
        }
        FlagParentId = savedInstanceState.getString("FlagParentId");
        userFaceImg = savedInstanceState.getString("userFaceImg");
        isProceed = savedInstanceState.getBoolean("isProceed");
        isSuccessful = savedInstanceState.getBoolean("isSuccessful");
        // isProceed is restored here. Android calls this before onResume, so onResume sees the
        // saved value and skips the reload.
        isCallCamera = savedInstanceState.getBoolean("isCallCamera");
        model = savedInstanceState.getParcelable("QRCodeUpdateModel");
        // The new adapter gets the restored list, as no reload runs.
        adapter.setData(data);
        // The button label follows the restored load state.
        submit.setText(isSuccessful ? "提交" : "点击按钮重试");
    }

    private void getIntentData() {
        // The QR-code record handed over by the caller. requestData, saveImageInfo and submit all
        // read it.
        model = getIntent().getParcelableExtra("QRCodeUpdateModel");
    }

    @Override
    public void initHeader() {
        super.initHeader();
        back.setOnClickListener(this);
        back.setVisibility(View.VISIBLE);
        title.setText("资料上传");

        // The header's settings and update controls are hidden on this screen; only back and the
        // title are used.
        rightSetting.setVisibility(View.GONE);
        update.setVisibility(View.GONE);
    }

    private void initView() {
        fallback = findViewById(R.id.fallback);
        submit = findViewById(R.id.submit);

        uploadList = findViewById(R.id.upload_list);

        imageUrl = findViewById(R.id.image_url);
        layoutImages = findViewById(R.id.layout_images);
    }

    private void initData() {
        // The full-screen image preview stays hidden until the preview option is chosen, and a tap
        // on the image hides it again.
        layoutImages.setVisibility(View.GONE);

        uploadList.setLayoutManager(new LinearLayoutManager(activity));
        adapter = new DataUploadAdapter(this);
        uploadList.setAdapter(adapter);
        // Nested scrolling is turned off on the list, and the list is marked as fixed size.
        uploadList.setHasFixedSize(true);
        uploadList.setNestedScrollingEnabled(false);

        fallback.setOnClickListener(this);
        fallback.setText("返回");
        submit.setOnClickListener(this);

        imageUrl.setOnClickListener(this);

        // Result of the multi-image screen. Its imagePath extra holds the path that is saved for
        // Flag. Flag must still be the row that launched the screen.
        multipleImageActivity = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
            Intent data = result.getData();
            if (result.getResultCode() == Activity.RESULT_OK && data != null) {
                String filePath = data.getStringExtra("imagePath");
                saveImageInfo(filePath, String.valueOf(Flag.getTypeId()), Flag.getDocumentsName(), Flag.getAppHint(), Flag.getChildName());
            }
        });

        // After the camera screen returns OK, the photo is looked up at the path built in
        // startCamera. If the file exists, it goes to the preview screen; if not, nothing happens.
        startCameraActivity = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
            Intent data = result.getData();
            if (result.getResultCode() == Activity.RESULT_OK && data != null) {
                try {
                    File image = new File(mFilePath, fileName);
                    if (image.exists()) {
                        startPreviewPicture(image.getAbsolutePath());
                    }
                } catch (Exception exception) {
                    Utils.UMOnError(activity, exception);
                }
            }
        });

        // The gallery screen returns the path under the filePath extra, which is then saved for
        // Flag.
        startPhotoActivity = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
            Intent data = result.getData();
            if (result.getResultCode() == Activity.RESULT_OK && data != null) {
                String imagePath = data.getStringExtra("filePath");
                saveImageInfo(imagePath, String.valueOf(Flag.getTypeId()), Flag.getDocumentsName(), Flag.getAppHint(), Flag.getChildName());
            }
        });

        // An OK preview saves the returned path. A cancel deletes the file named by the result
        // Uri, if there is one, and reopens the camera so the user can take the photo again. If
        // the cancel result carries no data, only the camera reopens; if it carries data but no
        // Uri, nothing happens.
        startPreviewActivity = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
            Intent data = result.getData();
            if (result.getResultCode() == Activity.RESULT_OK && data != null) {
                String imagePath = data.getStringExtra("filePath");
                saveImageInfo(imagePath, String.valueOf(Flag.getTypeId()), Flag.getDocumentsName(), Flag.getAppHint(), Flag.getChildName());
            } else if (result.getResultCode() == Activity.RESULT_CANCELED) {
                if (data != null) {
                    Uri uri = data.getData();
                    if (uri == null) {
                        return;
                    }
                    String filePath = GetPathUtil.getRealPathFromURI(getApplicationContext(), uri);
                    FileUtil.delete(new File(filePath));
                }
                callCamera();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs only the first load for this instance. The flag is set right after the call starts,
        // not when the call succeeds.
        if (!isProceed) {
            requestData();
            isProceed = true;
        }
    }

    /**
     * Loads the record's upload layout. Only a response with result 1 that parses cleanly puts the
     * screen into submit mode. Every other outcome leaves the retry label, so the next button
     * click calls this method again.
     */
    private void requestData() {
        if (Utils.isHaveNetwork(activity)) {
            Dialog dialog = DialogUIUtils.showLoading(this, "加载中...", true, false, false, true).show();
            // The record id and user guid identify which record's picture groups the server
            // returns.
            HttpUtils.getDataUploadInfoNew(String.valueOf(model.getRecordId()), model.getUserGuid(), new com.zhy.http.okhttp.callback.Callback() {
                @Override
                public Object parseNetworkResponse(Response response, int id) throws Exception {
                    LogUtil.e(TAG, "parseNetworkResponse");
                    if (response != null) {
                        LogUtil.e(TAG, String.valueOf(response.code()));
                        ResponseBody body = response.body();
                        if (body != null) {
                            String json = body.string();
                            LogUtil.e(TAG, json);
                            if (AESUtils.isEncryption) {
                                String decrypted = AESUtils.decrypt(json);
                                LogUtil.e(TAG, decrypted);
                                if (TextUtils.isEmpty(decrypted)) {
                                    throw new Exception("解密失败，解密后字符串为空！\n解密前字符串为：" + json);
                                }
                                json = decrypted;
                            }
                            return new Gson().fromJson(json, AnalyticalModel.class);
                        }
                    }
                    return null;
                }

                @Override
                public void onError(Call call, Exception e, int id) {
                    // An expired token is recognised by an error message ending in 401. A new
                    // token is then requested, and this load repeats once the new token has been
                    // stored.
                    if (e != null && e.getMessage() != null && e.getMessage().endsWith("401")) {
                        Utils.UMOnError(activity, e);
                        RequestUtils.refreshToken(TAG, UserInfo.getInstance().getModel().getRefresh_token(), new RequestUtils.TokenRequestListener() {
                            @Override
                            public void onResponseConfirm(String value) {
                                DialogUIUtils.dismiss(dialog);
                                // The refreshed user JSON is stored under the user key and
                                // reloaded into UserInfo before the request is repeated, so the
                                // retry carries the new token.
                                PreferencesUtil.saveStringData("user", value);
                                UserInfo.getInstance().initUserInfo();
                                // The loading dialog is closed first because the repeated request
                                // shows its own.
                                requestData();
                            }

                            @Override
                            public void onError(Exception e) {
                                DialogUIUtils.dismiss(dialog);
                                // The error dialog is shown on the UI thread, attached to the
                                // activity currently on top, or to this one if there is none.
                                runOnUiThread(() -> {
                                    Activity activity = JiShengApplication.getInstance().getTaskTop();
                                    RequestUtils.showRefreshTokenErrorDialog(activity == null ? DataUploadActivity.this.activity : activity);
                                });
                            }
                        });
                    } else {
                        DialogUIUtils.dismiss(dialog);
                        Utils.UMOnError(activity, e);
                        toast("网络错误，获取失败");

                        // Any other failure puts the button back into retry mode.
                        isSuccessful = false;
                        submit.setText("点击按钮重试");
                        submit.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.button_my_background, null));
                    }
                }

                @Override
                public void onResponse(Object response, int id) {
                    LogUtil.e(TAG, "onResponse");
                    DialogUIUtils.dismiss(dialog);

                    // The retry state is set before checking the response. Result 0, any other
                    // result value, and a parse failure all leave the screen in retry mode.
                    isSuccessful = false;
                    submit.setText("点击按钮重试");
                    submit.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.button_my_background, null));

                    if (response instanceof AnalyticalModel) {
                        // This local model is the server response and hides the QR-code record
                        // field within this block.
                        AnalyticalModel model = (AnalyticalModel) response;
                        if (model.getResult() == 1) {
                            try {
                                Gson gson = new Gson();
                                // The message arrives as an untyped object, so it is written back
                                // to JSON and read again as a DataUploadModel.
                                String json = gson.toJson(model.getMessage());
                                DataUploadModel dataUploadModel = gson.fromJson(json, DataUploadModel.class);
                                LogUtil.e(TAG, dataUploadModel.toString());
                                dataUploadModel = getUserFaceImg(dataUploadModel);
                                // The field now points to the model's own list, which
                                // getUserFaceImg has just extended with a leading row.
                                data = dataUploadModel.getPictureList();

                                adapter.setData(data);

                                isSuccessful = true;
                                submit.setText("提交");
                                submit.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.button_my_background, null));
                            } catch (Exception exception) {
                                Utils.UMOnError(activity, new Gson().toJson(model.getMessage()));
                                toast("网络错误，获取失败");
                            }
                        } else if (model.getResult() == 0) {
                            // With result 0, a text message from the server is shown as it stands;
                            // any other kind of message gets the generic error text.
                            if (model.getMessage() instanceof String) {
                                toast((String) model.getMessage());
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
     * Builds one extra row from the record's top-level picture fields, puts it at the front of the
     * group list, and sets userFaceImg. It returns the same model it was given, or null when given
     * null.
     */
    private DataUploadModel getUserFaceImg(DataUploadModel model) {
        if (model == null) {
            return null;
        }

        userFaceImg = model.getDocumentsPicture();

        // The new row takes its hint, type, picture, name, default image and required flag from
        // the record itself. It starts with an empty child name.
        InternalPictureListModel internalPictureListModel = new InternalPictureListModel(0, model.getAppHint(), model.getTypeId(), model.getDocumentsPicture(), model.getDocumentsName(), model.getDefaultImgUrl(), model.getIsReq(), 1, 1, "");
        List<InternalPictureListModel> internalPictureList = new ArrayList<>();
        internalPictureList.add(internalPictureListModel);

        PictureListModel pictureListModel = new PictureListModel(model.getDocumentsName(), model.getParentId(), model.getPicturesCount(), String.valueOf(model.getTypeLevel()), internalPictureList, 0);
        // Inserted at index 0, so this row is always the first group shown.
        model.getPictureList().add(0, pictureListModel);

        return model;
    }

    @Override
    public void onClick(View v) {
        // Both the header back arrow and the bottom back button close the screen through the
        // application's activity stack.
        if (v.getId() == R.id.back || v.getId() == R.id.fallback) {
            // Cleared before finishing, so this instance would reload if it were resumed.
            isProceed = false;
            JiShengApplication.getInstance().finishActivity(activity);
        } else if (v.getId() == R.id.submit) {
            // The same button either submits or, when the last load failed, retries the load.
            if (isSuccessful) {
                boolean isUpload = isUploadImage(data);
                if (isUpload) {
                    // 如果设置了数量，却多增长了一条数据（显示提示框）
                    for (PictureListModel pictureListModel : data) {
                        if (pictureListModel != null) {
                            List<InternalPictureListModel> pictureList = pictureListModel.getPictureList();
                            for (InternalPictureListModel model : pictureList) {
                                if (!TextUtils.isEmpty(model.getDocumentsPicture())) {
                                    // The pipe is escaped because split takes a regex. For
                                    // example, a|b|c gives three names.
                                    String[] fileNames = model.getDocumentsPicture().split("\\|");
                                    // For example, three stored files against a picture count of 2
                                    // opens the warning for that row only; the loop returns there.
                                    // That warning can still go on to the submit confirmation.
                                    if (fileNames.length > model.getPicturesCount()) {
                                        showHintDialog(model);
                                        return;
                                    }
                                }
                            }
                        }
                    }

                    submitDialog();
                }
            } else {
                requestData();
            }
        } else if (v.getId() == R.id.image_url) {
            // A tap on the enlarged image closes the preview overlay.
            if (isImageVisibility()) {
                layoutImages.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Entry point for one row's upload. It remembers the row and its group's parent id, then
     * chooses the multi-image screen or the single-image dialog. A null row does nothing.
     */
    public void clickUploadImage(InternalPictureListModel flagModel, String parentId) {
        if (flagModel != null) {
            Flag = flagModel;
            FlagParentId = parentId;

            String[] fileNames;
            if (TextUtils.isEmpty(flagModel.getDocumentsPicture())) {
                fileNames = new String[0];
            } else {
                fileNames = flagModel.getDocumentsPicture().split("\\|");
            }

            // The multi-image screen is used when the row allows several pictures or already has
            // more than one. For example, a count of 1 with a stored value of a|b gives two names,
            // so the multi-image screen opens.
            if (flagModel.getPicturesCount() > 1 || fileNames.length > 1) {
                Intent intent = new Intent(activity, UploadMultipleImageActivity.class);
                intent.putExtra("imageModel", flagModel);
                multipleImageActivity.launch(intent);
            } else {
                showUploadImageDialog();
            }
        }
    }

    private void showUploadImageDialog() {
        // This local list holds the dialog options and hides the field with the same name.
        List<TieModel> data = new ArrayList<>();
        data.add(new TieModel("拍照上传", SELECT_CAMERA));
        data.add(new TieModel("选择图片", SELECT_PHOTO));
        // Preview is only offered when the row already has a stored picture.
        if (!TextUtils.isEmpty(Flag.getDocumentsPicture())) {
            data.add(new TieModel("预览图片", SELECT_PREVIEW));
        }

        View view = View.inflate(activity, R.layout.dialog_cancel_popup, null);
        // Shown as a bottom sheet that outside taps cannot dismiss; only an option or the bottom
        // button closes it.
        final Dialog dialog = new AlertDialog.Builder(activity, R.style.Theme_Design_BottomSheetDialog).setView(view).create();
        dialog.setCancelable(false);

        RecyclerView recyclerView = view.findViewById(R.id.cancel_dialog_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.setAdapter(new CancelListAdapter(activity, data, (sequence, position) -> {
            // A fast second tap is ignored, so one choice opens only one screen.
            if (ButtonUtils.isFastDoubleClick()) {
                return;
            }
            DialogUIUtils.dismiss(dialog);
            // The tapped position indexes this dialog's own option list, and the option's id
            // decides the action.
            TieModel tieModel = data.get(position);
            if (tieModel.getId() == SELECT_CAMERA) {
                if (Utils.hasCamera(activity)) {
                    callCamera();
                } else {
                    toast("未检测到相机应用");
                }
            } else if (tieModel.getId() == SELECT_PHOTO) {
                callPhoto();
            } else if (tieModel.getId() == SELECT_PREVIEW) {
                // The row's stored path is loaded into the full-screen image view, and the overlay
                // is shown.
                setImage(Flag.getDocumentsPicture(), imageUrl);
                layoutImages.setVisibility(View.VISIBLE);
            }
        }));
        Button button = view.findViewById(R.id.btn_bottom);
        button.setOnClickListener(v -> {
            if (ButtonUtils.isFastDoubleClick()) {
                return;
            }
            DialogUIUtils.dismiss(dialog);
        });

        dialog.show();

        // Window size and position are set after show.
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
        }
        WindowManager windowManager = getWindowManager();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        // For example, at a density of 3, 10dp is 30px; the 60px total is taken off a 1080px
        // screen, leaving a 1020px-wide dialog.
        int margin = DensityUtil.dip2px(activity, 10) * 2;
        lp.width = displayMetrics.widthPixels - margin;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setAttributes(lp);
    }

    /**
     * Also called after a cancelled preview, to retake the photo. Until a permission check has
     * passed, it asks for storage and camera access first.
     */
    private void callCamera() {
        if (!isCallCameraPermissions) {
            perms = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA};
            isCallCamera = true;
            requestCodePermissions();
        } else {
            startCamera();
        }
    }

    private void startCamera() {
        // The name is the current time in milliseconds plus .jpeg, so each capture gets a new
        // file. The value is kept in a field for the result callback.
        fileName = new Date().getTime() + ".jpeg";
        LogUtil.e(TAG, fileName);
        File image = new File(mFilePath, fileName);
        // The target directory is prepared before the camera screen is given the full path.
        FileUtil.prepareFile(mFilePath);

        Intent intent = new Intent(activity, TakingPicturesActivity.class);
        intent.putExtra("path", image.getAbsolutePath());
        startCameraActivity.launch(intent);
    }

    /**
     * The gallery needs only the storage permission; isCallCamera is cleared so the photo path is
     * taken after permission is granted.
     */
    private void callPhoto() {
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
        // The listener travels in the intent. The launched screen calls it to upload the chosen
        // file.
        intent.putExtra("listener", new DataUploadImageListener());
        startPhotoActivity.launch(intent);
    }

    private void startPreviewPicture(String path) {
        Intent intent = new Intent(activity, PreviewPictureActivity.class);
        intent.putExtra("path", path);
        // Marks the file as a fresh camera shot, so the listener deletes it after a successful
        // upload.
        intent.putExtra("isCamera", true);
        intent.putExtra("listener", new DataUploadImageListener());
        startPreviewActivity.launch(intent);
    }

    /**
     * Upload handler given to the gallery and preview screens. It uploads a file and, on success,
     * ends the activity it was given with the server-side path. Being static, it holds no
     * reference to this activity; all of its UI work goes through the activity argument.
     */
    private static class DataUploadImageListener implements OnUploadImageListener {

        @Override
        public void onUploadImage(ActivityBase activity, String TAG, boolean isCamera, File file) {
            if (file.exists()) {
                if (Utils.isHaveNetwork(activity)) {
                    Dialog dialog = DialogUIUtils.showLoading(activity, "保存中...", true, false, false, true).show();
                    // Uploads the raw file together with the user's area code. The server's reply
                    // carries the stored path.
                    HttpUtils.uploadImage(file, UserInfo.getInstance().getModel().getAreaCodeQu(), new com.zhy.http.okhttp.callback.Callback() {
                        @Override
                        public Object parseNetworkResponse(Response response, int id) throws Exception {
                            LogUtil.e(TAG, "parseNetworkResponse");
                            if (response != null) {
                                LogUtil.e(TAG, String.valueOf(response.code()));
                                ResponseBody body = response.body();
                                if (body != null) {
                                    String json = body.string();
                                    LogUtil.e(TAG, json);
                                    if (AESUtils.isEncryption) {
                                        String decrypted = AESUtils.decrypt(json);
                                        LogUtil.e(TAG, decrypted);
                                        if (TextUtils.isEmpty(decrypted)) {
                                            throw new Exception("解密失败，解密后字符串为空！\n解密前字符串为：" + json);
                                        }
                                        json = decrypted;
                                    }
                                    return new Gson().fromJson(json, AnalyticalModel.class);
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
                                    public void onResponseConfirm(String value) {
                                        DialogUIUtils.dismiss(dialog);
                                        PreferencesUtil.saveStringData("user", value);
                                        UserInfo.getInstance().initUserInfo();
                                        // After a token refresh, the same upload is run again with
                                        // the same activity, file and camera flag.
                                        onUploadImage(activity, TAG, isCamera, file);
                                    }

                                    @Override
                                    public void onError(Exception e) {
                                        DialogUIUtils.dismiss(dialog);
                                        activity.runOnUiThread(() -> {
                                            Activity topActivity = JiShengApplication.getInstance().getTaskTop();
                                            RequestUtils.showRefreshTokenErrorDialog(topActivity != null ? topActivity : activity);
                                        });
                                    }
                                });
                            } else {
                                DialogUIUtils.dismiss(dialog);
                                Utils.UMOnError(activity, e);
                                activity.toast("网络错误，保存失败");
                            }
                        }

                        @Override
                        public void onResponse(Object response, int id) {
                            LogUtil.e(TAG, "onResponse");
                            DialogUIUtils.dismiss(dialog);
                            if (response instanceof AnalyticalModel) {
                                AnalyticalModel model = (AnalyticalModel) response;
                                if (model.getResult() == 1) {
                                    try {
                                        Gson gson = new Gson();
                                        String json = gson.toJson(model.getMessage());
                                        UploadImageResultModel resultModel = gson.fromJson(json, UploadImageResultModel.class);

                                        // Only camera shots are deleted; gallery files are left
                                        // where they are.
                                        if (isCamera) {
                                            // 删除拍摄的照片
                                            FileUtil.delete(file.getAbsolutePath());
                                        }

                                        Intent intent = new Intent();
                                        // The server path goes under the filePath key, which is
                                        // the key the gallery and preview result callbacks in this
                                        // activity read.
                                        intent.putExtra("filePath", resultModel.getFilePath());
                                        activity.setResult(Activity.RESULT_OK, intent);
                                        // Finishing the calling activity returns RESULT_OK and the
                                        // path to whichever screen launched it.
                                        JiShengApplication.getInstance().finishActivity(activity);
                                    } catch (Exception exception) {
                                        Utils.UMOnError(activity, new Gson().toJson(model.getMessage()));
                                        activity.toast("网络错误，保存失败");
                                    }
                                } else if (model.getResult() == 0) {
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

    /**
     * Records an already uploaded image against Flag's row on the server. On success it updates
     * Flag in place and redraws the list. Flag and FlagParentId must still refer to the row that
     * started the upload.
     */
    private void saveImageInfo(String imagePath, String typeId, String documentsName, String appHint, String childName) {
        if (Utils.isHaveNetwork(activity)) {
            Dialog dialog = DialogUIUtils.showLoading(this, "保存中...", true, false, false, true).show();
            // The fixed value 2 is sent along with the record, type and row fields. An empty child
            // name is sent as an empty string.
            HttpUtils.uploadImageInfoNew(imagePath, model.getUserGuid(), typeId, String.valueOf(model.getRecordId()), documentsName, model.getExamineType(), FlagParentId, "2", appHint, TextUtils.isEmpty(childName) ? "" : childName, new com.zhy.http.okhttp.callback.Callback() {
                @Override
                public Object parseNetworkResponse(Response response, int id) throws Exception {
                    LogUtil.e(TAG, "parseNetworkResponse");
                    if (response != null) {
                        LogUtil.e(TAG, String.valueOf(response.code()));
                        ResponseBody body = response.body();
                        if (body != null) {
                            String json = body.string();
                            LogUtil.e(TAG, json);
                            if (AESUtils.isEncryption) {
                                String decrypted = AESUtils.decrypt(json);
                                LogUtil.e(TAG, decrypted);
                                if (TextUtils.isEmpty(decrypted)) {
                                    throw new Exception("解密失败，解密后字符串为空！\n解密前字符串为：" + json);
                                }
                                json = decrypted;
                            }
                            return new Gson().fromJson(json, AnalyticalModel.class);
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
                            public void onResponseConfirm(String value) {
                                DialogUIUtils.dismiss(dialog);
                                PreferencesUtil.saveStringData("user", value);
                                UserInfo.getInstance().initUserInfo();
                                saveImageInfo(imagePath, typeId, documentsName, appHint, childName);
                            }

                            @Override
                            public void onError(Exception e) {
                                DialogUIUtils.dismiss(dialog);
                                runOnUiThread(() -> {
                                    Activity topActivity = JiShengApplication.getInstance().getTaskTop();
                                    RequestUtils.showRefreshTokenErrorDialog(topActivity != null ? topActivity : activity);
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
                        AnalyticalModel model = (AnalyticalModel) response;
                        if (model.getResult() == 1) {
                            try {
                                Gson gson = new Gson();
                                String json = gson.toJson(model.getMessage());
                                UploadImageResultModel resultModel = gson.fromJson(json, UploadImageResultModel.class);

                                // Flag is the object stored in data, so these setters change the
                                // row that the adapter shows.
                                Flag.setDocumentsPicture(imagePath);
                                Flag.setId(resultModel.getPicturesId());

                                String[] fileNames;
                                if (TextUtils.isEmpty(imagePath)) {
                                    fileNames = new String[0];
                                } else {
                                    fileNames = imagePath.split("\\|");
                                }
                                // The count is the number of pipe-separated paths. For example,
                                // x|y gives 2, and an empty path gives 0.
                                Flag.setActualCount(fileNames.length);

                                // Picture id 0 marks the front row built by getUserFaceImg, so its
                                // path also becomes the userFaceImg sent on submit.
                                if (resultModel.getPicturesId() == 0) {
                                    userFaceImg = imagePath;
                                }
                                // The whole list is redrawn, since only the row object changed and
                                // the list itself did not.
                                adapter.notifyDataSetChanged();
                            } catch (Exception exception) {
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
    }

    /**
     * Checks that every required row has a saved picture and marks each row's hint flag for the
     * adapter. Returns true only when nothing is missing. An empty list or a null group toasts an
     * error, switches the button to retry and returns false.
     */
    private boolean isUploadImage(List<PictureListModel> data) {
        List<InternalPictureListModel> list = new ArrayList<>();
        if (data != null && !data.isEmpty()) {
            for (PictureListModel pictureListModel : data) {
                if (pictureListModel != null) {
                    for (InternalPictureListModel model : pictureListModel.getPictureList()) {
                        if (model.getIsReq() == Constant.IS_REQUIRED_REQUIRED) {
                            // A row counts as missing when it has no picture path or a negative
                            // id.
                            if (TextUtils.isEmpty(model.getDocumentsPicture()) || model.getId() < 0) {
                                model.setCompleteDataHint(true);
                                list.add(model);
                            } else {
                                model.setCompleteDataHint(false);
                            }
                        } else {
                            model.setCompleteDataHint(false);
                        }
                    }
                } else {
                    toast("数据异常，请点击下方按钮重试");

                    isSuccessful = false;
                    submit.setText("点击按钮重试");
                    submit.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.button_my_background, null));

                    return false;
                }
            }
        } else {
            toast("数据异常，请点击下方按钮重试");

            isSuccessful = false;
            submit.setText("点击按钮重试");
            submit.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.button_my_background, null));

            return false;
        }

        // Redraws the list so the hint flags just set are shown, whether or not the check passes.
        adapter.setData(data);


        if (list.isEmpty()) {
            return true;
        }

        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < list.size(); i++) {
            InternalPictureListModel model = list.get(i);
            String documentsName;
            if (TextUtils.isEmpty(model.getAppHint())) {
                documentsName = model.getDocumentsName();
            } else {
                documentsName = model.getAppHint();
            }
            // Names after the first have the upload prefix text removed, so the toast repeats the
            // prefix only once. For example, the hints 请上传A and 请上传B give 请上传A，B. A non-empty app
            // hint is used in place of the document name.
            if (i != 0) {
                builder.append(documentsName.replace("请上传", ""));
            } else {
                builder.append(documentsName);
            }
            if (i != list.size() - 1) {
                builder.append("，");
            }
        }

        toast(builder.toString());

        return false;
    }

    /**
     * Warns that a row has more files than its picture count. Confirming still leads to the submit
     * confirmation, and closing cancels the submit.
     */
    private void showHintDialog(InternalPictureListModel model) {
        View inflate = View.inflate(activity, R.layout.dialog_not_title, null);
        final android.app.AlertDialog dialog = new android.app.AlertDialog.Builder(activity).setView(inflate).create();

        TextView line = inflate.findViewById(R.id.first_line);
        // The row's document name and maximum count go into the message text.
        line.setText(String.format(Locale.CHINA, "证件%s最多支持上传%d张，是否确定上传？", model.getDocumentsName(), model.getPicturesCount()));

        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawableResource(R.drawable.dialog_translucent_background);
        }
        dialog.setCancelable(false);
        dialog.show();

        inflate.findViewById(R.id.submit).setOnClickListener(v -> {
            // The click is checked against this button's id, so double taps do not open the next
            // dialog twice.
            if (ButtonUtils.isFastDoubleClick(v.getId())) {
                return;
            }
            DialogUIUtils.dismiss(dialog);
            submitDialog();
        });
        inflate.findViewById(R.id.close).setOnClickListener(v -> {
            if (ButtonUtils.isFastDoubleClick(v.getId())) {
                return;
            }
            DialogUIUtils.dismiss(dialog);
        });
    }

    /**
     * Last confirmation before sending. Only the confirm button calls submit().
     */
    private void submitDialog() {
        View inflate = View.inflate(activity, R.layout.dialog_not_title, null);
        final android.app.AlertDialog dialog = new android.app.AlertDialog.Builder(activity).setView(inflate).create();
        TextView line = inflate.findViewById(R.id.first_line);
        line.setText("您确定上传的所有资料无误,现在提交吗？");
        dialog.setCancelable(false);
        dialog.show();
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawableResource(R.drawable.dialog_translucent_background);
        }
        inflate.findViewById(R.id.submit).setOnClickListener(v -> {
            if (ButtonUtils.isFastDoubleClick(v.getId())) {
                return;
            }
            DialogUIUtils.dismiss(dialog);
            submit();
        });
        inflate.findViewById(R.id.close).setOnClickListener(v -> {
            if (ButtonUtils.isFastDoubleClick(v.getId())) {
                return;
            }
            DialogUIUtils.dismiss(dialog);
        });
    }

    /**
     * Sends the final submission. On result 1 the screen closes; a 401 refreshes the token and
     * runs this method again, which rebuilds the JSON from data.
     */
    private void submit() {
        if (Utils.isHaveNetwork(activity)) {
            Dialog dialog = DialogUIUtils.showLoading(this, "申请中...", true, false, false, true).show();
            // On the click path, data has already passed isUploadImage, which rejects null groups.
            String jsonString = getUserInformationIds(data);
            LogUtil.e(TAG, jsonString);

            // The record id, the separate face image path, the row JSON and the current user's id
            // go in one request.
            HttpUtils.addDeclareOrYearCarefulNew(String.valueOf(model.getRecordId()), userFaceImg, jsonString, UserInfo.getInstance().getModel().getId(), new com.zhy.http.okhttp.callback.Callback() {
                @Override
                public Object parseNetworkResponse(Response response, int id) throws Exception {
                    LogUtil.e(TAG, "parseNetworkResponse");
                    if (response != null) {
                        LogUtil.e(TAG, String.valueOf(response.code()));
                        ResponseBody body = response.body();
                        if (body != null) {
                            String json = body.string();
                            LogUtil.e(TAG, json);
                            if (AESUtils.isEncryption) {
                                String decrypted = AESUtils.decrypt(json);
                                LogUtil.e(TAG, decrypted);
                                if (TextUtils.isEmpty(decrypted)) {
                                    throw new Exception("解密失败，解密后字符串为空！\n解密前字符串为：" + json);
                                }
                                json = decrypted;
                            }
                            return new Gson().fromJson(json, AnalyticalModel.class);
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
                            public void onResponseConfirm(String value) {
                                DialogUIUtils.dismiss(dialog);
                                PreferencesUtil.saveStringData("user", value);
                                UserInfo.getInstance().initUserInfo();
                                submit();
                            }

                            @Override
                            public void onError(Exception e) {
                                DialogUIUtils.dismiss(dialog);
                                runOnUiThread(() -> {
                                    Activity topActivity = JiShengApplication.getInstance().getTaskTop();
                                    RequestUtils.showRefreshTokenErrorDialog(topActivity != null ? topActivity : activity);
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
                        AnalyticalModel model = (AnalyticalModel) response;
                        if (model.getResult() == 1) {
                            // The screen closes only when the server reports success. Result 0
                            // shows the server's text, and any other result only closes the
                            // loading dialog.
                            JiShengApplication.getInstance().finishActivity(activity);
                        } else if (model.getResult() == 0) {
                            if (model.getMessage() instanceof String) {
                                toast((String) model.getMessage());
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
     * Turns every row with a non-zero id into a submit model and returns the list as a JSON array.
     * The front row saved with id 0 is left out here and is sent separately as userFaceImg.
     */
    private String getUserInformationIds(List<PictureListModel> data) {
        List<SubmitDataUploadModel> list = new ArrayList<>();
        for (int i = 0; i < data.size(); i++) {
            PictureListModel pictureListModel = data.get(i);
            List<InternalPictureListModel> pictureList = pictureListModel.getPictureList();
            for (InternalPictureListModel model : pictureList) {
                if (model.getId() != 0) {
                    // All values are sent as strings. The required flag becomes true or false, and
                    // a missing picture path or child name becomes an empty string.
                    SubmitDataUploadModel uploadModel = new SubmitDataUploadModel(String.valueOf(model.getId()), String.valueOf(model.getParentId()), String.valueOf(model.getTypeId()), model.getDocumentsName(), model.getAppHint(), TextUtils.isEmpty(model.getDocumentsPicture()) ? "" : model.getDocumentsPicture(), TextUtils.isEmpty(model.getChildName()) ? "" : model.getChildName(), String.valueOf(model.getIsReq() == Constant.IS_REQUIRED_REQUIRED), String.valueOf(model.getPicturesCount()), String.valueOf(model.getSortId()));
                    list.add(uploadModel);
                }
            }
        }
        return new Gson().toJson(list);
    }

    /**
     * Reports whether the full-screen image overlay is showing.
     */
    public boolean isImageVisibility() {
        return layoutImages.getVisibility() == View.VISIBLE;
    }

    /**
     * Loads a stored picture into the view. Relative paths are turned into absolute URLs with the
     * configured web base. An empty path returns early and leaves the view unchanged.
     */
    public void setImage(String url, ImageView imageView) {
        if (TextUtils.isEmpty(url)) {
            return;
        }

        // Backslashes become slashes and all spaces are removed. For example, img\a b.jpg becomes
        // img/ab.jpg.
        url = url.replace("\\", "/").replace(" ", "");

        // Anything not starting with http is treated as relative and gets the web base prepended.
        if (!url.startsWith("http") && !url.startsWith("https")) {
            url = JiShengApplication.getInstance().selectHttpUrl.getWEB_BASE() + url;
        }
        // The same empty-state drawable is shown while loading and if loading fails.
        GlideApp.with(activity).load(url).placeholder(R.drawable.ic_empty).error(R.drawable.ic_empty).into(imageView);
    }

    /**
     * EasyPermissions runs this method again after every permission requested under this code has
     * been granted. On that second run the else branch starts the screen that was asked for.
     */
    @AfterPermissionGranted(REQUEST_PERMISSIONS)
    private void requestCodePermissions() {
        LogUtil.e(TAG, "requestCodePermissions");
        // Missing permissions bring up the system request with a rationale that fits the camera or
        // the gallery.
        if (!EasyPermissions.hasPermissions(activity, perms)) {
            EasyPermissions.requestPermissions(new PermissionRequest.Builder(activity, REQUEST_PERMISSIONS, perms).setRationale(isCallCamera ? R.string.call_camera_permissions_hint : R.string.call_photo_permissions_hint).setPositiveButtonText(R.string.permissions_hint_confirm).setNegativeButtonText(R.string.permissions_hint_exit).build());
        } else {
            // Once the check passes, the matching flag is cached, so the next camera or gallery
            // request starts at once.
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
        // Passes the result to EasyPermissions, which calls the callbacks below and re-runs the
        // annotated method.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    /**
     * Left empty; a grant is handled by requestCodePermissions through its annotation.
     */
    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {

    }

    /**
     * Left empty, so a denial starts nothing and the user stays on this screen.
     */
    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {

    }
}
