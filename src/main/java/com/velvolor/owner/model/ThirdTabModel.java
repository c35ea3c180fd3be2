/*
 * Builds paged POST requests for the notice list and the news list, turns each successful JSON
 * reply into a list of beans, and reports the outcome through an HttpRequestListener. Both request
 * methods follow one path: tag the request, add the paging parameters, attach a callback that
 * sorts the server's numeric code into success, token-error or general-error callbacks, then
 * execute it. The tag constants are shared with cancelRequest, which cancels pending work by tag.
 * A request therefore has to be sent under one of those tags for cancellation to reach it.
 */
package com.velvolor.owner.model;

import com.velvolor.owner.base.BaseModel;
import com.velvolor.owner.model.bean.NewsListBean;
import com.velvolor.owner.model.bean.NoticeListBean;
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
 * 第三个tab数据请求类
 */

public class ThirdTabModel extends BaseModel {

    /**
     * RequestManager.cancelAll finds requests by these tags, and cancelRequest passes the notice
     * and news list tags.
     */
    public static final String TAG_REQUEST_NOTICE_LIST = "tag_request_notice_list";
    public static final String TAG_REQUEST_NEWS_LIST = "tag_request_news_list";
    public static final String TAG_READ_NOTICE = "tag_read_notice";

    /**
     * 获取公告列表
     *
     * @param pageSize 列表每页的数据量
     * @param pageNo   要获取的数据页
     */
    public void requestNoticeList(int pageSize, int pageNo,
                                  final HttpRequestListener<List<NoticeListBean>> listener) {
        // The tag given here must match the one cancelRequest cancels, or this request cannot be
        // stopped from the model.
        HttpRequest request = new AppHttpRequest("http://203.0.113.10:9080/service/announce/show",
                TAG_REQUEST_NOTICE_LIST);
        // 1 = POST
        request.setMethod(1);
        request.addParam("pageSize", pageSize);
        // The page number goes out under the key currPage. For example, pageSize 10 and pageNo 2
        // send pageSize=10 and currPage=2.
        request.addParam("currPage", pageNo);
        request.setRequestListener(new HttpRequest.IRequestListener<JSONObject>() {
            @Override
            public void OnPreExecute() {
                // Every callback checks for a null listener, so passing null still sends the
                // request and simply drops the result.
                if (listener != null) {
                    listener.onPerExecute();
                }
            }

            @Override
            public void OnResponse(JSONObject response) throws JSONException {
                // optInt gives 0 when code is absent or not numeric, so such a reply takes the
                // success branch. desc is read up front because both failure branches pass it on.
                int code = response.optInt("code");
                String desc = response.optString("description");
                if (code == 0) {
                    JSONArray array = response.optJSONArray("announceList");
                    List<NoticeListBean> list = new ArrayList<NoticeListBean>();
                    // getJSONObject throws JSONException when an element is not an object, and
                    // OnResponse declares that exception instead of catching it.
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject object = array.getJSONObject(i);
                        NoticeListBean bean = new NoticeListBean();
                        // The opt getters return their defaults (0, false or the optString
                        // default) for missing keys, so an incomplete item still becomes a bean.
                        bean.setId(object.optInt("announceId"));
                        bean.setTitle(object.optString("announceTitle"));
                        bean.setTime(object.optString("createTimeStr"));
                        bean.setContent(object.optString("announceContent"));
                        bean.setRead(object.optBoolean("read"));
                        bean.setUrl(object.optString("contentUrlStr"));
                        list.add(bean);
                    }
                    if (listener != null) {
                        // The code passed here is always 0. An empty announceList produces an
                        // empty list, which is still reported as a success.
                        listener.onResponseSuccess(code, list);
                    }
                } else if (code == 1) {
                    // Code 1 is treated as a token problem. Any other non-zero code goes to
                    // onResponseError together with the server's description.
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
                    // Transport failures carry no server code or description, and the VolleyError
                    // itself is not forwarded.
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
     * 获取新闻列表
     *
     * @param pageSize 列表每页的数据量
     * @param pageNo   要获取的数据页
     */
    public void requestNewsList(int pageSize, int pageNo,
                                final HttpRequestListener<List<NewsListBean>> listener) {
        // Uses the same paging parameters and code handling as the notice list, with a different
        // endpoint and its own tag.
        HttpRequest request = new AppHttpRequest("http://203.0.113.10:9080/service/news/show", TAG_REQUEST_NEWS_LIST);
        // 1 = POST
        request.setMethod(1);
        request.addParam("pageSize", pageSize);
        request.addParam("currPage", pageNo);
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
                    // Items arrive under newsList, and each field is copied one to one into
                    // NewsListBean under the same key name.
                    JSONArray array = response.optJSONArray("newsList");
                    List<NewsListBean> list = new ArrayList<NewsListBean>();
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject object = array.getJSONObject(i);
                        NewsListBean bean = new NewsListBean();
                        bean.setId(object.optInt("id"));
                        bean.setS_id(object.optInt("s_id"));
                        bean.setC_snsid(object.optInt("c_snsid"));
                        bean.setB_snsid(object.optInt("b_snsid"));
                        bean.setSnsId(object.optInt("snsId"));
                        bean.setAvatar(object.optString("avatar"));
                        bean.setTrueName(object.optString("trueName"));
                        bean.setContent(object.optString("content"));
                        bean.setB_content(object.optString("b_content"));
                        bean.setStatus(object.optInt("status"));
                        list.add(bean);
                    }
                    if (listener != null) {
                        // As with notices, an empty newsList still reaches onResponseSuccess, with
                        // an empty list.
                        listener.onResponseSuccess(code, list);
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
        // Cancellation is by tag, so each line covers the requests this model sent under that tag.
        RequestManager.cancelAll(TAG_REQUEST_NOTICE_LIST);
        RequestManager.cancelAll(TAG_REQUEST_NEWS_LIST);
    }
}
