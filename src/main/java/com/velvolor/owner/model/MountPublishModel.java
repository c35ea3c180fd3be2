/*
 * Drives the decoration publish form: reading the deposit amount, listing regions, listing rooms
 * for a given region id, and submitting the application through one of three order endpoints.
 * requestRoom posts a region id, and each order method posts region and room ids alongside the
 * other form fields. Every method builds a POST request with a tag, wires the same four callbacks
 * to the listener and treats code 0 as success, 1 as a token error and any other value as a server
 * error. The three order variants share one tag, and cancelRequest cancels all four tags.
 */
package com.velvolor.owner.model;

import com.velvolor.owner.base.BaseModel;
import com.velvolor.owner.model.bean.AliBean;
import com.velvolor.owner.model.bean.KeyValueBean;
import com.velvolor.owner.model.bean.WxBean;
import com.velvolor.owner.utils.StringUtil;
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
 * 装修发布模块
 */
public class MountPublishModel extends BaseModel {
    public static final String TAG_MOUNT_PUBLISH_INFO = "tag_mount_publish_info";
    public static final String TAG_MOUNT_REGION = "tag_mount_region";
    public static final String TAG_MOUNT_ROOM = "tag_mount_room";
    /**
     * Shared by all three order-creation methods, so cancelling it stops whichever order
     * submission is pending, and the three cannot be cancelled separately.
     */
    public static final String TAG_CREATE_ORDER = "tag_create_order";

