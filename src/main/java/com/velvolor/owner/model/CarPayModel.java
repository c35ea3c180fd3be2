/*
 * Creates parking payment orders and reports payment results to the server. createAliOrder and
 * createWxOrder post to the same order endpoint with payType 1 or 2; each requires different
 * response objects and returns a CarPayOrderBean. paySuccess posts an order number after payment.
 * testGetOrder and testNotice call a separate server using string requests and read status and msg
 * instead of code and description. Every request carries one of two tags, so cancelRequest can
 * stop any request this class starts.
 */
package com.velvolor.owner.model;

import com.velvolor.owner.base.BaseModel;
import com.velvolor.owner.model.bean.CarPayOrderBean;
import com.velvolor.owner.web.AppHttpRequest;
import com.velvolor.owner.web.HttpRequestListener;
import com.nordania.volley.VolleyError;
import com.nordania.volley.toolbox.HttpRequest;
import com.nordania.volley.toolbox.RequestManager;

import org.json.JSONException;
import org.json.JSONObject;

public class CarPayModel extends BaseModel {

    /**
     * Both order-creation methods and both test methods use this tag, so cancelling it stops any
     * of them still pending.
     */
    public static final String TAG_CREATE_ORDER = "tag_create_order";
    /**
     * Only paySuccess uses this tag.
     */
    public static final String TAG_PAY_SUCCESS = "tag_pay_success";

    public CarPayModel() {

    }

