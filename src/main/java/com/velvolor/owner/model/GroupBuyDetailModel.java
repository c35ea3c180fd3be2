/*
 * Sends the POST requests behind a single group-buy offer: loading the offer with its slide
 * images, placing an order through one of three endpoints, reporting an order's payment, and
 * listing who joined an order. Each public method builds an AppHttpRequest under one of four tags,
 * attaches a listener that forwards lifecycle events to the caller's HttpRequestListener, and then
 * executes it as a JSON object request. Every response handler reads code and description first.
 * Code 0 yields a parsed result, code 1 goes to onTokenError, and other codes go to
 * onResponseError. cancelRequest works by tag, so the three order-creating methods, which share
 * TAG_CREATE_ORDER, are cancelled together.
 */
package com.velvolor.owner.model;

import android.content.Context;

import com.velvolor.owner.base.AppInfo;
import com.velvolor.owner.base.BaseModel;
import com.velvolor.owner.model.bean.AliBean;
import com.velvolor.owner.model.bean.GroupBuyDetailBean;
import com.velvolor.owner.model.bean.GroupBuyDetailFirstBean;
import com.velvolor.owner.model.bean.GroupBuyListBean;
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

public class GroupBuyDetailModel extends BaseModel {

    /**
     * Tags given to each AppHttpRequest here; cancelRequest cancels by tag, so every request that
     * shares a tag is dropped at once.
     */
    public final static String TAG_GROUP_BUY_FIRST = "tag_group_buy_first";
    public final static String TAG_REQUEST_DETAIL = "tag_request_detail";
    public final static String TAG_CREATE_ORDER = "tag_create_order";
    /**
     * Used only by changePayStatus.
     */
    public final static String TAG_ALIPAY_SUCCESS_CHANGE_ORDER = "tag_alipay_success_change_order";

