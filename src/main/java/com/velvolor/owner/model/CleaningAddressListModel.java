/*
 * Lists a user's saved addresses and deletes one by id. requestCleaningAddressList posts under
 * TAG_REQUEST_LIST and turns data.addressList into CleaningAddressListBean objects. deleteAddress
 * posts an addressid under TAG_DELETE_ADDRESS. Both map response code 0 to success, 1 to a token
 * error and other codes to a response error, all through the caller's HttpRequestListener.
 * cancelRequest cancels both tags, so either call can be stopped.
 */
package com.velvolor.owner.model;

import com.velvolor.owner.base.BaseModel;
import com.velvolor.owner.model.bean.CleaningAddressListBean;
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

public class CleaningAddressListModel extends BaseModel {

    /**
     * Separate tags per call let cancelRequest target both the list fetch and the delete.
     */
    public static final String TAG_REQUEST_LIST = "tag_request_cleaning_address_list";
    public static final String TAG_DELETE_ADDRESS = "tag_delete_address";

    public CleaningAddressListModel() {

    }

    /**
     * The listener may be null; each callback checks it before use.
     */
    public void requestCleaningAddressList(final HttpRequestListener<List<CleaningAddressListBean>> listener) {
        HttpRequest request = new AppHttpRequest("http://203.0.113.10:9080/service/out/user/getAddressList", TAG_REQUEST_LIST);
        // POST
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
                int code = response.optInt("code");
                String desc = response.optString("description");
                if (code == 0) {
                    // Unlike the other list models, the array sits one level deeper, inside the
                    // data object.
                    JSONObject dataObj = response.optJSONObject("data");
                    JSONArray dataArray = dataObj.optJSONArray("addressList");
                    // A success callback fires only when addressList is an array; an empty array
                    // yields an empty list.
                    if (dataArray != null) {
                        List<CleaningAddressListBean> list = new ArrayList<>();
                        for (int i = 0; i < dataArray.length(); i++) {
                            // getJSONObject throws JSONException for a non-object element, ending
                            // OnResponse before the success callback.
                            JSONObject addressObj = dataArray.getJSONObject(i);
                            CleaningAddressListBean bean = new CleaningAddressListBean();
                            // addressid is kept as a string, the same form deleteAddress sends
                            // back as its addressid parameter.
                            bean.setAddressid(addressObj.optString("addressid"));
                            bean.setName(addressObj.optString("rname"));
                            bean.setPhone(addressObj.optString("phone"));
                            bean.setAddress(addressObj.optString("addressdetail"));
                            // optBoolean gives false when validate or now is absent.
                            bean.setIsValidate(addressObj.optBoolean("validate"));
                            bean.setNow(addressObj.optBoolean("now"));
                            list.add(bean);
                        }
                        if (listener != null) {
                            listener.onResponseSuccess(code, list);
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
     * Deletes the address whose addressid string came from the list. Success carries only the
     * description text, and this method does not re-fetch the list.
     */
    public void deleteAddress(String addressId, final HttpRequestListener<String> listener) {
        HttpRequest request = new AppHttpRequest("http://203.0.113.10:9080/service/out/user/delAddress", TAG_DELETE_ADDRESS);
        // POST
        request.setMethod(1);
        request.addParam("addressid", addressId);
        request.setRequestListener(new HttpRequest.IRequestListener<JSONObject>() {
            @Override
            public void OnPreExecute() {
                if (listener != null) {
                    listener.onPerExecute();
                }
            }

            @Override
            public void OnResponse(JSONObject response) throws JSONException {
                // As in the list call, a missing code reads as 0 and is handled as success.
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
        // Both tags are cancelled, stopping a pending list fetch and a pending delete alike.
        RequestManager.cancelAll(TAG_REQUEST_LIST);
        RequestManager.cancelAll(TAG_DELETE_ADDRESS);
    }
}
