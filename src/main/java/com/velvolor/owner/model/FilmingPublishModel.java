/*
 * Sends a text post with one image to the server and reports the outcome to an
 * HttpRequestListener<String>. submit adds content and img as POST parameters under TAG_PUBLISH,
 * forwards each library callback to the listener, and on code 0 passes the server's description as
 * the success value. cancelRequest cancels by the same tag.
 */
package com.velvolor.owner.model;

import com.velvolor.owner.base.BaseModel;
import com.velvolor.owner.web.AppHttpRequest;
import com.velvolor.owner.web.HttpRequestListener;
import com.nordania.volley.VolleyError;
import com.nordania.volley.toolbox.HttpRequest;
import com.nordania.volley.toolbox.RequestManager;

import org.json.JSONException;
import org.json.JSONObject;

public class FilmingPublishModel extends BaseModel {

    public static final String TAG_PUBLISH = "tag_publish";

    public void submit(String content, String img, final HttpRequestListener<String> listener) {
        // 实例化HttpRequest
        HttpRequest request = new AppHttpRequest("http://203.0.113.10:9080/aibilin/picture/post", TAG_PUBLISH);
        // 设置请求方法（POST）
        request.setMethod(1);
        // 设置请求参数
        request.addParam("content", content);
        // img is added as a string parameter under the key file, next to content.
        request.addParam("file", img);
        // 设置http监听
        request.setRequestListener(new HttpRequest.IRequestListener<JSONObject>() {
            @Override
            public void OnPreExecute() {
                if (listener != null) {
                    listener.onPerExecute();
                }
            }

            @Override
            public void OnResponse(JSONObject response) throws JSONException {
                int code = response.optInt("code");
                String desc = response.optString("description");
                if (code == 0) {
                    if (listener != null) {
                        // No payload is parsed here. The success value is the description text,
                        // and code is always 0 at this point.
                        listener.onResponseSuccess(code, desc);
                    }
                } else if (code == 1) {
                    if (listener != null) {
                        // Code 1 goes to onTokenError. Every other nonzero code, negative ones
                        // included, goes to onResponseError.
                        listener.onTokenError(code, desc);
                    }
                } else {
                    if (listener != null) {
                        listener.onResponseError(code, desc);
                    }
                }
            }

            @Override
            public void OnErrorResponse(VolleyError error) {
                if (listener != null) {
                    listener.onNetworkError();
                }
            }

            @Override
            public void OnPostExecute() {
                if (listener != null) {
                    listener.onPostExecute();
                }
            }
        });
        // 执行json请求
        request.executeJsonObjectRequest();
    }

    @Override
    public void cancelRequest() {
        // Cancels all requests tagged TAG_PUBLISH, which means any pending submit from any
        // instance.
        RequestManager.cancelAll(TAG_PUBLISH);
    }

}