    /**
     * 获取装修押金
     */
    public void requestPublishInfo(final HttpRequestListener<Integer> listener) {
        // Sends no parameters; the deposit comes back as a top-level integer field of the reply.
        HttpRequest request = new AppHttpRequest("http://203.0.113.10:9080/aibilin/decorate/showdeposit", TAG_MOUNT_PUBLISH_INFO);
        // 1 = POST
        request.setMethod(1);
        // Each callback forwards to the matching listener method and does nothing when listener is
        // null.
        request.setRequestListener(new HttpRequest.IRequestListener<JSONObject>() {
            @Override
            public void OnPreExecute() {
                if (listener != null) {
                    listener.onPerExecute();
                }
            }

            @Override
            public void OnResponse(JSONObject response) throws JSONException {
                // Code and description are read leniently, defaulting to 0 and an empty string, so
                // a reply without a code is treated as success.
                int code = response.optInt("code");
                String desc = response.optString("description");
                if (code == 0) {
                    // optInt gives 0 when deposit is missing or cannot be read as a number, and
                    // that 0 is still passed to onResponseSuccess.
                    int deposit = response.optInt("deposit");
                    if (listener != null) {
                        listener.onResponseSuccess(code, deposit);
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
     * 获取小区名称
     */
    public void requestRegion(final HttpRequestListener<List<KeyValueBean>> listener) {
        // Fetches the region list, each entry reduced to an id and title pair in a KeyValueBean.
        HttpRequest request = new AppHttpRequest("http://203.0.113.10:9080/aibilin/decorate/showregiond", TAG_MOUNT_REGION);
        // 1 = POST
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
                    JSONArray array = response.optJSONArray("region");
                    // An empty region array still reaches onResponseSuccess with an empty list;
                    // only a missing array skips the success callback.
                    if (array != null) {
                        List<KeyValueBean> beans = new ArrayList<>();
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject object = array.getJSONObject(i);
                            KeyValueBean bean = new KeyValueBean();
                            // Entries without an id become 0 and without a title an empty string,
                            // so a bean with id 0 can appear in the list.
                            bean.setId(object.optInt("id"));
                            bean.setName(object.optString("title"));
                            beans.add(bean);
                        }
                        if (listener != null) {
                            listener.onResponseSuccess(code, beans);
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
     * 获取房间号
     */
    public void requestRoom(int regionId, final HttpRequestListener<List<KeyValueBean>> listener) {
        // Fetches the rooms of one region as id and title pairs.
        HttpRequest request = new AppHttpRequest("http://203.0.113.10:9080/aibilin/decorate/showhouse", TAG_MOUNT_ROOM);
        // 1 = POST
        request.setMethod(1);
        // The region id is sent under the key regionid here, while the order methods send it under
        // region.
        request.addParam("regionid", regionId);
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
                    // Rooms are read from the house array and mapped like regions, e.g. an entry
                    // with id 5 and title 2-301 yields a KeyValueBean with id 5 and name 2-301; a
                    // missing array skips the success callback.
                    JSONArray array = response.optJSONArray("house");
                    if (array != null) {
                        List<KeyValueBean> beans = new ArrayList<>();
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject object = array.getJSONObject(i);
                            KeyValueBean bean = new KeyValueBean();
                            bean.setId(object.optInt("id"));
                            bean.setName(object.optString("title"));
                            beans.add(bean);
                        }
                        if (listener != null) {
                            listener.onResponseSuccess(code, beans);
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
     * 发布申请生成订单(支付宝支付)
     */
    public void createAlipayOrder(String name, int regionId, int roomId, String area, String phone, String company,
                            long startTime, long endTime, int deposit, String remark, String imgUrl, final HttpRequestListener<AliBean> listener) {
        // Submits the form and receives the data needed to start an Alipay payment.
        HttpRequest request = new AppHttpRequest("http://203.0.113.10:9080/aibilin/decorate/commitpay", TAG_CREATE_ORDER);
        // 1 = POST
        request.setMethod(1);
        // Form fields are added as given; the string fields are not checked here.
        request.addParam("userName", name);
        request.addParam("region", regionId);
        request.addParam("room", roomId);
        request.addParam("area", area);
        request.addParam("mobile", phone);
        request.addParam("company", company);
        // Both times are sent as the decimal text of the long value, e.g. 12345 becomes "12345";
        // their unit is whatever the caller passes.
        request.addParam("startTime", String.valueOf(startTime));
        request.addParam("endTime", String.valueOf(endTime));
        request.addParam("deposit", deposit);
        request.addParam("remark", remark);
        // The file parameter is added only when StringUtil.isNull returns false for imgUrl, so
        // otherwise the key is left out entirely.
        if (!StringUtil.isNull(imgUrl)) {
            request.addParam("file", imgUrl);
        }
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
                    // orderSn and order are passed through as strings into the AliBean, and
                    // missing fields become empty strings.
                    String orderId = response.optString("orderSn");
                    String payInfo = response.optString("order");
                    AliBean bean = new AliBean(orderId, payInfo);
                    if (listener != null) {
                        listener.onResponseSuccess(code, bean);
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
     * 发布申请生成订单(微信支付)
     */
    public void createWechatOrder(String name, int regionId, int roomId, String area, String phone, String company,
                            long startTime, long endTime, int deposit, String remark, String imgUrl, final HttpRequestListener<WxBean> listener) {
        // Takes the same form as the Alipay variant and sends it to a different endpoint; the
        // reply carries a WechatBean object of payment fields.
        HttpRequest request = new AppHttpRequest("http://203.0.113.10:9080/aibilin/decorate/commitweixin", TAG_CREATE_ORDER);
        // 1 = POST
        request.setMethod(1);
        request.addParam("userName", name);
        request.addParam("region", regionId);
        request.addParam("room", roomId);
        request.addParam("area", area);
        request.addParam("mobile", phone);
        request.addParam("company", company);
        request.addParam("startTime", String.valueOf(startTime));
        request.addParam("endTime", String.valueOf(endTime));
        request.addParam("deposit", deposit);
        request.addParam("remark", remark);
        // Same optional file rule as the Alipay variant: the key is sent only when
        // StringUtil.isNull returns false.
        if (!StringUtil.isNull(imgUrl)) {
            request.addParam("file", imgUrl);
        }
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
                    // Without a WechatBean object on code 0, no bean is built and no success
                    // callback is made.
                    JSONObject payInfo = response.optJSONObject("WechatBean");
                    if (payInfo != null) {
                        WxBean bean = new WxBean();
                        // Each payment field is copied as text under the key names shown,
                        // including oderNo, and any missing key becomes an empty string.
                        bean.setOderNo(payInfo.optString("oderNo"));
                        bean.setAppId(payInfo.optString("appId"));
                        bean.setPartnerId(payInfo.optString("partnerId"));
                        bean.setPrepayId(payInfo.optString("prepayId"));
                        bean.setPackageValue(payInfo.optString("packageValue"));
                        bean.setNonceStr(payInfo.optString("nonceStr"));
                        bean.setTimeStamp(payInfo.optString("timeStamp"));
                        bean.setSign(payInfo.optString("sign"));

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
     * 发布申请生成订单(普通版)
     */
    public void createNormalOrder(String name, int regionId, int roomId, String area, String phone, String company,
                            long startTime, long endTime, int deposit, String remark, String imgUrl, final HttpRequestListener<String> listener) {
        // Takes the same form again; this variant returns no payment data, and on success the
        // listener receives only the description text.
        HttpRequest request = new AppHttpRequest("http://203.0.113.10:9080/aibilin/decorate/commit", TAG_CREATE_ORDER);
        // 1 = POST
        request.setMethod(1);
        request.addParam("userName", name);
        request.addParam("region", regionId);
        request.addParam("room", roomId);
        request.addParam("area", area);
        request.addParam("mobile", phone);
        request.addParam("company", company);
        request.addParam("startTime", String.valueOf(startTime));
        request.addParam("endTime", String.valueOf(endTime));
        request.addParam("deposit", deposit);
        request.addParam("remark", remark);
        if (!StringUtil.isNull(imgUrl)) {
            request.addParam("file", imgUrl);
        }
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
                // Success carries desc, which is an empty string when the reply has no description
                // field.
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
        // Cancels every pending request carrying one of the four tags; the shared order tag covers
        // all three order variants at once.
        RequestManager.cancelAll(TAG_MOUNT_PUBLISH_INFO);
        RequestManager.cancelAll(TAG_MOUNT_REGION);
        RequestManager.cancelAll(TAG_CREATE_ORDER);
        RequestManager.cancelAll(TAG_MOUNT_ROOM);
    }
}
