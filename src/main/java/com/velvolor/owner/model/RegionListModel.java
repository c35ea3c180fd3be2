/*
 * Reads the user's list of residential areas and switches the current one. Both POST to the same
 * user/list address and are told apart by inquireType: 1 for the list and 0 for a switch. The list
 * reply becomes RegionListBean objects. A successful switch reply instead overwrites the user
 * fields held by AppInfo and saves them back before the listener hears of it. Both route the
 * outcome by the reply's code: 0 is success, 1 a token error, other values a response error, and
 * transport failures a network error.
 */
package com.velvolor.owner.model;

import android.content.Context;

import com.velvolor.owner.base.AppInfo;
import com.velvolor.owner.base.BaseModel;
import com.velvolor.owner.model.bean.RegionListBean;
import com.velvolor.owner.model.bean.UserBean;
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
 * @title: 用户所属的小区列表 model
 * @description: 用户所属的小区列表数据模型
 */
public class RegionListModel extends BaseModel {
    /**
     * Separate tags for the two requests let cancelRequest stop both, even though they share one
     * address.
     */
    public final static String TAG_REQUEST_LIST = "tag_request_region_list";
    public final static String TAG_CHANGE_REGION = "tag_change_region";

    // 用户所属的小区列表
    public void requestList(final HttpRequestListener<List<RegionListBean>> listener) {
        final AppHttpRequest request = new AppHttpRequest("http://203.0.113.10:9080/app/user/list", TAG_REQUEST_LIST);
        // 1 = POST
        request.setMethod(1);
        request.addParam("inquireType", 1);
        request.setRequestListener(new HttpRequest.IRequestListener<JSONObject>() {

            @Override
            public void OnPreExecute() {
                if (listener != null) {
                    listener.onPerExecute();
                }
            }

            @Override
            public void OnResponse(JSONObject jsonObject) throws JSONException {
                int code = jsonObject.optInt("code");
                String description = jsonObject.optString("description");
                if (code == 0) {//正常
                    JSONArray array = jsonObject.optJSONArray("regionLists");
                    // On code 0 without a regionLists array, the method fires neither success nor
                    // error. An empty array still gives an empty list.
                    if (array != null) {
                        List<RegionListBean> list = new ArrayList<>();
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject object = array.getJSONObject(i);
                            RegionListBean bean = new RegionListBean();
                            // Server keys land under other names: commitId becomes the bean's id
                            // and villageId its regionId. changeRegion posts its regionId argument
                            // under the commitId key.
                            bean.setId(object.optInt("commitId"));
                            bean.setRegionId(object.optInt("villageId"));
                            bean.setRegion(object.optString("regionTitle"));
                            bean.setArea(object.optString("buildingInfo"));
                            bean.setIsValidate(object.optInt("verification"));
                            list.add(bean);
                        }
                        if (listener != null) {
                            listener.onResponseSuccess(code, list);
                        }
                    }
                } else if (code == 1) {//token过期
                    if (listener != null) {
                        listener.onTokenError(code, description);
                    }
                } else {
                    if (listener != null) {
                        listener.onResponseError(code, description);
                    }
                }
            }

            // The VolleyError is not passed on, so callers see only onNetworkError.
            @Override
            public void OnErrorResponse(VolleyError volleyError) {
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

    // 切换小区
    public void changeRegion(int regionId, final Context context, final HttpRequestListener<String> listener) {
        // Posts inquireType 0 with the chosen area's id as commitId. The context is final because
        // the anonymous listener uses it to load and save the user bean.
        final HttpRequest request = new AppHttpRequest("http://203.0.113.10:9080/app/user/list", TAG_CHANGE_REGION);
        request.setMethod(1);
        request.addParam("inquireType", 0);
        request.addParam("commitId", regionId);
        request.setRequestListener(new HttpRequest.IRequestListener<JSONObject>() {

            @Override
            public void OnPreExecute() {
                if (listener != null) {
                    listener.onPerExecute();
                }
            }

            @Override
            public void OnResponse(JSONObject jsonObject) throws JSONException {
                int code = jsonObject.optInt("code");
                String description = jsonObject.optString("description");
                if (code == 0) {
                    // When code is 0 but userInfo is missing, nothing is saved and no success or
                    // error callback is made.
                    JSONObject object = jsonObject.optJSONObject("userInfo");
                    if (object != null) {
                        // The stored user is fetched, its fields are overwritten one by one, and
                        // it is saved. Fields the reply omits therefore become optString's "" or
                        // optInt's 0 rather than keeping their old values. The reply's regionTitle
                        // is stored as the village name.
                        UserBean bean = AppInfo.getUserBean(context);
                        bean.setAccessToken(object.optString("accessToken"));
                        bean.setTrueName(object.optString("trueName"));
                        bean.setIdCard(object.optString("idCard"));
                        bean.setWeiId(object.optInt("weiId"));
                        bean.setWeiName(object.optString("weiName"));
                        bean.setVillageId(object.optInt("villageId"));
                        bean.setVillageName(object.optString("regionTitle"));
                        bean.setHouseId(object.optInt("houseId"));
                        bean.setBuilding(object.optString("building"));
                        bean.setUnit(object.optString("unit"));
                        bean.setDoor(object.optString("door"));
                        bean.setIntegral(object.optInt("integral"));
                        bean.setIsValidate(object.optInt("isValidate"));
                        // Saving happens before onResponseSuccess, so the listener runs after the
                        // new user data has been written back.
                        AppInfo.saveUserBean(context, bean);
                        if(listener != null){
                            listener.onResponseSuccess(code,description);
                        }
                    }
                }else if(code == 1){//token失效
                    if(listener != null){
                        listener.onTokenError(code,description);
                    }
                }else {
                    if(listener != null){
                        listener.onResponseError(code,description);
                    }
                }
            }

            @Override
            public void OnErrorResponse(VolleyError volleyError) {
                if(listener != null){
                    listener.onNetworkError();
                }
            }

            @Override
            public void OnPostExecute() {
                if(listener != null){
                    listener.onPostExecute();
                }
            }
        });
        request.executeJsonObjectRequest();
    }

    /**
     * Cancels both tags, covering a list load and a switch that may be running at the same time.
     */
    @Override
    public void cancelRequest() {
        RequestManager.cancelAll(TAG_REQUEST_LIST);
        RequestManager.cancelAll(TAG_CHANGE_REGION);
    }

}
