/*
 * Fetches the user's month cards and creates payment orders for them. requestList turns the
 * monthCards array into a list of MonthCardListBean. createAliOrder and createWxOrder post to the
 * same order endpoint and differ only in payType (1 or 2) and in how they read the reply. The
 * first wraps an order number and order string in AliBean; the second copies a WechatBean object
 * into WxBean. Every reply is routed by its code as in the other models, and cancelRequest stops
 * list and order requests by their tags.
 */
package com.velvolor.owner.model;

import com.velvolor.owner.base.BaseModel;
import com.velvolor.owner.model.bean.AliBean;
import com.velvolor.owner.model.bean.MonthCardListBean;
import com.velvolor.owner.model.bean.WxBean;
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
 * 月卡列表数据层.
 *
 */

public class MonthCardListModel extends BaseModel {

    /**
     * 获取列表数据.
     */
    public static final String TAG_REQUEST_LIST = "tag_request_month_card_list";

    /**
     * 创建订单.
     */
    public static final String TAG_CREATE_ORDER = "tag_create_order";

    /**
     * 获取列表数据.
     *
     * @param listener
     */
    public void requestList(final HttpRequestListener<List<MonthCardListBean>>
            listener) {
        // No parameters are sent with the list request.
        HttpRequest request =
                new AppHttpRequest("http://203.0.113.77:9080/aibilin/month/show",
                        TAG_REQUEST_LIST);
        // POST
        request.setMethod(1);

        request.setRequestListener(new HttpRequest.IRequestListener<JSONObject>() {
            @Override
            public void OnPreExecute() {
                if (listener != null)
                    listener.onPerExecute();
            }

            @Override
            public void OnResponse(JSONObject response) throws JSONException {
                int code = response.optInt("code");
                String desc = response.optString("description");

                if (code == 0) {
                    // A missing monthCards array on code 0 produces no result callback. An empty
                    // array still yields an empty list through onResponseSuccess.
                    JSONArray array = response.optJSONArray("monthCards");
                    if (array != null) {
                        List<MonthCardListBean> beans = new ArrayList<>();
                        for (int i = 0; i < array.length(); i++) {
                            // Unlike the opt methods, getJSONObject throws JSONException when an
                            // element is not an object. The exception leaves OnResponse through
                            // its throws clause, so no success callback fires and the beans built
                            // so far are dropped.
                            JSONObject object = array.getJSONObject(i);
                            MonthCardListBean bean = new MonthCardListBean();
                            bean.setId(object.optInt("id"));
                            bean.setCardNo(object.optString("cardNo"));
                            bean.setCarNo(object.optString("carNo"));
                            bean.setName(object.optString("name"));
                            bean.setLimitTime(object.optString("limitTime"));
                            bean.setArea(object.optString("area"));
                            // fee is read with optInt, so a fractional fee in the reply is
                            // truncated to its integer part.
                            bean.setFee(object.optInt("fee"));
                            // overTime falls back to false when missing, so a card counts as not
                            // expired unless the reply says otherwise.
                            bean.setOverTime(object.optBoolean("overTime"));

                            beans.add(bean);
                        }

                        if (listener != null) {
                            listener.onResponseSuccess(code, beans);
                        }
                    }
                } else if (code == 1) {
                    // 用户token过期，或未登录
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
                if (listener != null)
                    listener.onPostExecute();
            }
        });
        request.executeJsonObjectRequest();
    }

    /**
     * 创建支付宝订单.
     *
     * @param id
     * @param monthSize
     * @param listener
     */
    public void createAliOrder(int id, int monthSize,
            final HttpRequestListener<AliBean> listener) {
        // Both order methods share this URL and TAG_CREATE_ORDER, so one cancel call stops either
        // kind of order.
        HttpRequest request =
                new AppHttpRequest("http://203.0.113.77:9080/aibilin/month/order",
                        TAG_CREATE_ORDER);
        // POST
        request.setMethod(1);
        // payType is the only parameter that differs from createWxOrder, which sends 2.
        request.addParam("payType", 1);
        request.addParam("parkId", id);
        request.addParam("amountMonth", monthSize);

        request.setRequestListener(new HttpRequest.IRequestListener<JSONObject>() {
            @Override
            public void OnPreExecute() {
                if (listener != null)
                    listener.onPerExecute();
            }

            @Override
            public void OnResponse(JSONObject response) throws JSONException {
                int code = response.optInt("code");
                String desc = response.optString("description");

                if (code == 0) {
                    // orderSn and order are read as plain strings. If either is missing, the bean
                    // is still built with an empty string and success is reported anyway.
                    String orderNo = response.optString("orderSn");
                    String orderInfo = response.optString("order");

                    AliBean bean = new AliBean(orderNo, orderInfo);

                    if (listener != null) {
                        listener.onResponseSuccess(code, bean);
                    }
                } else if (code == 1) {
                    // 用户token过期，或未登录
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
                if (listener != null)
                    listener.onPostExecute();
            }
        });
        request.executeJsonObjectRequest();
    }

    /**
     * 创建微信订单.
     *
     * @param id
     * @param monthSize
     * @param listener
     */
    public void createWxOrder(int id, int monthSize,
            final HttpRequestListener<WxBean> listener) {
        HttpRequest request =
                new AppHttpRequest("http://203.0.113.77:9080/aibilin/month/order",
                        TAG_CREATE_ORDER);
        // POST
        request.setMethod(1);
        request.addParam("payType", 2);
        request.addParam("parkId", id);
        request.addParam("amountMonth", monthSize);

        request.setRequestListener(new HttpRequest.IRequestListener<JSONObject>() {
            @Override
            public void OnPreExecute() {
                if (listener != null)
                    listener.onPerExecute();
            }

            @Override
            public void OnResponse(JSONObject response) throws JSONException {
                int code = response.optInt("code");
                String desc = response.optString("description");

                if (code == 0) {
                    // The payment fields sit inside a WechatBean object. If it is absent on code
                    // 0, the listener gets nothing beyond the pre and post callbacks.
                    JSONObject object = response.optJSONObject("WechatBean");
                    if (object != null) {
                        WxBean bean = new WxBean();
                        // The key oderNo is read exactly as spelled. timeStamp is kept as a
                        // string, not a number.
                        bean.setOderNo(object.optString("oderNo"));
                        bean.setAppId(object.optString("appId"));
                        bean.setPartnerId(object.optString("partnerId"));
                        bean.setPrepayId(object.optString("prepayId"));
                        bean.setPackageValue(object.optString("packageValue"));
                        bean.setNonceStr(object.optString("nonceStr"));
                        bean.setTimeStamp(object.optString("timeStamp"));
                        bean.setSign(object.optString("sign"));

                        if (listener != null) {
                            listener.onResponseSuccess(code, bean);
                        }
                    }

                } else if (code == 1) {
                    // 用户token过期，或未登录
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
                if (listener != null)
                    listener.onPostExecute();
            }
        });
        request.executeJsonObjectRequest();
    }

    /**
     * Cancelling by tag stops list and order requests alike. Because TAG_CREATE_ORDER is shared,
     * pending orders of both payment kinds are cancelled at once.
     */
    @Override
    public void cancelRequest() {
        RequestManager.cancelAll(TAG_REQUEST_LIST);
        RequestManager.cancelAll(TAG_CREATE_ORDER);
    }
}
