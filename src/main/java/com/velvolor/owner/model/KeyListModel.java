/*
 * Handles door keys against the gate service: it fetches the key list, records a key event,
 * deletes and renames a key, and sends a link to a mobile number. Each method builds an
 * AppHttpRequest with its own tag, adds its parameters, wraps the caller's listener in an
 * IRequestListener and executes the request. Outcomes arrive as onPerExecute, one result callback,
 * then onPostExecute. requestKeyList, deleteKey and reNameKey send every nonzero code to
 * onResponseError; only sharebymessage splits code 1 off to onTokenError. cancelRequest passes all
 * five tags to RequestManager.cancelAll in one call.
 */
package com.velvolor.owner.model;

import com.velvolor.owner.base.BaseModel;
import com.velvolor.owner.model.bean.KeyListBean;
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

public class KeyListModel extends BaseModel {
    /**
     * Tag for the key list request.
     */
    public static final String TAG_KEY_LIST = "tag_key_list";
    /**
     * Tag for the request sent by recode.
     */
    public static final String TAG_RECODE_KEY = "tag_recode_key";
    /**
     * Holds the same string as LadderListModel's TAG_DELETE_KEY.
     */
    public static final String TAG_DELETE_KEY = "tag_delete_key";
    /**
     * Tag for reNameKey.
     */
    public static final String TAG_RESET_NAME = "reset_name";
    /**
     * Tag for sharebymessage; it is also listed in cancelRequest.
     */
    public static final String TAG_SHARE_BY_MESSAGE="share_by_message";
    /**
     * On success the listener always gets a list, empty when doorMessages is missing, because the
     * list is built before the null check.
     */
    public void requestKeyList(final HttpRequestListener<List<KeyListBean>> listener) {
        HttpRequest request = new AppHttpRequest("http://203.0.113.10:9080/community/gate/info/key", TAG_KEY_LIST);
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
                    // The keys come from the top-level doorMessages field, not from a data wrapper
                    // as in the points models.
                    JSONArray array = response.optJSONArray("doorMessages");
                    List<KeyListBean> list = new ArrayList<>();
                    if (array != null) {
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject obj = array.getJSONObject(i);
                            KeyListBean bean = new KeyListBean();
                            // Server fields map to bean fields as follows: doorMessageId to id,
                            // lockName to name, validityStr to dateLine, and mac to bltMac.
                            bean.setId(obj.optInt("doorMessageId"));
                            bean.setName(obj.optString("lockName"));
                            bean.setDateLine(obj.optString("validityStr"));
                            bean.setBltMac(obj.optString("mac"));
                            // optString returns "" for a missing key, so this test sends both a
                            // missing and an empty pcode to the fixed fallback in the else branch.
                            if (obj.optString("pcode")!=null&&!obj.optString("pcode").equals("")) {
                                bean.setBltPwd(obj.optString("pcode"));
                            }else {
                                bean.setBltPwd("12345678");
                            }
                            // default_status and type default to 0 when absent, so a missing field
                            // reads the same as an explicit 0.
                            bean.setStatus(obj.optInt("default_status"));
                            bean.setKeyType(obj.optInt("type"));
                            bean.setUserRoom(obj.optString("userRoom"));
                            list.add(bean);
                        }
                    }
                    if (listener != null) {
                        listener.onResponseSuccess(status, list);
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


    /**
     * Sends id as openId, type as status and record as remark; the method takes no listener, so
     * nothing about the outcome reaches the caller.
     */
    public void recode(int id,int type,String record){
        HttpRequest request = new AppHttpRequest("http://203.0.113.10:9080/community/gate/info/jiluyaoshi", TAG_RECODE_KEY);
        request.setMethod(1);
        request.addParam("openId", id);
        request.addParam("status", type);
        request.addParam("remark",record);
        request.setRequestListener(new HttpRequest.IRequestListener<JSONObject>() {
            @Override
            public void OnPreExecute() {

            }

            @Override
            public void OnResponse(JSONObject response) throws JSONException {
                int status = response.optInt("code");
                String error_msg = response.optString("description");
            }

            @Override
            public void OnErrorResponse(VolleyError error) {
            }

            @Override
            public void OnPostExecute() {

            }
        });
        request.executeJsonObjectRequest();
    }

    /**
     * Sends id as openId; on code 0 the description text is passed back as the result string.
     */
    public void deleteKey(int id, final HttpRequestListener<String> listener) {
        HttpRequest request = new AppHttpRequest("http://203.0.113.10:9080/community/gate/info/shanchu", TAG_DELETE_KEY);
        request.setMethod(1);
        request.addParam("openId", id);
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
                        // The success value is the description text, not a data payload.
                        listener.onResponseSuccess(status, error_msg);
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

    /**
     * Sends id as openId, name as alias and status under the same name, then reports the
     * description text as the result.
     */
    public void reNameKey(int id, String name,int status, final HttpRequestListener<String> listener) {
        HttpRequest request = new AppHttpRequest("http://203.0.113.10:9080/community/gate/info/gengxindoor", TAG_RESET_NAME);
        request.setMethod(1);
        request.addParam("openId", id);
        request.addParam("alias", name);
        request.addParam("status",status);
        request.setRequestListener(new HttpRequest.IRequestListener<JSONObject>() {
            @Override
            public void OnPreExecute() {
                if (listener != null) {
                    listener.onPerExecute();
                }
            }

            @Override
            public void OnResponse(JSONObject response) throws JSONException {
                 // This local shadows the method's status parameter, so from here on status means
                 // the reply code, not the value that was sent.
                 int status = response.optInt("code");
                 String error_msg = response.optString("description");
                if (status == 0) {
                    if (listener != null) {
                        listener.onResponseSuccess(status, error_msg);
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

    /**
     * All five tags are cancelled together, so calling this affects every request type this model
     * can start.
     */
    @Override
    public void cancelRequest() {
        RequestManager.cancelAll(TAG_KEY_LIST);
        RequestManager.cancelAll(TAG_RECODE_KEY);
        RequestManager.cancelAll(TAG_DELETE_KEY);
        RequestManager.cancelAll(TAG_RESET_NAME);
        RequestManager.cancelAll(TAG_SHARE_BY_MESSAGE);
    }


    /**
     * Sends url as connection and phone as mobile; code 0 returns the description, code 1 goes to
     * onTokenError, and any other code goes to onResponseError.
     */
    public void sharebymessage(String phone, String url, final HttpRequestListener<String> listener) {
        HttpRequest request = new AppHttpRequest("http://192.168.1.133:8080/home/connection", TAG_SHARE_BY_MESSAGE);
        request.setMethod(1);
        request.addParam("connection", url);
        request.addParam("mobile", phone);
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
                if (status  == 0) {
                    if (listener != null) {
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
