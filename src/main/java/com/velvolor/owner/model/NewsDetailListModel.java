/*
 * Loads one notification's detail, a top-level comment with its nested replies, and posts a reply
 * to a comment. requestNewsDetailList sends five ids and turns the comment object of the reply
 * into one NewsDetailListBean that holds a list of NeighborCommentCommentBean. commentComment
 * sends the reply text and maps the returned socialInfo object into one
 * NeighborCommentCommentBean. Both methods forward the request lifecycle hooks to an
 * HttpRequestListener and branch on the numeric code the same way: 0 success, 1 token error,
 * anything else a server error. Each method uses its own tag, and cancelRequest cancels both tags
 * together.
 */
package com.velvolor.owner.model;

import com.velvolor.owner.base.BaseModel;
import com.velvolor.owner.model.bean.NeighborCommentCommentBean;
import com.velvolor.owner.model.bean.NewsDetailListBean;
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
 * Model 消息详情列表
 */

public class NewsDetailListModel extends BaseModel {

    /**
     * Tag for detail requests; it is kept apart from the reply tag so the two kinds of request
     * stay separately identifiable.
     */
    public static final String TAG_NEWS_DETAIL_LIST = "tag_news_detail_list";
    public static final String TAG_COMMENT_COMMENT = "tag_comment_comment";

    /**
     * The five ids are sent unchanged. c_snsId and b_snsId go out under the lower-case keys
     * c_snsid and b_snsid, while snsId keeps its camel-case key.
     */
    public void requestNewsDetailList(int id, int s_id, int snsId, int c_snsId, int b_snsId,
                                      final HttpRequestListener<NewsDetailListBean> listener) {
        HttpRequest request = new AppHttpRequest("http://203.0.113.10:9080/aibilin/news/info", TAG_NEWS_DETAIL_LIST);
        request.setMethod(1);
        request.addParam("id", id);
        request.addParam("s_id", s_id);
        request.addParam("snsId", snsId);
        request.addParam("c_snsid", c_snsId);
        request.addParam("b_snsid", b_snsId);
        request.setRequestListener(new HttpRequest.IRequestListener<JSONObject>() {
            @Override
            public void OnPreExecute() {
                if (listener != null) {
                    listener.onPerExecute();
                }
            }

            @Override
            public void OnResponse(JSONObject response) throws JSONException {
                // A missing code reads as 0 here and takes the success branch.
                int code = response.optInt("code");
                String desc = response.optString("description");
                if (code == 0) {
                    // If code is 0 but the comment object is missing, the listener gets no
                    // success, token or error call from this method, only the pre and post hooks.
                    JSONObject object = response.optJSONObject("comment");
                    if (object != null) {
                        NewsDetailListBean mNewsDetailListBean = new NewsDetailListBean();
                        mNewsDetailListBean.setHeadUrl(object.optString("avatar"));
                        mNewsDetailListBean.setName(object.optString("trueName"));
                        mNewsDetailListBean.setContent(object.optString("content"));
                        mNewsDetailListBean.setTime(object.optString("createTimeStr"));
                        // The bean's id comes from the comment's own id field, while r_userid
                        // fills the separate be-commentator id.
                        mNewsDetailListBean.setId(object.optInt("id"));
                        mNewsDetailListBean.setBeCommentatorId(object.optInt("r_userid"));
                        JSONArray commentInfoArray = object.optJSONArray("commentInfoList");
                        // Without commentInfoList the list setter is never called, so the bean
                        // keeps whatever list it starts with.
                        if (commentInfoArray != null) {
                            List<NeighborCommentCommentBean> commentInfoList = new ArrayList<>();
                            // Replies are copied in array order, so an array of three entries
                            // yields three beans in the same order.
                            for (int j = 0; j < commentInfoArray.length(); j++) {
                                // Unlike the opt calls, getJSONObject throws JSONException when an
                                // element is not an object; OnResponse declares that exception.
                                JSONObject commentInfoObject = commentInfoArray.getJSONObject(j);
                                NeighborCommentCommentBean neighborCommentCommentBean = new NeighborCommentCommentBean();
                                neighborCommentCommentBean.setName(commentInfoObject.optString("trueName"));
                                neighborCommentCommentBean.setContent(commentInfoObject.optString("content"));
                                neighborCommentCommentBean.setId(commentInfoObject.optInt("id"));
                                // Each reply keeps its b_snsid, the same kind of value that
                                // commentComment takes as its first argument.
                                neighborCommentCommentBean.setB_snsid(commentInfoObject.optInt("b_snsid"));
                                neighborCommentCommentBean.setBeCommentatorId(commentInfoObject.optInt("r_userid"));
                                neighborCommentCommentBean.setHeadUrl(commentInfoObject.optString("avatar"));
                                neighborCommentCommentBean.setTime(commentInfoObject.optString("createTimeStr"));
                                commentInfoList.add(neighborCommentCommentBean);
                            }
                            mNewsDetailListBean.setListBean(commentInfoList);
                        }
                        if (listener != null) {
                            listener.onResponseSuccess(code, mNewsDetailListBean);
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
                    // The error details are dropped; the listener receives only a plain
                    // network-error call.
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
     * Posts a reply. beCommentatorId goes out under the key b_userid and snsId under the key
     * snsid, so the wire keys differ from the Java parameter names.
     */
    public void commentComment(int b_snsid, String content, int beCommentatorId, int snsId, int c_snsid,
                               final HttpRequestListener<NeighborCommentCommentBean> listener) {
        HttpRequest request = new AppHttpRequest("http://203.0.113.10:9080/aibilin/social/MessageComment", TAG_COMMENT_COMMENT);
        request.setMethod(1);
        request.addParam("b_snsid", b_snsid);
        request.addParam("content", content);
        request.addParam("b_userid", beCommentatorId);
        request.addParam("snsid", snsId);
        request.addParam("c_snsid", c_snsid);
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
                    // The new reply is read from socialInfo; if that object is missing, no success
                    // call is made.
                    JSONObject object = response.optJSONObject("socialInfo");
                    if (object != null) {
                        NeighborCommentCommentBean bean = new NeighborCommentCommentBean();
                        // Here the bean's id is filled from r_userid, unlike the list parsing
                        // above, where id and r_userid go to separate setters.
                        bean.setId(object.optInt("r_userid"));
                        bean.setName(object.optString("trueName"));
                        bean.setTime(object.optString("createTimeStr"));
                        bean.setContent(object.optString("content"));
                        bean.setHeadUrl(object.optString("avatar"));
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

    @Override
    public void cancelRequest() {
        // Both tags are cancelled in one call, whichever kind of request is still pending.
        RequestManager.cancelAll(TAG_NEWS_DETAIL_LIST);
        RequestManager.cancelAll(TAG_COMMENT_COMMENT);
    }
}
