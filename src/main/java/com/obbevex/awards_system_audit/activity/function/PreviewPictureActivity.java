/*
 * Shows one image file given by path, lets the user crop it, and hands the confirmed file to an
 * upload listener taken from the intent. onCreate reads the extras, binds the views and turns the
 * path into imageFile. The first onResume then loads the image, or, if the file is missing, shows
 * a prompt that ends the activity with RESULT_CANCELED. Confirm sends imageFile, and a successful
 * crop sends the cropped file; both go through resultConfirm, which may resize and save a new copy
 * first. For a camera shot, back returns the file's Uri with RESULT_CANCELED.
 */
package com.obbevex.awards_system_audit.activity.function;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.dou361.dialogui.DialogUIUtils;
import com.obbevex.awards_system_audit.R;
import com.obbevex.awards_system_audit.base.ActivityBase;
import com.obbevex.awards_system_audit.base.GlideApp;
import com.obbevex.awards_system_audit.base.JiShengApplication;
import com.obbevex.awards_system_audit.utils.Bimp;
import com.obbevex.awards_system_audit.utils.ButtonUtils;
import com.obbevex.awards_system_audit.utils.FileUtil;
import com.obbevex.awards_system_audit.utils.GetPathUtil;
import com.obbevex.awards_system_audit.widget.OnUploadImageListener;
import com.theartofdev.edmodo.cropper.CropImage;

import java.io.File;

