/*
 * Gathers the data for placing a cleaning order and then submits the booking. It fetches the
 * user's first saved address, the except_time integer, the service price as display text, and
 * finally books the order, which returns the tempid string. Each method posts to its own endpoint
 * under its own tag and reports through an HttpRequestListener typed to its result. Code 0 means
 * success, 1 a token error and any other code a general error, while transport failures go to
 * onNetworkError. cancelRequest cancels all four tags together.
 */
package com.velvolor.owner.model;

import com.velvolor.owner.base.BaseModel;
import com.velvolor.owner.model.bean.CleaningAddressListBean;
import com.velvolor.owner.web.AppHttpRequest;
import com.velvolor.owner.web.HttpRequestListener;
import com.nordania.volley.VolleyError;
import com.nordania.volley.toolbox.HttpRequest;
import com.nordania.volley.toolbox.RequestManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 下单页面 数据获取
 */
public class CleaningPay1Model extends BaseModel {
    /**
     * One tag per request, and cancelRequest cancels every one of them.
     */
    public static final String TAG_REQUEST_NOW_ADDRESS = "tag_request_now_address";
    public static final String TAG_REQUEST_EXCEPT_TIME = "tag_request_except_time";
    public static final String TAG_REQUEST_PRICE = "tag_request_price";
    public static final String TAG_REQUEST_BOOK = "tag_request_book";

    /**
     * Only the first entry of data.addressList is used. isNull(0) is true for an empty array or a
     * null first entry, so in those cases a code-0 reply calls no result method.
     */
    public void requestNowAddress(final HttpRequestListener<CleaningAddressListBean> listener) {
        HttpRequest request = new AppHttpRequest("http://203.0.113.10:9080/aibilin/out/user/getAddressList",
                TAG_REQUEST_NOW_ADDRESS);
        request.setMethod(1);
        request.setRequestListener(new HttpRequest.IRequestListener<JSONObject>() {

            @Override public void OnPreExecute() {
                if (listener != null) {
                    listener.onPerExecute();
                }
            }

            @Override public void OnResponse(JSONObject response) throws JSONException {
                int resultCode = response.optInt("code");
                String desc = response.optString("description");
                if (resultCode == 0) {
                    JSONObject dataObject = response.optJSONObject("data");
                    JSONArray array = dataObject.optJSONArray("addressList");
                    if (!array.isNull(0)) {
                        JSONObject resultJO = array.getJSONObject(0);
                        if (resultJO != null) {
                            CleaningAddressListBean bean = new CleaningAddressListBean();
                            // addressid is kept as a string, the same form that book sends as
                            // mAddressId.
                            bean.setAddressid(resultJO.optString("addressid"));
                            bean.setName(resultJO.optString("rname"));
                            bean.setPhone(resultJO.optString("phone"));
                            bean.setAddress(resultJO.optString("addressdetail"));
                            // optBoolean gives false when validate or now is missing, and it also
                            // accepts the strings "true" and "false".
                            bean.setIsValidate(resultJO.optBoolean("validate"));
                            bean.setNow(resultJO.optBoolean("now"));

                            if (listener != null) {
                                listener.onResponseSuccess(resultCode, bean);
                            }
                        }
                    }
                } else if (resultCode == 1) {
                    if (listener != null) {
                        listener.onTokenError(resultCode, desc);
                    }
                } else {
                    if (listener != null) {
                        listener.onResponseError(resultCode, desc);
                    }
                }
            }

            @Override public void OnErrorResponse(VolleyError error) {
                if (listener != null) {
                    listener.onNetworkError();
                }
            }

            @Override public void OnPostExecute() {
                if (listener != null) {
                    listener.onPostExecute();
                }
            }
        });
        request.executeJsonObjectRequest();
    }

    /**
     * Reads the integer except_time for a fixed city and passes it to the listener as an Integer.
     */
    public void requestExceptTime(final HttpRequestListener<Integer> listener) {
        HttpRequest request = new AppHttpRequest("http://203.0.113.10:9080/aibilin/out/order/getExceptTime",
                TAG_REQUEST_EXCEPT_TIME);
        request.setMethod(1);
        // The city is a fixed Unicode-escaped string that requestPrice sends as well, so both must
        // change together.
        request.addParam("city", "\u8bf8\u66a8\u5e02");
        request.setRequestListener(new HttpRequest.IRequestListener<JSONObject>() {

            @Override public void OnPreExecute() {
                if (listener != null) {
                    listener.onPerExecute();
                }
            }

            @Override public void OnResponse(JSONObject response) throws JSONException {
                int resultCode = response.optInt("code");
                String desc = response.optString("description");
                if (resultCode == 0) {
                    JSONObject dataObject = response.optJSONObject("data");
                    // optInt gives 0 when except_time is missing, and the listener still receives
                    // a success in that case.
                    int minutes = dataObject.optInt("except_time");
                    if (listener != null) {
                        listener.onResponseSuccess(resultCode, minutes);
                    }
                } else if (resultCode == 1) {
                    if (listener != null) {
                        listener.onTokenError(resultCode, desc);
                    }
                } else {
                    if (listener != null) {
                        listener.onResponseError(resultCode, desc);
                    }
                }
            }

            @Override public void OnErrorResponse(VolleyError error) {
                if (listener != null) {
                    listener.onNetworkError();
                }
            }

            @Override public void OnPostExecute() {
                if (listener != null) {
                    listener.onPostExecute();
                }
            }
        });
        request.executeJsonObjectRequest();
    }

