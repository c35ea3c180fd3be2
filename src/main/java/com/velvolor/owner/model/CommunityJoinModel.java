/*
 * Sends enrollment requests to one shared endpoint and turns each JSON reply into listener
 * callbacks. All three request methods post the same activity, paytype and jsonList parameters.
 * They differ only in the tag they register and in what a successful reply carries: the
 * description string, a WxBean filled from a nested WechatBean object, or an AliBean built from
 * orderSn and order. In every method a reply code of 0 counts as success, 1 as a token error and
 * any other value as a response error, while transport failures go to onNetworkError.
 * cancelRequest cancels by all three tags, so one call stops any of these requests that are still
 * pending.
 */
package com.velvolor.owner.model;

import com.velvolor.owner.base.BaseModel;
import com.velvolor.owner.model.bean.AliBean;
import com.velvolor.owner.model.bean.WxBean;
import com.velvolor.owner.web.AppHttpRequest;
import com.velvolor.owner.web.HttpRequestListener;
import com.nordania.volley.VolleyError;
import com.nordania.volley.toolbox.HttpRequest;
import com.nordania.volley.toolbox.RequestManager;

import org.json.JSONException;
import org.json.JSONObject;

public class CommunityJoinModel extends BaseModel {

    /**
     * Each request method registers its own tag with AppHttpRequest, and cancelRequest passes
     * these same strings to RequestManager.cancelAll, so renaming one here changes what gets
     * cancelled.
     */
    public static final String TAG_JOIN_OTHER = "tag_join_other";
    public static final String TAG_WECHAT_OTHER = "tag_wechat_other";
    public static final String TAG_ALI_OTHER = "tag_ali_other";

    /**
     * Success hands the listener the server's description text with code 0, not a parsed object;
     * jsStr is sent unchanged as jsonList, and nothing here builds or checks its contents.
     */
    public void joinOther(int activityId,int type,String jsStr, final HttpRequestListener<String> listener) {
        HttpRequest request = new AppHttpRequest("http://203.0.113.10:9080/aibilin/activity/enrollOthers",TAG_JOIN_OTHER);
        request.setMethod(1);
        request.addParam("activity", activityId);
        request.addParam("paytype", type);
        request.addParam("jsonList",jsStr);

        // Every callback checks listener for null first, so a caller may pass null and the request
        // still runs, just with no notifications.
        request.setRequestListener(new HttpRequest.IRequestListener<JSONObject>() {
            @Override
            public void OnPreExecute() {
                if(listener != null) {
                    listener.onPerExecute();
                }
            }

            @Override
            public void OnResponse(JSONObject response) throws JSONException {
                // optInt returns 0 when "code" is absent, so a reply without a code falls into the
                // success branch; optString gives an empty description in the same case.
                int code = response.optInt("code");
                String des = response.optString("description");

                if(code == 0) {
                    if(listener != null) {
                        listener.onResponseSuccess(code,des);
                    }
                }else if(code == 1) {
                    if(listener != null) {
                        listener.onTokenError(code,des);
                    }
                }else {
                    if(listener != null) {
                        listener.onResponseError(code,des);
                    }
                }
            }

            @Override
            public void OnErrorResponse(VolleyError error) {
                if(listener != null) {
                    listener.onNetworkError();
                }
            }

            @Override
            public void OnPostExecute() {
                if(listener != null) {
                    listener.onPostExecute();
                }
            }
        });
        request.executeJsonObjectRequest();
    }