    /**
     * carNo must be non-null and at least one character long; substring(0, 1) throws on an empty
     * string before anything is sent.
     */
    public void createAliOrder(String name, String phone, String carNo, final HttpRequestListener<CarPayOrderBean> listener) {
        HttpRequest request = new AppHttpRequest("http://203.0.113.10:9080/service/key/open", TAG_CREATE_ORDER);
        // POST
        request.setMethod(1);
        // Inserts a dash after the first character, e.g. "X123" becomes "X-123"; a one-character
        // value "X" becomes "X-".
        String prefix = carNo.substring(0, 1);
        String rest = carNo.substring(1);
        String caroNoStr = prefix + "-" + rest;
        // This payType value is all that separates this request from createWxOrder, which sends 2
        // to the same endpoint.
        request.addParam("payType", 1);
        request.addParam("carNum", caroNoStr);
        request.addParam("name", name);
        request.addParam("phone", phone);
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
                    // Order details come from the nested parkAlipay object; if it is not an
                    // object, code 0 ends with no callback.
                    JSONObject dataObj = response.optJSONObject("parkAlipay");
                    if (dataObj != null) {
                        CarPayOrderBean bean = new CarPayOrderBean();
                        // orderInfo comes from the top-level order field, not from parkAlipay.
                        bean.setOrderInfo(response.optString("order"));
                        bean.setOrderNo(dataObj.optString("orderNo"));
                        bean.setCarNo(dataObj.optString("carNo"));
                        bean.setArea(dataObj.optString("area"));
                        bean.setStartTime(dataObj.optString("startTime"));
                        bean.setEndTime(dataObj.optString("endTime"));
                        // fee is an integer, 0 when absent.
                        bean.setFee(dataObj.optInt("fee"));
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
     * Works like createAliOrder, with payType 2 and a response that must hold two objects.
     */
    public void createWxOrder(String name, String phone, String carNo, final HttpRequestListener<CarPayOrderBean> listener) {
        HttpRequest request = new AppHttpRequest("http://203.0.113.10:9080/service/key/open", TAG_CREATE_ORDER);
        // POST
        request.setMethod(1);
        String prefix = carNo.substring(0, 1);
        String rest = carNo.substring(1);
        String caroNoStr = prefix + "-" + rest;
        request.addParam("payType", 2);
        request.addParam("carNum", caroNoStr);
        request.addParam("name", name);
        request.addParam("phone", phone);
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
                    // Both WechatBean and parkAlipay must be JSON objects; if either is missing,
                    // code 0 produces no callback.
                    JSONObject wxPayObj = response.optJSONObject("WechatBean");
                    JSONObject dataObj = response.optJSONObject("parkAlipay");
                    if (wxPayObj != null && dataObj != null) {
                        CarPayOrderBean bean = new CarPayOrderBean();
                        // The WechatBean values are copied as strings, timeStamp included, and an
                        // absent key becomes an empty string.
                        bean.setAppId(wxPayObj.optString("appId"));
                        bean.setPartnerId(wxPayObj.optString("partnerId"));
                        bean.setPrepayId(wxPayObj.optString("prepayId"));
                        bean.setPackageValue(wxPayObj.optString("packageValue"));
                        bean.setNonceStr(wxPayObj.optString("nonceStr"));
                        bean.setTimeStamp(wxPayObj.optString("timeStamp"));
                        bean.setSign(wxPayObj.optString("sign"));
                        // The order summary is read from parkAlipay exactly as in createAliOrder,
                        // so both methods fill the same summary properties.
                        bean.setOrderNo(dataObj.optString("orderNo"));
                        bean.setCarNo(dataObj.optString("carNo"));
                        bean.setArea(dataObj.optString("area"));
                        bean.setStartTime(dataObj.optString("startTime"));
                        bean.setEndTime(dataObj.optString("endTime"));
                        bean.setFee(dataObj.optInt("fee"));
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
     * Posts orderNo as orderSn. On code 0 the listener receives the server's description text, not
     * parsed data.
     */
    public void paySuccess(String orderNo, final HttpRequestListener<String> listener) {
        HttpRequest request = new AppHttpRequest("http://203.0.113.10:9080/service/key/alter", TAG_PAY_SUCCESS);
        // POST
        request.setMethod(1);
        request.addParam("orderSn", orderNo);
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
        // Two tags are needed because order creation and the payment report use separate tags.
        RequestManager.cancelAll(TAG_CREATE_ORDER);
        RequestManager.cancelAll(TAG_PAY_SUCCESS);
    }

    /**
     * Sends form fields prefixed with attributes., with fixed park code, businesser code and order
     * type VNP. The response is plain text that is parsed here. carNo has the same non-empty
     * precondition as the order methods.
     */
    public void testGetOrder(String carNo, final HttpRequestListener<CarPayOrderBean> listener) {
        HttpRequest request = new AppHttpRequest("http://203.0.113.20:8080/createOrder.do", TAG_CREATE_ORDER);
        // POST
        request.setMethod(1);
        String prefix = carNo.substring(0, 1);
        String rest = carNo.substring(1);
        // carNoStr is captured by the listener below and becomes the bean's car number, in place
        // of any value from the response.
        String carNoStr = prefix + "-" + rest;
        request.addParam("attributes.parkCode", "YOUR_PARK_CODE");
        request.addParam("attributes.carNo", carNoStr);
        request.addParam("attributes.businesserCode", "YOUR_BUSINESSER_CODE");
        request.addParam("attributes.orderType", "VNP");
        // The listener is typed on String because this runs as a string request (see
        // executeStringRequest), so OnResponse parses the JSON itself.
        request.setRequestListener(new HttpRequest.IRequestListener<String>() {
            @Override
            public void OnPreExecute() {
                if (listener != null) {
                    listener.onPerExecute();
                }
            }

            @Override
            public void OnResponse(String response) throws JSONException {
                // new JSONObject throws JSONException on text that is not a JSON object, which
                // leaves OnResponse without any listener call.
                JSONObject obj = new JSONObject(response);
                // This server reports status and msg, and the same 0, 1 or other split is applied
                // to them.
                int code = obj.optInt("status");
                String desc = obj.optString("msg");
                if (code == 0) {
                    JSONObject dataObj = obj.optJSONObject("data");
                    if (dataObj != null) {
                        CarPayOrderBean bean = new CarPayOrderBean();
                        bean.setOrderNo(dataObj.optString("orderNo"));
                        bean.setCarNo(carNoStr);
                        bean.setArea(dataObj.optString("parkName"));
                        bean.setStartTime(dataObj.optString("startTime"));
                        bean.setEndTime(dataObj.optString("endTime"));
                        // serviceFee arrives as a decimal and is stored in hundredths. 0.29 * 100
                        // gives 28.999999999999996, which Math.round brings to 29 where an int
                        // cast would give 28. A missing serviceFee reads as NaN, which Math.round
                        // turns into 0.
                        double serviceFee = dataObj.optDouble("serviceFee");
                        serviceFee = serviceFee * 100;
                        bean.setFee((int) Math.round(serviceFee));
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
        request.executeStringRequest();
    }

    /**
     * Sends orderNo with tradeStatus and isCallBack both fixed at 0. On status 0, success passes
     * back the orderNo echoed inside data.
     */
    public void testNotice(String orderNo, final HttpRequestListener<String> listener) {
        // Tagged TAG_CREATE_ORDER rather than TAG_PAY_SUCCESS, so it is cancelled together with
        // order creation.
        HttpRequest request = new AppHttpRequest("http://203.0.113.20:8080/queryPayResult.do", TAG_CREATE_ORDER);
        // POST
        request.setMethod(1);
        request.addParam("attributes.orderNo", orderNo);
        request.addParam("attributes.tradeStatus", 0);
        request.addParam("attributes.isCallBack", 0);
        request.setRequestListener(new HttpRequest.IRequestListener<String>() {
            @Override
            public void OnPreExecute() {
                if (listener != null) {
                    listener.onPerExecute();
                }
            }

            @Override
            public void OnResponse(String response) throws JSONException {
                JSONObject obj = new JSONObject(response);
                int code = obj.optInt("status");
                String desc = obj.optString("msg");
                if (code == 0) {
                    JSONObject dataObj = obj.optJSONObject("data");
                    // If data is not an object, status 0 ends with no callback.
                    if (dataObj != null) {
                        if (listener != null) {
                            listener.onResponseSuccess(code, dataObj.optString("orderNo"));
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
        request.executeStringRequest();
    }
}
