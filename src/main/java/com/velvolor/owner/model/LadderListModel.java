/*
 * Lists elevator keys and deletes one by id against the gate service. Each operation has its own
 * tag, and cancelRequest cancels both. requestList reads elevatorCommit from the rideElevator
 * endpoint as an array and always reports a list on code 0, even an empty one. deleteKey sends the
 * id and returns the description text. In both methods, code 1 goes to onTokenError and any other
 * nonzero code goes to onResponseError, and the listener sees onPerExecute before and
 * onPostExecute after.
 */
package com.velvolor.owner.model;

import com.velvolor.owner.base.BaseModel;
import com.velvolor.owner.model.bean.LadderListBean;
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

public class LadderListModel extends BaseModel {
    /**
     * Tag for requestList; a different string from IntegralOrderListModel's list tag.
     */
    private static final String TAG_REQUEST_LIST = "tag_request_ladder_list";
    /**
     * Holds the same string as KeyListModel.TAG_DELETE_KEY.
     */
    private static final String TAG_DELETE_KEY = "tag_delete_key";

    @Override
    public void cancelRequest() {
        RequestManager.cancelAll(TAG_REQUEST_LIST);
        RequestManager.cancelAll(TAG_DELETE_KEY);
    }

    /**
     * 梯控钥匙列表
     *
     * @param listener
     */
    public void requestList(final HttpRequestListener<List<LadderListBean>> listener) {
        HttpRequest request = new AppHttpRequest("http://203.0.113.10:9080/community/gate/rideElevator", TAG_REQUEST_LIST);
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
                int status = response.optInt("code");
                String error_msg = response.optString("description");
                if (status == 0) {
                    // optJSONArray returns null when the key is missing or holds an object, and
                    // then the loop below is skipped.
                    JSONArray jsonArray = response.optJSONArray("elevatorCommit");
                    // The list is created before the checks, so the success callback always
                    // receives a non-null list.
                    List<LadderListBean> list = new ArrayList<>();
                    // With a missing or empty array, success still fires with an empty list,
                    // unlike LadderControlModel, which stays silent when its object is missing.
                    if (jsonArray != null && jsonArray.length() > 0) {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject object = jsonArray.optJSONObject(i);
                            LadderListBean bean = new LadderListBean();
                            // Every field uses an opt getter, so absent values become 0 or ""
                            // instead of throwing as in LadderControlModel; endtime and name are
                            // read only here.
                            bean.setId(object.optInt("id"));
                            bean.setFloor(object.optString("floor"));
                            bean.setCalltype(object.optString("calltype"));
                            bean.setQrpasswd(object.optString("qrpasswd"));
                            bean.setEndtime(object.optString("endtime"));
                            bean.setIosmac(object.optString("iosmac"));
                            bean.setAndroidmac(object.optString("androidmac"));
                            bean.setName(object.optString("name"));
                            list.add(bean);
                        }
                    }
                    if (listener != null) {
                        // Fires for every code 0 reply, after any parsing above has finished.
                        listener.onResponseSuccess(status, list);
                    }
                } else if (status == 1) {
                    if (listener != null) {
                        listener.onTokenError(status, error_msg);
                    }
                } else {
                    if (listener != null) {
                        listener.onResponseError(status, error_msg);
                    }
                }
            }

            @Override
            public void OnErrorResponse(VolleyError error) {
                if (listener != null) {
                    // The VolleyError is dropped; the listener gets only the bare network-error
                    // signal.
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
     * 梯控钥匙删除
     *
     * @param id
     * @param listener
     */
    public void deleteKey(int id, final HttpRequestListener<String> listener) {
        // Deletion is keyed by a parameter named id, whereas KeyListModel.deleteKey sends openId.
        HttpRequest request = new AppHttpRequest("http://203.0.113.10:9080/community/gate/deleteElevator", TAG_DELETE_KEY);
        request.setMethod(1);
        request.addParam("id", id);
        request.setRequestListener(new HttpRequest.IRequestListener<JSONObject>() {
            @Override
            public void OnPreExecute() {
                if (listener != null) {
                    listener.onPerExecute();
                }
            }

            @Override
            public void OnResponse(JSONObject response) throws JSONException {
                int status = response.optInt("code");
                String error_msg = response.optString("description");
                if (status == 0) {
                    if (listener != null) {
                        // The success value is the description text, since the reply carries no
                        // data that is read here.
                        listener.onResponseSuccess(status, error_msg);
                    }
                } else if (status == 1) {
                    if (listener != null) {
                        listener.onTokenError(status, error_msg);
                    }
                } else {
                    if (listener != null) {
                        listener.onResponseError(status, error_msg);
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
}
