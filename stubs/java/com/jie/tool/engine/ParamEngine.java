// Stand-in for the base library's remote-params client: GETs the params JSON from a configurable URL.
package com.jie.tool.engine;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.jie.tool.connect.LibHttpCallBack;
import com.jie.tool.util.LibLogUtil;

import org.json.JSONObject;

public class ParamEngine {

    /**
     * Fetches the params of the platform from the system property "param.url" (default: this
     * machine's port 8088). Answers on the main thread: onSuccess(json, null), or onError() on
     * any failure.
     */
    public static void getParam(String plf, LibHttpCallBack callBack) {
        String url = System.getProperty("param.url", "http://localhost:8088/param/" + plf + ".json");
        AndroidNetworking.get(url).build().getAsJSONObject(new JSONObjectRequestListener() {
            @Override
            public void onResponse(JSONObject response) {
                callBack.onSuccess(response, null);
            }

            @Override
            public void onError(ANError anError) {
                LibLogUtil.e("param: " + anError);
                callBack.onError();
            }
        });
    }
}
