/*
 * Loads community activity details and submits sign-ups, including the order data needed when a
 * sign-up is paid. requestDetailInfo posts an activity id and turns each element of the reply's
 * activityPojos array into a CommunityDetailBean, with participant avatars, an enroll list and the
 * user's own enroll list, all collected into one CommunityActivitiesListBean. joinMine,
 * createWxOrderMine and createAliOrderMine post identical parameters to one endpoint and differ
 * only in how the reply is read: as a plain description, as a WechatBean object, or as top-level
 * orderSn and order strings. All three sign-up calls share TAG_JOIN, and cancelRequest cancels it
 * together with the detail tag.
 */
package com.velvolor.owner.model;

import com.velvolor.owner.base.BaseModel;
import com.velvolor.owner.model.bean.AliBean;
import com.velvolor.owner.model.bean.CommunityActivitiesListBean;
import com.velvolor.owner.model.bean.CommunityDetailBean;
import com.velvolor.owner.model.bean.CommunityJoinerBean;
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
 * Holds no instance fields; each call builds its own request and callback object.
 */
public class CommunityDetailModel extends BaseModel {

    /**
     * Tag for detail requests only.
     */
    public static final String TAG_REQUEST_INFO = "tag_request_info";

    /**
     * All three sign-up variants share this tag, so cancelling it stops whichever sign-up or order
     * request is pending.
     */
    public static final String TAG_JOIN = "tag_join";

