/*
 * Lists the readable and writable subdirectories of parentPath so that a download folder can be
 * picked, and reports each tap to the hosting activity through OnFragmentInteractionListener. The
 * host must implement that interface, or onAttach throws. onViewCreated reads the path and the
 * isFirst flag from the arguments. initData then sets up the list, and requestData scans the
 * directory on a worker thread and hands the result to the adapter on the UI thread. A missing
 * path is reported to the listener as an empty path with an error message instead of a list.
 */
package com.obbevex.awards_system_audit.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dou361.dialogui.DialogUIUtils;
import com.obbevex.awards_system_audit.R;
import com.obbevex.awards_system_audit.adapter.DownloadPathAdapter;
import com.obbevex.awards_system_audit.base.FragmentBase;
import com.obbevex.awards_system_audit.datamodel.DownloadDirectoryModel;
import com.obbevex.awards_system_audit.utils.FileUtil;

import java.io.File;
import java.util.ArrayList;

/**
 * 选择下载路径
 */
public class SelectDownloadPathFragment extends FragmentBase {

    /**
     * Cleared in onDetach, so the null checks skip callbacks once the fragment has left the
     * activity.
     */
    private OnFragmentInteractionListener listener;
    private boolean isFirst;
    private static final String KEY = "parentPath";
    private static final String KEY_FIRST = "isFirst";
    private String parentPath;
    private TextView currentPath;
    private TextView textHint;
    private RecyclerView placeEnjoyList;
    /**
     * Filled by the worker thread and passed to the adapter. requestData clears it before each
     * scan.
     */
    private final ArrayList<DownloadDirectoryModel> directories = new ArrayList<>();
    private Activity activity;
    private DownloadPathAdapter adapter;

    public SelectDownloadPathFragment() {
        // Required empty public constructor
    }

    /**
     * parentPath and isFirst go through the arguments Bundle. When
     * isFirst is false, a back entry is added to the list.
     */
    public static SelectDownloadPathFragment newInstance(int page, boolean isFirst, String parentPath) {
        SelectDownloadPathFragment fragment = new SelectDownloadPathFragment();
        fragment.pageNum = page;
        fragment.isFirst = isFirst;
        Bundle args = new Bundle();
        args.putString(KEY, parentPath);
        args.putBoolean(KEY_FIRST, isFirst);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        if (context instanceof OnFragmentInteractionListener) {
            listener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_select_download_path, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Arguments are read here rather than in onCreate. A missing path becomes an empty
            // string, and isFirst keeps the value newInstance set.
            parentPath = bundle.getString(KEY, "");
            isFirst = bundle.getBoolean(KEY_FIRST, isFirst);
        }
        currentPath = view.findViewById(R.id.current_path);
        textHint = view.findViewById(R.id.text_hint);
        placeEnjoyList = view.findViewById(R.id.place_enjoy_list);
        initData();
    }

    private void initData() {
        // The external storage root is replaced only in the displayed path. If the root is
        // /storage/emulated/0, then /storage/emulated/0/Download is shown as 内部存储/Download.
        currentPath.setText(String.format("当前路径：%s", parentPath.replace(Environment.getExternalStorageDirectory().getAbsolutePath(), "内部存储")));
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity);
        placeEnjoyList.setLayoutManager(linearLayoutManager);
        // A tapped entry passes its directory path with an empty message. The back entry has an
        // empty path, so the host receives an empty path for it.
        adapter = new DownloadPathAdapter((pathModel -> {
            if (listener != null && pathModel != null) {
                listener.onFragmentInteraction(pathModel.getDirPath(), "");
            }
        }));
        placeEnjoyList.setAdapter(adapter);

        //读取目录列表
        requestData();
    }

    private void requestData() {
        placeEnjoyList.setVisibility(View.VISIBLE);
        textHint.setVisibility(View.GONE);
        if (FileUtil.isFileExist(parentPath)) {
            Dialog finalDialog = DialogUIUtils.showLoading(activity, "加载中...", true, false, false, true).show();
            directories.clear();

            new Thread(() -> {
                // listFiles returns null when the path cannot be listed. The list then holds only
                // the back entry, if there is one.
                File[] files = new File(parentPath).listFiles();
                if (files != null) {
                    for (File file : files) {
                        // Only directories the app can both read and write are offered, so files
                        // and protected folders are left out.
                        if (file.exists() && file.isDirectory() && file.canRead() && file.canWrite()) {
                            directories.add(new DownloadDirectoryModel(file.getName(), file.getAbsolutePath()));
                        }
                    }
                }

                // The first screen gets no back entry. Every other screen gets one at index 0 with
                // an empty path.
                if (!isFirst) {
                    directories.add(0, new DownloadDirectoryModel("返回上一级", ""));
                }

                // The dialog and the adapter are view objects, so they are updated on the UI
                // thread rather than on the worker thread.
                activity.runOnUiThread(() -> {
                    DialogUIUtils.dismiss(finalDialog);
                    adapter.setData(directories);
                });
            }).start();
        } else {
            if (listener != null) {
                listener.onFragmentInteraction("", "所选的路径不存在！");
            }
        }
    }

    /**
     * Returns the path read from the arguments. It is null until onViewCreated has run.
     */
    public String getParentPath() {
        return parentPath;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity.
     */
    public interface OnFragmentInteractionListener {
        /**
         * path is the tapped directory, or empty for the back entry and for a missing path.
         * message is empty except when the path does not exist.
         */
        void onFragmentInteraction(String path, String message);
    }
}
