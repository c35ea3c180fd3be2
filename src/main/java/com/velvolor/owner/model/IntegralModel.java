/*
 * Loads the points-mall home page, made up of carousel pictures, the goods list and the
 * points-rule link, into one IntegralBean through a single tagged request. requestDetail builds
 * the request, parses the reply into beans inside its listener and forwards lifecycle and result
 * events to the caller's HttpRequestListener, and cancelRequest drops it by tag.
 */
package com.velvolor.owner.model;

import com.velvolor.owner.base.BaseModel;
import com.velvolor.owner.model.bean.AutoPicBean;
import com.velvolor.owner.model.bean.IntegralBean;
import com.velvolor.owner.model.bean.IntegralGoodsBean;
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
 * 积分商城
 */
public class IntegralModel extends BaseModel {

    /**
     * The only tag this model uses, so cancelRequest cancels every pending detail request.
     */
    public static final String TAG_REQUEST_LIST = "tag_request_integral_list";

    /**
     * 请求积分详情
     */
    public void requestDetail(final HttpRequestListener<IntegralBean> listener) {
        // Fetches the points-mall home data; the caller receives the IntegralBean through
        // onResponseSuccess.
        AppHttpRequest request = new AppHttpRequest("http://203.0.113.1:9080/aibilin/mall/points/home", TAG_REQUEST_LIST);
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
                // Code 0 is success, 1 goes to onTokenError and any other value to
                // onResponseError; a missing "code" reads as 0 through optInt.
                if (0 == code) {
                    JSONObject object = response.optJSONObject("data");
                    // A success reply without a "data" object produces no result callback, only
                    // the pre- and post-execute events.
                    if (object != null) {
                        IntegralBean bean = new IntegralBean();
                        //轮播图列表
                        JSONArray picArray = object.optJSONArray("picList");
                        // The list is created before the null check, so the bean always gets a
                        // list, empty when "picList" is absent.
                        List<AutoPicBean> picList = new ArrayList<>();
                        if (picArray != null) {
                            for (int i = 0; i < picArray.length(); i++) {
                                JSONObject picObject = picArray.getJSONObject(i);
                                AutoPicBean picBean = new AutoPicBean();
                                picBean.setImgUrl(picObject.optString("imgUrl"));
                                picBean.setWebUrl(picObject.optString("webUrl"));
                                picBean.setDesc(picObject.optString("desc"));
                                picList.add(picBean);
                            }
                        }
                        bean.setPicList(picList);
                        //商品列表
                        JSONArray goodsArray = object.optJSONArray("goodsList");
                        // Goods get the same treatment: an empty list when "goodsList" is absent,
                        // and each missing field filled with optInt's 0 or optString's empty
                        // string.
                        List<IntegralGoodsBean> goodsList = new ArrayList<>();
                        if (goodsArray != null) {
                            for (int i = 0; i < goodsArray.length(); i++) {
                                JSONObject goodsObject = goodsArray.getJSONObject(i);
                                IntegralGoodsBean goodsBean = new IntegralGoodsBean();
                                goodsBean.setId(goodsObject.optInt("id"));
                                goodsBean.setUrl(goodsObject.optString("url"));
                                goodsBean.setGoodsTitle(goodsObject.optString("goodsTitle"));
                                goodsBean.setIntegral(goodsObject.optInt("integral"));
                                goodsBean.setStartTime(goodsObject.optString("startTime"));
                                goodsBean.setEndTime(goodsObject.optString("endTime"));
                                goodsBean.setProcess(goodsObject.optString("process"));
                                goodsBean.setNotice(goodsObject.optString("notice"));
                                goodsBean.setDescription(goodsObject.optString("description"));
                                goodsBean.setType(goodsObject.optString("type"));
                                goodsList.add(goodsBean);
                            }
                        }
                        bean.setGoodsList(goodsList);
                        //积分规则
                        bean.setIntegralRule(object.optString("goodsUrl"));
                        if (listener != null) {
                            listener.onResponseSuccess(code, bean);
                        }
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

    @Override
    public void cancelRequest() {
        RequestManager.cancelAll(TAG_REQUEST_LIST);
    }
}
