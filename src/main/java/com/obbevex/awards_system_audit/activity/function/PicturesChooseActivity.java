/*
 * Shows the photos of one folder in a three-column grid and returns the photo the user confirms.
 * The caller passes a single-entry PhotoListModel list; its name becomes the title and its photos
 * fill the grid. Tapping a photo opens PreviewPictureActivity, and an OK result from it with data
 * is passed straight back as this activity's result. The upload listener travels with each intent
 * and is saved across recreation together with the folder name and the photo list.
 */
package com.obbevex.awards_system_audit.activity.function;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obbevex.awards_system_audit.R;
import com.obbevex.awards_system_audit.adapter.PicturesChooseAdapter;
import com.obbevex.awards_system_audit.base.ActivityBase;
import com.obbevex.awards_system_audit.base.JiShengApplication;
import com.obbevex.awards_system_audit.datamodel.PhotoListModel;
import com.obbevex.awards_system_audit.datamodel.PhotoModel;
import com.obbevex.awards_system_audit.utils.ButtonUtils;
import com.obbevex.awards_system_audit.widget.OnUploadImageListener;

import java.util.ArrayList;

public class PicturesChooseActivity extends ActivityBase implements View.OnClickListener {

    /**
     * Folder name taken from the first PhotoListModel; when it is empty the title falls back to a
     * fixed text.
     */
    private String fileDirName;

    private RecyclerView pictureChooseList;
    private PicturesChooseAdapter adapter;
    private TextView textHint;
    private ArrayList<PhotoModel> photoInfoList = new ArrayList<>();
    
    private ActivityResultLauncher<Intent> selectPhotoConfirmActivity;
    private OnUploadImageListener listener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pictures_choose);
        // Runs before initHeader so the folder name is available for the title.
        getIntentData();
        initHeader();
        inView();
        initData();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // OnUploadImageListener is passed as a Serializable here and in every intent that carries
        // it.
        outState.putSerializable("listener",listener);
        outState.putString("fileDirName",fileDirName);
        outState.putParcelableArrayList("photoInfoList",photoInfoList);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        listener = (OnUploadImageListener) savedInstanceState.getSerializable("listener");
        fileDirName = savedInstanceState.getString("fileDirName");
        // Restore runs after onCreate and before onResume, so onResume shows the restored list.
        photoInfoList = savedInstanceState.getParcelableArrayList("photoInfoList");
    }

    private void getIntentData(){
        Intent intent = getIntent();
        listener = (OnUploadImageListener) intent.getSerializableExtra("listener");
        ArrayList<PhotoListModel> infoModels = intent.getParcelableArrayListExtra("photoList");
        // Only the first entry is used; an empty list shows a toast, reports RESULT_CANCELED and
        // closes the activity.
        if (infoModels.size() > 0){
            PhotoListModel infoModel = infoModels.get(0);
            fileDirName = infoModel.getName();
            photoInfoList = infoModel.getPhotoModels();
        }else {
            toast("图片获取失败，请重试");
            setResult(RESULT_CANCELED);
            JiShengApplication.getInstance().finishActivity(activity);
        }
    }

    @Override
    public void initHeader() {
        super.initHeader();
        title.setText(TextUtils.isEmpty(fileDirName) ? "选择图片" : fileDirName);
        rightSetting.setVisibility(View.GONE);
        update.setVisibility(View.GONE);
        back.setVisibility(View.VISIBLE);
        back.setOnClickListener(this);
    }

    private void inView(){
        textHint = findViewById(R.id.text_hint);
        pictureChooseList = findViewById(R.id.picture_choose_list);
    }

    private void initData(){
        pictureChooseList.setLayoutManager(new GridLayoutManager(activity,3));
        // A tap previews the photo with isCamera false. The launcher is assigned below, which is
        // early enough because clicks only arrive after onCreate.
        adapter = new PicturesChooseAdapter(activity, photoModel -> {
            Intent intent = new Intent(activity,PreviewPictureActivity.class);
            intent.putExtra("path",photoModel.getPath());
            intent.putExtra("isCamera",false);
            intent.putExtra("listener",listener);
            selectPhotoConfirmActivity.launch(intent);
        });
        pictureChooseList.setAdapter(adapter);

        // Registered during onCreate, because the Activity Result API needs registration before
        // the activity starts.
        selectPhotoConfirmActivity = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
            int code = result.getResultCode();
            Intent intent = result.getData();
            if (code == RESULT_OK && intent != null){
                // The preview's result intent is forwarded unchanged, so the caller sees the same
                // extras.
                setResult(RESULT_OK,intent);
                JiShengApplication.getInstance().finishActivity(activity);
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Checked again on every resume: a non-empty list fills the grid and hides the hint;
        // otherwise only the hint is shown.
        if (photoInfoList != null && photoInfoList.size() > 0) {
            adapter.setData(photoInfoList);
            textHint.setVisibility(View.GONE);
            pictureChooseList.setVisibility(View.VISIBLE);
        }else {
            textHint.setVisibility(View.VISIBLE);
            pictureChooseList.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        if (ButtonUtils.isFastDoubleClick(v.getId()))
            return;

        if (v.getId() == R.id.back){
            // Both the header button and the system back key report RESULT_CANCELED to the caller.
            setResult(RESULT_CANCELED);
            JiShengApplication.getInstance().finishActivity(activity);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        setResult(RESULT_CANCELED);
        JiShengApplication.getInstance().finishActivity(activity);
    }
}
