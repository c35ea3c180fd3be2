/*
 * Fetches one page of community activities and parses the reply into a CommunityActivitiesListBean
 * that holds banner pictures and activity details. requestList posts the page size and page
 * number. OnResponse then walks outPicList into AutoPicBean items and activityPojos into
 * CommunityDetailBean items, and each activity carries a nested list of participant avatar
 * strings. Reply code 0 gives success, 1 a token error and other codes a response error.
 * cancelRequest cancels by the single tag this model registers.
 */
package com.velvolor.owner.model;

import com.velvolor.owner.base.BaseModel;
import com.velvolor.owner.model.bean.AutoPicBean;
import com.velvolor.owner.model.bean.CommunityActivitiesListBean;
import com.velvolor.owner.model.bean.CommunityDetailBean;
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

public class CommunityListModel extends BaseModel {

    /**
     * This tag string differs from the one used by CommunityModel, so cancelling this list does
     * not touch that request.
     */
    public static final String TAG_REQUEST_LIST = "tag_request_community_activities_list";

    /**
     * pageNo is sent as currPage; whether numbering starts at 0 or 1 is left to the server, since
     * nothing here adjusts it.
     */
    public void requestList(int pageSize, int pageNo, final HttpRequestListener<CommunityActivitiesListBean> listener) {
        HttpRequest request = new AppHttpRequest("http://203.0.113.10:9080/aibilin/activity/show",TAG_REQUEST_LIST);
        request.setMethod(1);
        request.addParam("pageSize",pageSize);
        request.addParam("currPage",pageNo);

        request.setRequestListener(new HttpRequest.IRequestListener<JSONObject>() {
            @Override
            public void OnPreExecute() {
                if(listener != null) {
                    listener.onPerExecute();
                }
            }

            @Override
            public void OnResponse(JSONObject response) throws JSONException {
                // A reply with no "code" field reads as 0 through optInt and is parsed as a
                // successful page.
                int code = response.optInt("code");
                String des = response.optString("description");
                if(code == 0) {
                    CommunityActivitiesListBean listBean = new CommunityActivitiesListBean();

                    // If outPicList is absent, setPicList is never called and the bean keeps
                    // whatever default its class gives, but the success callback still fires.
                    JSONArray picArray = response.optJSONArray("outPicList");
                    if(picArray != null) {
                        List<AutoPicBean> eList = new ArrayList<>();
                        for(int i = 0; i < picArray.length(); i++) {
                            // getJSONObject throws JSONException when an element is not an object;
                            // OnResponse declares that exception rather than skipping the bad
                            // entry.
                            JSONObject pic = picArray.getJSONObject(i);
                            AutoPicBean bean = new AutoPicBean();
                            // Banner keys are renamed on the way in: thumb becomes imgUrl, url
                            // becomes webUrl and picTitle becomes desc.
                            bean.setImgUrl(pic.optString("thumb"));
                            bean.setWebUrl(pic.optString("url"));
                            bean.setDesc(pic.optString("picTitle"));
                            eList.add(bean);
                        }
                        listBean.setPicList(eList);
                    }

                    JSONArray commArray = response.optJSONArray("activityPojos");
                    if(commArray != null) {
                        List<CommunityDetailBean> cList = new ArrayList<>();
                        for(int j = 0; j < commArray.length(); j++) {
                            JSONObject obj = commArray.getJSONObject(j);
                            CommunityDetailBean bean = new CommunityDetailBean();
                            bean.setId(obj.optInt("id"));//id
                            bean.setImgUrl(obj.optString("imgUrl"));//  图片地址
                            bean.setTitle(obj.optString("title"));//  标题
                            bean.setActAddress(obj.optString("actAddress"));//  活动地址
                            bean.setEndTime(obj.optString("endTime"));//  截止时间
                            bean.setCurrentNum(obj.optInt("currentNum"));//  已报名人数

                            // Only the avatar string of each enrolled user is kept. A missing
                            // activityUserList leaves joinImages unset, while an empty array gives
                            // an empty list.
                            JSONArray joinArray = obj.optJSONArray("activityUserList");
                            if(joinArray != null) {
                                List<String> jList = new ArrayList<>();
                                for(int k = 0; k < joinArray.length(); k++) {
                                    JSONObject jsObj = joinArray.getJSONObject(k);
                                    jList.add(jsObj.optString("avatar"));
                                }
                                bean.setJoinImages(jList);
                            }
                            bean.setActStartTime(obj.optString("actStartTime"));// 活动开始时间
                            bean.setActEndTime(obj.optString("actEndTime"));// 活动结束时间
                            bean.setLimitNum(obj.optInt("limitNum"));// 限制人数
                            bean.setContent(obj.optString("content"));// 活动简介
                            bean.setActMode(obj.optString("actMode"));// 活动形式
                            bean.setInitiator(obj.optString("initiator"));// 发起人
                            bean.setActStatus(obj.optString("actStatus"));// 状态
                            bean.setStatus(obj.optInt("status"));//status
                            // optDouble returns NaN when price is missing or not numeric, so code
                            // that displays the price sees NaN rather than 0.
                            bean.setPrice(obj.optDouble("price"));//价格

                            cList.add(bean);
                        }

                        listBean.setCommunityDetailList(cList);
                    }

                    // Success is delivered whether or not either array was present, so a code-0
                    // reply with no lists yields a bean with both lists unset.
                    if(listener != null) {
                        listener.onResponseSuccess(code,listBean);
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
        RequestManager.cancelAll(TAG_REQUEST_LIST);
    }
}
