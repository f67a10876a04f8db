/*
 * Sends an asynchronous POST through AndroidNetworking as soon as it is constructed. The
 * constructor hands its arguments to init, which stores them and calls post. post attaches body
 * parameters and headers through addParameter, sets medium priority and waits for a JSON object. A
 * non-null reply is logged, optionally converted by Gson into responseClass, and passed with the
 * raw JSON to onHttpSuccess. Failures reported by the library reach onError with the ANError's
 * HTTP response.
 */
package com.velvafen.wallpaper.connect;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.ANRequest;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.google.gson.Gson;
import com.jie.tool.util.LibLogUtil;

import java.util.Map;

import org.json.JSONObject;

/**
 * T only types responseClass; the callback gets the parsed value as an Object through
 * HttpCallBack's generic method.
 */
public class PostRequest<T> {

        private String url;
        private Map<String , String> headParam;
        private Map<String , String> requestParam;
        /**
         * Leaving this null skips Gson entirely, and onHttpSuccess then receives null as its
         * second argument.
         */
        private Class<T> responseClass;
        private HttpCallBack httpCallBack;


        /**
         * There is no separate send step: constructing the object queues the request immediately.
         */
        public PostRequest(String url, Map<String , String> requestParam , Map<String , String> headParam , Class<T> responseClass , HttpCallBack httpCallBack) {
                init(url , requestParam , headParam , responseClass , httpCallBack);
        }

        /**
         * The fields must all be set before post() runs, because addParameter and the listener
         * read them.
         */
        private void init(String url , Map<String , String> requestParam , Map<String , String> headParam , Class<T> responseClass ,HttpCallBack httpCallBack){
                this.url = url;
                this.headParam = headParam;
                this.responseClass = responseClass;
                this.httpCallBack = httpCallBack;
                this.requestParam = requestParam;

                post();
        }


        private void post(){

                LibLogUtil.i("http:" + headParam);
                LibLogUtil.i("http:" + requestParam);
                ANRequest.PostRequestBuilder builder = AndroidNetworking.post(url);

                addParameter(builder);
                builder.setPriority(Priority.MEDIUM)
                        .build()
                        .getAsJSONObject(new JSONObjectRequestListener() {
                                @Override
                                public void onResponse(JSONObject response) {
                                        // Unlike GetRequest, the reply is only written to the info
                                        // log here, not to the "json" log file.
                                        if(response != null){
                                                LibLogUtil.i("http:" + response.toString());
                                                // Parse or callback exceptions are printed and
                                                // then reported as onError(null).
                                                try {
                                                        Object result = null;
                                                        if(responseClass != null){
                                                                // Gson reparses the JSON text; a type mismatch with
                                                                // responseClass throws and is handled by the catch,
                                                                // as is an exception from onHttpSuccess itself after
                                                                // it has started.
                                                                result = new Gson().fromJson(response.toString() , responseClass);
                                                        }
                                                        if(httpCallBack != null){
                                                                httpCallBack.onHttpSuccess(response , result);
                                                        }
                                                }catch (Exception e){
                                                        e.printStackTrace();
                                                        if(httpCallBack != null){
                                                                httpCallBack.onError(null);
                                                        }
                                                }

                                        }else{
                                                if(httpCallBack != null){
                                                        httpCallBack.onError(null);
                                                }
                                        }
                                }

                                @Override
                                public void onError(ANError anError) {
                                        // getResponse() is null when no HTTP response arrived, for
                                        // example on a connection failure, so callers then get
                                        // onError(null).
                                        LibLogUtil.e("http:" + anError.getResponse());
                                        if(httpCallBack != null){
                                                httpCallBack.onError(anError.getResponse());
                                        }
                                }
                        });
        }

        /**
         * A null map and an empty map are treated alike: neither adds anything to the request.
         */
        private void addParameter(ANRequest.PostRequestBuilder builder){
                if(requestParam != null && requestParam.size() > 0){
                        LibLogUtil.i(requestParam.toString());
                        // Entries go into the request body as body parameters rather than into the
                        // URL.
                        builder.addBodyParameter(requestParam);
                }
                if(headParam != null && headParam.size() > 0){
                        builder.addHeaders(headParam);
                }
        }
}