    /**
     * Posts the same parameters as joinOther, but a successful reply must carry a WechatBean
     * object whose fields are copied one by one into a WxBean for the listener.
     */
    public void createWxOrderOther(int activityId,int type,String jsStr,final HttpRequestListener<WxBean> listener) {
        HttpRequest request = new AppHttpRequest("http://203.0.113.10:9080/aibilin/activity/enrollOthers",TAG_WECHAT_OTHER);
        request.setMethod(1);
        request.addParam("activity", activityId);
        request.addParam("paytype", type);
        request.addParam("jsonList", jsStr);


        request.setRequestListener(new HttpRequest.IRequestListener<JSONObject>() {
            @Override
            public void OnPreExecute() {
                if(listener != null) {
                    listener.onPerExecute();
                }
            }

            @Override
            public void OnResponse(JSONObject response) throws JSONException {
                int code = response.optInt("code");
                String des = response.optString("description");

                if(code == 0) {
                    // optJSONObject yields null when WechatBean is missing or is not an object,
                    // and then code 0 ends without any success, token or error callback from this
                    // method.
                    JSONObject obj = response.optJSONObject("WechatBean");
                    if(obj != null) {
                        //微信
                        WxBean wxBean = new WxBean();
                        // The key is read as "oderNo" exactly as spelled; each missing field
                        // becomes an empty string through optString.
                        wxBean.setOderNo(obj.optString("oderNo"));
                        wxBean.setAppId(obj.optString("appId"));
                        wxBean.setPartnerId(obj.optString("partnerId"));
                        wxBean.setPrepayId(obj.optString("prepayId"));
                        wxBean.setPackageValue(obj.optString("packageValue"));
                        wxBean.setNonceStr(obj.optString("nonceStr"));
                        wxBean.setTimeStamp(obj.optString("timeStamp"));
                        wxBean.setSign(obj.optString("sign"));

                        if(listener != null) {
                            listener.onResponseSuccess(code, wxBean);
                        }
                    }

                }else if(code == 1) {
                    if(listener != null) {
                        listener.onTokenError(code,des);
                    }
                }else {
                    if(listener != null) {
                        listener.onResponseError(code,des);
                    }
                }
            }

            @Override
            public void OnErrorResponse(VolleyError error) {
                if(listener != null) {
                    listener.onNetworkError();
                }
            }

            @Override
            public void OnPostExecute() {
                if(listener != null) {
                    listener.onPostExecute();
                }
            }
        });
        request.executeJsonObjectRequest();
    }

    /**
     * Posts the same parameters again under TAG_ALI_OTHER; success builds an AliBean from two
     * top-level strings, orderSn and order.
     */
    public void createAliOrderOther(int actId, int type, String jsStr, final HttpRequestListener<AliBean> listener) {
        HttpRequest request = new AppHttpRequest("http://203.0.113.10:9080/aibilin/activity/enrollOthers",TAG_ALI_OTHER);
        request.setMethod(1);
        request.addParam("activity", actId);
        request.addParam("paytype", type);
        request.addParam("jsonList", jsStr);


        request.setRequestListener(new HttpRequest.IRequestListener<JSONObject>() {
            @Override
            public void OnPreExecute() {
                if(listener != null) {
                    listener.onPerExecute();
                }
            }

            @Override
            public void OnResponse(JSONObject response) throws JSONException {
                int code = response.optInt("code");
                String des = response.optString("description");

                if(code == 0) {
                    // Unlike the WeChat branch there is no presence check: missing keys give empty
                    // strings, and the AliBean is still built and delivered on code 0.
                    String orderNo = response.optString("orderSn");
                    String order = response.optString("order");

                    AliBean bean = new AliBean(orderNo, order);
                    if(listener != null) {
                        listener.onResponseSuccess(code,bean);
                    }

                }else if(code == 1) {
                    if(listener != null) {
                        listener.onTokenError(code,des);
                    }
                }else {
                    if(listener != null) {
                        listener.onResponseError(code,des);
                    }
                }
            }

            @Override
            public void OnErrorResponse(VolleyError error) {
                if(listener != null) {
                    listener.onNetworkError();
                }
            }

            @Override
            public void OnPostExecute() {
                if(listener != null) {
                    listener.onPostExecute();
                }
            }
        });
        request.executeJsonObjectRequest();
    }

    @Override
    public void cancelRequest() {
        RequestManager.cancelAll(TAG_JOIN_OTHER);
        RequestManager.cancelAll(TAG_WECHAT_OTHER);
        RequestManager.cancelAll(TAG_ALI_OTHER);
    }
}
