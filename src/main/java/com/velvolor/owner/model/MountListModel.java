/*
 * Loads the list of decoration records with a POST request and converts the decorateVoList array
 * into MountListBean objects for the listener. The tag constant links the request to
 * cancelRequest. Reply codes split into success (0), token error (1) and any other server error,
 * and network failures go to onNetworkError.
 */
package com.velvolor.owner.model;

import com.velvolor.owner.base.BaseModel;
import com.velvolor.owner.model.bean.MountListBean;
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
 * 装修列表数据
 */
public class MountListModel extends BaseModel {
    /**
     * Used both when building the list request and when cancelling it, so the two must keep the
     * same value.
     */
    public static final String TAG_MOUNT_LIST = "tag_mount_list";

    /**
     * Delivers the parsed records through the listener; a null listener silently drops every
     * callback.
     */
    public void requestMountList(String region, final HttpRequestListener<List<MountListBean>> listener) {
        HttpRequest request = new AppHttpRequest("http://203.0.113.10:9080/aibilin/decorate/show", TAG_MOUNT_LIST);
        // 1 = POST
        request.setMethod(1);
        request.setRequestListener(new HttpRequest.IRequestListener<JSONObject>() {
            @Override
            public void OnPreExecute() {
                if (listener != null) {
                    listener.onPerExecute();
                }
            }

            @Override
            public void OnResponse(JSONObject response) throws JSONException {
                // A reply with no code field reads as 0 and is handled as success.
                int code = response.optInt("code");
                String desc = response.optString("description");
                if (code == 0) {
                    JSONArray array = response.optJSONArray("decorateVoList");
                    // A missing or empty array on code 0 produces no success callback, so the
                    // caller gets no list instead of an empty one.
                    if (array != null && array.length() > 0) {
                        List<MountListBean> beans = new ArrayList<>();
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject obj = array.getJSONObject(i);
                            MountListBean bean = new MountListBean();
                            bean.setId(obj.optInt("id"));
                            // The bean title is filled from houseid and the region title from
                            // region; missing text fields become empty strings and missing numbers
                            // 0.
                            bean.setTitle(obj.optString("houseid"));
                            bean.setRegionTitle(obj.optString("region"));
                            bean.setStartTime(obj.optString("startTimeStr"));
                            bean.setEndTime(obj.optString("endTimeStr"));
                            bean.setStatus(obj.optInt("status"));
                            beans.add(bean);
                        }
                        if (listener != null) {
                            listener.onResponseSuccess(code, beans);
                        }
                    }
                } else if (code == 1) {
                    if (listener != null) {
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
        request.executeJsonObjectRequest();
    }

    @Override
    public void cancelRequest() {
        // Cancels any pending request carrying the list tag.
        RequestManager.cancelAll(TAG_MOUNT_LIST);
    }
}
