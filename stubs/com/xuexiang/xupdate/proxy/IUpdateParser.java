// Stand-in for XUpdate (com.github.xuexiangjys:XUpdate): turns the check response into an UpdateEntity (throwing means a parse error).
package com.xuexiang.xupdate.proxy;

import com.xuexiang.xupdate.entity.UpdateEntity;
import com.xuexiang.xupdate.listener.IUpdateParseCallback;

public interface IUpdateParser {
    UpdateEntity parseJson(String json) throws Exception;

    void parseJson(String json, IUpdateParseCallback callback) throws Exception;

    /** true: the callback variant is used; false: the synchronous one. */
    boolean isAsyncParser();
}