    /**
     * Fetches the service price for category "1" in the same fixed city and returns it as text
     * with a currency suffix.
     */
    public void requestPrice(final HttpRequestListener<String> listener) {
        HttpRequest request = new AppHttpRequest("http://203.0.113.10:9080/aibilin/out/order/getPrice",
                TAG_REQUEST_PRICE);
        request.setMethod(1);
        request.addParam("city", "\u8bf8\u66a8\u5e02");
        request.addParam("categoryid", "1");
        request.setRequestListener(new HttpRequest.IRequestListener<JSONObject>() {

            @Override public void OnPreExecute() {
                if (listener != null) {
                    listener.onPerExecute();
                }
            }

            @Override public void OnResponse(JSONObject response) throws JSONException {
                int resultCode = response.optInt("code");
                String desc = response.optString("description");
                if (resultCode == 0) {
                    JSONObject dataObject = response.optJSONObject("data");
                    // optDouble gives NaN when serprice is missing, which would be passed on as
                    // "NaN元".
                    double price = dataObject.optDouble("serprice");
                    if (listener != null) {
                        // String.valueOf on a double always keeps a decimal part, so a price of
                        // 120 becomes "120.0元".
                        listener.onResponseSuccess(resultCode, String.valueOf(price) + "元");
                    }
                } else if (resultCode == 1) {
                    if (listener != null) {
                        listener.onTokenError(resultCode, desc);
                    }
                } else {
                    if (listener != null) {
                        listener.onResponseError(resultCode, desc);
                    }
                }
            }

            @Override public void OnErrorResponse(VolleyError error) {
                if (listener != null) {
                    listener.onNetworkError();
                }
            }

            @Override public void OnPostExecute() {
                if (listener != null) {
                    listener.onPostExecute();
                }
            }
        });
        request.executeJsonObjectRequest();
    }

    /**
     * Books an order and returns the tempid from data.orderInfo as a string.
     */
    public void book(String expDate, String mAddressId, String amPm,
                     final HttpRequestListener<String> listener) {
        HttpRequest request = new AppHttpRequest("http://203.0.113.10:9080/aibilin/out/order/booking",
                TAG_REQUEST_BOOK);
        request.setMethod(1);
        // ":00" is appended to expDate as given, so callers pass the time without a seconds part.
        request.addParam("server_time", expDate + ":00");
        // serverid, book_type and app_type are all fixed at "1".
        request.addParam("serverid", "1");
        request.addParam("addressid", mAddressId);
        request.addParam("book_type", "1");
        request.addParam("app_type", "1");
        // amPm is sent unchanged as expect_time.
        request.addParam("expect_time", amPm);
        request.setRequestListener(new HttpRequest.IRequestListener<JSONObject>() {

            @Override public void OnPreExecute() {
                if (listener != null) {
                    listener.onPerExecute();
                }
            }

            @Override public void OnResponse(JSONObject response) throws JSONException {
                int resultCode = response.optInt("code");
                String desc = response.optString("description");
                if (resultCode == 0) {
                    // optString gives an empty string if tempid is missing, so success can carry
                    // an empty order id.
                    String orderId = response.optJSONObject("data").optJSONObject("orderInfo").optString("tempid");
                    if (listener != null) {
                        listener.onResponseSuccess(resultCode, orderId);
                    }
                } else if (resultCode == 1) {
                    if (listener != null) {
                        listener.onTokenError(resultCode, desc);
                    }
                } else {
                    if (listener != null) {
                        listener.onResponseError(resultCode, desc);
                    }
                }
            }

            @Override public void OnErrorResponse(VolleyError error) {
                if (listener != null) {
                    listener.onNetworkError();
                }
            }

            @Override public void OnPostExecute() {
                if (listener != null) {
                    listener.onPostExecute();
                }
            }
        });
        request.executeJsonObjectRequest();
    }

    /**
     * Cancels every request this model can start, by its four tags.
     */
    @Override public void cancelRequest() {
        RequestManager.cancelAll(TAG_REQUEST_NOW_ADDRESS);
        RequestManager.cancelAll(TAG_REQUEST_EXCEPT_TIME);
        RequestManager.cancelAll(TAG_REQUEST_PRICE);
        RequestManager.cancelAll(TAG_REQUEST_BOOK);
    }
}
