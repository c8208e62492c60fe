// Stand-in for XUpdate (com.github.xuexiangjys:XUpdate): global listener that receives every update error.
package com.xuexiang.xupdate.listener;

import com.xuexiang.xupdate.entity.UpdateError;

public interface OnUpdateFailureListener {
    void onFailure(UpdateError error);
}
