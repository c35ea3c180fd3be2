/*
 * Loads one store's catalogue as a list of categories, each holding its goods. The nested JSON is
 * turned into GoodsTypeBean objects that carry their own GoodsListBean lists. Each category also
 * gets an index equal to the number of goods in the categories before it, and only the first
 * category is marked selected. The reply codes are routed to the listener as in the other models.
 */
package com.velvolor.owner.model;

import com.velvolor.owner.base.BaseModel;
import com.velvolor.owner.model.bean.GoodsListBean;
import com.velvolor.owner.model.bean.GoodsTypeBean;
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

public class StoreDetailModel extends BaseModel {

    public static final String TAG_REQUEST_DETAIL = "tag_request_detail";

    public void requestDetail(int id, final HttpRequestListener<List<GoodsTypeBean>> listener) {
        HttpRequest request =
                new AppHttpRequest("http://203.0.113.10:9080/aibilin/store/info", TAG_REQUEST_DETAIL);
        request.setMethod(1);
        // The store id is sent as "storeId".
        request.addParam("storeId", id);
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
                String msg = response.optString("description");
                if (code == 0) {
                    JSONArray arrays = response.optJSONArray("categoryList");
                    if (arrays != null) {
                        // index runs across all categories and is never reset. Each category
                        // receives its value before its own goods are counted.
                        int index = 0;
                        List<GoodsTypeBean> arrayList = new ArrayList<GoodsTypeBean>();
                        for (int i = 0; i < arrays.length(); i++) {
                            JSONObject items = arrays.getJSONObject(i);
                            GoodsTypeBean typeBean = new GoodsTypeBean();
                            typeBean.setTypeId(items.optInt("categoryId"));
                            typeBean.setTypeName(items.optString("categoryName"));
                            // Only the first category starts selected, so a non-empty list has
                            // exactly one selected entry.
                            if (i == 0) {
                                typeBean.setSelect(true);
                            } else {
                                typeBean.setSelect(false);
                            }
                            // For example, with categories of 3, 2 and 4 goods, the indexes are 0,
                            // 3 and 5. That is the position each category's first good would have
                            // if all goods were laid end to end.
                            typeBean.setIndex(index);
                            JSONArray goodsArrays = items.optJSONArray("goodList");
                            List<GoodsListBean> goodsListBeans = new ArrayList<GoodsListBean>();
                            // A category without "goodList" gets an empty list rather than null,
                            // and it adds nothing to index.
                            if (goodsArrays != null) {
                                for (int j = 0; j < goodsArrays.length(); j++) {
                                    JSONObject goodsItems = goodsArrays.getJSONObject(j);
                                    GoodsListBean goodsListBean = new GoodsListBean();
                                    goodsListBean.setGoodsId(goodsItems.optInt("goodId"));
                                    goodsListBean.setGoodsImg(goodsItems.optString("thumb"));
                                    goodsListBean.setGoodsName(goodsItems.optString("goodTitle"));
                                    goodsListBean.setGoodsDesc(goodsItems.optString("description"));
                                    // The price is read as an int, so a missing price becomes 0.
                                    // Missing text fields become "".
                                    goodsListBean.setPrice(goodsItems.optInt("price"));
                                    goodsListBean.setLabel1(goodsItems.optString("label1"));
                                    goodsListBean.setLabel2(goodsItems.optString("label2"));
                                    goodsListBeans.add(goodsListBean);
                                    // index counts every good across all categories, which is what
                                    // gives later categories their offset.
                                    index++;
                                }
                            }
                            typeBean.setGoodsList(goodsListBeans);
                            arrayList.add(typeBean);
                        }
                        if (listener != null) {
                            // The whole list is delivered in one call, after every category has
                            // been built.
                            listener.onResponseSuccess(code, arrayList);
                        }
                    }
                } else if (code == 1) {
                    if (listener != null) {
                        listener.onTokenError(code, msg);
                    }
                } else {
                    if (listener != null) {
                        listener.onResponseError(code, msg);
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
        RequestManager.cancelAll(TAG_REQUEST_DETAIL);
    }
}
