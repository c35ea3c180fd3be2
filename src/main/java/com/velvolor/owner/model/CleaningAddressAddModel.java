/*
 * Posts a new address to the server and reports the result through an HttpRequestListener. submit
 * maps its arguments onto the server's form fields, with two derived values, and tags the request
 * TAG_SUBMIT so cancelRequest can stop it. A code of 0 delivers the description text, 1 reports a
 * token error, and anything else a response error.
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

public class CleaningAddressAddModel extends BaseModel {

    /**
     * This tag string is also used by CarRequestModel, so a cancel by tag affects both models'
     * submits.
     */
    public static final String TAG_SUBMIT = "tag_submit";

    public CleaningAddressAddModel() {

    }

    /**
     * All eleven inputs are strings passed through without checks or conversion, longitude and
     * latitude included.
     */
    public void submit(String name, String phone, String addressCity, String address, String sex, String isDefault, String province, String longitude, String latitude, String city, String area, final HttpRequestListener<String> listener) {
        HttpRequest request = new AppHttpRequest("http://203.0.113.10:9080/service/out/user/addAddress", TAG_SUBMIT);
        // POST
        request.setMethod(1);
        request.addParam("rname", name);
        request.addParam("phone", phone);
        // addressdetail joins addressCity and address with no separator, e.g. "CityA" and "Road 5"
        // give "CityARoad 5". addressCity is also sent alone as addresssubstring below.
        request.addParam("addressdetail", addressCity + address);
        request.addParam("sex", sex);
        request.addParam("isdefault", isDefault);
        request.addParam("province", province);
        request.addParam("longitude", longitude);
        request.addParam("latitude", latitude);
        request.addParam("city", city);
        request.addParam("area", area);
        // addressname is always a single space and never takes a caller value.
        request.addParam("addressname", " ");
        request.addParam("addresssubstring", addressCity);
        request.setRequestListener(new HttpRequest.IRequestListener<JSONObject>() {
            @Override
            public void OnPreExecute() {
                if (listener != null) {
                    listener.onPerExecute();
                }
            }

            @Override
            public void OnResponse(JSONObject response) throws JSONException {
                // optInt yields 0 for a missing code, which takes the success branch.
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
        // Cancels by TAG_SUBMIT, which CarRequestModel's requests carry as well.
        RequestManager.cancelAll(TAG_SUBMIT);
    }
}
