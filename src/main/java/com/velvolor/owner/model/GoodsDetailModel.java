/*
 * Loads detail data for one goods item or one store by numeric id and maps the JSON replies onto
 * GoodsDetailBean and StoreListBean. Both request methods POST the id, share the TAG_INFO tag and
 * follow one pattern. Callbacks are forwarded to the caller's HttpRequestListener, code 0 parses
 * the payload, code 1 signals a token error, and other codes signal a response error. Because the
 * tag is shared, cancelRequest aborts both kinds of request together.
 */
package com.velvolor.owner.model;

import com.velvolor.owner.base.BaseModel;
import com.velvolor.owner.model.bean.CommentBean;
import com.velvolor.owner.model.bean.GoodsDetailBean;
import com.velvolor.owner.model.bean.StoreListBean;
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

public class GoodsDetailModel extends BaseModel {

    /**
     * requestInfo and requestStoreInfo both use this tag, so the two cannot be cancelled
     * separately.
     */
    public static final String TAG_INFO = "tag_info";

    /**
     * Reads the item from the data object. Banner images, comments and content images are each
     * optional arrays, and each is set on the bean only when present.
     */
    public void requestInfo(int id, final HttpRequestListener<GoodsDetailBean> listener) {
        // 实例化HttpRequest
        HttpRequest request = new AppHttpRequest("http://203.0.113.10:9080/aibilin/store/details", TAG_INFO);
        // 设置请求方法（POST）
        request.setMethod(1);
        // 设置请求参数
        request.addParam("id", id);
        // 设置http监听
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
                    // A code-0 reply without a data object ends here. Nothing reaches
                    // onResponseSuccess or onResponseError for it.
                    JSONObject object = response.optJSONObject("data");
                    if (object != null) {
                        GoodsDetailBean bean = new GoodsDetailBean();
                        bean.setId(object.optInt("id"));
                        bean.setTitle(object.optString("title"));
                        bean.setLabel(object.optString("label"));
                        // The server's price field fills originalPrice. optInt turns a numeric
                        // value into an int by dropping any fraction, so 19.9 would arrive as 19.
                        bean.setOriginalPrice(object.optInt("price"));
                        bean.setContentText(object.optString("contentText"));

                        JSONArray bannerArray = object.optJSONArray("bannerImages");
                        if (bannerArray != null) {
                            List<String> bannerList = new ArrayList<>();
                            for (int i = 0; i < bannerArray.length(); i++) {
                                // Banner entries are plain strings rather than objects, so
                                // getString reads each element directly, keeping the order.
                                bannerList.add(bannerArray.getString(i));
                            }
                            bean.setBannerImages(bannerList);
                        }

                        JSONArray commentArray = object.optJSONArray("commentList");
                        if (commentArray != null) {
                            List<CommentBean> commentList = new ArrayList<>();
                            for (int i = 0; i < commentArray.length(); i++) {
                                // Each comment must be a JSON object. Otherwise getJSONObject
                                // throws JSONException out of OnResponse, and no bean is
                                // delivered.
                                JSONObject commentObject = commentArray.getJSONObject(i);
                                CommentBean mCommentBean = new CommentBean();

                                // Missing comment fields fall back to optInt's 0 and optString's
                                // default instead of failing the whole reply.
                                mCommentBean.setUserId(commentObject.optInt("userId"));
                                mCommentBean.setUserHeadImage(commentObject.optString("userHeadImage"));
                                mCommentBean.setUserPhone(commentObject.optString("userPhone"));
                                mCommentBean.setLevel(commentObject.optInt("level"));
                                mCommentBean.setComment(commentObject.optString("comment"));
                                mCommentBean.setCommentTime(commentObject.optString("commentTime"));

                                commentList.add(mCommentBean);
                            }
                            bean.setCommentList(commentList);
                        }

                        // contentImages is read the same way as bannerImages, but into a separate
                        // list.
                        JSONArray goodsImgArray = object.optJSONArray("contentImages");
                        if (goodsImgArray != null) {
                            List<String> goodsImgList = new ArrayList<>();
                            for (int i = 0; i < goodsImgArray.length(); i++) {
                                goodsImgList.add(goodsImgArray.getString(i));
                            }
                            bean.setContentImages(goodsImgList);
                        }

                        // Success is reported only after all three optional lists are processed,
                        // so the listener gets a bean that is fully built.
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
        // 执行json请求
        request.executeJsonObjectRequest();
    }

    /**
     * Uses the same request shape as requestInfo but a different endpoint. The store arrives under
     * storeData and is flattened into a single StoreListBean with no nested lists.
     */
    public void requestStoreInfo(int id, final HttpRequestListener<StoreListBean> listener) {
        // 实例化HttpRequest
        HttpRequest request = new AppHttpRequest("http://203.0.113.10:9080/aibilin/store/storeDetails", TAG_INFO);
        // 设置请求方法（POST）
        request.setMethod(1);
        // 设置请求参数
        request.addParam("id", id);
        // 设置http监听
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
                    JSONObject object = response.optJSONObject("storeData");
                    if (object != null) {
                        StoreListBean bean = new StoreListBean();
                        bean.setId(object.optInt("storeId"));
                        // optString never returns null, so replace can be chained directly. It
                        // turns every backslash into a forward slash, so img\logo.png becomes
                        // img/logo.png.
                        bean.setHeadUrl(object.optString("log").replace("\\", "/"));
                        bean.setPersonName(object.optString("login"));
                        bean.setStartTime(object.optString("startTimeStr"));
                        bean.setEndTime(object.optString("endTimeStr"));
                        bean.setStoreLocation(object.optString("address"));
                        // The store picture path gets the same backslash-to-slash rewrite as the
                        // logo.
                        bean.setImgUrl(object.optString("pic").replace("\\", "/"));
                        bean.setStoreName(object.optString("storeTitle"));
                        bean.setCount(object.optInt("count"));
                        bean.setLevel(object.optInt("level"));
                        // express maps to sendPrice and sendingPrice maps to limitPrice. The JSON
                        // names differ from the bean names, so keep this pairing when editing.
                        bean.setSendPrice(object.optInt("express"));
                        bean.setLimitPrice(object.optInt("sendingPrice"));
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
        // 执行json请求
        request.executeJsonObjectRequest();
    }

    @Override
    public void cancelRequest() {
        // Cancels every request tagged TAG_INFO, which covers both item and store lookups.
        RequestManager.cancelAll(TAG_INFO);
    }

}
