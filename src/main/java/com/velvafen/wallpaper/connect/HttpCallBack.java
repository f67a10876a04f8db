package com.velvafen.wallpaper.connect;

import okhttp3.Response;

import org.json.JSONObject;

/**
 * onError receives null when the body is null, when it cannot be parsed or onHttpSuccess throws,
 * and when the failure has no HTTP response.
 */
public interface HttpCallBack {
    <T>void onHttpSuccess(JSONObject jsonObject, T object);

    void onError(Response response);
}
