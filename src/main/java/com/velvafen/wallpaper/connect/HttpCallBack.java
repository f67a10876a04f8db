package com.velvafen.wallpaper.connect;

import okhttp3.Response;

import org.json.JSONObject;

/**
 * onError receives null both when the body is null and when the failure has no HTTP response.
 */
public interface HttpCallBack {
    <T>void onHttpSuccess(JSONObject jsonObject, T object);

    void onError(Response response);
}
