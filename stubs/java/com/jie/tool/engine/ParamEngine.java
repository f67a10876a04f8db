// Stand-in for the base library's remote-params client: GETs the params JSON from a configurable URL.
package com.jie.tool.engine;

import android.os.Handler;
import android.os.Looper;

import com.jie.tool.connect.LibHttpCallBack;
import com.jie.tool.util.LibLogUtil;

import org.json.JSONObject;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class ParamEngine {
    private static final OkHttpClient CLIENT = new OkHttpClient();

    /**
     * Fetches the params of the platform from the system property "param.url" (default: this
     * machine's port 8088). Answers on the main thread: onSuccess(json, null), or onError() on
     * any failure.
     */
    public static void getParam(String plf, LibHttpCallBack callBack) {
        String url = System.getProperty("param.url", "http://localhost:8088/param/" + plf + ".json");
        Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            JSONObject json = null;
            try (Response response = CLIENT.newCall(new Request.Builder().url(url).build()).execute()) {
                if (response.isSuccessful() && response.body() != null) {
                    json = new JSONObject(response.body().string());
                } else {
                    LibLogUtil.e("param: HTTP " + response.code());
                }
            } catch (Exception e) {
                LibLogUtil.e("param: " + e);
            }
            JSONObject result = json;
            main.post(() -> {
                if (result != null) {
                    callBack.onSuccess(result, null);
                } else {
                    callBack.onError();
                }
            });
        }).start();
    }
}
