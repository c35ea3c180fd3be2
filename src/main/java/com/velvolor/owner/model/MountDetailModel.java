/*
 * Fetches one decoration record and posts a status change for a record, turning each JSON reply
 * into listener callbacks. requestDetail sends the record id, maps the decorateInfoVo object into
 * a MountDetailBean and hands it to onResponseSuccess. change sends three integer fields and
 * passes the reply's description through on success. Both build a POST request carrying one of the
 * two tag constants, and cancelRequest cancels by those same tags. In both handlers a code of 0
 * means success, 1 a token error and any other value a server error.
 */
package com.velvolor.owner.model;

import com.velvolor.owner.base.BaseModel;
import com.velvolor.owner.model.bean.MountDetailBean;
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
 * 装修详情
 */
public class MountDetailModel extends BaseModel {
    /**
     * Tag given to the detail request; cancelRequest passes the same value to RequestManager to
     * cancel it.
     */
    public static final String TAG_REQUEST_DETAIL = "tag_request_detail";
    public static final String TAG_CHANGE = "tag_change";

    /**
     * Asks for the record with the given id and delivers it as a bean; a null listener is allowed,
     * and then every callback is skipped.
     */
    public void requestDetail(int detailId, final HttpRequestListener<MountDetailBean> listener) {
        HttpRequest request = new AppHttpRequest("http://203.0.113.10:9080/aibilin/decorate/showinfo", TAG_REQUEST_DETAIL);
        // 1 = POST
        request.setMethod(1);
        request.addParam("id", detailId);
        // Each callback forwards to the matching listener method only when listener is not null.
        request.setRequestListener(new HttpRequest.IRequestListener<JSONObject>() {
            @Override
            public void OnPreExecute() {
                if (listener != null) {
                    listener.onPerExecute();
                }
            }

            @Override
            public void OnResponse(JSONObject response) throws JSONException {
                // optInt yields 0 when the field is missing, so a reply without a code field takes
                // the success branch; desc falls back to an empty string the same way.
                int code = response.optInt("code");
                String desc = response.optString("description");
                if (code == 0) {
                    // If decorateInfoVo is absent on code 0, no bean is built and
                    // onResponseSuccess is not called.
                    JSONObject obj = response.optJSONObject("decorateInfoVo");
                    if (obj != null) {
                        MountDetailBean bean = new MountDetailBean();
                        bean.setHeadUrl(obj.optString("avatar"));
                        bean.setUserName(obj.optString("trueName"));
                        // Unlike the optString reads around them, getString and getInt throw
                        // JSONException when regionid, houseid or area is missing, which leaves
                        // OnResponse before any success callback.
                        bean.setRegionName(obj.getString("regionid"));
                        bean.setRoomName(obj.getString("houseid"));
                        // The integer area is stored as text, e.g. 120 becomes "120".
                        bean.setArea(Integer.toString(obj.getInt("area")));
                        bean.setStatus(obj.optInt("status"));

                        // Without a mapList array the picture list is left unset rather than set
                        // to an empty list.
                        JSONArray array = obj.optJSONArray("mapList");
                        if (array != null) {
                            List<String> urls = new ArrayList<>();
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject temp = array.getJSONObject(i);
                                // Backslashes in each path become forward slashes, e.g. img\a.jpg
                                // turns into img/a.jpg; an entry with no pic field adds an empty
                                // string.
                                urls.add(temp.optString("pic").replace("\\", "/"));
                            }
                            bean.setPics(urls);
                        }

                        bean.setPhone(obj.optString("mobile"));
                        bean.setCompany(obj.optString("depositcompany"));
                        bean.setStartTime(obj.optString("starttime"));
                        bean.setEndTime(obj.optString("endtime"));
                        // The deposit is read from the field named prcie and is 0 when that field
                        // is absent.
                        bean.setDeposit(obj.optInt("prcie"));
                        bean.setRemark(obj.optString("remark"));
                        bean.setReply(obj.optString("reply"));

                        if (listener != null) {
                            listener.onResponseSuccess(code, bean);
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

    /**
     * Posts a new status for the record identified by id and type; on success the listener
     * receives the server's description text, not a parsed object.
     */
    public void change(int id, int type, int status, final HttpRequestListener<String> listener) {
        HttpRequest request = new AppHttpRequest("http://203.0.113.10:9080/aibilin/repair/status", TAG_CHANGE);
        // 1 = POST
        request.setMethod(1);
        request.addParam("infoId", id);
        request.addParam("infoType", type);
        request.addParam("status", status);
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
                        listener.onResponseSuccess(code, desc);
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
        // Any pending request carrying either tag is cancelled, so both the detail and the status
        // request stop here.
        RequestManager.cancelAll(TAG_REQUEST_DETAIL);
        RequestManager.cancelAll(TAG_CHANGE);
    }
}
