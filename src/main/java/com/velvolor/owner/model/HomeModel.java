/*
 * Loads the home screen data and runs the door, housekeeping, face-record and key-log calls, each
 * as one tagged request whose JSON reply is parsed into beans. Every public request method builds
 * an AppHttpRequest under one of the class's tag constants, attaches an anonymous listener, then
 * calls executeJsonObjectRequest. Most listeners pass the pre-execute, network-error and
 * post-execute events straight through to the caller's HttpRequestListener. Most replies are
 * sorted by their integer code into a success, token-error or response-error callback.
 * cancelRequest drops pending work by those same tags. requestUncleUserId and upPic also read the
 * user stored through AppInfo, and requestUncleUserId writes it back.
 */
package com.velvolor.owner.model;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.velvolor.owner.base.AppInfo;
import com.velvolor.owner.base.BaseModel;
import com.velvolor.owner.model.bean.AutoPicBean;
import com.velvolor.owner.model.bean.CommunityDetailBean;
import com.velvolor.owner.model.bean.CommunityJoinerBean;
import com.velvolor.owner.model.bean.FaceBean;
import com.velvolor.owner.model.bean.KeyListBean;
import com.velvolor.owner.model.bean.MainBean;
import com.velvolor.owner.model.bean.NoticeListBean;
import com.velvolor.owner.model.bean.StoreListBean;
import com.velvolor.owner.model.bean.UserBean;
import com.velvolor.owner.utils.StringUtil;
import com.velvolor.owner.web.AppHttpRequest;
import com.velvolor.owner.web.HttpRequestListener;
import com.nordania.volley.VolleyError;
import com.nordania.volley.toolbox.HttpRequest;
import com.nordania.volley.toolbox.RequestManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 首页
 */
public class HomeModel extends BaseModel {

    /**
     * Request tags: each request is queued under one of these so that cancelRequest can cancel it
     * with RequestManager.cancelAll; a new request must use a tag listed there, or it cannot be
     * cancelled.
     */
    public static final String TAG_INFO = "tag_info";
    public static final String TAG_OPEN_DOOR_INFO = "tag_open_door_info";
    public static final String TAG_HOUSE_KEEPING_URL = "tag_house_keeping_url";
    public static final String TAG_REQUEST_UNCLE_USER_ID = "tag_request_uncle_user_id";
    public static final String TAG_RECODE_KEY = "tag_recode_key";
    /**
     * Used only by upPic.
     */
    public static final String TAG_PIC = "tag_pic";

