/*
 * Fetches a paged list of likes and changes the status of a single like, each as a tagged server
 * request reporting back through an HttpRequestListener. requestAgreeList maps each entry of
 * thumbsList into a NewsListBean, reusing that bean type's fields for the liker's id, avatar, name
 * and content. updateStatus sends a user id and a post id and returns the server's description.
 * Both methods read response codes the same way: 0 is success, 1 is a token error, and anything
 * else is a reported error.
 */
package com.velvolor.owner.model;

import com.velvolor.owner.base.BaseModel;
import com.velvolor.owner.model.bean.NewsListBean;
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

public class AgreeListModel extends BaseModel {

    public static final String TAG_AGREE_LIST = "tag_agree_list";
    public static final String TAG_UPDATE_STATUS = "tag_update_status";

    /**
     * 获取点赞列表
     */
    public void requestAgreeList(int pageSize, int currPage, final HttpRequestListener<List<NewsListBean>> listener) {
        HttpRequest request = new AppHttpRequest("http://203.0.113.1:9080/aibilin/news/showThumbs", TAG_AGREE_LIST);
        request.setMethod(1);
        // pageSize and currPage are passed straight through, so paging rules such as where page
        // numbering starts belong to the server.
        request.addParam("pageSize", pageSize);
        request.addParam("currPage", currPage);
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

                    JSONArray thumbsList = jsonObject.optJSONArray("thumbsList");

                    List<NewsListBean> list = new ArrayList<>();
                    for (int i = 0; i < thumbsList.length(); i++) {
                        JSONObject objest = thumbsList.getJSONObject(i);
                        NewsListBean bean = new NewsListBean();
                        // sns_id goes to snsId and b_userid goes to the bean's id, the same pair
                        // that updateStatus sends back under the keys sns_id and b_userid.
                        bean.setSnsId(objest.optInt("sns_id"));
                        bean.setId(objest.optInt("b_userid"));
                        bean.setAvatar(objest.optString("avatar"));
                        // The liker's realname is stored in the content field and the post text in
                        // b_content, so screens reading the bean must use the fields in that
                        // sense.
                        bean.setContent(objest.optString("realname"));
                        bean.setB_content(objest.optString("content"));
                        // status is kept as a number and defaults to 0 when absent; its meaning is
                        // set by the server.
                        bean.setStatus(objest.optInt("status"));

                        list.add(bean);
                    }

                    if (listener != null) {
                        // The list is delivered even when it is empty, so callers can tell an
                        // empty page from a failure.
                        listener.onResponseSuccess(code, list);
                    }

                } else if (code == 1) {
                    if (listener != null) {
                        listener.onTokenError(code, description);
                    }
                } else {
                    if (listener != null) {
                        listener.onResponseError(code, description);
                    }
                }
            }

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

    /**
     * 修改点赞状态
     */
    public void updateStatus(int user_id, int sns_id,final HttpRequestListener<String> listener) {

        HttpRequest request = new AppHttpRequest("http://203.0.113.1:9080/aibilin/news/thumbStatus", TAG_UPDATE_STATUS);
        request.setMethod(1);
        // The method's user_id argument is sent as b_userid, matching the key that
        // requestAgreeList reads into the bean's id.
        request.addParam("b_userid", user_id);
        request.addParam("sns_id", sns_id);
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

                    if (listener != null) {
                        // Success carries only the description text; no new status value is parsed
                        // from the response.
                        listener.onResponseSuccess(code, description);
                    }

                } else if (code == 1) {
                    if (listener != null) {
                        listener.onTokenError(code, description);
                    }
                } else {
                    if (listener != null) {
                        listener.onResponseError(code, description);
                    }
                }
            }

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

    @Override
    public void cancelRequest() {
        // Cancels both the list fetch and any pending status change.
        RequestManager.cancelAll(TAG_AGREE_LIST);
        RequestManager.cancelAll(TAG_UPDATE_STATUS);
    }
}
