/*
 * Shows one person's document records in a list, plus a list of attached files that can be
 * downloaded, opened in their folder or shared. Data arrives through newInstance arguments, and
 * onResume builds the views once through initData, which fills the recycler and calls initFileList
 * to inflate one row per file. A row click runs callDownload, then the storage permission check
 * and a folder picker, whose result reaches setDownloadPath and then startDownload. Finished
 * downloads are kept in updateFilePath, a map from URL to path that is read from preferences in
 * onCreate and saved in onPause, while running downloads are tracked in updatePath and cancelled
 * in onDestroyView.
 */
package com.obbevex.awards_system_audit.fragment.user_data;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obbevex.awards_system_audit.R;
import com.obbevex.awards_system_audit.activity.approval.ApprovalPersonnelDataActivity;
import com.obbevex.awards_system_audit.activity.audit.AuditPersonnelDataActivity;
import com.obbevex.awards_system_audit.activity.complete.CompletePersonnelDataActivity;
import com.obbevex.awards_system_audit.activity.dismiss_pending.DismissPersonnelDataActivity;
import com.obbevex.awards_system_audit.activity.function.CheckMultipleImageActivity;
import com.obbevex.awards_system_audit.activity.function.SelectDownloadPathActivity;
import com.obbevex.awards_system_audit.activity.progress.ProgressPersonnelDataActivity;
import com.obbevex.awards_system_audit.activity.progress.ProgressSearchPersonnelDataActivity;
import com.obbevex.awards_system_audit.activity.to_publicity.ToPublicityPersonnelDataActivity;
import com.obbevex.awards_system_audit.activity.to_submit.ToSubmitPersonnelDataActivity;
import com.obbevex.awards_system_audit.adapter.AuditObjectDataUploadAdapter;
import com.obbevex.awards_system_audit.base.FragmentActivityBase;
import com.obbevex.awards_system_audit.base.FragmentBase;
import com.obbevex.awards_system_audit.base.JiShengApplication;
import com.obbevex.awards_system_audit.datamodel.audit_object_data.AuditObjectDataUploadModel;
import com.obbevex.awards_system_audit.datamodel.audit_object_data.UserRecordNewFilesModel;
import com.obbevex.awards_system_audit.utils.ButtonUtils;
import com.obbevex.awards_system_audit.utils.FileUtil;
import com.obbevex.awards_system_audit.utils.LogUtil;
import com.obbevex.awards_system_audit.utils.PreferencesUtil;
import com.obbevex.awards_system_audit.utils.ResUtil;
import com.obbevex.awards_system_audit.utils.Utils;
import com.obbevex.awards_system_audit.utils.net.UpdateFileCallBack;
import com.zhy.http.okhttp.OkHttpUtils;

import java.io.File;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.Request;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;
import pub.devrel.easypermissions.PermissionRequest;

/**
 * Implements the EasyPermissions callbacks so the permission library can report results for the
 * storage request made in requestCodePermissions.
 */
public class DocumentsDataFragment extends FragmentBase implements EasyPermissions.PermissionCallbacks{

    private final static String TAG = "DocumentsDataFragment";
    /**
     * These identify the record, and joined with "+" they form the preferences key for saved
     * download paths, so userName "u", idCard "c" and recordID "7" give the key "u+c+7".
     */
    private String userName, idCard, recordID;
    /**
     * The host activity, used as the context for intents and views and checked against concrete
     * activity types when a single image is shown.
     */
    private FragmentActivityBase activity;
    /**
     * Downloads in progress, upload URL to target path; an entry is filled in onBefore and removed
     * when the download ends.
     */
    private final HashMap<String, String> updatePath = new HashMap<>();
    /**
     * Completed downloads, mapping upload URL to absolute file path; it is replaced from
     * preferences in onCreate, filled in onResponse and saved in onPause. A row counts as
     * downloaded only when its entry exists and the file is still on disk.
     */
    private HashMap<String, String> updateFilePath = new HashMap<>();
    /**
     * The directory chosen in SelectDownloadPathActivity; setDownloadPath sets it before each
     * startDownload, which reads it for the callback and for the path recorded in onBefore.
     */
    private String downloadPath;
    private RecyclerView uploadList;
    private ImageView noData;
    private AuditObjectDataUploadModel userUploadModel;
    private LinearLayout updateFileList;
    private NestedScrollView layoutDataUpload;
    /**
     * Keeps onResume from rebuilding the lists on every resume; onViewCreated resets it so that a
     * new view gets filled again.
     */
    private boolean isLoaded = false;
    private LinearLayout layoutUploadFile;
    /**
     * The pending download request is held in these four fields across the permission prompt and
     * the folder picker, because both return later and startDownload is then called from
     * setDownloadPath.
     */
    private String permissionsUrl;
    private String permissionsFileName;
    private ProgressBar permissionsProgressBar;
    private ImageButton permissionsDownloadButton;
    /**
     * Set once storage permission is known to be held, so that later downloads skip
     * requestCodePermissions and open the folder picker directly.
     */
    private boolean isCallPhotoPermissions = false;