    /**
     * Loads one offer, sending id as tuanId, and delivers a GroupBuyDetailFirstBean that holds a
     * GroupBuyListBean with the offer fields plus the slide image URLs in server order.
     */
    public void requestFirs(int id, final HttpRequestListener<GroupBuyDetailFirstBean> listener) {
        HttpRequest httpRequest = new AppHttpRequest("http://203.0.113.10:9080/aibilin/groupon/detail", TAG_GROUP_BUY_FIRST);
        httpRequest.setMethod(1);// POST
        httpRequest.addParam("tuanId", id);
        httpRequest.setRequestListener(new HttpRequest.IRequestListener<JSONObject>() {

            @Override
            public void OnPreExecute() {
                // Every listener call is guarded, so a caller may pass null and still fire the
                // request, just without callbacks.
                if (listener != null) {
                    listener.onPerExecute();
                }
            }

            @Override
            public void OnResponse(JSONObject response) throws JSONException {
                // optInt gives 0 when code is missing or not a number, so such a response takes
                // the success branch.
                int code = response.optInt("code");
                String des = response.optString("description");
                if (code == 0) {
                    GroupBuyDetailFirstBean firstBean = new GroupBuyDetailFirstBean();
                    // The offer fields sit in the nested xcommunityTuan object; each opt call
                    // falls back to 0 or an empty string when its key is absent.
                    JSONObject json = response.optJSONObject("xcommunityTuan");
                    GroupBuyListBean bean = new GroupBuyListBean();
                    // tuanId fills the bean id, the same value the order methods later send back
                    // as tuanId.
                    bean.setId(json.optInt("tuanId"));
                    bean.setNum(json.optInt("num"));
                    bean.setTitle(json.optString("title"));
                    bean.setThumb(json.optString("thumb"));
                    bean.setDescription(json.optString("description"));
                    bean.setEndTimeStr(json.optString("endTimeStr"));
                    bean.setMarketPrice(json.optInt("marketPrice"));
                    bean.setProductPrice(json.optInt("productPrice"));
                    // The key here is lowercase paynum, unlike the camel-case keys around it.
                    bean.setPayNum(json.optInt("paynum"));
                    firstBean.setBean(bean);
                    // Each slideList element is an object whose url is collected in array order,
                    // so urls.get(0) is the first slide.
                    JSONArray array = json.optJSONArray("slideList");
                    List<String> urls = new ArrayList<>();
                    for (int i = 0; i < array.length(); i++) {
                        // getJSONObject throws JSONException when an element is not an object, and
                        // OnResponse lets that exception leave the method before any success
                        // callback.
                        JSONObject j = array.getJSONObject(i);
                        urls.add(j.optString("url"));
                    }
                    firstBean.setUrls(urls);
                    if (listener != null) {
                        listener.onResponseSuccess(code, firstBean);
                    }
                } else if (code == 1) {
                    if (listener != null) {
                        listener.onTokenError(code, des);
                    }
                } else {
                    if (listener != null) {
                        listener.onResponseError(code, des);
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
        // The listener is attached before this call, so it is in place when the request runs.
        httpRequest.executeJsonObjectRequest();
    }

    /**
     * Places an order for bean's offer with the buyer's phone, name, address, payment type and
     * pushId, then updates the passed bean itself and hands that same instance to the listener on
     * success.
     */
    public void createOrder(final Context context, final GroupBuyListBean bean, String tel, String name, String address, final int type, String pushId, final HttpRequestListener<GroupBuyListBean> listener) {
        HttpRequest httpRequest = new AppHttpRequest("http://203.0.113.10:9080/aibilin/nauriBin/jilu", TAG_CREATE_ORDER);
        httpRequest.setMethod(1);// POST
        // Only the offer id is taken from bean; its other fields are not sent.
        httpRequest.addParam("tuanId", bean.getId());
        httpRequest.addParam("mobile", tel);
        httpRequest.addParam("userName", name);
        httpRequest.addParam("address", address);
        httpRequest.addParam("payType", type);
        httpRequest.addParam("pushId", pushId);
        httpRequest.setRequestListener(new HttpRequest.IRequestListener<JSONObject>() {

            @Override
            public void OnPreExecute() {
                if (listener != null) {
                    listener.onPerExecute();
                }
            }

            @Override
            public void OnResponse(JSONObject response) throws JSONException {
                int code = response.optInt("code");
                String des = response.optString("description");
                if (code == 0) {
                    if (type == 1) {//余额支付
                        response.optInt("balance");
                        AppInfo.getUserBean(context);
                    } else if (type == 2 || type == 3) {
                        bean.setOrderNo(response.optString("orderSn"));
                    }
                    // pay_url is written as the share URL whatever the type, replacing any value
                    // the bean held before.
                    bean.setShareUrl(response.optString("pay_url"));
                    if (listener != null) {
                        listener.onResponseSuccess(code, bean);
                    }
                } else if (code == 1) {
                    if (listener != null) {
                        listener.onTokenError(code, des);
                    }
                } else {
                    if (listener != null) {
                        listener.onResponseError(code, des);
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
        httpRequest.executeJsonObjectRequest();
    }


    /**
     * Sends the same parameters as createOrder to a different endpoint and returns a new WxBean
     * built from the response's WechatBean object; bean is only read for its id here.
     */
    public void createWechatOrder(final Context context, final GroupBuyListBean bean, String tel, String name, String address, final int type, String pushId, final HttpRequestListener<WxBean> listener) {
        HttpRequest httpRequest = new AppHttpRequest("http://203.0.113.10:9080/aibilin/groupon/all/wexin", TAG_CREATE_ORDER);
        httpRequest.setMethod(1);// POST
        httpRequest.addParam("tuanId", bean.getId());
        httpRequest.addParam("mobile", tel);
        httpRequest.addParam("userName", name);
        httpRequest.addParam("address", address);
        httpRequest.addParam("payType", type);
        httpRequest.addParam("pushId", pushId);
        httpRequest.setRequestListener(new HttpRequest.IRequestListener<JSONObject>() {

            @Override
            public void OnPreExecute() {
                if (listener != null) {
                    listener.onPerExecute();
                }
            }

            @Override
            public void OnResponse(JSONObject response) throws JSONException {
                int code = response.optInt("code");
                String des = response.optString("description");
                if (code == 0) {
                    JSONObject json = response.optJSONObject("WechatBean");
                    // With code 0 but no WechatBean object, neither onResponseSuccess nor an error
                    // callback is made.
                    if (json != null) {
                        WxBean wxBean = new WxBean();
                        // Keys are read exactly as spelled, including oderNo, and every payment
                        // field is copied as a string, timeStamp included.
                        wxBean.setOderNo(json.optString("oderNo"));
                        wxBean.setAppId(json.optString("appId"));
                        wxBean.setPartnerId(json.optString("partnerId"));
                        wxBean.setPrepayId(json.optString("prepayId"));
                        wxBean.setPackageValue(json.optString("packageValue"));
                        wxBean.setNonceStr(json.optString("nonceStr"));
                        wxBean.setTimeStamp(json.optString("timeStamp"));
                        wxBean.setSign(json.optString("sign"));
                        // shareUrl comes from the top-level response, not from inside WechatBean.
                        wxBean.setShareUrl(response.optString("shareUrl"));
                        if (listener != null) {
                            listener.onResponseSuccess(code, wxBean);
                        }
                    }
                } else if (code == 6) {
                    if (listener != null) {
                        listener.onResponseError(code, des);
                    }
                } else if (code == 1) {
                    if (listener != null) {
                        listener.onTokenError(code, des);
                    }
                } else {
                    if (listener != null) {
                        listener.onResponseError(code, des);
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
        httpRequest.executeJsonObjectRequest();
    }

    /**
     * Sends the same parameters as createOrder to another endpoint; on success wraps the
     * response's orderSn and order strings in a new AliBean and leaves bean unchanged.
     */
    public void createAlipayOrder(final Context context, final GroupBuyListBean bean, String tel, String name, String address, final int type, String pushId, final HttpRequestListener<AliBean> listener) {
        HttpRequest httpRequest = new AppHttpRequest("http://203.0.113.10:9080/aibilin/groupon/all/pay", TAG_CREATE_ORDER);
        httpRequest.setMethod(1);// POST
        httpRequest.addParam("tuanId", bean.getId());
        httpRequest.addParam("mobile", tel);
        httpRequest.addParam("userName", name);
        httpRequest.addParam("address", address);
        httpRequest.addParam("payType", type);
        httpRequest.addParam("pushId", pushId);
        httpRequest.setRequestListener(new HttpRequest.IRequestListener<JSONObject>() {

            @Override
            public void OnPreExecute() {
                if (listener != null) {
                    listener.onPerExecute();
                }
            }

            @Override
            public void OnResponse(JSONObject response) throws JSONException {
                int code = response.optInt("code");
                String des = response.optString("description");
                if (code == 0) {
                    String orderSn = response.optString("orderSn");
                    String order = response.optString("order");
                    String shareUrl = response.optString("shareUrl");
                    // AliBean takes orderSn first and order second; shareUrl, read from the top
                    // level, is set afterwards.
                    AliBean aliBean = new AliBean(orderSn, order);
                    aliBean.setShareUrl(shareUrl);
                    if (listener != null) {
                        listener.onResponseSuccess(code, aliBean);
                    }
                } else if (code == 6) {
                    if (listener != null) {
                        listener.onResponseError(code, des);
                    }
                } else if (code == 1) {
                    if (listener != null) {
                        listener.onTokenError(code, des);
                    }
                } else {
                    if (listener != null) {
                        listener.onResponseError(code, des);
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
        httpRequest.executeJsonObjectRequest();
    }

    /**
     * Reports an order, given by orderSn, together with pushId; on success the listener's result
     * is just the server's description text.
     */
    public void changePayStatus(String orderSn, String pushId, final HttpRequestListener<String> listener) {
        HttpRequest httpRequest = new AppHttpRequest("http://203.0.113.10:9080/aibilin/nauriBin/xiugaizhuangtai", TAG_ALIPAY_SUCCESS_CHANGE_ORDER);
        httpRequest.setMethod(1);// POST
        httpRequest.addParam("orderSn", orderSn);
        httpRequest.addParam("pushId", pushId);
        httpRequest.setRequestListener(new HttpRequest.IRequestListener<JSONObject>() {

            @Override
            public void OnPreExecute() {
                if (listener != null) {
                    listener.onPerExecute();
                }
            }

            @Override
            public void OnResponse(JSONObject response) throws JSONException {
                int code = response.optInt("code");
                String des = response.optString("description");
                if (code == 0) {
                    if (listener != null) {
                        // The success payload is des, the same text the error paths pass, so
                        // callers receive the server message on every response code.
                        listener.onResponseSuccess(code, des);
                    }
                } else if (code == 1) {
                    if (listener != null) {
                        listener.onTokenError(code, des);
                    }
                } else {
                    if (listener != null) {
                        listener.onResponseError(code, des);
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
        httpRequest.executeJsonObjectRequest();
    }

    /**
     * Lists the people on one order: orderSn is sent under the key tuanSn, and each element of
     * xcommunityTuans becomes a GroupBuyDetailBean.
     */
    public void requestDetail(String orderSn, final HttpRequestListener<List<GroupBuyDetailBean>> listener) {
        HttpRequest httpRequest = new AppHttpRequest("http://203.0.113.10:9080/aibilin/groupon/showInfo", TAG_REQUEST_DETAIL);
        httpRequest.setMethod(1);// POST
        httpRequest.addParam("tuanSn", orderSn);
        httpRequest.setRequestListener(new HttpRequest.IRequestListener<JSONObject>() {

            @Override
            public void OnPreExecute() {
                if (listener != null) {
                    listener.onPerExecute();
                }
            }

            @Override
            public void OnResponse(JSONObject response) throws JSONException {
                int code = response.optInt("code");
                String des = response.optString("description");
                if (code == 0) {
                    JSONArray array = response.optJSONArray("xcommunityTuans");
                    // A missing array with code 0 produces no result callback, while an empty
                    // array yields an empty list.
                    if (array != null) {
                        List<GroupBuyDetailBean> list = new ArrayList<>();
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject json = array.getJSONObject(i);
                            GroupBuyDetailBean bean = new GroupBuyDetailBean();
                            bean.setAvatar(json.optString("avatar"));
                            // nickName fills the user name and datelineStr the time, both kept as
                            // the strings the server sent.
                            bean.setUserName(json.optString("nickName"));
                            bean.setTime(json.optString("datelineStr"));
                            list.add(bean);
                        }
                        if (listener != null) {
                            listener.onResponseSuccess(code, list);
                        }
                    }
                } else if (code == 1) {
                    if (listener != null) {
                        listener.onTokenError(code, des);
                    }
                } else {
                    if (listener != null) {
                        listener.onResponseError(code, des);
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
        httpRequest.executeJsonObjectRequest();
    }

    @Override
    public void cancelRequest() {
        RequestManager.cancelAll(TAG_GROUP_BUY_FIRST);
        RequestManager.cancelAll(TAG_ALIPAY_SUCCESS_CHANGE_ORDER);
        RequestManager.cancelAll(TAG_CREATE_ORDER);
        RequestManager.cancelAll(TAG_REQUEST_DETAIL);
    }
}
