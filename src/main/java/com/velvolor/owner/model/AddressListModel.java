/*
 * Loads the user's saved addresses and deletes one by id, both through tagged server requests
 * whose outcomes go to an HttpRequestListener. requestList turns each element of the
 * userAddressList array into an AddressListBean and delivers the list. deleteAddress posts an
 * addressId and passes back the server's description. Both handle responses the same way: code 0
 * is success, 1 is a token error, anything else is a reported error, and transport failures become
 * onNetworkError. cancelRequest cancels both tags.
 */
package com.velvolor.owner.model;

import com.velvolor.owner.base.BaseModel;
import com.velvolor.owner.model.bean.AddressListBean;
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

public class AddressListModel extends BaseModel {

    /**
     * Each operation has its own tag, so the two can be told apart and cancelled together.
     */
    public static final String TAG_REQUEST_LIST = "tag_request_address_list";
    public static final String TAG_DELETE_ADDRESS = "tag_delete_address";

    public void requestList(final HttpRequestListener<List<AddressListBean>> listener) {

        HttpRequest request = new AppHttpRequest("http://203.0.113.1:9080/aibilin/property/list", TAG_REQUEST_LIST);
        request.setMethod(1);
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

                if (code == 0) {

                    JSONArray userAddressList = jsonObject.optJSONArray("userAddressList");
                    // If the array is absent, no success callback is sent; an empty array still
                    // yields an empty list through onResponseSuccess.
                    if (userAddressList != null) {
                        List<AddressListBean> listBeanList = new ArrayList<>();
                        for (int i = 0; i < userAddressList.length(); i++) {
                            // getJSONObject throws JSONException when an element is not an object,
                            // which leaves OnResponse before any callback. The opt getters below
                            // instead fall back to 0, empty text or false for missing keys.
                            JSONObject addressObject = userAddressList.getJSONObject(i);
                            AddressListBean addressListBean = new AddressListBean();

                            addressListBean.setId(addressObject.optInt("addressId"));
                            addressListBean.setName(addressObject.optString("receiveName"));
                            addressListBean.setPhone(addressObject.optString("mobile"));
                            addressListBean.setAddress(addressObject.optString("receiveAddress"));
                            // validate and now are read as booleans; when a key is missing, the
                            // bean's flag is false.
                            addressListBean.setIsValidate(addressObject.optBoolean("validate"));
                            addressListBean.setNow(addressObject.optBoolean("now"));

                            // The list keeps the server's array order.
                            listBeanList.add(addressListBean);
                        }

                        if (listener != null) {
                            listener.onResponseSuccess(code, listBeanList);
                        }
                    }

                } else if (code == 1) {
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

    /**
     * Removal sends only the addressId parameter; on success the caller gets back the server's
     * description.
     */
    public void deleteAddress(int addressId,final HttpRequestListener<String> listener) {

        HttpRequest request = new AppHttpRequest("http://203.0.113.1:9080/aibilin/property/modify", TAG_DELETE_ADDRESS);
        request.setMethod(1);
        request.addParam("addressId", addressId);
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

                if (code == 0) {

                    if (listener != null) {
                        listener.onResponseSuccess(code, description);
                    }

                } else if (code == 1) {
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

    @Override
    public void cancelRequest() {
        RequestManager.cancelAll(TAG_REQUEST_LIST);
        // Both tags are cancelled because nothing stops a list fetch and a delete from being
        // pending at the same time.
        RequestManager.cancelAll(TAG_DELETE_ADDRESS);
    }
}