    /**
     * Sets the fields directly for immediate use and also writes them to the arguments bundle; the
     * activity is not put in the bundle, and userUploadModel goes in as a Parcelable.
     */
    public static FragmentBase newInstance(int pageNum, FragmentActivityBase activity, String userName,
                                       String idCard, String recordID, AuditObjectDataUploadModel userUploadModel) {
        DocumentsDataFragment fragment = new DocumentsDataFragment();
        fragment.pageNum = pageNum;
        fragment.activity = activity;
        fragment.userName = userName;
        fragment.idCard = idCard;
        fragment.recordID = recordID;
        fragment.userUploadModel = userUploadModel;
        Bundle args = new Bundle();
        args.putInt("pageNum", pageNum);
        args.putString("userName", userName);
        args.putString("idCard", idCard);
        args.putString("recordID", recordID);
        args.putParcelable("userUploadModel", userUploadModel);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Launcher for the folder picker, registered in onCreate because registerForActivityResult
     * must be called before the fragment is started.
     */
    private ActivityResultLauncher<Intent> downloadPathActivity;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A fragment rebuilt by the system gets its host here and its values back from the
        // arguments set in newInstance.
        activity = (FragmentActivityBase) getActivity();
        Bundle args = getArguments();
        if (args != null) {
            pageNum = args.getInt("pageNum");
            userName = args.getString("userName");
            idCard = args.getString("idCard");
            recordID = args.getString("recordID");
            userUploadModel = args.getParcelable("userUploadModel");
        }
        // Saved paths are stored as a JSON object of URL to path; the default "{}" gives an empty
        // map when nothing was stored under this key.
        Type type = new TypeToken<HashMap<String, String>>(){}.getType();
        String filePath = PreferencesUtil.getStringData(userName + "+" + idCard + "+" + recordID, "{}");
        updateFilePath = new Gson().fromJson(filePath, type);
        // The picker returns the chosen directory in the extra selectDownloadPath; if the picker
        // is cancelled or returns no intent, the pending download is never started.
        downloadPathActivity = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), data -> {
            final Intent intent = data.getData();
            if (data.getResultCode() == Activity.RESULT_OK && null != intent) {
                String downloadFilePath = intent.getStringExtra("selectDownloadPath");
                LogUtil.e(TAG, "selectDownloadPath = " + downloadFilePath);
                setDownloadPath(downloadFilePath);
            }
        });
    }


    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_data_upload, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        layoutDataUpload = view.findViewById(R.id.layout_data_upload);
        uploadList = view.findViewById(R.id.upload_list);
        layoutUploadFile = view.findViewById(R.id.layout_upload_file);
        updateFileList = view.findViewById(R.id.update_file_list);
        noData = view.findViewById(R.id.no_data);
        // The fragment starts in the empty state, and onResume decides whether there is data to
        // show.
        layoutDataUpload.setVisibility(View.GONE);
        noData.setVisibility(View.VISIBLE);
        isLoaded = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Both flags are reset on each resume; openAssignFolder and shareFile set isVerify to
        // false before launching another app.
        JiShengApplication.getInstance().isVerify = true;
        JiShengApplication.getInstance().needVerify = false;
        // There is content when either the information list or the file list is non-empty;
        // otherwise the empty image stays and a toast reports that no document data was received.
        if (userUploadModel != null && ((userUploadModel.getUserInformationList() != null && !userUploadModel.getUserInformationList().isEmpty()) ||
                (userUploadModel.getUserRecordNewFiles() != null && !userUploadModel.getUserRecordNewFiles().isEmpty()))) {
            if (!isLoaded) {
                if (userUploadModel.getUserInformationList() != null && !userUploadModel.getUserInformationList().isEmpty()) {
                    userUploadModel.setUserInformationList(userUploadModel.getUserInformationList());
                }
                initData();
                noData.setVisibility(View.GONE);
                layoutDataUpload.setVisibility(View.VISIBLE);
            }
        } else {
            noData.setVisibility(View.VISIBLE);
            layoutDataUpload.setVisibility(View.GONE);
            toast("未获取到证件资料");
        }
    }

    /**
     * Builds both lists from userUploadModel. It is called only from onResume while isLoaded is
     * false, after onResume has checked that userUploadModel is non-null.
     */
    private void initData() {
        uploadList.setLayoutManager(new LinearLayoutManager(activity));
        // On an item click, a picture string holding several paths separated by "|" opens
        // CheckMultipleImageActivity, and a single path goes to the host's setImage; a host not
        // among the listed types ignores the click. For "a.jpg|b.jpg" the split has length 2, so
        // the multi-image screen opens.
        AuditObjectDataUploadAdapter auditObjectDataUploadAdapter = new AuditObjectDataUploadAdapter(activity, model -> {
            if (model != null && model.getDocumentsPicture() != null) {
                if (model.getDocumentsPicture().split("\\|").length > 1) {
                    Intent intent = new Intent(activity, CheckMultipleImageActivity.class);
                    intent.putExtra("imageModel", model.getDocumentsPicture());
                    startActivity(intent);
                } else {
                    if (activity instanceof AuditPersonnelDataActivity) {
                        ((AuditPersonnelDataActivity)activity).setImage(model.getDocumentsPicture());
                    } else if (activity instanceof DismissPersonnelDataActivity) {
                        ((DismissPersonnelDataActivity) activity).setImage(model.getDocumentsPicture());
                    } else if (activity instanceof ToPublicityPersonnelDataActivity) {
                        ((ToPublicityPersonnelDataActivity)activity).setImage(model.getDocumentsPicture());
                    } else if (activity instanceof ToSubmitPersonnelDataActivity) {
                        ((ToSubmitPersonnelDataActivity)activity).setImage(model.getDocumentsPicture());
                    } else if (activity instanceof ApprovalPersonnelDataActivity) {
                        ((ApprovalPersonnelDataActivity)activity).setImage(model.getDocumentsPicture());
                    } else if (activity instanceof CompletePersonnelDataActivity) {
                        ((CompletePersonnelDataActivity)activity).setImage(model.getDocumentsPicture());
                    } else if (activity instanceof ProgressPersonnelDataActivity) {
                        ((ProgressPersonnelDataActivity)activity).setImage(model.getDocumentsPicture());
                    } else if (activity instanceof ProgressSearchPersonnelDataActivity) {
                        ((ProgressSearchPersonnelDataActivity)activity).setImage(model.getDocumentsPicture());
                    }
                }
            }
        });
        uploadList.setAdapter(auditObjectDataUploadAdapter);
        auditObjectDataUploadAdapter.setData(userUploadModel.getUserInformationList());
        // The file section is shown only when there are attached files.
        if (userUploadModel.getUserRecordNewFiles() != null && !userUploadModel.getUserRecordNewFiles().isEmpty()) {
            layoutUploadFile.setVisibility(View.VISIBLE);
            initFileList(userUploadModel.getUserRecordNewFiles());
        } else {
            layoutUploadFile.setVisibility(View.GONE);
        }
        isLoaded = true;
    }

    // 初始化上传文件列表
    private void initFileList(@NonNull List<UserRecordNewFilesModel> userRecordNewFiles) {
        // Every row is rebuilt from scratch; the download callbacks call this method again to
        // refresh the row state after a download ends.
        updateFileList.removeAllViews();
        for (int i = 0;i < userRecordNewFiles.size();i++) {
            UserRecordNewFilesModel userRecordNewFilesModel = userRecordNewFiles.get(i);
            final View view = LayoutInflater.from(updateFileList.getContext()).inflate(R.layout.item_download_file, updateFileList, false);
            final RelativeLayout downloadLayout = view.findViewById(R.id.layout_download_file);
            final RelativeLayout progressLayout = view.findViewById(R.id.layout_progress);
            final ImageButton downloadButton = view.findViewById(R.id.download_file);
            final ProgressBar progressBar = view.findViewById(R.id.file_progress);
            final TextView titleView = view.findViewById(R.id.file_title);
            final ImageButton shareButton = view.findViewById(R.id.share_file);
            // A missing saved path, or a saved path whose file is gone, shows the download icons
            // and hides share; an existing file shows the complete icons and the share button.
            String downloadFilePath = updateFilePath.get(userRecordNewFilesModel.getUploadFileUrl());
            Drawable drawable;
            if (TextUtils.isEmpty(downloadFilePath)) {
                progressLayout.setVisibility(View.VISIBLE);
                shareButton.setVisibility(View.GONE);
                downloadButton.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.download_icon, null));
                drawable = ResUtil.getDrawable(R.drawable.documents_icon);
            } else {
                File downloadFile = new File(downloadFilePath);
                if (!FileUtil.isFileExist(downloadFile.getAbsolutePath())) {
                    progressLayout.setVisibility(View.VISIBLE);
                    shareButton.setVisibility(View.GONE);
                    downloadButton.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.download_icon, null));
                    drawable = ResUtil.getDrawable(R.drawable.documents_icon);
                } else {
                    progressLayout.setVisibility(View.GONE);
                    shareButton.setVisibility(View.VISIBLE);
                    downloadButton.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.download_complete_icon, null));
                    drawable = ResUtil.getDrawable(R.drawable.documents_complete_icon);
                }
            }
            // The button takes no clicks itself, so clicks go to the surrounding downloadLayout.
            downloadButton.setClickable(false);
            titleView.setText(userRecordNewFilesModel.getUploadFileName());
            // setCompoundDrawables needs the bounds set first, and the intrinsic size keeps the
            // icon at its natural size.
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            titleView.setCompoundDrawables(drawable, null, null, null);
            // Rows whose URL is still in updatePath show the progress bar instead of the button,
            // so a rebuild during a download keeps the busy state.
            boolean downloading = updatePath.containsKey(userRecordNewFilesModel.getUploadFileUrl());
            downloadButton.setVisibility(downloading ? View.GONE : View.VISIBLE);
            progressBar.setVisibility(downloading ? View.VISIBLE : View.GONE);
            downloadLayout.setTag(R.id.pageKey1, userRecordNewFilesModel);
            downloadLayout.setOnClickListener(v -> {
                if (ButtonUtils.isFastDoubleClick()) {
                    return;
                }
                UserRecordNewFilesModel model = (UserRecordNewFilesModel) v.getTag(R.id.pageKey1);
                // A click while the same URL is downloading does nothing. Otherwise, a missing
                // path or missing file starts a new download, and an existing file opens its
                // containing folder.
                if (updatePath.containsKey(model.getUploadFileUrl())) {
                    return;
                }
                String savedPath = updateFilePath.get(model.getUploadFileUrl());
                if (TextUtils.isEmpty(savedPath)) {
                    callDownload(model.getUploadFileUrl(), model.getUploadFileName(), progressBar, downloadButton);
                } else {
                    File savedFile = new File(savedPath);
                    if (!FileUtil.isFileExist(savedFile.getAbsolutePath())) {
                        callDownload(model.getUploadFileUrl(), model.getUploadFileName(), progressBar, downloadButton);
                    } else {
                        openAssignFolder(getDirectoryPath(savedFile));
                    }
                }
            });
            shareButton.setTag(R.id.pageKey1, userRecordNewFilesModel);
            shareButton.setOnClickListener(v -> {
                if (ButtonUtils.isFastDoubleClick()) {
                    return;
                }
                UserRecordNewFilesModel model = (UserRecordNewFilesModel) v.getTag(R.id.pageKey1);
                String savedPath = updateFilePath.get(model.getUploadFileUrl());
                if (!TextUtils.isEmpty(savedPath)) {
                    File savedFile = new File(savedPath);
                    if (FileUtil.isFileExist(savedFile.getAbsolutePath())) {
                        shareFile(savedFile.getAbsolutePath());
                    }
                }
            });
            updateFileList.addView(view);
            // A divider view goes between rows but not after the last one, so three files get two
            // dividers.
            if (i != (userRecordNewFiles.size() - 1)) {
                View lineView = new View(JiShengApplication.getInstance());
                int height = getResources().getDimensionPixelSize(R.dimen.line_height);
                lineView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
                lineView.setBackgroundColor(getResources().getColor(R.color.line_color));
                updateFileList.addView(lineView);
            }
        }
    }

    // 调用获取存储权限才能够下载
    private void callDownload(String downloadUrl, String downloadFileName, ProgressBar progressBar, ImageButton downloadButton) {
        // Stores the request so setDownloadPath can resume it after the picker returns; a second
        // click before then replaces the stored request.
        permissionsUrl = downloadUrl;
        permissionsFileName = downloadFileName;
        permissionsProgressBar = progressBar;
        permissionsDownloadButton = downloadButton;
        // The first download goes through the permission check, and once the flag is set only the
        // picker is shown.
        if (!isCallPhotoPermissions) {
            requestCodePermissions();
        } else {
            selectDownloadPath();
        }
    }

    //选择下载路径
    private void selectDownloadPath() {
        downloadPathActivity.launch(new Intent(activity, SelectDownloadPathActivity.class));
    }

    //设置下载路径
    private void setDownloadPath(String downloadFilePath) {
        // Rejects an empty path, a path that does not exist and a path that is a file; after a
        // rejection the pending download is not started.
        if (TextUtils.isEmpty(downloadFilePath) || !FileUtil.isFileExist(downloadFilePath) ||
                !new File(downloadFilePath).isDirectory()) {
            toast("您所选择的下载路径不合法或者为空");
        } else {
            //设置下载路径
            downloadPath = downloadFilePath;
            LogUtil.e(TAG, "downloadFilePath = " + downloadFilePath);
            startDownload(permissionsUrl, permissionsFileName, permissionsProgressBar, permissionsDownloadButton);
        }
    }

    private void startDownload(String downloadUrl, String downloadFileName, ProgressBar progressBar, ImageButton downloadButton) {
        // Adds a millisecond timestamp before the last dot so repeated downloads of the same name
        // do not clash. "report.pdf" becomes "report_<millis>.pdf", "notes" becomes
        // "notes_<millis>", and "archive.tar.gz" becomes "archive.tar_<millis>.gz".
        int dotIndex = downloadFileName.lastIndexOf(".");
        String baseName = dotIndex >= 0 ? downloadFileName.substring(0, dotIndex) : downloadFileName;
        String fileEnd = dotIndex >= 0 ? downloadFileName.substring(dotIndex) : "";
        String fileEndName = baseName + "_" + System.currentTimeMillis() + fileEnd;
        LogUtil.e(TAG, "fileEndName = " + fileEndName);
        String url;
        // URLs starting with "http" are used as they are; any other URL is prefixed with the
        // approval base address from the application's selected server.
        if (downloadUrl.startsWith("http") || downloadUrl.startsWith("https")) {
            url = downloadUrl;
        } else {
            url = JiShengApplication.getInstance().selectHttpUrl.getAPPROVAL_BASE() + downloadUrl;
        }
        // The request is tagged with the raw downloadUrl, which is the value cancelDownload passes
        // to cancelTag; UpdateFileCallBack receives the target directory and the timestamped name.
        OkHttpUtils.get().url(url).tag(downloadUrl).build().execute(new UpdateFileCallBack(downloadPath, fileEndName) {
            @Override
            public void onError(Call call, Exception e, int id) {
                // Cancelled calls, such as those cancelled from onDestroyView, skip the toast and
                // the rebuild. Other failures drop the running entry and redraw the rows so the
                // download button comes back.
                if (!call.isCanceled()) {
                    Utils.UMOnError(activity, e);
                    toast("网络错误，获取失败");
                    updatePath.remove(downloadUrl);
                    initFileList(userUploadModel.getUserRecordNewFiles());
                }
            }

            @Override
            public void onResponse(File response, int id) {
                // The path recorded in onBefore becomes the saved path, so later clicks open the
                // folder and the share button appears after the rebuild.
                String filePath = updatePath.get(downloadUrl);
                updatePath.remove(downloadUrl);
                if (filePath!=null) {
                    updateFilePath.put(downloadUrl, filePath);
                }
                initFileList(userUploadModel.getUserRecordNewFiles());
            }

            @Override
            public void inProgress(float progress, long total, int id) {
                LogUtil.e(TAG, "progress soFarBytes:" + progress + ",totalBytes:"+ total + ",percent:" + progress);
            }

            @Override
            public void onBefore(Request request, int id) {
                super.onBefore(request, id);
                // Marks the URL as downloading with its full target path, for example
                // "/sdcard/Download" + "/" + "a_123.pdf"; cancelDownload deletes this path if the
                // download is cancelled.
                updatePath.put(downloadUrl, downloadPath + File.separator + fileEndName);
                downloadButton.setVisibility(View.GONE);
                progressBar.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Finds a folder to open for a saved file: the path itself if it is a directory, else its
     * existing parent, recursing upward while a parent exists but is not a directory, and the
     * external storage root when no parent exists. For /x/y/f.pdf with /x/y present it returns
     * /x/y.
     */
    @NonNull
    private String getDirectoryPath(@NonNull File downloadPathFile) {
        String downloadPath;
        if (downloadPathFile.isDirectory()) {
            downloadPath = downloadPathFile.getAbsolutePath();
        } else {
            File parentFile = downloadPathFile.getParentFile();
            if (parentFile != null && parentFile.exists()) {
                if (parentFile.isDirectory()) {
                    downloadPath = parentFile.getAbsolutePath();
                } else {
                    downloadPath = getDirectoryPath(parentFile);
                }
            } else {
                downloadPath = Environment.getExternalStorageDirectory().getAbsolutePath();
            }
        }
        return downloadPath;
    }

    /**
     * 打开指定文件夹
     * @param path 必须是文件夹路径
     * */
    private void openAssignFolder(String path){
        // Returns without doing anything if the folder no longer exists.
        File file = new File(path);
        if(!file.exists()) return;
        try {
            JiShengApplication.getInstance().isVerify = false;
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setDataAndType(getUriForFile(activity, file), "file/*");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION
                    | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Utils.UMOnError(activity, e);
        }
    }

    private void shareFile(String path){
        File file = new File(path);
        if(!file.exists()) {
            return;
        }
        try {
            JiShengApplication.getInstance().isVerify = false;
            // Sends the file through a chooser, passing its content URI as EXTRA_STREAM with a
            // generic application type.
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("application/*");
            intent.putExtra(Intent.EXTRA_STREAM, getUriForFile(activity, file));
            Intent chooser = Intent.createChooser(intent, "分享附件");
            startActivity(chooser);
        } catch (ActivityNotFoundException e) {
            Utils.UMOnError(activity, e);
        }
    }

    public static Uri getUriForFile(Context context, File file) {
        Uri fileUri;
        // From API 24 a FileProvider content URI is used, because file URIs cannot be passed to
        // other apps there; the authority string must match the provider declared for the app.
        // Older versions use a plain file URI.
        if (Build.VERSION.SDK_INT >= 24) {
            fileUri =  FileProvider.getUriForFile(context, "com.obbevex.awards_system_audit.fileprovider", file);
        }else fileUri = Uri.fromFile(file);
        LogUtil.e(TAG, "File Uri:" + fileUri);
        return fileUri;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Completed paths are saved on every pause under the same key onCreate reads, so they
        // outlast the fragment and the process.
        PreferencesUtil.saveStringData(userName + "+" + idCard + "+" + recordID, new Gson().toJson(updateFilePath));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // When the view goes away, each listed file's download is cancelled and any partial target
        // file recorded in updatePath is deleted.
        if (userUploadModel!=null && userUploadModel.getUserRecordNewFiles() != null) {
            for (UserRecordNewFilesModel userRecordNewFilesModel : userUploadModel.getUserRecordNewFiles()) {
                cancelDownload(userRecordNewFilesModel.getUploadFileUrl());
            }
        }
    }

    /**
     * Cancels the request by its tag, deletes the target file recorded in onBefore if there is
     * one, and clears the running entry so a rebuilt row shows the download button again.
     */
    public void cancelDownload(String downloadUrl) {
        OkHttpUtils.getInstance().cancelTag(downloadUrl);
        String downloadFilePath = updatePath.get(downloadUrl);
        if (!TextUtils.isEmpty(downloadFilePath)) {
            FileUtil.delete(new File(downloadFilePath));
        }
        updatePath.remove(downloadUrl);
    }
    private static final int REQUEST_PERMISSIONS = 1;
    @AfterPermissionGranted(REQUEST_PERMISSIONS)
    private void requestCodePermissions () {
        LogUtil.e(TAG, "requestCodePermissions");
        String[] perms = {
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE,
        };
        // Without both permissions a rationale dialog is shown, and the download waits for the
        // retry through the annotation. With them, the flag is set and the picker opens.
        if (!EasyPermissions.hasPermissions(activity, perms)) {
            EasyPermissions.requestPermissions(
                    new PermissionRequest.
                            Builder(activity, REQUEST_PERMISSIONS, perms).
                            setRationale(R.string.call_download_permissions_hint).
                            setPositiveButtonText(R.string.permissions_hint_confirm).
                            setNegativeButtonText(R.string.permissions_hint_exit).
                            build());
        } else {
            isCallPhotoPermissions = true;
            // Already have permission, do the thing
            selectDownloadPath();//下载路径
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {

    }

    /**
     * A denial leaves the stored download request pending and isCallPhotoPermissions false, so the
     * next row click asks for permission again.
     */
    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {

    }
}
