/*
 * Fetches a page of posted snapshots and turns the JSON reply into a FilmingBean holding a list of
 * FilmingListBean entries, each with its picture URLs. requestList builds a POST request tagged
 * TAG_REQUEST_LIST, attaches an anonymous listener that forwards each library callback to the
 * caller's HttpRequestListener, and then executes it. cancelRequest drops in-flight requests by
 * that same tag. The reply's code field picks the outcome: 0 parses the data and reports success,
 * 1 reports a token error, and any other value reports a response error.
 */
package com.velvolor.owner.model;

import com.velvolor.owner.base.BaseModel;
import com.velvolor.owner.model.bean.FilmingBean;
import com.velvolor.owner.model.bean.FilmingListBean;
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

public class FilmingModel extends BaseModel {

    /**
     * Every list request carries this tag, and cancelRequest cancels by it, so both must keep
     * using the same constant.
     */
    public static final String TAG_REQUEST_LIST = "tag_request_filming_list";

    /**
     * pageNo goes out under the key currPage. Each call builds a fresh request object, so a second
     * call made before the first finishes leaves both running.
     */
    public void requestList(int type, int pageSize, int pageNo,
                            final HttpRequestListener<FilmingBean> listener) {
        // 实例化HttpRequest
        HttpRequest request = new AppHttpRequest("http://203.0.113.10:9080/aibilin/picture/show", TAG_REQUEST_LIST);
        // 设置请求方法（POST）
        request.setMethod(1);
        // 设置请求参数
        request.addParam("pageSize", pageSize);
        request.addParam("currPage", pageNo);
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
                // optInt yields 0 when code is missing or not numeric, so a reply without a code
                // takes the success branch.
                int code = response.optInt("code");
                String desc = response.optString("description");
                if (code == 0) {
                    FilmingBean bean = new FilmingBean();
                    // The entries sit under SnapShotInfo. If that key is absent, setListBeen is
                    // skipped, and success is reported only when getListBeen returns non-null, so
                    // such a reply reaches neither onResponseSuccess nor an error callback.
                    JSONArray filmingArray = response.optJSONArray("SnapShotInfo");
                    if (filmingArray != null) {
                        List<FilmingListBean> filmingList = new ArrayList<>();
                        for (int i = 0; i < filmingArray.length(); i++) {
                            // If an element is not an object, getJSONObject throws JSONException.
                            // The exception leaves through OnResponse's throws clause and abandons
                            // the whole page.
                            JSONObject filmingObject = filmingArray.getJSONObject(i);

                            FilmingListBean filmingBean = new FilmingListBean();
                            filmingBean.setId(filmingObject.optInt("id"));
                            filmingBean.setShowTime(filmingObject.optString("showTime"));
                            filmingBean.setContent(filmingObject.optString("content"));
                            filmingBean.setResponseStatus(filmingObject.optInt("responsestatus"));
                            filmingBean.setResponse(filmingObject.optString("response"));

                            // picMap is an array of objects, and only each object's url is kept,
                            // in array order. For example, [{url:a},{url:b}] gives the list [a,
                            // b]. Without picMap, the entry's picture list is left unset.
                            JSONArray imgArray = filmingObject.optJSONArray("picMap");
                            if (imgArray != null) {
                                List<String> imgList = new ArrayList<>();
                                for (int j = 0; j < imgArray.length(); j++) {
                                    JSONObject imgObject = imgArray.getJSONObject(j);
                                    imgList.add(imgObject.optString("url"));
                                }
                                filmingBean.setPicList(imgList);
                            }
                            filmingList.add(filmingBean);
                        }
                        bean.setListBeen(filmingList);
                    }

                    if (listener != null && bean.getListBeen() != null) {
                        listener.onResponseSuccess(code, bean);
                    }
                } else if (code == 1) {
                    // Code 1 is kept apart from other failures so the caller can handle a token
                    // problem separately. desc carries the server's description text.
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
        // Cancels every queued or running request tagged TAG_REQUEST_LIST. Because the tag is a
        // shared constant, this covers requestList calls from any instance.
        RequestManager.cancelAll(TAG_REQUEST_LIST);
    }

}