    /**
     * Description 请求社区活动详情
     *
     * @param id
     * @param listener
     */
    public void requestDetailInfo(int id, final HttpRequestListener<CommunityActivitiesListBean> listener) {
        HttpRequest request = new AppHttpRequest("http://203.0.113.10:9080/aibilin/activity/detail", TAG_REQUEST_INFO);
        request.setMethod(1);
        // The activity id is sent under the key activity.
        request.addParam("activity", id);
        request.setRequestListener(new HttpRequest.IRequestListener<JSONObject>() {
            @Override
            public void OnPreExecute() {
                if (listener != null) {
                    listener.onPerExecute();
                }
            }

            @Override
            public void OnPostExecute() {
                if (listener != null) {
                    listener.onPostExecute();
                }
            }

            // The VolleyError is dropped, so the listener cannot tell one transport failure from
            // another.
            @Override
            public void OnErrorResponse(VolleyError error) {
                if (listener != null) {
                    listener.onNetworkError();
                }
            }

            @Override
            public void OnResponse(JSONObject response) throws JSONException {
                // A reply with no code reads as 0 and is parsed as a success.
                int code = response.optInt("code");
                String desc = response.optString("description");
                if (code == 0) { // 成功
                    // The bean is created before parsing and delivered even when activityPojos is
                    // absent; in that case its detail list is never set.
                    CommunityActivitiesListBean bean = new CommunityActivitiesListBean();
                    // The array sits at the top level of the reply, not under a data object as in
                    // the payment replies.
                    JSONArray communityArray = response.optJSONArray("activityPojos");
                    if (communityArray != null) {
                        List<CommunityDetailBean> communityList = new ArrayList<>();
                        for (int i = 0; i < communityArray.length(); i++) {
                            // getJSONObject throws JSONException when an element is not an object,
                            // which abandons the whole reply with no listener call.
                            JSONObject communityObject = communityArray.getJSONObject(i);
                            CommunityDetailBean communityDetailBean = new CommunityDetailBean();
                            // Scalar fields use opt getters, so a missing int becomes 0 and a
                            // missing string becomes empty.
                            communityDetailBean.setId(communityObject.optInt("id"));
                            communityDetailBean.setImgUrl(communityObject.optString("imgUrl"));
                            communityDetailBean.setTitle(communityObject.optString("title"));
                            communityDetailBean.setActAddress(communityObject.optString("actAddress"));
                            communityDetailBean.setEndTime(communityObject.optString("endTime"));
                            communityDetailBean.setCurrentNum(communityObject.optInt("currentNum"));
                            // Only each user's avatar string is kept for the joiner-image list;
                            // when the array is absent, setJoinImages is never called, whereas an
                            // empty array yields an empty list.
                            JSONArray headArray = communityObject.optJSONArray("activityUserList");
                            if (headArray != null) {
                                List<String> headList = new ArrayList<>();
                                for (int j = 0; j < headArray.length(); j++) {
                                    JSONObject headObject = headArray.getJSONObject(j);
                                    headList.add(headObject.optString("avatar"));
                                }
                                communityDetailBean.setJoinImages(headList);
                            }
                            communityDetailBean.setActStartTime(communityObject.optString("actStartTime"));
                            communityDetailBean.setActEndTime(communityObject.optString("actEndTime"));
                            communityDetailBean.setLimitNum(communityObject.optInt("limitNum"));
                            communityDetailBean.setContent(communityObject.optString("content"));
                            communityDetailBean.setActMode(communityObject.optString("actMode"));
                            communityDetailBean.setInitiator(communityObject.optString("initiator"));
                            communityDetailBean.setActStatus(communityObject.optString("actStatus"));
                            communityDetailBean.setStatus(communityObject.optInt("status"));
                            // optDouble yields NaN rather than 0 when price is absent or not
                            // numeric.
                            communityDetailBean.setPrice(communityObject.optDouble("price"));
                            // Here the JSON keys and setter names diverge: typeid feeds setTypeId
                            // and refuse feeds setRefuseReason.
                            communityDetailBean.setTypeId(communityObject.optInt("typeid"));
                            communityDetailBean.setRefuseReason(communityObject.optString("refuse"));
                            // Each entry maps realname, mobile, avatar and createtimeStr to name,
                            // phone, head image and time; myEnrollList below is parsed the same
                            // way into a separate list.
                            JSONArray CommunityJoinerArray = communityObject.optJSONArray("enrollList");
                            if (CommunityJoinerArray != null) {
                                List<CommunityJoinerBean> CommunityJoinerList = new ArrayList<>();
                                for (int j = 0; j < CommunityJoinerArray.length(); j++) {
                                    JSONObject communityJoinerObject = CommunityJoinerArray.getJSONObject(j);
                                    CommunityJoinerBean mCommunityJoinerBean = new CommunityJoinerBean();
                                    mCommunityJoinerBean.setName(communityJoinerObject.optString("realname"));
                                    mCommunityJoinerBean.setPhone(communityJoinerObject.optString("mobile"));
                                    mCommunityJoinerBean.setHeadImg(communityJoinerObject.optString("avatar"));
                                    mCommunityJoinerBean.setTime(communityJoinerObject.optString("createtimeStr"));
                                    CommunityJoinerList.add(mCommunityJoinerBean);
                                }
                                communityDetailBean.setCommunityJoinerList(CommunityJoinerList);
                            }
                            communityDetailBean.setShareUrl(communityObject.optString("shareUrl"));
                            // This list goes to setMyCommunityJoinerList; an absent array leaves
                            // it unset, while an empty array sets an empty list.
                            JSONArray myCommunityJoinerArray = communityObject.optJSONArray("myEnrollList");
                            if (myCommunityJoinerArray != null) {
                                List<CommunityJoinerBean> myCommunityJoinerList = new ArrayList<>();
                                for (int j = 0; j < myCommunityJoinerArray.length(); j++) {
                                    JSONObject myCommunityJoinerObject = myCommunityJoinerArray.getJSONObject(j);
                                    CommunityJoinerBean myCommunityJoinerBean = new CommunityJoinerBean();
                                    myCommunityJoinerBean.setName(myCommunityJoinerObject.optString("realname"));
                                    myCommunityJoinerBean.setPhone(myCommunityJoinerObject.optString("mobile"));
                                    myCommunityJoinerBean.setHeadImg(myCommunityJoinerObject.optString("avatar"));
                                    myCommunityJoinerBean.setTime(myCommunityJoinerObject.optString("createtimeStr"));
                                    myCommunityJoinerList.add(myCommunityJoinerBean);
                                }
                                communityDetailBean.setMyCommunityJoinerList(myCommunityJoinerList);
                            }
                            // Entries keep the order of the reply array.
                            communityList.add(communityDetailBean);
                        }
                        bean.setCommunityDetailList(communityList);
                    }
                    if (listener != null) {
                        // One bean holds every parsed activity, so the listener gets a single
                        // result even when the array has several entries.
                        listener.onResponseSuccess(code, bean);
                    }
                } else if (code == 1) { // token失效
                    if (listener != null) {
                        listener.onTokenError(code, desc);
                    }
                } else { // 其他情况提示错误信息
                    if (listener != null) {
                        listener.onResponseError(code, desc);
                    }
                }
            }
        });
        request.executeJsonObjectRequest();
    }

