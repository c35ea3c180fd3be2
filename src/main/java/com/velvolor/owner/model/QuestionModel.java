/*
 * Fetches the list of questionnaires with one parameterless POST and maps each entry of
 * anQuestionList to a QuestionListBean. The outcome goes to an HttpRequestListener by the reply's
 * code: 0 is success, 1 a token error, anything else a response error, and transport failures a
 * network error.
 */
package com.velvolor.owner.model;

import com.velvolor.owner.base.BaseModel;
import com.velvolor.owner.model.bean.QuestionListBean;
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
 * 问卷调查数据请求
 */

public class QuestionModel extends BaseModel{
    /**
     * Tag given to the list request so that cancelRequest can cancel it.
     */
    public final static String TAG_REQUEST_LIST = "tag_request_question_list";

    //获取问卷调查表数据
    public void requestList(final HttpRequestListener<List<QuestionListBean>> listener){
        final AppHttpRequest request = new AppHttpRequest("http://203.0.113.10:9080/app/questionnaire/list", TAG_REQUEST_LIST);
        // 1 = POST
        request.setMethod(1);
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
                if(code == 0){//正常
                    JSONArray array = jsonObject.optJSONArray("anQuestionList");
                    // An absent anQuestionList on code 0 produces no success or error callback.
                    // Missing fields inside an entry fall back to optInt's 0 or optString's "".
                    if(array != null){
                        List<QuestionListBean> list = new ArrayList<>();
                        for(int i= 0; i< array.length(); i++){
                            // getJSONObject(i) is looked up again for every field. Each call
                            // returns the same element, and a non-object element throws
                            // JSONException on the first field.
                            QuestionListBean bean = new QuestionListBean();
                            bean.setId(array.getJSONObject(i).optInt("id"));
                            bean.setName(array.getJSONObject(i).optString("name"));
                            bean.setImg(array.getJSONObject(i).optString("img"));
                            bean.setType(array.getJSONObject(i).optInt("type"));
                            bean.setCreatetime(array.getJSONObject(i).optString("createtime"));
                            list.add(bean);
                        }
                        if(listener != null){
                            listener.onResponseSuccess(code,list);
                        }
                    }
                }else if(code ==1){//token过期
                    if(listener != null){
                        listener.onTokenError(code,description);
                    }
                }else{
                    if(listener != null){
                        listener.onResponseError(code,description);
                    }
                }
            }

            // The VolleyError is dropped, so the listener learns only that the network call
            // failed.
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
     * Cancels by the single tag used in requestList.
     */
    @Override
    public void cancelRequest() {
        RequestManager.cancelAll(TAG_REQUEST_LIST);
    }
}