    /**
     * 首页信息请求
     */
    public void requestInfo(final HttpRequestListener<MainBean> listener) {
        // Fetches the whole home screen in one call and splits the reply into ad pictures,
        // notices, community activities and stores inside one MainBean.
        AppHttpRequest request = new AppHttpRequest("http://203.0.113.1:9080/aibilin/home/show", TAG_INFO);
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
                // optInt yields 0 when "code" is absent, so a reply without a code takes the
                // success branch; 1 goes to onTokenError and any other value to onResponseError.
                int code = response.optInt("code");
                String desc = response.optString("description");
                if (0 == code) {
                    MainBean bean = new MainBean();
                    //广告链接列表
                    JSONArray picArray = response.optJSONArray("outPicList");
                    // Each list is set only when its array is present, so a missing key leaves
                    // that MainBean field at whatever the bean holds by default rather than an
                    // empty list.
                    if (picArray != null) {
                        List<AutoPicBean> picList = new ArrayList<>();
                        for (int i = 0; i < picArray.length(); i++) {
                            JSONObject picObject = picArray.getJSONObject(i);
                            AutoPicBean picBean = new AutoPicBean();
                            picBean.setImgUrl(picObject.optString("thumb"));
                            picBean.setWebUrl(picObject.optString("url"));
                            picBean.setDesc(picObject.optString("picTitle"));
                            picList.add(picBean);
                        }
                        bean.setPicList(picList);
                    }
                    //公告列表
                    JSONArray noticeArray = response.optJSONArray("announceList");
                    if (noticeArray != null) {
                        // Notices are kept in server order; "read" becomes false when absent,
                        // because optBoolean defaults to false.
                        List<NoticeListBean> NoticeList = new ArrayList<>();
                        for (int i = 0; i < noticeArray.length(); i++) {
                            JSONObject noticeObject = noticeArray.getJSONObject(i);
                            NoticeListBean noticeBean = new NoticeListBean();
                            noticeBean.setId(noticeObject.optInt("announcementId"));
                            noticeBean.setTitle(noticeObject.optString("announceTitle"));
                            noticeBean.setContent(noticeObject.optString("announceContent"));
                            noticeBean.setTime(noticeObject.optString("createTimeStr"));
                            noticeBean.setRead(noticeObject.optBoolean("read"));
                            noticeBean.setUrl(noticeObject.optString("contentUrlStr"));
                            NoticeList.add(noticeBean);
                        }
                        bean.setNoticeList(NoticeList);
                    }

                    //社区活动列表
                    JSONArray communityArray = response.optJSONArray("activitiesList");
                    if (communityArray != null) {
                        List<CommunityDetailBean> communityList = new ArrayList<>();
                        for (int i = 0; i < communityArray.length(); i++) {
                            JSONObject communityObject = communityArray.getJSONObject(i);
                            CommunityDetailBean communityDetailBean = new CommunityDetailBean();
                            communityDetailBean.setId(communityObject.optInt("id"));
                            communityDetailBean.setImgUrl(communityObject.optString("imgUrl"));
                            communityDetailBean.setTitle(communityObject.optString("title"));
                            communityDetailBean.setActAddress(communityObject.optString("actAddress"));
                            communityDetailBean.setEndTime(communityObject.optString("endTime"));
                            communityDetailBean.setCurrentNum(communityObject.optInt("currentNum"));

                            // activityUserList holds only avatar URLs for the activity card; the
                            // fuller entries with name, phone and time come from enrollList below.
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
                            // optDouble returns NaN, not 0, when "price" is missing, so code that
                            // displays the price should expect NaN.
                            communityDetailBean.setPrice(communityObject.optDouble("price"));

                            // Enrolled users are read into CommunityJoinerBean objects; an entry
                            // missing a key gets an empty string from optString.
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
                            communityList.add(communityDetailBean);
                        }
                        bean.setCommunityDetailList(communityList);
                    }

                    JSONArray storeArray = response.optJSONArray("stores");
                    if (storeArray != null) {
                        List<StoreListBean> storeList = new ArrayList<>();
                        for (int i = 0; i < storeArray.length(); i++) {
                            JSONObject storeObject = storeArray.getJSONObject(i);
                            StoreListBean storeBean = new StoreListBean();
                            storeBean.setId(storeObject.optInt("storeId"));
                            // Backslashes in the logo path become forward slashes, e.g.
                            // "img\\shop\\a.png" becomes "img/shop/a.png"; the picture URL below
                            // is treated the same way.
                            storeBean.setHeadUrl(storeObject.optString("log").replace("\\", "/"));
                            storeBean.setPersonName(storeObject.optString("login"));
                            storeBean.setStartTime(storeObject.optString("startTime"));
                            storeBean.setEndTime(storeObject.optString("endTime"));
                            storeBean.setStoreLocation(storeObject.optString("address"));
                            storeBean.setImgUrl(storeObject.optString("pic").replace("\\", "/"));
                            storeBean.setStoreName(storeObject.optString("storeTitle"));
                            storeBean.setCount(storeObject.optInt("count"));
                            storeBean.setLevel(storeObject.optInt("level"));
                            // The JSON names are crossed with the bean names here: "express" fills
                            // sendPrice and "sendingPrice" fills limitPrice.
                            storeBean.setSendPrice(storeObject.optInt("express"));
                            storeBean.setLimitPrice(storeObject.optInt("sendingPrice"));
                            storeList.add(storeBean);
                        }
                        bean.setStoreList(storeList);
                    }
                    if (listener != null) {
                        // The listener is called only after every list has been parsed; a
                        // JSONException from getJSONObject on a non-object element leaves
                        // OnResponse before this point.
                        listener.onResponseSuccess(code, bean);
                    }
                } else if (1 == code) {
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
     * 请求开门信息
     */
    public void requestOpenDoorInfo(final HttpRequestListener<KeyListBean> listener) {
        // Fetches the current door-lock record and turns it into one KeyListBean.
        AppHttpRequest request = new AppHttpRequest("http://203.0.113.1:9080/aibilin/user/doorMessage", TAG_OPEN_DOOR_INFO);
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
                // This reply has no token branch: code 1 goes to onResponseError like any other
                // non-zero code.
                if (0 == code) {
                    JSONObject object = response.optJSONObject("doorMessage");
                    // If "doorMessage" is absent on success, no result callback is made at all,
                    // and the caller gets only onPostExecute.
                    if (object != null) {
                        KeyListBean bean = new KeyListBean();
                        bean.setId(object.optInt("doorMessageId"));
                        bean.setName(object.optString("lockName"));
                        bean.setDateLine(object.optString("validityStr"));
                        bean.setBltMac(object.optString("mac"));
                        // When "pcode" is missing or empty, the password is set to a fixed default
                        // string instead, so getBltPwd never returns an empty value for a parsed
                        // record.
                        if (object.optString("pcode") != null && !object.optString("pcode").equals("")) {
                            bean.setBltPwd(object.optString("pcode"));
                        } else {
                            bean.setBltPwd("12345678");
                        }
                        // The status is read from "default_status" and the key type from "type".
                        bean.setStatus(object.optInt("default_status"));
                        bean.setKeyType(object.optInt("type"));
                        bean.setUserRoom(object.optString("userRoom"));
                        if (listener != null) {
                            listener.onResponseSuccess(code, bean);
                        }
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
     * 获取家政地址
     */
    public void requestHouseKeepingUrl(final HttpRequestListener<String> listener) {
        // Asks for the housekeeping order page with two fixed parameters, a category id of "1" and
        // a fixed city name, and returns the page content as a plain string.
        AppHttpRequest request = new AppHttpRequest("http://203.0.113.1:9080/aibilin/out/order/getPreOrderPage", TAG_HOUSE_KEEPING_URL);
        request.setMethod(1);
        request.addParam("categoryid", "1");
        request.addParam("city", "诸暨市");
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
                if (0 == code) {
                    // Success passes data.content as the result; a missing "data" object produces
                    // no result callback.
                    JSONObject object = response.optJSONObject("data");
                    if (object != null) {
                        if (listener != null)
                            listener.onResponseSuccess(code, object.optString("content"));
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

    public void requestUncleUserId(final Context context, final HttpRequestListener<String> listener) {
        // Logs in to the housekeeping service and stores the returned user id on the locally saved
        // user.
        AppHttpRequest request = new AppHttpRequest("http://203.0.113.1:9080/aibilin/out/user/login", TAG_REQUEST_UNCLE_USER_ID);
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
                if (0 == code) {
                    JSONObject object = response.optJSONObject("data");
                    if (object != null) {
                        // Read-modify-write of the saved user: the stored UserBean is loaded, its
                        // uncle user id is set from data.userinfo.userid, and it is saved again
                        // before the listener is told.
                        UserBean bean = AppInfo.getUserBean(context);
                        bean.setUncleUserId(object.optJSONObject("userinfo").optInt("userid"));
                        AppInfo.saveUserBean(context, bean);
                        if (listener != null) {
                            // The success result is the server's description text, not the id;
                            // callers read the id from the saved user through AppInfo.
                            listener.onResponseSuccess(code, desc);
                        }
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
     * 记录钥匙
     *
     * @param id     钥匙分享id
     * @param remark 过程
     */
    public void recode(int id, int status, String remark) {
        // Logs a key-use event; the reply is read into locals but never passed on, and no listener
        // is taken, so callers get no feedback.
        AppHttpRequest request = new AppHttpRequest("http://203.0.113.1:9080/aibilin/gate/info/jiluyaoshi", TAG_RECODE_KEY);
        request.setMethod(1);
        // The key share id is sent under the name "openId", with the status and remark text beside
        // it.
        request.addParam("openId", id);
        request.addParam("status", status);
        request.addParam("remark", remark);
        request.setRequestListener(new HttpRequest.IRequestListener<JSONObject>() {

            @Override
            public void OnPreExecute() {
            }

            @Override
            public void OnResponse(JSONObject response) throws JSONException {
                int code = response.optInt("code");
                String desc = response.optString("description");
            }

            @Override
            public void OnErrorResponse(VolleyError error) {
            }

            @Override
            public void OnPostExecute() {

            }
        });
        request.executeJsonObjectRequest();
    }

    @Override
    public void cancelRequest() {
        RequestManager.cancelAll(TAG_INFO);
        RequestManager.cancelAll(TAG_OPEN_DOOR_INFO);
        RequestManager.cancelAll(TAG_HOUSE_KEEPING_URL);
        RequestManager.cancelAll(TAG_REQUEST_UNCLE_USER_ID);
        RequestManager.cancelAll(TAG_RECODE_KEY);
        RequestManager.cancelAll(TAG_PIC);
    }

    public void hasFace(Context activity, final HttpRequestListener<List<FaceBean>> listener) {
        // Uses TAG_RECODE_KEY, so cancelRequest cancels it together with recode.
        AppHttpRequest request = new AppHttpRequest("http://203.0.113.2:1004/face/hasFace", TAG_RECODE_KEY);
        request.setMethod(1);
        // When no user is stored, user id 0 is sent instead.
        request.addParam("userId", AppInfo.getUserBean(activity) == null ? 0 : AppInfo.getUserBean(activity).getUserId());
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
                if (0 == code) {
                    // The face list sits at data.list in the reply.
                    JSONArray  jsonArray = response.optJSONObject("data").optJSONArray("list");

                    List<FaceBean> list = new ArrayList<>();
                    // A missing or empty list still counts as success and hands the caller an
                    // empty list.
                    if (jsonArray != null&&jsonArray.length() > 0) {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject object= jsonArray.getJSONObject(i);
                            FaceBean faceBean = new FaceBean();
                            // Unlike the opt* reads elsewhere, getString and getInt throw
                            // JSONException when a key is missing, so one bad record ends parsing
                            // and no success callback follows.
                            faceBean.name = object.getString("name");
                            faceBean.idnumber = object.getString("idnumber");
                            faceBean.tailNumber = object.getString("tailNumber");
                            faceBean.userType = object.getInt("userType");
                            faceBean.img = object.getString("img");
                            Log.d("sasasasaa", faceBean.img);
                            list.add(faceBean);

                        }
                    }
                    if (listener != null) {
                        // Success is always reported with code 0 here, matching the only code that
                        // reaches this branch.
                        listener.onResponseSuccess(0, list);
                    }
                } else if (1 == code) {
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

    public void upPic(String mPath, final String
            name, final String number, final String phone, final int type, final Context activity, final HttpRequestListener<Object> listener) {
        JSONArray mJSONArray = new JSONArray();
        String mImageStr = null;
        // The image is read only when a path is given; with an empty path the "file" parameter is
        // sent as null.
        if (!TextUtils.isEmpty(mPath)) {

            File mFile = null;
            if (!TextUtils.isEmpty(mPath)) {

                mFile = new File(mPath);
            }
            // StringUtil.getImageStr turns the file at the absolute path into the string sent as
            // the "file" parameter.
            mImageStr = StringUtil.getImageStr(mFile != null ? mFile.getAbsolutePath() : null);

        }
        AppHttpRequest request = new AppHttpRequest("http://203.0.113.2:1004/face/save", TAG_PIC);
        request.setMethod(1);
        // Without a stored user nothing is sent and the listener gets no callback at all, not even
        // onPerExecute.
        UserBean userBean = AppInfo.getUserBean(activity);
        if (userBean != null) {
            request.addParam("file", mImageStr);
            request.addParam("weid", userBean.getWeiId());
            request.addParam("villageId", userBean.getVillageId());
            request.addParam("villageName", userBean.getVillageName());
            request.addParam("userId", userBean.getUserId());
            // For type 1 the stored true name is used and the passed name is ignored; for any
            // other type the passed name is sent.
            request.addParam("name", type == 1 ? userBean.getTrueName() : name);
            request.addParam("building", userBean.getBuilding());
            request.addParam("unit", userBean.getUnit());
            request.addParam("room", userBean.getDoor());
            // The phone argument is sent as "tailNumber" and the number argument as "idnumber";
            // the rest of the location fields come from the stored user.
            request.addParam("tailNumber", phone);
            request.addParam("idnumber", number);
            request.addParam("userType", type);
            request.setRequestListener(new HttpRequest.IRequestListener<JSONObject>() {

                @Override
                public void OnPreExecute() {
                    if (listener != null) {
                        listener.onPerExecute();
                    }
                }

                @Override
                public void OnResponse(JSONObject response) throws JSONException {

                    // This reply is judged by its "data" field, not by "code": data 1 means saved.
                    int code = response.optInt("data");
                    // Any value other than 1 reaches onResponseError with a fixed error message;
                    // the server's own description is not read.
                    if (1 == code) {
                        if (listener != null) {
                            listener.onResponseSuccess(code, "成功");
                        }
                    } else if (code == 1) {
                        if (listener != null) {
                            listener.onTokenError(code, "服务器错误");
                        }
                    } else {
                        if (listener != null) {
                            listener.onResponseError(code, "服务器错误");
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
    }
}
