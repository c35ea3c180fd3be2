/*
 * Submits a new activity's form fields in one request and reports the outcome through the
 * listener. submit maps its arguments to the server's parameter names, and success passes along
 * the server's description text. Reply code 1 means a token error, and any other non-zero code
 * means a response error. cancelRequest cancels by TAG_PUBLISH.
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

public class CommunityPublishModel extends BaseModel {
    public static final String TAG_PUBLISH = "tag_publish";

    /**
     * startActTime and endActTime go out as starttime and endtime, endTime as enddate, imgs as
     * picurl and limitNum as number. price stays the caller's string, and none of these values is
     * parsed or validated here.
     */
    public void submit(String title, String startActTime, String endActTime, String endTime, String imgs, int limitNum, String content, String place, String remark, String price, final HttpRequestListener<String> listener) {
        HttpRequest request = new AppHttpRequest("http://203.0.113.10:9080/aibilin/activity/createActivity",TAG_PUBLISH);
        request.setMethod(1);
        request.addParam("title",title);
        request.addParam("starttime",startActTime);
        request.addParam("endtime",endActTime);
        request.addParam("enddate",endTime);
        request.addParam("picurl",imgs);
        request.addParam("number",limitNum);
        request.addParam("content",content);
        request.addParam("place",place);
        request.addParam("remark",remark);
        request.addParam("price",price);

        request.setRequestListener(new HttpRequest.IRequestListener<JSONObject>() {
            @Override
            public void OnPreExecute() {
                if(listener != null) {
                    listener.onPerExecute();
                }
            }

            @Override
            public void OnResponse(JSONObject response) throws JSONException {
                // A reply with no code reads as 0 through optInt and so is reported as a
                // successful publish, carrying whatever description came back.
                int code = response.optInt("code");
                String des = response.optString("description");
                if(code == 0) {
                    if(listener != null) {
                        listener.onResponseSuccess(code,des);
                    }
                }else if(code == 1) {
                    if(listener != null) {
                        listener.onTokenError(code,des);
                    }
                }else {
                    if(listener != null) {
                        listener.onResponseError(code,des);
                    }
                }
            }

            @Override
            public void OnErrorResponse(VolleyError error) {
                if(listener != null) {
                    listener.onNetworkError();
                }
            }

            @Override
            public void OnPostExecute() {
                if(listener != null) {
                    listener.onPostExecute();
                }
            }
        });

        request.executeJsonObjectRequest(); //执行请求
    }

    @Override
    public void cancelRequest() {
        RequestManager.cancelAll(TAG_PUBLISH);
    }
}
