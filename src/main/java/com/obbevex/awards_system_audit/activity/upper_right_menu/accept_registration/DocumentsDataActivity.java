/*
 * Shows the certificate documents needed for one registration record, with a face-photo row added
 * at the top, and lets the user attach pictures to each document slot before submitting the whole
 * record. Tapping a slot in the adapter stores that slot in flagModel. The user then picks from a
 * bottom dialog (camera, gallery or preview) or, for slots that allow several images, opens a
 * multi-image screen. Each result launcher hands the returned server path to saveImageInfo, which
 * saves it against recordId and updates flagModel. The submit button checks required slots and
 * per-slot image limits, asks for confirmation and posts every saved slot as JSON. The shared
 * state (flagModel, camera file name, permission flags) is saved to and restored from the instance
 * state, and the result launchers are registered only once.
 */
package com.obbevex.awards_system_audit.activity.upper_right_menu.accept_registration;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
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
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dou361.dialogui.DialogUIUtils;
import com.github.chrisbanes.photoview.PhotoView;
import com.google.gson.Gson;
import com.obbevex.awards_system_audit.R;
import com.obbevex.awards_system_audit.activity.HomeActivity;
import com.obbevex.awards_system_audit.activity.function.PicturesListActivity;
import com.obbevex.awards_system_audit.activity.function.PreviewPictureActivity;
import com.obbevex.awards_system_audit.activity.function.TakingPicturesActivity;
import com.obbevex.awards_system_audit.adapter.AcceptDocumentsDataAdapter;
import com.obbevex.awards_system_audit.adapter.CancelListAdapter;
import com.obbevex.awards_system_audit.base.ActivityBase;
import com.obbevex.awards_system_audit.base.GlideApp;
import com.obbevex.awards_system_audit.base.JiShengApplication;
import com.obbevex.awards_system_audit.datamodel.AnalyticalModel;
import com.obbevex.awards_system_audit.datamodel.QRCode.UploadImageResultModel;
import com.obbevex.awards_system_audit.datamodel.TieModel;
import com.obbevex.awards_system_audit.datamodel.UserInfo;
import com.obbevex.awards_system_audit.datamodel.accept_registration_model.ApplyPolicyListModel;
import com.obbevex.awards_system_audit.datamodel.accept_registration_model.applicant_record_model.ApplyPolicyAnalyticalModel;
import com.obbevex.awards_system_audit.datamodel.accept_registration_model.applicant_record_model.certificate.CertificateInformationModel;
import com.obbevex.awards_system_audit.datamodel.accept_registration_model.applicant_record_model.certificate.CertificateParentRecordModel;
import com.obbevex.awards_system_audit.datamodel.accept_registration_model.applicant_record_model.certificate.CertificateSubRecordModel;
import com.obbevex.awards_system_audit.datamodel.accept_registration_model.applicant_record_model.certificate.DocumentsImageModel;
import com.obbevex.awards_system_audit.datamodel.accept_registration_model.applicant_record_model.certificate.SubmitCertificateModel;
import com.obbevex.awards_system_audit.utils.ButtonUtils;
import com.obbevex.awards_system_audit.utils.Constant;
import com.obbevex.awards_system_audit.utils.DensityUtil;
import com.obbevex.awards_system_audit.utils.FileUtil;
import com.obbevex.awards_system_audit.utils.GetPathUtil;
import com.obbevex.awards_system_audit.utils.IntentUtil;
import com.obbevex.awards_system_audit.utils.LogUtil;
import com.obbevex.awards_system_audit.utils.PreferencesUtil;
import com.obbevex.awards_system_audit.utils.ResUtil;
import com.obbevex.awards_system_audit.utils.Utils;
import com.obbevex.awards_system_audit.utils.http_url.AESUtils;
import com.obbevex.awards_system_audit.utils.http_url.HttpUtils;
import com.obbevex.awards_system_audit.utils.http_url.RequestUtils;
import com.obbevex.awards_system_audit.widget.OnUploadImageListener;
import com.zhy.http.okhttp.callback.Callback;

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

/**
 * Implements EasyPermissions callbacks so permission results can be routed back through the
 * library. Implements OnClickListener for the header back button, the fallback and submit buttons
 * and the enlarged preview image.
 */
