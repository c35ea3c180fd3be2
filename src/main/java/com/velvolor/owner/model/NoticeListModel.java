/*
 * Fetches one page of announcements and marks a single announcement as read. noticeList sends a
 * page size and page number, turns announceList into a list of NoticeListBean, and hands that list
 * to the listener. readNotice sends one announcement id and passes back only the server's
 * description. Both forward the request lifecycle hooks to an HttpRequestListener and split
 * replies by numeric code: 0 success, 1 token error, anything else a server error. cancelRequest
 * cancels both tags at once.
 */
package com.velvolor.owner.model;

import com.velvolor.owner.base.BaseModel;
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
 * Model 消息列表
 */

public class NoticeListModel extends BaseModel {

    public static final String TAG_REQUEST_NOTICE_LIST = "tag_request_notice_list";
    public static final String TAG_READ_NOTICE = "tag_read_notice";

    /**
     * pageNo is sent under the key currPage; no offset is applied, so callers must use the page
     * numbering the server expects.
     */
    public void noticeList(int pageSize, int pageNo, final HttpRequestListener<List<NoticeListBean>> listener) {
        HttpRequest request = new AppHttpRequest("http://203.0.113.10:9080/aibilin/announce/show", TAG_REQUEST_NOTICE_LIST);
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
                    // Success is reported even when announceList is missing. The listener then
                    // receives an empty list, so the caller cannot tell a missing array from an
                    // empty page.
                    JSONArray array = response.optJSONArray("announceList");
                    List<NoticeListBean> list = new ArrayList<>();
                    if (array != null) {
                        // Beans keep the server's order; a page of 10 entries gives a list of 10
                        // beans.
                        for (int i = 0; i < array.length(); i++) {
                            // getJSONObject throws JSONException on a non-object element, and that
                            // exception leaves OnResponse before any listener call.
                            JSONObject object = array.getJSONObject(i);
                            NoticeListBean bean = new NoticeListBean();
                            bean.setId(object.optInt("announceId"));
                            bean.setTitle(object.optString("announceTitle"));
                            bean.setTime(object.optString("createTimeStr"));
                            bean.setContent(object.optString("announceContent"));
                            // optBoolean gives false when read is absent, so such an announcement
                            // is marked unread.
                            bean.setRead(object.optBoolean("read"));
                            // The link comes from contentUrlStr and is stored next to the inline
                            // text from announceContent, so the bean holds both.
                            bean.setUrl(object.optString("contentUrlStr"));
                            list.add(bean);
                        }
                    }
                    if (listener != null) {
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

    /**
     * 标记已读
     */
    public void readNotice(int noticeId, final HttpRequestListener<String> listener) {
        // The id is sent as announceId, the same key noticeList reads ids from, so a bean's id can
        // be passed straight in.
        HttpRequest request = new AppHttpRequest("http://203.0.113.10:9080/aibilin/announce/status", TAG_READ_NOTICE);
        request.setMethod(1);
        request.addParam("announceId", noticeId);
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
                    if (listener != null) {
                        // Success hands on only the description; no updated read flag comes back
                        // from this call.
                        listener.onResponseSuccess(code, desc);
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
                    // The listener gets no error details, only the fact that the request failed on
                    // the network side.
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
        // Cancels any pending list request and read-mark request together.
        RequestManager.cancelAll(TAG_REQUEST_NOTICE_LIST);
        RequestManager.cancelAll(TAG_READ_NOTICE);
    }
}