    /**
     * Description 提交报名
     *
     * @param id
     * @param payType
     * @param listener
     */
    public void joinMine(int id, int payType, final HttpRequestListener<String> listener) {
        // Sign-up sends the activity id and paytype, and its success result is the reply's
        // description.
        HttpRequest request = new AppHttpRequest("http://203.0.113.10:9080/aibilin/activity/attendActivity", TAG_JOIN);
        request.setMethod(1);
        request.addParam("activity", id); // 活动ID
        // The key is spelled paytype here, lower-case, unlike payType in the payment-report calls.
        request.addParam("paytype", payType);
        request.setRequestListener(new HttpRequest.IRequestListener<JSONObject>() {
            @Override
            public void OnPreExecute() {
                if (listener != null) {
                    listener.onPerExecute();
                }
            }

            @Override
            public void OnPostExecute() {
                if (listener != null) {
                    listener.onPostExecute();
                }
            }

            @Override
            public void OnErrorResponse(VolleyError error) {
                if (listener != null) {
                    listener.onNetworkError();
                }
            }

            @Override
            public void OnResponse(JSONObject response) throws JSONException {
                int code = response.optInt("code");
                String desc = response.optString("description");
                if (code == 0) { // 成功
                    if (listener != null) {
                        listener.onResponseSuccess(code, desc);
                    }
                } else if (code == 1) { // token失效
                    if (listener != null) {
                        listener.onTokenError(code, desc);
                    }
                } else { // 其他情况提示错误信息
                    if (listener != null) {
                        listener.onResponseError(code, desc);
                    }
                }
            }
        });
        request.executeJsonObjectRequest();
    }

    /**
     * Description 生成微信的订单
     *
     * @param id
     * @param payType
     * @param listener
     */
    public void createWxOrderMine(int id, int payType, final HttpRequestListener<WxBean> listener) {
        // Uses the same endpoint, parameters and tag as joinMine; only the reply parsing differs,
        // so the caller picks this method for the payType whose reply carries WechatBean.
        HttpRequest request = new AppHttpRequest("http://203.0.113.10:9080/aibilin/activity/attendActivity", TAG_JOIN);
        request.setMethod(1);
        request.addParam("activity", id);
        request.addParam("paytype", payType);
        request.setRequestListener(new HttpRequest.IRequestListener<JSONObject>() {
            @Override
            public void OnPreExecute() {
                if (listener != null) {
                    listener.onPerExecute();
                }
            }

            @Override
            public void OnPostExecute() {
                if (listener != null) {
                    listener.onPostExecute();
                }
            }

            @Override
            public void OnErrorResponse(VolleyError error) {
                if (listener != null) {
                    listener.onNetworkError();
                }
            }

            @Override
            public void OnResponse(JSONObject response) throws JSONException {
                int code = response.optInt("code");
                String desc = response.optString("description");
                if (code == 0) { // 成功
                    // Payment fields come from a top-level WechatBean object with camelCase keys,
                    // including its own oderNo; if the object is absent, the success branch ends
                    // without a listener call.
                    JSONObject object = response.optJSONObject("WechatBean");
                    if (object != null) {
                        WxBean bean = new WxBean();
                        bean.setOderNo(object.optString("oderNo"));
                        bean.setAppId(object.optString("appId"));
                        bean.setPartnerId(object.optString("partnerId"));
                        bean.setPrepayId(object.optString("prepayId"));
                        bean.setPackageValue(object.optString("packageValue"));
                        bean.setNonceStr(object.optString("nonceStr"));
                        bean.setTimeStamp(object.optString("timeStamp"));
                        bean.setSign(object.optString("sign"));
                        if (listener != null) {
                            // Reached only when WechatBean was present, and every field was read
                            // with optString, so missing keys arrive as empty strings.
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
        });
        request.executeJsonObjectRequest();
    }

    /**
     * Description 生成阿里的订单
     *
     * @param id
     * @param payType
     * @param listener
     */
    public void createAliOrderMine(int id, int payType, final HttpRequestListener<AliBean> listener) {
        // The third variant on the same endpoint and tag, reading the reply as a plain order
        // string.
        HttpRequest request = new AppHttpRequest("http://203.0.113.10:9080/aibilin/activity/attendActivity", TAG_JOIN);
        request.setMethod(1);
        request.addParam("activity", id);
        request.addParam("paytype", payType);
        request.setRequestListener(new HttpRequest.IRequestListener<JSONObject>() {
            @Override
            public void OnPreExecute() {
                if (listener != null) {
                    listener.onPerExecute();
                }
            }

            @Override
            public void OnPostExecute() {
                if (listener != null) {
                    listener.onPostExecute();
                }
            }

            @Override
            public void OnErrorResponse(VolleyError error) {
                if (listener != null) {
                    listener.onNetworkError();
                }
            }

            @Override
            public void OnResponse(JSONObject response) throws JSONException {
                int code = response.optInt("code");
                String desc = response.optString("description");
                if (code == 0) { // 成功
                    // orderSn and order are read from the top level with optString, so missing
                    // values become empty strings and the AliBean is still delivered.
                    String orderNo = response.optString("orderSn");
                    String orderInfo = response.optString("order");
                    AliBean bean = new AliBean(orderNo, orderInfo);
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
        });
        request.executeJsonObjectRequest();
    }

    @Override
    public void cancelRequest() {
        // Cancelling both tags covers the detail load and all three sign-up variants.
        RequestManager.cancelAll(TAG_REQUEST_INFO);
        RequestManager.cancelAll(TAG_JOIN);
    }
}
