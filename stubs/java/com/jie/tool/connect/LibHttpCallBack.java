// Stand-in for the base library's HTTP result callback.
package com.jie.tool.connect;

import org.json.JSONObject;

public interface LibHttpCallBack {
    <T> void onSuccess(JSONObject json, T t);

    void onError();
}
