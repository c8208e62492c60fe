/*
 * Lists the device's image folders and passes the user's final photo choice back to its caller. On
 * each resume a CursorLoader queries MediaStore images newest first. onLoadFinished then groups
 * the rows larger than 5 KB into one PhotoListModel per parent directory in listModels; the
 * adapter shows these, or a hint replaces them when none remain. Tapping a folder starts
 * PicturesChooseActivity with that single folder, and an OK result from it with data is forwarded
 * as this activity's result. The upload listener comes from the intent, is sent on to each folder
 * screen and is saved across recreation.
 */
package com.obbevex.awards_system_audit.activity.function;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obbevex.awards_system_audit.R;
import com.obbevex.awards_system_audit.adapter.PicturesListAdapter;
import com.obbevex.awards_system_audit.base.ActivityBase;
import com.obbevex.awards_system_audit.base.JiShengApplication;
import com.obbevex.awards_system_audit.datamodel.PhotoListModel;
import com.obbevex.awards_system_audit.datamodel.PhotoModel;
import com.obbevex.awards_system_audit.utils.ButtonUtils;
import com.obbevex.awards_system_audit.widget.OnUploadImageListener;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

public class PicturesListActivity extends ActivityBase implements View.OnClickListener{

    private RecyclerView pictureChooseList;
    private PicturesListAdapter adapter;

    /**
     * Rebuilt from scratch on every load. Folders appear in the order they first show up in the
     * newest-first cursor, so the folder holding the newest image comes first.
     */
    private final ArrayList<PhotoListModel> listModels = new ArrayList<>();

    private TextView textHint;
    private ActivityResultLauncher<Intent> selectPhotoConfirmActivity;

    /**
     * Only the listener is saved; onResume reloads the folder list from MediaStore anyway.
     */
    private OnUploadImageListener listener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Uses the same layout as PicturesChooseActivity, which has the same hint and list views.
        setContentView(R.layout.activity_pictures_choose);
        getIntentData();
        initHeader();
        inView();
        initData();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("listener",listener);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        listener = (OnUploadImageListener) savedInstanceState.getSerializable("listener");
    }

    private void getIntentData(){
        Intent intent = getIntent();
        listener = (OnUploadImageListener) intent.getSerializableExtra("listener");
    }
    
    @Override
    public void initHeader() {
        super.initHeader();
        title.setText("选择图片");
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
        pictureChooseList.setLayoutManager(new LinearLayoutManager(activity));
        adapter = new PicturesListAdapter(activity, model -> {
            Intent intent = new Intent(activity,PicturesChooseActivity.class);
            intent.putExtra("listener",listener);
            // PicturesChooseActivity reads only the first entry of photoList, so the folder is
            // wrapped in a one-element list.
            intent.putParcelableArrayListExtra("photoList",new ArrayList<>(Collections.singletonList(model)));
            selectPhotoConfirmActivity.launch(intent);
        });
        pictureChooseList.setAdapter(adapter);

        // Registered in onCreate, before the activity starts, as the Activity Result API requires.
        selectPhotoConfirmActivity = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
            int code = result.getResultCode();
            Intent intent = result.getData();
            if (code == RESULT_OK && intent != null){
                setResult(RESULT_OK,intent);
                JiShengApplication.getInstance().finishActivity(activity);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Querying on every resume picks up images added while the activity was in the background.
        getPhoto();
    }

    /**
     * restartLoader with id 0 replaces any earlier loader with that id, so each call runs a fresh
     * query instead of reusing an earlier result.
     */
    private void getPhoto(){
        LoaderManager.LoaderCallbacks<Cursor> callback = new LoaderManager.LoaderCallbacks<Cursor>() {
            // Columns are read by index into this array: [0] path, [1] display name, [2] date
            // added, [4] size.
            private final String[] IMAGE_PROJECT = {
                    MediaStore.Images.Media.DATA,
                    MediaStore.Images.Media.DISPLAY_NAME,
                    MediaStore.Images.Media.DATE_ADDED,
                    MediaStore.Images.Media._ID,
                    MediaStore.Images.Media.SIZE};

            // Sorts by DATE_ADDED descending with no selection, so every external image is
            // queried, newest first.
            @NonNull
            @Override
            public Loader<Cursor> onCreateLoader(int id, @Nullable Bundle args) {
                // 创建数据源的加载器
                return new CursorLoader(activity, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, IMAGE_PROJECT, null, null,IMAGE_PROJECT[2] + " DESC");
            }

            @Override
            public void onLoadFinished(@NonNull Loader<Cursor> loader, Cursor data) {
                if (data != null){
                    // The list is cleared only for a non-null cursor, so a null result leaves the
                    // previous folders on screen.
                    listModels.clear();

                    int count = data.getCount();
                    // With zero rows the count check skips the do-while, leaving the list empty
                    // and the hint shown.
                    data.moveToFirst();
                    // 遍历光标每一个item，将对应的数据信息包装成bean实体对象，然后将其添加到集合对象中
                    if (count > 0){
                        do {
                            String path = data.getString(data.getColumnIndexOrThrow(IMAGE_PROJECT[0]));
                            String name = data.getString(data.getColumnIndexOrThrow(IMAGE_PROJECT[1]));
                            long dateTime = data.getLong(data.getColumnIndexOrThrow(IMAGE_PROJECT[2]));
                            long size = data.getInt(data.getColumnIndexOrThrow(IMAGE_PROJECT[4]));
                            // Keeps only images over 5120 bytes, so a 4096-byte image is skipped;
                            // an image whose path has no parent directory is skipped too.
                            if (size > 1024 * 5){
                                File file = new File(path);
                                File parentFile = file.getParentFile();
                                if (parentFile != null){
                                    PhotoModel photoModel = new PhotoModel(path,name, dateTime);
                                    //查看是否已有该文件路径
                                    PhotoListModel infoModel = getParentModel(parentFile);

                                    // The first image of a new folder creates its entry from the
                                    // parent's path and name; later images are appended, so each
                                    // folder's photos stay newest first.
                                    if (infoModel == null){
                                        infoModel = new PhotoListModel(parentFile.getPath(), parentFile.getName());
                                        infoModel.getPhotoModels().add(photoModel);
                                        listModels.add(infoModel);
                                    }else {
                                        infoModel.getPhotoModels().add(photoModel);
                                    }
                                }
                            }
                        } while (data.moveToNext());
                    }

                    if (listModels.size() > 0) {
                        // The adapter receives only the finished grouping, once per load.
                        adapter.setData(listModels);
                        textHint.setVisibility(View.GONE);
                        pictureChooseList.setVisibility(View.VISIBLE);
                    }else {
                        textHint.setVisibility(View.VISIBLE);
                        pictureChooseList.setVisibility(View.GONE);
                    }

                }
            }

            @Override
            public void onLoaderReset(@NonNull Loader<Cursor> loader) {

            }
        };
        //Loader管理器重新启动Loader
        LoaderManager.getInstance(this).restartLoader(0,null, callback);
    }

    //查看是否已有此文件夹路径(文件夹路径)
    private PhotoListModel getParentModel(File file) {
        // Scans the whole list and matches on both name and path; when several entries match, the
        // last one wins. Each image costs one pass over the folders found so far.
        PhotoListModel infoModel = null;
        //循环所有父类路径--目录名
        for (PhotoListModel model : this.listModels) {
            if (model.getName().equals(file.getName()) && model.getPath().equals(file.getPath())){
                infoModel = model;
            }
        }
        return infoModel;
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
