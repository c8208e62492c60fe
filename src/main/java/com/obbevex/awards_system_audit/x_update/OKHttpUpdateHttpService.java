/*
 * Carries XUpdate's HTTP calls over OkHttpUtils. asyncGet and asyncPost flatten the parameters to
 * strings and pass the response text or the error to the library callback. download saves the
 * package to path/fileName while reporting start, progress and result. A single shared instance
 * keeps updatePath, which maps each download URL to its target file from the moment the request
 * starts until it succeeds. This lets cancelDownload stop the request by its URL tag and delete
 * the partial file.
 */
package com.obbevex.awards_system_audit.x_update;

import android.text.TextUtils;

import com.obbevex.awards_system_audit.utils.FileUtil;
import com.obbevex.awards_system_audit.utils.LogUtil;
import com.obbevex.awards_system_audit.utils.net.UpdateFileCallBack;
import com.xuexiang.xupdate.proxy.IUpdateHttpService;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import okhttp3.Call;
import okhttp3.Request;

/**
 * 使用OkHttp进行更新访问
 */
public class OKHttpUpdateHttpService implements IUpdateHttpService {
    private static final String TAG = "OKHttpUpdateHttpService";
    /**
     * Created lazily in getInstance, which is synchronized so that concurrent first calls still
     * create only one instance.
     */
    private static OKHttpUpdateHttpService instance = null;
    /**
     * Entries are added in onBefore and removed only on success. After an error the entry stays,
     * so a later cancelDownload can still find the file.
     */
    private final Map<String,String> updatePath = new HashMap<>();
    private OKHttpUpdateHttpService() {
    }

    public static synchronized OKHttpUpdateHttpService getInstance() {
        if(instance == null) {
            instance = new OKHttpUpdateHttpService();
        }
        return instance;
    }

    @Override
    public void asyncGet(String url, Map<String, Object> params, Callback callBack) {
        OkHttpUtils.get().url(url).params(transform(params)).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                callBack.onError(e);
            }

            @Override
            public void onResponse(String response, int id) {
                callBack.onSuccess(response);
            }
        });
    }

    @Override
    public void asyncPost(String url, Map<String, Object> params, Callback callBack) {
        OkHttpUtils.post().url(url).params(transform(params)).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                callBack.onError(e);
            }

            @Override
            public void onResponse(String response, int id) {
                callBack.onSuccess(response);
            }
        });
    }

    @Override
    public void download(final String url, final String path, final String fileName, final DownloadCallback callback) {
        OkHttpUtils
                .get()
                .url(url)
                .tag(url)
                .build()
                .execute(new UpdateFileCallBack(path, fileName) {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        callback.onError(e);
                    }

                    @Override
                    public void onResponse(File response, int id) {
                        callback.onSuccess(response);
                        updatePath.remove(url);
                    }

                    @Override
                    public void inProgress(float progress, long total, int id) {
                        LogUtil.e(TAG,"progress soFarBytes:" + progress + ",totalBytes:" + total + ",percent:" + progress);
                        callback.onProgress(progress, total);
                    }

                    @Override
                    public void onBefore(Request request, int id) {
                        super.onBefore(request, id);
                        // The path is recorded before onStart, so a cancel issued as soon as the
                        // download begins can already find the file to delete.
                        updatePath.put(url, path + File.separator + fileName);
                        callback.onStart();
                    }
                });
    }

    /**
     * 当下载更新异常或取消时，删除已下载的文件
     */
    @Override
    public void cancelDownload(String url) {
        OkHttpUtils.getInstance().cancelTag(url);
        String path = updatePath.get(url);
        // A URL that never started or already finished has no entry, so nothing is deleted.
        if(!TextUtils.isEmpty(path)) {
            FileUtil.delete(new File(path));
        }
    }
    /**
     * 将参数转化为Map<String,String>
     */
    private Map<String, String> transform(Map<String, Object> params) {
        // TreeMap sorts the parameters by key; for example, {b=2, a=x} becomes {a=x, b=2}. Each
        // value must be non-null because toString is called on it.
        Map<String, String> map = new TreeMap<>();
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            map.put(entry.getKey(), entry.getValue().toString());
        }
        return map;
    }
}