public class PreviewPictureActivity extends ActivityBase implements View.OnClickListener {
    private static final String TAG = "PreviewPictureActivity";
    private ImageView preview;
    private TextView back;
    private TextView confirm;
    private TextView editor;
    private String path;
    private boolean isCamera;
    /**
     * Makes onResume set up the image or the error prompt only on the first resume, not again
     * after returning from the cropper.
     */
    private boolean isProceed = false;
    /**
     * True when the trimmed path is empty; in that case imageFile stays null.
     */
    private boolean pathIsEmpty;
    private File imageFile;
    /**
     * Upload callback passed as a Serializable extra; while it is null, resultConfirm does
     * nothing.
     */
    private OnUploadImageListener listener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preview_picture);
        getIntentData();
        // 初始化视图
        initView();
        // 初始化资源数据
        initData();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only path, isCamera and the listener go into the bundle; imageFile and pathIsEmpty are
        // rebuilt by initData from the intent in onCreate.
        outState.putString("path", path);
        outState.putBoolean("isCamera", isCamera);
        outState.putSerializable("listener", listener);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // onRestoreInstanceState runs after onCreate, so these values replace the intent's, but
        // imageFile was already built from the intent's path.
        path = savedInstanceState.getString("path");
        isCamera = savedInstanceState.getBoolean("isCamera", false);
        listener = (OnUploadImageListener)
                savedInstanceState.getSerializable("listener");
    }

    /**
     * 获取上一个Activity传递过来的数据
     */
    private void getIntentData() {
        path = getIntent().getStringExtra("path");
        isCamera = getIntent().getBooleanExtra("isCamera", false);
        listener = (OnUploadImageListener) getIntent().getSerializableExtra("listener");
    }

    private void initView() {
        back = findViewById(R.id.back);
        confirm = findViewById(R.id.confirm);
        editor = findViewById(R.id.editor);
        preview = findViewById(R.id.preview);
    }

    private void initData() {
        back.setOnClickListener(this);
        confirm.setOnClickListener(this);
        editor.setOnClickListener(this);
        isProceed = false;
        // Trimming makes a path of only spaces count as empty, so it leads to the error prompt
        // instead of a file lookup.
        if (!TextUtils.isEmpty(path.trim())) {
            pathIsEmpty = false;
            imageFile = new File(path.trim());
        } else pathIsEmpty = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!isProceed) {
            initImage();
            isProceed = true;
        }
    }

    /**
     * 初始化图片
     */
    private synchronized void initImage() {
        // Any of three cases leads to the prompt: an empty path, no File object, or a file that is
        // not on disk.
        if (pathIsEmpty || imageFile == null || !imageFile.exists()) {
            @SuppressLint("InflateParams") View inflate = View.inflate(activity, R.layout.dialog_prompt, null);
            final AlertDialog alertDialog = new AlertDialog.Builder(activity).setView(inflate).create();
            TextView prompt = inflate.findViewById(R.id.prompt);
            // The prompt text differs between a camera shot (saving failed) and a picked image
            // (loading failed).
            if (isCamera)
                prompt.setText("图片保存失败，请重试！");
            else
                prompt.setText("图片获取失败，请重试！");
            Window window = alertDialog.getWindow();
            if (window != null) {
                window.setBackgroundDrawableResource(R.drawable.dialog_translucent_background);
            }
            // Not cancelable, so the close button is the only way out, and it always ends with
            // RESULT_CANCELED.
            alertDialog.setCancelable(false);
            alertDialog.show();
            inflate.findViewById(R.id.close).setOnClickListener(view -> {
                if (ButtonUtils.isFastDoubleClick(view.getId())) return;
                DialogUIUtils.dismiss(alertDialog);
                setResult(RESULT_CANCELED);
                JiShengApplication.getInstance().finishActivity(activity);
            });
        } else {
            // Glide loads the file asynchronously and shows ic_empty while loading and on failure.
            GlideApp.with(activity).load(imageFile).placeholder(R.drawable.ic_empty)
                    .error(R.drawable.ic_empty).into(preview);
        }
    }

    @Override
    public void onClick(View v) {
        if (ButtonUtils.isFastDoubleClick(v.getId())) return;
        if (v.getId() == R.id.back) {
            // For a camera shot, back returns the file's Uri with RESULT_CANCELED so the caller
            // gets the file back; otherwise the activity finishes without setting a result.
            if (isCamera) resultCancel(Uri.fromFile(imageFile));
            else JiShengApplication.getInstance().finishActivity(activity);
        } else if (v.getId() == R.id.confirm) {
            resultConfirm(imageFile);
        } else if (v.getId() == R.id.editor) {
            startCropIntent(imageFile);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful crop is handled; a cancelled crop leaves the preview open.
        if (resultCode == RESULT_OK && requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            CropImage.ActivityResult result = CropImage.getActivityResult(data);
            Uri resultUri = result.getUri();
            // With a cropped Uri, the original camera file is deleted and the cropped file's real
            // path is sent; without one, the original path is sent instead.
            if (resultUri != null) {
                if (isCamera) FileUtil.delete(path);
                String filePath = GetPathUtil.getRealPathFromURI(getApplicationContext(), resultUri);
                Log.e(TAG, filePath);
                resultConfirm(new File(filePath));
            } else resultConfirm(new File(path));
        }
    }

    private void resultConfirm(File file) {
        if (listener != null && file.exists()) {
            String path = file.getAbsolutePath();
            // If resizing yields a bitmap, it is saved and that new file is sent. Otherwise the
            // unchanged file is sent. A camera shot is then replaced by its copy, which the
            // listener deletes once uploaded.
            Bitmap bitmap = Bimp.revitionImageSize(path);
            if (bitmap != null) path = Bimp.saveBitmapFile(bitmap);
            // The original camera file is deleted only when a different file was produced.
            // imageFile and this.path then point at the copy, so a later back press returns the
            // copy's Uri.
            if (isCamera && path != null && !path.equals(file.getAbsolutePath())) {
                FileUtil.delete(file);
                imageFile = new File(path);
                this.path = path;
            }
            // The listener gets this activity, the TAG, the camera flag and the final file; this
            // method does not finish the activity.
            listener.onUploadImage(activity, TAG, isCamera, new File(path));
        }
    }

    /**
     * Ends with RESULT_CANCELED but still sets the Uri as the result data.
     */
    private void resultCancel(Uri uri) {
        Intent intent = new Intent();
        intent.setData(uri);
        setResult(RESULT_CANCELED, intent);
        JiShengApplication.getInstance().finishActivity(activity);
    }

    /**
     * 开始裁剪图片
     */
    private void startCropIntent(File imageFile) {
        Uri source = Uri.fromFile(imageFile);
        // Started from this activity, so the crop result comes back through onActivityResult with
        // CROP_IMAGE_ACTIVITY_REQUEST_CODE.
        CropImage.activity(source).setCropMenuCancelButtonIcon(R.drawable.btn_declare_back_sel).start(activity);
    }

    @Override
    public void onBackPressed() {
        // Does the same as the back button but has no double-click guard; super is not called, so
        // finishActivity is the only thing that ends the activity.
        if (isCamera) resultCancel(Uri.fromFile(imageFile));
        else JiShengApplication.getInstance().finishActivity(activity);
    }
}
