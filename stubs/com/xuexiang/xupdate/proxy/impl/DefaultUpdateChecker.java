// Stand-in for XUpdate (com.github.xuexiangjys:XUpdate): the default checker; sends the check request through the
// http service and turns the reply into an error code or a prompt. onBeforeCheck/onAfterCheck are hooks for subclasses.
package com.xuexiang.xupdate.proxy.impl;

import android.text.TextUtils;

import com.xuexiang.xupdate._XUpdate;
import com.xuexiang.xupdate.entity.UpdateEntity;
import com.xuexiang.xupdate.entity.UpdateError;
import com.xuexiang.xupdate.proxy.IUpdateChecker;
import com.xuexiang.xupdate.proxy.IUpdateHttpService;
import com.xuexiang.xupdate.proxy.IUpdateProxy;
import com.xuexiang.xupdate.utils.UpdateUtils;

import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

public class DefaultUpdateChecker implements IUpdateChecker {

    public DefaultUpdateChecker() {
    }

    @Override
    public void onBeforeCheck() {
    }

    @Override
    public void onAfterCheck() {
    }

    /**
     * No check is refused with 2003 (CHECK_UPDATING) in this stub, unlike XUpdate, whose default
     * checker reports that error and returns without a request while an APK download is still
     * running.
     */
    @Override
    public void checkVersion(boolean isGet, String url, Map<String, Object> params, final IUpdateProxy updateProxy) {
        onBeforeCheck();
        final AtomicBoolean done = new AtomicBoolean();   // only the first reply counts
        IUpdateHttpService.Callback callback = new IUpdateHttpService.Callback() {
            @Override
            public void onSuccess(final String result) {
                if (done.compareAndSet(false, true)) {
                    _XUpdate.runOnMain(() -> { onAfterCheck(); processCheckResult(result, updateProxy); });
                }
            }

            @Override
            public void onError(final Throwable throwable) {
                if (done.compareAndSet(false, true)) {
                    _XUpdate.runOnMain(() -> {
                        onAfterCheck();
                        _XUpdate.onUpdateError(UpdateError.ERROR.CHECK_NET_REQUEST, throwable == null ? null : throwable.toString());
                    });
                }
            }
        };
        try {
            IUpdateHttpService service = updateProxy.getIUpdateHttpService();
            if (isGet) {
                service.asyncGet(url, params, callback);
            } else {
                service.asyncPost(url, params, callback);
            }
        } catch (Throwable t) {
            callback.onError(t);
        }
    }

    @Override
    public void processCheckResult(String result, final IUpdateProxy updateProxy) {
        if (TextUtils.isEmpty(result)) {
            _XUpdate.onUpdateError(UpdateError.ERROR.CHECK_JSON_EMPTY);
            return;
        }
        try {
            if (updateProxy.isAsyncParser()) {
                updateProxy.parseJson(result, entity -> onParsed(entity, updateProxy));
                return;
            }
            UpdateEntity entity = updateProxy.parseJson(result);
            onParsed(entity, updateProxy);
        } catch (Exception e) {
            _XUpdate.onUpdateError(UpdateError.ERROR.CHECK_PARSE, e.getMessage());
        }
    }

    private void onParsed(UpdateEntity entity, IUpdateProxy updateProxy) {
        if (entity == null) {
            _XUpdate.onUpdateError(UpdateError.ERROR.CHECK_PARSE, "parser returned null");
        } else if (!entity.isHasUpdate()) {
            _XUpdate.onUpdateError(UpdateError.ERROR.CHECK_NO_NEW_VERSION);
        } else if (!entity.isForce() && UpdateUtils.isIgnoreVersion(updateProxy.getContext(), entity.getVersionName())) {
            _XUpdate.onUpdateError(UpdateError.ERROR.CHECK_IGNORED_VERSION, entity.getVersionName());
        } else {
            updateProxy.findNewVersion(entity);
        }
    }
}