public class DocumentsDataActivity extends ActivityBase implements
        EasyPermissions.PermissionCallbacks, View.OnClickListener {
    private static final String TAG = "DocumentsDataActivity";

    private RecyclerView uploadList;
    private Button fallback;
    private Button submit;
    /**
     * Parent record passed in by the caller. It is kept across recreation and not otherwise read
     * here.
     */
    private ApplyPolicyListModel policyModel;              //父层model
    /**
     * Holds the document slots that are shown and submitted. Its picture list is the same list the
     * adapter renders, so changes made to slots through flagModel appear after
     * notifyDataSetChanged.
     */
    private CertificateInformationModel certificateModel;  //接口封装后model
    private AcceptDocumentsDataAdapter adapter;
    /**
     * The slot the user last tapped. The multi-image, preview and gallery result callbacks all
     * save into this field, so it must be set before any of those screens is launched. It is saved
     * in instance state so a recreated activity still knows which slot a returning result belongs
     * to.
     */
    private CertificateSubRecordModel flagModel;           //标记子层
    /**
     * Second value the adapter passes with the tapped slot. It is stored and kept across
     * recreation alongside flagModel.
     */
    private int flagParentId;
    /**
     * Launcher for the multi-image screen, used when a slot allows or already holds more than one
     * picture. It doubles as the marker that all launchers are already registered.
     */
    private ActivityResultLauncher<Intent> multipleImageActivity;
    /**
     * Set to true only in requestCodePermissions once every gallery permission is held. After
     * that, callPhoto opens the picture list directly without checking again.
     */
    private boolean isCallPhotoPermissions = false;        //是否开启权限
    /**
     * Camera counterpart of the flag above: once it is true, callCamera goes straight to
     * startCamera.
     */
    private boolean isCallCameraPermissions = false;
    private static final int REQUEST_PERMISSIONS = 1;      //请求操作
    /**
     * Permissions for the pending request, filled by callCamera or callPhoto just before
     * requestCodePermissions reads them. The method has no other input, so the assignment must
     * come first.
     */
    private String[] perms;
    /**
     * Tells requestCodePermissions which rationale text to show and whether to continue with the
     * camera or the gallery once permissions are granted.
     */
    private boolean isCallCamera;                          //是否拍照
    private ActivityResultLauncher<Intent> startCameraActivity;      //拍照界面
    private ActivityResultLauncher<Intent> startPhotoActivity;       //相册界面
    /**
     * Ids of the dialog options. The click handler matches on these ids rather than on list
     * position, because the preview option is present only for slots that already hold a picture.
     */
    public static final int SELECT_CAMERA = 0;
    public static final int SELECT_PHOTO = 1;
    public static final int SELECT_PREVIEW = 2;
    /**
     * Directory for camera shots: the DCIM folder under the external storage root, with a trailing
     * separator. The file name is joined to it per shot.
     */
    private String filePath = Environment.getExternalStorageDirectory()
             + File.separator + Environment.DIRECTORY_DCIM + File.separator; //拍照等保存的目录
    /**
     * Name of the most recent camera shot, set by startCamera. The camera result rebuilds the file
     * from filePath and this name, which is why both are kept in instance state.
     */
    private String fileName;
    /**
     * Enlarged image inside layoutImages. Clicking it hides the overlay again.
     */
    private PhotoView imageUrl ;
    private RelativeLayout layoutImages ;
    private ActivityResultLauncher<Intent> startPreviewActivity;    //预览界面
    /**
     * Passed to every upload listener and to the multi-image screen along with the image.
     */
    private String localAddressCode ;
    private String examineType;
    private String applicationType;
    private String recordId;
    private String userGuid;
    /**
     * Starts as the model's face image in addUserFaceImg and is replaced when a face photo is
     * saved. It is sent as its own parameter both when saving a face image and on final
     * submission.
     */
    private String userFaceImg; //面部照片地址，用作接口参数


    /**
     * The order matters: intent data must be read and views bound before initData, because
     * initData reads certificateModel and configures uploadList, fallback, submit and the preview
     * views. addYearActivity registers this screen with the application, so yearComplete and
     * finishYearActivity in onClick can close it.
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

    /**
     * Every key here has a matching read in onRestoreInstanceState. The directory is stored under
     * "mFilePath", and both sides must keep using that same key.
     */
    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("policyModel", policyModel);
        outState.putParcelable("certificateModel", certificateModel);
        outState.putParcelable("flagModel", flagModel);
        outState.putInt("flagParentId", flagParentId);
        outState.putStringArray("perms", perms);
        outState.putBoolean("isCallCamera", isCallCamera);
        outState.putBoolean("isCallPhotoPermissions", isCallPhotoPermissions);
        outState.putBoolean("isCallCameraPermissions", isCallCameraPermissions);
        outState.putString("localAddressCode", localAddressCode);
        outState.putString("examineType", examineType);
        outState.putString("applicationType", applicationType);
        outState.putString("recordId", recordId);
        outState.putString("userGuid", userGuid);
        outState.putString("userFaceImg", userFaceImg);
        outState.putString("fileName", fileName);
        outState.putString("mFilePath", filePath);
    }

    /**
     * Runs after onCreate has already built the list from the intent extras. Restoring the fields
     * and calling initData again rebuilds the adapter from the saved models. The launcher guard
     * inside initData stops a second registration.
     */
    @Override
    protected void onRestoreInstanceState(@NonNull Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        policyModel = savedInstanceState.getParcelable("policyModel");
        certificateModel = savedInstanceState.getParcelable("certificateModel");
        flagModel = savedInstanceState.getParcelable("flagModel");
        flagParentId = savedInstanceState.getInt("flagParentId");
        perms = savedInstanceState.getStringArray("perms");
        isCallCamera = savedInstanceState.getBoolean("isCallCamera");
        isCallPhotoPermissions = savedInstanceState.getBoolean("isCallPhotoPermissions");
        isCallCameraPermissions = savedInstanceState.getBoolean("isCallCameraPermissions");
        localAddressCode = savedInstanceState.getString("localAddressCode");
        examineType = savedInstanceState.getString("examineType");
        applicationType = savedInstanceState.getString("applicationType");
        recordId = savedInstanceState.getString("recordId");
        userGuid = savedInstanceState.getString("userGuid");
        userFaceImg = savedInstanceState.getString("userFaceImg");
        fileName = savedInstanceState.getString("fileName");
        filePath = savedInstanceState.getString("mFilePath");

        // Rebuilds the list from the restored certificateModel. addUserFaceImg runs again here,
        // and its contains check decides whether another face row is added.
        initData();
    }

    /**
     * Reads the inputs from the launching intent. recordId, userGuid, examineType and
     * applicationType are used only as parameters of the save and submit requests.
     */
    private void getIntentData() {
        policyModel = getIntent().getParcelableExtra("policyModel");
        certificateModel = getIntent().getParcelableExtra("certificateModel");
        localAddressCode = getIntent().getStringExtra("localAddressCode");
        examineType = getIntent().getStringExtra("examineType");
        applicationType = getIntent().getStringExtra("applicationType");
        recordId = getIntent().getStringExtra("recordId");
        userGuid = getIntent().getStringExtra("userGuid");
    }

    /**
     * back, title, rightSetting and update come from ActivityBase. The back click goes to onClick,
     * where R.id.back ends the whole flow instead of just this screen.
     */
    @Override
    public void initHeader() {
        super.initHeader();
        back.setVisibility(View.VISIBLE);
        Drawable drawable = ResUtil.getDrawable(R.drawable.btn_declare_back_sel);
        // setCompoundDrawables draws using the drawable's own bounds. Without setting them to the
        // intrinsic size, the icon would have empty bounds and would not be visible.
        drawable.setBounds(0, 0,drawable.getIntrinsicWidth(),drawable.getIntrinsicHeight());
        back.setCompoundDrawables(drawable,null,null,null);
        back.setText("");
        back.setOnClickListener(this);
        title.setText("证件资料");
        rightSetting.setVisibility(View.GONE);
        update.setVisibility(View.GONE);
    }

    private void initView() {
        uploadList = findViewById(R.id.upload_list);
        fallback = findViewById(R.id.fallback);
        submit = findViewById(R.id.submit);
        layoutImages = findViewById(R.id.layout_images);
        imageUrl = findViewById(R.id.image_url);
    }

    /**
     * Builds the list, wires the buttons and registers the four result launchers. It can run twice
     * (from onCreate and from onRestoreInstanceState), so everything before the launcher guard
     * must be safe to repeat.
     */
    private void initData() {
        // 在证件列表最前方插入面部照片项
        certificateModel.setPictureList(addUserFaceImg(certificateModel));
        // A new layout manager and adapter are created on every call, so after a restore the list
        // shows the restored model rather than the intent model.
        uploadList.setLayoutManager(new LinearLayoutManager(activity));
        // The adapter reports the tapped slot. A null slot is ignored, so flagModel always refers
        // to a real slot before any picker is launched.
        adapter = new AcceptDocumentsDataAdapter(activity, certificateModel.getPictureList(), (flagModel, flagParentId) -> {
            if (flagModel != null) {
                this.flagModel = flagModel;
                this.flagParentId = flagParentId;
                // documentsPicture holds image paths joined by "|", for example "a.jpg|b.jpg"
                // gives two entries. The pipe is escaped because split takes a regex. An empty
                // value gives an empty array, not one empty entry.
                String[] array = !TextUtils.isEmpty(flagModel.getDocumentsPicture()) ?
                        flagModel.getDocumentsPicture().split("\\|") : new String[]{};
                // 当支持最多本证件的最大上传图片只有 0/1 或 1/1 时，直接弹出所有功能的弹窗，因为无需多图选择
                if (flagModel.getPicturesCount() <= 1 && array.length <= 1) {
                    // Example: a slot with picturesCount 1 and one stored path opens this dialog.
                    // picturesCount 3, or a slot already holding "a|b", goes to the multi-image
                    // screen instead.
                    showUploadImageDialog();
                }
                else {
                    // The multi-image screen gets the whole slot and the address code, and returns
                    // the path to save under "imagePath".
                    Intent intent = new Intent(activity, DocumentsMultipleImageActivity.class);
                    intent.putExtra("recordModel", flagModel);
                    intent.putExtra("localAddressCode", localAddressCode);
                    multipleImageActivity.launch(intent);
                }
            }
        });
        uploadList.setAdapter(adapter);
        uploadList.setHasFixedSize(true);
        uploadList.setNestedScrollingEnabled(false);
        fallback.setText("返回上一步");
        fallback.setOnClickListener(this);
        submit.setOnClickListener(this);
        // The enlarged-image overlay always starts hidden. It is shown only from the preview
        // option of the dialog.
        layoutImages.setVisibility(View.GONE);
        imageUrl.setOnClickListener(this);
        // 只能在界面启动前注册一次，恢复状态时再次调用本方法不再注册
        if (multipleImageActivity != null) {
            return;
        }
        // registerForActivityResult throws IllegalStateException once the lifecycle is STARTED.
        // onRestoreInstanceState runs after onStart, so the early return above is what keeps the
        // second initData call from crashing. The multi-image result is saved into whichever slot
        // flagModel holds when it returns.
        multipleImageActivity = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
            Intent data = result.getData();
            if (result.getResultCode() == RESULT_OK && data != null) {
                String filePath = data.getStringExtra("imagePath");         //返回图片路径
                saveImageInfo(filePath, flagModel);
            }
        });
        //注册拍照页面
        startCameraActivity = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
            // The camera screen's result only signals success. The picture is found again on disk
            // from filePath and fileName and, if it exists, opened in the preview screen for
            // confirmation and upload.
            Intent data = result.getData();
            if (result.getResultCode() == RESULT_OK && data != null) {
                try {
                    File file = new File(filePath, fileName);
                    if (file.exists()) {
                        startPreviewPicture(file.getAbsolutePath());
                    }
                } catch (Exception e) {
                    Utils.UMOnError(activity, e);
                }
            }
        });
        //预览页面返回
        startPreviewActivity = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
            // On OK, the preview returns the "filePath" extra, which DocumentsDataImageListener
            // sets on success, and that path is saved into flagModel.
            Intent data = result.getData();
            if (result.getResultCode() == RESULT_OK && data != null) {
                String filePath = data.getStringExtra("filePath");//返回图片路径
                saveImageInfo(filePath, flagModel);
            }
            else if (result.getResultCode() == Activity.RESULT_CANCELED) {
                //预览页面取消返回时，删除拍摄的图片并重新拍照
                if (data != null) {
                    // On cancel, the preview may return the shot's URI. It is resolved to a real
                    // path and the file deleted, so rejected shots do not pile up in DCIM.
                    Uri uri = data.getData();
                    if (uri == null) {
                        return;
                    }
                    String filePath = GetPathUtil.getRealPathFromURI(getApplicationContext(), uri);
                    FileUtil.delete(new File(filePath));
                }
                // Cancelling the preview always leads back to the camera for a retake, whether or
                // not a file was deleted.
                callCamera();
            }
        });
        //注册相册页面
        startPhotoActivity = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
            // Gallery result: the picture list screen returns the "filePath" extra set by the
            // upload listener, and it is saved into the current slot.
            Intent data = result.getData();
            if (result.getResultCode() == RESULT_OK && data != null) {
                String filePath = data.getStringExtra("filePath");//返回图片路径
                saveImageInfo(filePath, flagModel);
            }
        });
    }

    /*
     * 在列表最前方添加一条面部照片数据
     */
    private List<CertificateParentRecordModel> addUserFaceImg(CertificateInformationModel model) {
        // Puts a face-photo parent row, holding one sub-slot built from the model's default and
        // current face image, at index 0. The model's own list is modified in place when present,
        // or a new list is created. A null model returns null. Recording userFaceImg here is what
        // later save and submit calls send as the face image.
        if (model == null) {
            return null;
        }
        List<CertificateParentRecordModel> listModel = model.getPictureList();
        if (listModel == null) {
            listModel = new ArrayList<>();
        }
        userFaceImg = model.getUserFaceImg();
        CertificateSubRecordModel mSubRecordModel = new CertificateSubRecordModel(0,
                model.getUserFaceImgDefault(),1,"面部照片", 1, "请上传清晰的面部照片，无遮挡、无旁人", "",
                1, model.getUserFaceImg());
        List<CertificateSubRecordModel> list = new ArrayList<>();
        list.add(mSubRecordModel);
        CertificateParentRecordModel certificateParentRecordModel =
                new CertificateParentRecordModel("本人照片", 1, 0, 0, list);
        // contains relies on CertificateParentRecordModel.equals. The row is inserted only when no
        // equal row is already in the list, which is what matters when initData runs again after a
        // restore.
        if (!listModel.contains(certificateParentRecordModel)) {
            listModel.add(0, certificateParentRecordModel);
        }
        return listModel;
    }
    
    /**
     * Saves one returned image path against recordId and then updates the slot from the server
     * reply. For the face slot, only userFaceImg is sent and pictureList stays "". Any other slot
     * gets its path set first and is serialized as a SubmitCertificateModel with every text field
     * defaulted to "". If there is no network, the loading dialog is closed and a toast is shown
     * without any request.
     */
    private void saveImageInfo(@NonNull String filePath, @NonNull CertificateSubRecordModel flagModel) {
        Dialog loading = DialogUIUtils.showLoading(this, "保存中...", true, false, false, true).show();
        if (Utils.isHaveNetwork(activity)) {
            String pictureList = "";
            // The face slot is recognized only by its document name, which must equal the name
            // given to the sub-slot in addUserFaceImg. Changing either string breaks face
            // detection.
            boolean isFaceImage = "面部照片".equals(flagModel.getDocumentsName());
            if (isFaceImage) {
                userFaceImg = filePath;
            }
            else {
                // The new path is written into the slot before serialization, so the JSON below
                // carries it.
                flagModel.setDocumentsPicture(filePath);
                SubmitCertificateModel submitCertificateModel = new SubmitCertificateModel();
                submitCertificateModel.setId(String.valueOf(flagModel.getId()));
                submitCertificateModel.setParentId(String.valueOf(flagModel.getParentId()));
                submitCertificateModel.setChildName(TextUtils.isEmpty(flagModel.getChildName()) ? "" : flagModel.getChildName());
                submitCertificateModel.setDocumentsPicture(TextUtils.isEmpty(flagModel.getDocumentsPicture()) ? "" : flagModel.getDocumentsPicture());
                submitCertificateModel.setPicturesCount(String.valueOf(flagModel.getPicturesCount()));
                submitCertificateModel.setTypeId(String.valueOf(flagModel.getTypeId()));
                submitCertificateModel.setDocumentsName(TextUtils.isEmpty(flagModel.getDocumentsName()) ? "" : flagModel.getDocumentsName());
                submitCertificateModel.setAppHint(TextUtils.isEmpty(flagModel.getAppHint()) ? "" : flagModel.getAppHint());
                // Any isReq value other than the optional constant is sent as required.
                submitCertificateModel.setIsReq(flagModel.getIsReq() != Constant.IS_REQUIRED_OPTIONAL);
                submitCertificateModel.setSortId(String.valueOf(flagModel.getSortId()));
                pictureList = new Gson().toJson(submitCertificateModel);
            }
            HttpUtils.saveDocumentsImage(recordId, isFaceImage, userFaceImg, pictureList, new Callback() {

                // Reads the body once (string() consumes it). If AESUtils encryption is on, the
                // body is decrypted first, and an empty decryption result throws with the raw text
                // in the message rather than parsing an empty string. No response or no body
                // returns null, which onResponse treats as a failure through its instanceof check.
                @Override
                public Object parseNetworkResponse(Response response, int i) throws Exception {
                    LogUtil.e(TAG, "parseNetworkResponse");
                    String json = "";
                    if (response != null) {
                        LogUtil.e(TAG, String.valueOf(response.code()));
                        ResponseBody body = response.body();
                        if (body != null) {
                            json = body.string();
                            LogUtil.e(TAG, json);
                            if (AESUtils.isEncryption) {
                                String decrypt = AESUtils.decrypt(json);
                                LogUtil.e(TAG, decrypt);
                                if (TextUtils.isEmpty(decrypt)) {
                                    throw new Exception("解密失败，解密后字符串为空！\n解密前字符串为：" + json);
                                }
                                json = decrypt;
                            }
                            return new Gson().fromJson(json, AnalyticalModel.class);
                        }
                    }
                    return null;
                }

                // A 401 is detected only by the error message ending in "401". It triggers a token
                // refresh. On success, the new user JSON is stored, UserInfo is reloaded and the
                // same save is repeated. The current loading dialog is closed first because the
                // retry opens its own.
                @Override
                public void onError(Call call, Exception e, int i) {
                    if (e != null && e.getMessage() != null) {
                        if (e.getMessage().endsWith("401")) {
                            Utils.UMOnError(activity, e);
                            RequestUtils.refreshToken(TAG, UserInfo.getInstance().getModel().getRefresh_token(), new RequestUtils.TokenRequestListener() {
                                @Override
                                public void onResponseConfirm(String user) {
                                    DialogUIUtils.dismiss(loading);
                                    PreferencesUtil.saveStringData("user", user);
                                    UserInfo.getInstance().initUserInfo();
                                    // 刷新令牌后重新保存
                                    saveImageInfo(filePath, flagModel);
                                }

                                @Override
                                public void onError(Exception e) {
                                    DialogUIUtils.dismiss(loading);
                                    // The refresh-failure dialog is posted to the UI thread and
                                    // shown on the top activity the application tracks, or on this
                                    // one if none is tracked.
                                    runOnUiThread(() -> {
                                        Activity activity = JiShengApplication.getInstance().getTaskTop();
                                        if (activity == null) {
                                            activity = DocumentsDataActivity.this.activity;
                                        }
                                        RequestUtils.showRefreshTokenErrorDialog(activity);
                                    });
                                }
                            });
                            return;
                        }
                    }
                    // Every other failure, including a null exception or message, closes the
                    // loading dialog, reports the error and shows the generic save-failed toast.
                    DialogUIUtils.dismiss(loading);
                    Utils.UMOnError(activity, e);
                    toast("网络错误，保存失败");
                }

                // Result 1 means saved, and result 0 shows the server's message when it is a
                // string. Any other result only closes the loading dialog.
                @Override
                public void onResponse(Object o, int i) {
                    LogUtil.e(TAG, "onResponse");
                    DialogUIUtils.dismiss(loading);
                    if (o instanceof AnalyticalModel) {
                        AnalyticalModel analyticalModel = (AnalyticalModel) o;
                        if (analyticalModel.getResult() == 1) {
                            try {
                                // message is typed as Object, so Gson has left it as a generic
                                // map. Converting it back to JSON and parsing again turns it into
                                // a typed model. The same round trip is used for the body below.
                                ApplyPolicyAnalyticalModel model = new Gson().fromJson(new Gson().toJson(analyticalModel.getMessage()), ApplyPolicyAnalyticalModel.class);
                                DocumentsDataActivity.this.flagModel.setDocumentsPicture(filePath);
                                // For the face slot, the server body is a plain string. The slot
                                // id is then reset to 0, which makes getUserInformationIds leave
                                // it out of the picture list because the face goes through
                                // userFaceImg.
                                if (isFaceImage && model.getBody() instanceof String) {
                                    DocumentsDataActivity.this.flagModel.setId(0);
                                    userFaceImg = filePath;
                                }
                                else {
                                    //面部照片只返回一个String，其他情况返回的是一个Json=>DocumentsImageModel
                                    DocumentsImageModel result = new Gson().fromJson(new Gson().toJson(model.getBody()), DocumentsImageModel.class);
                                    // The server's picture id becomes the slot id. isUploadImage
                                    // treats a negative id as not saved, and getUserInformationIds
                                    // skips id 0.
                                    DocumentsDataActivity.this.flagModel.setId(result.getPictureId());
                                    // actualCount is the number of "|"-separated paths: "x|y|z"
                                    // gives 3, and an empty path gives 0.
                                    String[] array = !TextUtils.isEmpty(filePath) ? filePath.split("\\|") : new String[]{};
                                    DocumentsDataActivity.this.flagModel.setActualCount(array.length);
                                }
                                //刷新
                                adapter.notifyDataSetChanged();
                            } catch (Exception e) {
                                // Any parsing failure in the success branch reports the raw
                                // message JSON and shows the save-failed toast, and the list is
                                // not refreshed.
                                Utils.UMOnError(activity, new Gson().toJson(analyticalModel.getMessage()));
                                toast("网络错误，保存失败");
                            }

                        }
                        else if (analyticalModel.getResult() == 0) {
                            if (analyticalModel.getMessage() instanceof String) {
                                toast((String) analyticalModel.getMessage());
                            }
                            else {
                                toast("网络错误，保存失败");
                            }
                        }
                    }
                    else {
                        toast("网络错误，保存失败");
                    }
                }
            });
        }
        else {
            DialogUIUtils.dismiss(loading);
            toast("网络异常，请检查网络连接！");
        }
    }

    /**
     * Bottom dialog for a single-image slot. Camera and gallery are always offered, and preview
     * only when the slot already has a picture. The dialog is not cancelable, so it closes only
     * through an option or the bottom button.
     */
    private void showUploadImageDialog() {
        List<TieModel> list = new ArrayList<>();
        list.add(new TieModel("拍照上传", SELECT_CAMERA));
        list.add(new TieModel("选择图片", SELECT_PHOTO));
        if (!TextUtils.isEmpty(flagModel.getDocumentsPicture())) {
            list.add(new TieModel("预览图片", SELECT_PREVIEW));
        }
        View view = View.inflate(activity, R.layout.dialog_cancel_popup, null);
        AlertDialog dialog = new AlertDialog.Builder(activity, R.style.Theme_Design_BottomSheetDialog).setView(view).create();
        dialog.setCancelable(false);
        RecyclerView dialogList = view.findViewById(R.id.cancel_dialog_list);
        dialogList.setLayoutManager(new LinearLayoutManager(activity));
        dialogList.setAdapter(new CancelListAdapter(activity, list, (v, position) -> {
            // The fast-click guard stops a double tap from launching the same picker twice.
            if (ButtonUtils.isFastDoubleClick()) { return; }
            DialogUIUtils.dismiss(dialog);
            // Actions are picked by TieModel id, not by list position.
            TieModel tieModel = list.get(position);
            // The camera option first checks that a camera app exists, and otherwise only shows a
            // toast.
            if (tieModel.getId() == SELECT_CAMERA) {
                if (Utils.hasCamera(activity)) {
                    callCamera();
                }
                else {
                    toast("未检测到相机应用");
                }
            }
            else if (tieModel.getId() == SELECT_PHOTO) {
                callPhoto();
            }
            else if (tieModel.getId() == SELECT_PREVIEW) {
                // Shows the slot's stored path in the overlay. This dialog is used only for slots
                // holding at most one path, so the value is a single image path.
                setImage(flagModel.getDocumentsPicture(), imageUrl);
                layoutImages.setVisibility(View.VISIBLE);
            }
        }));

        view.findViewById(R.id.btn_bottom).setOnClickListener(v1 -> {
            if (ButtonUtils.isFastDoubleClick()) { return; }
            DialogUIUtils.dismiss(dialog);
        });
        // The window is resized after show(). Example: a 1080 px wide screen where dip2px(10)
        // returns 30 gives 1080 - 60 = 1020 px, leaving a margin on each side, and the height
        // wraps its content.
        dialog.show();
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
        }
        // 获取屏幕宽、高用
        WindowManager wm = this.getWindowManager();
        // Screen metrics are read from this activity's default display to size the dialog relative
        // to the full screen width.
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
        int width = outMetrics.widthPixels - (DensityUtil.dip2px(activity, 10) * 2);
        layoutParams.width = width;
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setAttributes(layoutParams);
    }

    /**
     * The first camera use, or any use before the grant was confirmed, goes through the permission
     * request with both storage and camera permissions. After a successful check, later calls open
     * the camera directly.
     */
    private void callCamera() {
        if (!isCallCameraPermissions) {
            perms = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA};
            isCallCamera = true;
            requestCodePermissions();
        }
        else {
            startCamera();
        }
    }

    /**
     * Each shot gets a new "<milliseconds>.jpeg" name in the DCIM directory. FileUtil.prepareFile
     * is called on the directory before the camera screen is launched. The camera result finds the
     * file again from these same two fields.
     */
    private void startCamera() {
        fileName = new Date().getTime() + ".jpeg";
        LogUtil.e("DocumentsDataActivity", fileName);
        File file = new File(filePath, fileName);

        FileUtil.prepareFile(filePath);

        Intent intent = new Intent(activity, TakingPicturesActivity.class);
        // The camera screen receives the absolute target path and writes the picture there.
        intent.putExtra("path", file.getAbsolutePath());
        startCameraActivity.launch(intent);
    }

    /**
     * Opens the shot for confirmation with isCamera set. The listener is a static nested class
     * holding only the address code, so it carries no reference to this activity into the intent.
     */
    private void startPreviewPicture(String path) {
        Intent intent = new Intent(activity, PreviewPictureActivity.class);
        intent.putExtra("path", path);
        intent.putExtra("isCamera", true);
        intent.putExtra("listener", new DocumentsDataImageListener(localAddressCode));
        startPreviewActivity.launch(intent);
    }

    /**
     * Same pattern as callCamera, but only the storage permission is requested and the gallery
     * picker is opened afterwards.
     */
    private void callPhoto() {
        if (!isCallPhotoPermissions) {
            perms = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};
            isCallCamera = false;
            requestCodePermissions();
        }
        else {
            startPhoto();
        }
    }


    /*
     * 加载图片，相对路径前补全服务器地址
     */
    public void setImage(String imagePath, ImageView image) {
        // Backslashes become "/" and all spaces are removed, and any path not starting with "http"
        // gets the server's web base in front. Example: "upload\a b.jpg" becomes WEB_BASE +
        // "upload/ab.jpg". Glide shows the empty icon while loading and on error.
        if (TextUtils.isEmpty(imagePath)) {return;}
        String path = imagePath.replace("\\", "/").replace(" ", "");
        if (!path.startsWith("http") && !path.startsWith("https")) {
            path = JiShengApplication.getInstance().selectHttpUrl.getWEB_BASE() + path;
        }
        GlideApp.with(activity).load(path).placeholder(R.drawable.ic_empty).error(R.drawable.ic_empty).into(image);
    }

    /**
     * The picture list screen uploads the chosen image through the listener and returns its server
     * path to startPhotoActivity.
     */
    private void startPhoto() {
        Intent intent = new Intent(activity, PicturesListActivity.class);
        intent.putExtra("listener", new DocumentsDataImageListener(localAddressCode));
        startPhotoActivity.launch(intent);
    }

    /**
     * The fast-click guard is keyed by view id. back calls yearComplete, which closes the whole
     * flow registered through addYearActivity. fallback closes only this screen through the
     * application's manager.
     */
    @Override
    public void onClick(View v) {
        if (ButtonUtils.isFastDoubleClick(v.getId())) {
            return;
        }
        // 退出信息采集
        if (v.getId() == R.id.back) {
            JiShengApplication.getInstance().yearComplete();
        }
        // 返回上一级
        else if (v.getId() == R.id.fallback) {
            JiShengApplication.getInstance().finishYearActivity(this);
        }
        else if (v.getId() == R.id.submit) {
            // Required slots are checked first. If any fail, a toast lists them and nothing else
            // happens.
            if (!isUploadImage(certificateModel.getPictureList())) {
                return;
            }
            // 当本地上传图片多于最多上传图片张数时，提示弹窗
            if (!certificateModel.getPictureList().isEmpty()) {
                // Only the first slot with more stored paths than picturesCount is reported.
                // Example: picturesCount 2 with "a|b|c" gives 3 > 2, so the hint dialog opens and
                // this method returns. An empty picture list does nothing on submit.
                for (CertificateParentRecordModel record : certificateModel.getPictureList()) {
                    if (record != null) {
                        for (CertificateSubRecordModel subRecord : record.getPictureList()) {
                            String path = subRecord.getDocumentsPicture();
                            if (TextUtils.isEmpty(path)) {
                                continue;
                            }
                            String[] split = path.split("\\|");
                            if (split.length > subRecord.getPicturesCount()) {
                                // 询问是否仍要提交
                                showHintDialog(subRecord);
                                // The hint dialog decides whether to continue. Its confirm button
                                // opens the same confirmation as the normal path below.
                                return;
                            }
                        }
                    }
                }
                // Reached only when no slot is over its limit.
                submitDialog();
            }
        }
        else if (v.getId() == R.id.image_url) {
            // Tapping the enlarged image hides the overlay, but only while it is showing.
            if (isImageVisibility()) {
                layoutImages.setVisibility(View.GONE);
            }
        }
    }

    /**
     * A required slot fails when it has no picture or a negative id. Its completeDataHint is set
     * so the adapter can mark it, and every other slot has the hint cleared. A null or empty list
     * returns false with no toast and no refresh.
     */
    private boolean isUploadImage(List<CertificateParentRecordModel> model) {
        List<CertificateSubRecordModel> list = new ArrayList<>(); //新建一个集合准备装填不符合情况的数据
        if (model != null && !model.isEmpty()) {
            for (CertificateParentRecordModel parentRecord : model) {
                if (parentRecord != null) {
                    for (CertificateSubRecordModel subRecord : parentRecord.getPictureList()) {
                        if (subRecord.getIsReq() == Constant.IS_REQUIRED_REQUIRED && (TextUtils.isEmpty(subRecord.getDocumentsPicture()) || subRecord.getId() < 0)) {
                            subRecord.setCompleteDataHint(true);
                            list.add(subRecord);
                        }
                        else {
                            subRecord.setCompleteDataHint(false);
                        }
                    }
                }
            }
            // Rebinds all rows so the hint flags just set are drawn.
            adapter.notifyDataSetChanged();
            if (list.isEmpty()) {
                return true;
            }
            else {
                StringBuilder stringBuilder = new StringBuilder();
                for (int i = 0; i < list.size(); i++) {
                    CertificateSubRecordModel subRecord = list.get(i);
                    // The message uses appHint when set, otherwise the document name. Later
                    // entries have the "请上传" prefix removed and entries are joined with a
                    // full-width comma. Example: "请上传A" and "请上传B" give "请上传A，B".
                    String name = TextUtils.isEmpty(subRecord.getAppHint()) ? subRecord.getDocumentsName() : subRecord.getAppHint();
                    if (i != 0) {
                        stringBuilder.append(name.replace("请上传", ""));
                    }
                    else {
                        stringBuilder.append(name);
                    }
                    if (i != list.size() - 1) {
                        stringBuilder.append("，");
                    }
                }
                toast(stringBuilder.toString());
                return false;
            }
        }
        return false;
    }

    /**
     * 本地上传图片数量与最大上传数量不符合时，是否提交弹窗
     */
    private void showHintDialog(CertificateSubRecordModel flagModel) {
        // Tells the user the named slot allows at most picturesCount images. Confirm closes it and
        // opens the normal submit confirmation, and close cancels the submission. %d is formatted
        // with the Chinese locale.
        View notTitleView = View.inflate(activity, R.layout.dialog_not_title, null);
        android.app.AlertDialog dialog = new android.app.AlertDialog.Builder(activity).setView(notTitleView).create();
        TextView firstLine = notTitleView.findViewById(R.id.first_line);
        firstLine.setText(String.format(Locale.CHINA, "证件%s最多支持上传%d张，是否确定上传？", flagModel.getDocumentsName(), flagModel.getPicturesCount()));
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawableResource(R.drawable.dialog_translucent_background);
        }
        dialog.setCancelable(false);
        dialog.show();
        Button submitButton = notTitleView.findViewById(R.id.submit);
        submitButton.setOnClickListener(v -> {
            if (ButtonUtils.isFastDoubleClick(v.getId())) {
                return;
            }
            DialogUIUtils.dismiss(dialog);
            submitDialog();
        });
        notTitleView.findViewById(R.id.close).setOnClickListener(v -> {
            if (ButtonUtils.isFastDoubleClick(v.getId())) {
                return;
            }
            DialogUIUtils.dismiss(dialog);
        });
    }

    /**
     * 提交资料前的弹窗
     */
    private void submitDialog() {
        // Last confirmation before sending. Only its confirm button calls submitDocumentsData, and
        // the close button just dismisses it.
        View notTitleView = View.inflate(activity, R.layout.dialog_not_title, null);
        android.app.AlertDialog dialog = new android.app.AlertDialog.Builder(activity).setView(notTitleView).create();
        TextView firstLine = notTitleView.findViewById(R.id.first_line);
        firstLine.setText("您确定上传的所有资料无误,现在提交吗？");
        dialog.setCancelable(false);
        dialog.show();
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawableResource(R.drawable.dialog_translucent_background);
        }
        Button submitButton = notTitleView.findViewById(R.id.submit);
        submitButton.setOnClickListener(v1 -> {
            if (ButtonUtils.isFastDoubleClick(v1.getId())) {
                return;
            }
            DialogUIUtils.dismiss(dialog);
            submitDocumentsData();
        });
        notTitleView.findViewById(R.id.close).setOnClickListener(v1 -> {
            if (ButtonUtils.isFastDoubleClick(v1.getId())) {
                return;
            }
            DialogUIUtils.dismiss(dialog);
        });
    }

    /**
     * 提交操作
     */
    private void submitDocumentsData() {
        // Sends the whole registration: the logged-in user's id, recordId, userGuid, the two type
        // strings, userFaceImg, the slot JSON and the "not a resubmission" flag. Network checks,
        // response parsing and the 401 refresh-and-retry work as in saveImageInfo, with the retry
        // calling this method again.
        Dialog loading = DialogUIUtils.showLoading(this, "申请中...", true, false, false, true).show();
        if (Utils.isHaveNetwork(activity)) {
            // Includes only slots with a non-zero id. The face image travels separately through
            // userFaceImg.
            String pictureList= getUserInformationIds(certificateModel.getPictureList());
            LogUtil.e(TAG, pictureList);
            HttpUtils.submitRegistration(UserInfo.getInstance().getModel().getId(), recordId,
                    userGuid, examineType, applicationType, userFaceImg, pictureList, Constant.IS_RESUBMIT_NO,
                    new Callback() {
                        // Same parsing as the save request: one read of the body, optional AES
                        // decryption, an exception on an empty decryption result, and null when
                        // there is no body.
                        @Override
                        public Object parseNetworkResponse(Response response, int i) throws Exception {
                            LogUtil.e(TAG, "parseNetworkResponse");
                            String json = "";
                            if (response != null) {
                                LogUtil.e(TAG, String.valueOf(response.code()));
                                ResponseBody body = response.body();
                                if (body != null) {
                                    json = body.string();
                                    LogUtil.e(TAG, json);
                                    if (AESUtils.isEncryption) {
                                        String decrypt = AESUtils.decrypt(json);
                                        LogUtil.e(TAG, decrypt);
                                        if (TextUtils.isEmpty(decrypt)) {
                                            throw new Exception("解密失败，解密后字符串为空！\n解密前字符串为：" + json);
                                        }
                                        json = decrypt;
                                    }
                                    return new Gson().fromJson(json, AnalyticalModel.class);
                                }
                            }
                            return null;
                        }

                        // A message ending in "401" refreshes the token and, on success, resubmits
                        // with the refreshed user. Any other error closes the loading dialog and
                        // shows the submit-failed toast.
                        @Override
                        public void onError(Call call, Exception e, int i) {
                            if (e != null && e.getMessage() != null) {
                                if (e.getMessage().endsWith("401")) {
                                    Utils.UMOnError(activity, e);
                                    RequestUtils.refreshToken(TAG, UserInfo.getInstance().getModel().getRefresh_token(), new RequestUtils.TokenRequestListener() {
                                        @Override
                                        public void onResponseConfirm(String user) {
                                            DialogUIUtils.dismiss(loading);
                                            PreferencesUtil.saveStringData("user", user);
                                            // UserInfo is reloaded before the retry so the
                                            // resubmitted request uses the refreshed user model.
                                            UserInfo.getInstance().initUserInfo();
                                            // 刷新令牌后重新提交
                                            submitDocumentsData();
                                        }

                                        @Override
                                        public void onError(Exception e) {
                                            DialogUIUtils.dismiss(loading);
                                            runOnUiThread(() -> {
                                                Activity activity = JiShengApplication.getInstance().getTaskTop();
                                                if (activity == null) {
                                                    activity = DocumentsDataActivity.this.activity;
                                                }
                                                RequestUtils.showRefreshTokenErrorDialog(activity);
                                            });
                                        }
                                    });
                                    return;
                                }
                            }
                            DialogUIUtils.dismiss(loading);
                            Utils.UMOnError(activity, e);
                            toast("网络错误，提交失败");
                        }

                        // Result 1 shows the server's own message if it has one, otherwise a
                        // default success toast. Result 0 shows a string message when present, and
                        // other results only close the loading dialog.
                        @Override
                        public void onResponse(Object o, int i) {
                            LogUtil.e(TAG, "onResponse");
                            DialogUIUtils.dismiss(loading);
                            if (o instanceof AnalyticalModel) {
                                AnalyticalModel analyticalModel = (AnalyticalModel) o;
                                if (analyticalModel.getResult() == 1) {
                                    ApplyPolicyAnalyticalModel model = new Gson().fromJson(new Gson().toJson(analyticalModel.getMessage()), ApplyPolicyAnalyticalModel.class);
                                    if (!TextUtils.isEmpty(model.getMessage())) {
                                        toast(model.getMessage());
                                    }
                                    else {
                                        toast("提交成功");
                                    }

                                    // 跳到主界面，并销毁当前活动
                                    IntentUtil.startActivity(activity, HomeActivity.class);
                                    // Starts HomeActivity first and then calls yearComplete, which
                                    // ends the activities registered for this flow.
                                    JiShengApplication.getInstance().yearComplete();
                                }
                                else if (analyticalModel.getResult() == 0) {
                                    if (analyticalModel.getMessage() instanceof String) {
                                        toast((String) analyticalModel.getMessage());
                                    }
                                    else {
                                        toast("网络错误，申请失败");
                                    }
                                }
                            }
                            else {
                                toast("网络错误，申请失败");
                            }

                        }
                    });
        } else {
            DialogUIUtils.dismiss(loading);
            toast("网络异常，请检查网络连接！");
        }
    }


    /**
     * 以Json返回封装后的List
     */
    private String getUserInformationIds(List<CertificateParentRecordModel> list) {
        // Flattens every parent's slots into one JSON array, skipping slots whose id is 0.
        // Example: face (id 0), A (id 5) and B (id 0) produce an array with only A. The field
        // mapping matches the one in saveImageInfo, so a change to one should be made in both.
        List<SubmitCertificateModel> submitModels = new ArrayList<>();
        //筛选出 id 不为 0 的数据后插入集合
        for (int i = 0; i < list.size(); i++) {
            List<CertificateSubRecordModel> model = list.get(i).getPictureList();
            for (CertificateSubRecordModel subRecordModel : model) {
                if (subRecordModel.getId() != 0) {
                    SubmitCertificateModel submitCertificateModel = new SubmitCertificateModel();
                    submitCertificateModel.setId(String.valueOf(subRecordModel.getId()));
                    submitCertificateModel.setParentId(String.valueOf(subRecordModel.getParentId()));
                    submitCertificateModel.setChildName(TextUtils.isEmpty(subRecordModel.getChildName()) ? "" : subRecordModel.getChildName());
                    submitCertificateModel.setDocumentsPicture(TextUtils.isEmpty(subRecordModel.getDocumentsPicture()) ? "" : subRecordModel.getDocumentsPicture());
                    submitCertificateModel.setPicturesCount(String.valueOf(subRecordModel.getPicturesCount()));
                    submitCertificateModel.setTypeId(String.valueOf(subRecordModel.getTypeId()));
                    submitCertificateModel.setDocumentsName(TextUtils.isEmpty(subRecordModel.getDocumentsName()) ? "" : subRecordModel.getDocumentsName());
                    submitCertificateModel.setAppHint(TextUtils.isEmpty(subRecordModel.getAppHint()) ? "" : subRecordModel.getAppHint());
                    submitCertificateModel.setIsReq(subRecordModel.getIsReq() != Constant.IS_REQUIRED_OPTIONAL);
                    submitCertificateModel.setSortId(String.valueOf(subRecordModel.getSortId()));
                    submitModels.add(submitCertificateModel);
                }
            }
        }
        return new Gson().toJson(submitModels);
    }


    /**
     * 查看是否展示
     */
    public boolean isImageVisibility() {
        // True only while the enlarged-image overlay is showing.
        return layoutImages.getVisibility() == View.VISIBLE;
    }

    /**
     * The annotation makes EasyPermissions call this method again once every permission in the
     * request with this code is granted. It then takes the else branch, records the grant and
     * continues with the camera or gallery. For that reason the method takes no arguments and
     * reads perms and isCallCamera from fields.
     */
    @AfterPermissionGranted(REQUEST_PERMISSIONS)
    private void requestCodePermissions() {
        LogUtil.e(TAG, "requestCodePermissions");
        if (!EasyPermissions.hasPermissions(activity, perms)) {
            int rationale;
            if (isCallCamera) {
                rationale = R.string.call_camera_permissions_hint;
            }
            else {
                rationale = R.string.call_photo_permissions_hint;
            }
            EasyPermissions.requestPermissions( new PermissionRequest.Builder(activity, REQUEST_PERMISSIONS, perms )
                    .setRationale(rationale)
                    .setPositiveButtonText(R.string.permissions_hint_confirm)
                    .setNegativeButtonText(R.string.permissions_hint_exit)
                    .build());
        }
        else {
            if (isCallCamera) {
                isCallCameraPermissions = true;
                startCamera();
            }
            else {
                isCallPhotoPermissions = true;
                startPhoto();
            }
        }
    }

    /**
     * Passing the result to EasyPermissions is what triggers the annotated method above and the
     * granted or denied callbacks.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forward results to EasyPermissions
        LogUtil.e(TAG, "onRequestPermissionsResult");
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }


    /**
     * Nothing to do here: a full grant is handled by the re-invoked requestCodePermissions.
     */
    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
    }

    /**
     * A denial leaves both permission flags false, so the next camera or gallery tap asks again.
     */
    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
    }

    /**
     * Static so it holds no reference to this activity, only the address code. It works on
     * whichever ActivityBase calls it: it uploads the file and, on success, sets that activity's
     * result to OK with the server "filePath" and finishes it. That result arrives in
     * startPreviewActivity or startPhotoActivity here.
     */
    private static class DocumentsDataImageListener implements OnUploadImageListener {

        private final String localAddressCode;

        public DocumentsDataImageListener(String localAddressCode) {
            this.localAddressCode = localAddressCode;
        }

        /**
         * A missing file only shows a toast. Otherwise it uploads with the address code, after the
         * same network check, response parsing and 401 handling as the other requests.
         */
        @Override
        public void onUploadImage(final ActivityBase activityBase, final String tag,
                                  final boolean isCamera, File file) {
            if (file.exists()) {
                Dialog loading = DialogUIUtils.showLoading(activityBase, "保存中...", true, false, false, true).show();
                if (Utils.isHaveNetwork(activityBase)) {
                    // The upload request carries the file and localAddressCode, and its reply is
                    // parsed in parseNetworkResponse below.
                    HttpUtils.uploadImage(file, localAddressCode, new Callback() {
                        // Same parsing as the other requests, except that logging uses the
                        // caller's tag.
                        @Override
                        public Object parseNetworkResponse(Response response, int i) throws Exception {
                            LogUtil.e(tag, "parseNetworkResponse");
                            String json = "";
                            if (response != null) {
                                LogUtil.e(tag, String.valueOf(response.code()));
                                ResponseBody body = response.body();
                                if (body != null) {
                                    json = body.string();
                                    LogUtil.e(tag, json);
                                    if (AESUtils.isEncryption) {
                                        String decrypt = AESUtils.decrypt(json);
                                        LogUtil.e(tag, decrypt);
                                        if (TextUtils.isEmpty(decrypt)) {
                                            throw new Exception("解密失败，解密后字符串为空！\n解密前字符串为：" + json);
                                        }
                                        json = decrypt;
                                    }
                                    return new Gson().fromJson(json, AnalyticalModel.class);
                                }
                            }
                            return null;
                        }

                        // A 401 refreshes the token and calls onUploadImage again with the same
                        // activity, tag, flag and file. The refresh-failure dialog goes to the top
                        // tracked activity, or to the calling one if none is tracked.
                        @Override
                        public void onError(Call call, Exception e, int i) {
                            if (e != null && e.getMessage() != null) {
                                if (e.getMessage().endsWith("401")) {
                                    Utils.UMOnError(activityBase, e);
                                    RequestUtils.refreshToken(tag, UserInfo.getInstance().getModel().getRefresh_token(), new RequestUtils.TokenRequestListener() {
                                        @Override
                                        public void onResponseConfirm(String user) {
                                            DialogUIUtils.dismiss(loading);
                                            PreferencesUtil.saveStringData("user", user);
                                            // UserInfo is reloaded from the stored user JSON
                                            // before the upload is repeated.
                                            UserInfo.getInstance().initUserInfo();
                                            // 刷新令牌后重新上传
                                            onUploadImage(activityBase, tag, isCamera, file);
                                        }

                                        @Override
                                        public void onError(Exception e) {
                                            DialogUIUtils.dismiss(loading);
                                            activityBase.runOnUiThread(() -> {
                                                Activity activity = JiShengApplication.getInstance().getTaskTop();
                                                if (activity == null) {
                                                    activity = activityBase;
                                                }
                                                RequestUtils.showRefreshTokenErrorDialog(activity);
                                            });
                                        }
                                    });
                                    return;
                                }
                            }
                            DialogUIUtils.dismiss(loading);
                            Utils.UMOnError(activityBase, e);
                            activityBase.toast("网络错误，保存失败");
                        }

                        // Result 1 returns the server path to the caller. Result 0 shows the
                        // server's string message, and anything else gives the generic save-failed
                        // toast.
                        @Override
                        public void onResponse(Object o, int i) {
                            LogUtil.e(tag, "onResponse");
                            DialogUIUtils.dismiss(loading);
                            if (o instanceof AnalyticalModel) {
                                AnalyticalModel analyticalModel = (AnalyticalModel) o;
                                if (analyticalModel.getResult() == 1) {
                                    try {
                                        UploadImageResultModel model = new Gson().fromJson(new Gson().toJson(analyticalModel.getMessage()), UploadImageResultModel.class);
                                        // Camera shots are deleted locally once uploaded, since
                                        // only the server path is kept. Gallery files are left as
                                        // they are.
                                        if (isCamera) {
                                            FileUtil.delete(file.getAbsolutePath());
                                        }
                                        // The extra name "filePath" must match what
                                        // startPreviewActivity and startPhotoActivity read.
                                        Intent intent = new Intent();
                                        intent.putExtra("filePath", model.getFilePath());
                                        activityBase.setResult(RESULT_OK, intent);
                                        // 通知管理者，关闭当前Activity
                                        JiShengApplication.getInstance().finishActivity(activityBase);
                                    } catch (Exception e) {
                                        // A reply that cannot be parsed into
                                        // UploadImageResultModel leaves the calling screen open
                                        // and shows the failure toast.
                                        Utils.UMOnError(activityBase, new Gson().toJson(analyticalModel.getMessage()));
                                        activityBase.toast("网络错误，保存失败");
                                    }

                                }
                                else if (analyticalModel.getResult() == 0) {
                                    if (analyticalModel.getMessage() instanceof String) {
                                        activityBase.toast((String) analyticalModel.getMessage());
                                    }
                                    else {
                                        activityBase.toast("网络错误，保存失败");
                                    }
                                }
                            }
                            else {
                                activityBase.toast("网络错误，保存失败");
                            }
                        }
                    });
                }
                else {
                    DialogUIUtils.dismiss(loading);
                    activityBase.toast("网络异常，请检查网络连接！");
                }
            }
            else {
                // Shown when the chosen or captured file no longer exists, and no request is made.
                activityBase.toast("获取失败");
            }
        }
    }
}
