/*
 * Fetches the car list from the server and turns each entry into a CarListBean. requestList builds
 * a POST request tagged TAG_REQUEST_LIST, attaches an anonymous listener that forwards each stage
 * to the caller's HttpRequestListener, and starts it. The response code picks the callback: 0
 * delivers the parsed list, 1 reports a token error, and any other value reports a response error.
 * cancelRequest drops pending requests by the same tag.
 */
package com.velvolor.owner.model;

import com.velvolor.owner.base.BaseModel;
import com.velvolor.owner.model.bean.CarListBean;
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

public class CarListModel extends BaseModel {

    /**
     * Every list request carries this tag, so cancelRequest can find it by the same string.
     */
    public static final String TAG_REQUEST_LIST = "tag_request_car_list";

    public CarListModel() {
        super();
    }

    /**
     * The listener may be null because each callback checks it first; the request still runs and
     * its result is dropped. Results arrive through the listener, not as a return value.
     */
    public void requestList(final HttpRequestListener<List<CarListBean>> listener) {
        HttpRequest request = new AppHttpRequest("http://203.0.113.10:9080/service/car/show", TAG_REQUEST_LIST);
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
                // optInt gives 0 when code is missing or not numeric, so such a response takes the
                // success branch.
                int code = response.optInt("code");
                String desc = response.optString("description");
                if (code == 0) {
                    JSONArray dataArr = response.optJSONArray("carInfoList");
                    // A success callback is made only when carInfoList is a JSON array; an empty
                    // array gives an empty list.
                    if (dataArr != null) {
                        List<CarListBean> list = new ArrayList<>();
                        for (int i = 0; i < dataArr.length(); i++) {
                            // getJSONObject throws JSONException if an element is not an object,
                            // which leaves OnResponse before the success callback.
                            JSONObject dataObj = dataArr.getJSONObject(i);
                            CarListBean bean = new CarListBean();
                            // Absent keys fall back to 0 or an empty string, so a sparse entry
                            // still yields a bean; server keys map onto differently named
                            // properties, e.g. carInfoId to id and villageName to region.
                            bean.setId(dataObj.optInt("carInfoId"));
                            bean.setCarNo(dataObj.optString("carNum"));
                            bean.setUserName(dataObj.optString("userName"));
                            bean.setPhone(dataObj.optString("mobile"));
                            bean.setRegion(dataObj.optString("villageName"));
                            bean.setCarLocation(dataObj.optString("carLocation"));
                            bean.setStartTime(dataObj.optString("startTimeStr"));
                            bean.setEndTime(dataObj.optString("endTimeStr"));
                            bean.setCarStatus(dataObj.optInt("carStatus"));
                            bean.setCarStatusStr(dataObj.optString("carStatusStr"));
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

    @Override
    public void cancelRequest() {
        RequestManager.cancelAll(TAG_REQUEST_LIST);
    }
}
