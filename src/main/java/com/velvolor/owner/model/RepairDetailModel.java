/*
 * Loads one repair report's details, changes its status, and posts a comment with a caller-chosen
 * id and type, each as a POST to the app server. The detail reply is mapped into a
 * RepairDetailBean, including its picture list. The status and comment replies carry only a
 * description, which is returned as the result. All three route the outcome by the reply's code: 0
 * is success, 1 a token error, other values a response error, and transport failures a network
 * error. A null listener silences every callback.
 */
package com.velvolor.owner.model;

import com.velvolor.owner.base.BaseModel;
import com.velvolor.owner.model.bean.RepairDetailBean;
import com.velvolor.owner.web.AppHttpRequest;
import com.velvolor.owner.web.HttpRequestListener;
import com.nordania.volley.VolleyError;
import com.nordania.volley.toolbox.HttpRequest;
import com.nordania.volley.toolbox.RequestManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @title: 报修详情 model
 * @description: 报修详情数据模型
 */
public class RepairDetailModel extends BaseModel {
    /**
     * One tag per operation lets cancelRequest stop each kind of request.
     */
    public final static String TAG_REQUEST_DETAIL = "tag_request_detail";
    public final static String TAG_CHANGE = "tag_change";
    public final static String TAG_COMMENT = "tag_comment";

    // 报修详情
    public void requestDetail(int repairId, int identity, final HttpRequestListener<RepairDetailBean> listener) {
        // Posts the repair id with the caller's identity as inquireType and expects the details in
        // the propertyRepairInfos object.
        final HttpRequest request = new AppHttpRequest(
                "http://203.0.113.10:9080/app/repair/info", TAG_REQUEST_DETAIL);
        // 1 = POST
        request.setMethod(1);
        request.addParam("repairId", repairId);
        request.addParam("inquireType", identity);
        request.setRequestListener(new HttpRequest.IRequestListener<JSONObject>() {

            @Override
            public void OnPreExecute() {
                if (listener != null) {
                    listener.onPerExecute();
                }
            }

            @Override
            public void OnResponse(JSONObject jsonObject) throws JSONException {
                // A missing code yields optInt's 0, which the branch below treats as success.
                int code = jsonObject.optInt("code");
                String description = jsonObject.optString("description");
                if (code == 0) {//正常返回
                    JSONObject object = jsonObject.optJSONObject("propertyRepairInfos");
                    // If propertyRepairInfos is missing on code 0, no success or error callback is
                    // made.
                    if (object != null) {
                        RepairDetailBean bean = new RepairDetailBean();
                        // typeName is read with getString, which throws JSONException when the key
                        // is absent, so such a reply stops here with no result. Every other field
                        // uses an opt call and defaults to "" or 0.
                        bean.setType(object.getString("typeName"));
                        bean.setStatus(object.optInt("status"));
                        bean.setStatusStr(object.optString("statusStr"));
                        bean.setUserName(object.optString("linkName"));
                        bean.setPhone(object.optString("linkMobile"));
                        bean.setTime(object.optString("dateLineStr"));
                        bean.setContent(object.optString("content"));
                        bean.setSuggest(object.optString("requirement"));

                        // mapList is an array of objects whose pic strings are collected in order.
                        // When mapList is absent, setPics is not called.
                        JSONArray picArray = object.optJSONArray("mapList");
                        if (picArray != null) {
                            List<String> picList = new ArrayList<>();
                            for (int j = 0; j < picArray.length(); j++) {
                                picList.add(picArray.getJSONObject(j).optString("pic"));
                            }
                            bean.setPics(picList);
                        }

                        // Server keys differ from bean names here: resolver fills recall and
                        // resolve fills result.
                        bean.setRecall(object.optString("resolver"));
                        bean.setResult(object.optString("resolve"));
                        bean.setCommentStatus(object.optInt("commentStatus"));
                        bean.setComment(object.optString("comment"));
                        if (listener != null) {
                            listener.onResponseSuccess(code, bean);
                        }
                    }
                } else if (code == 1) {//token失效
                    if (listener != null) {
                        listener.onTokenError(code, description);
                    }
                } else {
                    if (listener != null) {
                        listener.onResponseError(code, description);
                    }
                }
            }

            @Override
            public void OnErrorResponse(VolleyError volleyError) {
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
        request.executeJsonObjectRequest();
    }

    // 修改报修状态
    public void change(int infoId, int identity, int type, final HttpRequestListener<String> listener) {
        // Posts the id as infoId, the identity as infoType and the new value as status. On success
        // the reply's description is the result.
        final HttpRequest request = new AppHttpRequest(
                "http://203.0.113.10:9080/app/repair/status", TAG_CHANGE);
        request.setMethod(1);
        request.addParam("infoId", infoId);
        request.addParam("infoType", identity);
        request.addParam("status", type);
        request.setRequestListener(new HttpRequest.IRequestListener<JSONObject>() {

            @Override
            public void OnPreExecute() {
                if (listener != null) {
                    listener.onPerExecute();
                }
            }

            @Override
            public void OnResponse(JSONObject jsonObject) throws JSONException {
                int code = jsonObject.optInt("code");
                String description = jsonObject.optString("description");
                if (code == 0) {//正常返回
                    if (listener != null) {
                        listener.onResponseSuccess(code, description);
                    }
                } else if (code == 1) {//token失效
                    if (listener != null) {
                        listener.onTokenError(code, description);
                    }
                } else {
                    if (listener != null) {
                        listener.onResponseError(code, description);
                    }
                }
            }

            @Override
            public void OnErrorResponse(VolleyError volleyError) {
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
        request.executeJsonObjectRequest();
    }

    // 评论
    public void comment(int id, int type, String comment, final HttpRequestListener<String> listener) {
        // Sends the caller's id, type and comment text as given, and reports success with the
        // reply's description.
        final HttpRequest request = new AppHttpRequest(
                "http://203.0.113.10:9080/app/advice/comment", TAG_COMMENT);
        request.setMethod(1);
        request.addParam("id", id);
        request.addParam("type", type);
        request.addParam("comment", comment);
        request.setRequestListener(new HttpRequest.IRequestListener<JSONObject>() {

            @Override
            public void OnPreExecute() {
                if (listener != null) {
                    listener.onPerExecute();
                }
            }

            @Override
            public void OnResponse(JSONObject jsonObject) throws JSONException {
                int code = jsonObject.optInt("code");
                String description = jsonObject.optString("description");
                if (code == 0) {//正常返回
                    if (listener != null) {
                        listener.onResponseSuccess(code, description);
                    }
                } else if (code == 1) {//token失效
                    if (listener != null) {
                        listener.onTokenError(code, description);
                    }
                } else {
                    if (listener != null) {
                        listener.onResponseError(code, description);
                    }
                }
            }

            // Transport failures collapse to onNetworkError without the VolleyError.
            @Override
            public void OnErrorResponse(VolleyError volleyError) {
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
        request.executeJsonObjectRequest();
    }

    /**
     * Cancels by each of the three operation tags in turn.
     */
    @Override
    public void cancelRequest() {
        RequestManager.cancelAll(TAG_REQUEST_DETAIL);
        RequestManager.cancelAll(TAG_CHANGE);
        RequestManager.cancelAll(TAG_COMMENT);
    }
}
