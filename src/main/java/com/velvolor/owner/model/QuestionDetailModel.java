/*
 * Fetches a questionnaire's questions, posts a user's answers and fetches the results of an
 * answered questionnaire, each as one POST to the app server. Each reply's JSON is parsed inside
 * an anonymous IRequestListener. The outcome goes to the caller's HttpRequestListener by the
 * reply's code field: 0 goes to onResponseSuccess, 1 to onTokenError, any other value to
 * onResponseError, and a transport failure to onNetworkError. The pre- and post-execute hooks are
 * forwarded unchanged, and every callback is skipped when the listener is null.
 */
package com.velvolor.owner.model;

import com.velvolor.owner.base.BaseModel;
import com.velvolor.owner.model.bean.AskBean;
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
 * @title: 问卷详情 model
 * @description: 问卷详情数据模型
 */
public class QuestionDetailModel extends BaseModel {
    /**
     * Tag strings are attached to requests so that cancelRequest can cancel them as a group. They
     * are static, so every instance of this model shares the same tags.
     */
    public final static String TAG_REQUEST_INFO = "tag_request_info";
    public final static String TAG_SUBMIT = "tag_submit";
    public final static String TAG_REQUEST_SUBMITTED = "tag_request_submitted";

    // 问卷详情
    public void requestInfo(int questionId,
                                  final HttpRequestListener<List<AskBean>> listener) {
        // Posts the questionnaire id as infoId and, on code 0, turns questionnaireList into
        // AskBean objects. The first argument of onResponseSuccess is the reply's top-level type,
        // not the code.
        HttpRequest httpRequest = new AppHttpRequest(
                "http://203.0.113.10:9080/app/questionnaire/info", TAG_REQUEST_INFO);
        // 1 = POST
        httpRequest.setMethod(1);
        httpRequest.addParam("infoId", questionId);
        httpRequest.setRequestListener(new HttpRequest.IRequestListener<JSONObject>() {

            @Override
            public void OnPreExecute() {
                if (listener != null) {
                    listener.onPerExecute();
                }
            }

            @Override
            public void OnResponse(JSONObject jsonObject) throws JSONException {
                // optInt returns 0 when code is missing or not a number, so a reply without a code
                // field is handled as a success.
                int code = jsonObject.optInt("code");
                String description = jsonObject.optString("description");
                if (code == 0) {//正常返回
                    int type = jsonObject.optInt("type");
                    JSONArray array = jsonObject.optJSONArray("questionnaireList");
                    // When code is 0 but questionnaireList is absent or not an array, this branch
                    // fires neither a success nor an error callback. An empty array still yields a
                    // success with an empty list.
                    if (array != null) {
                        List<AskBean> list = new ArrayList<>();
                        for (int i = 0; i < array.length(); i++) {
                            // getJSONObject throws JSONException if an element is not an object,
                            // which ends parsing before the listener gets any result.
                            JSONObject object = array.getJSONObject(i);
                            AskBean bean = new AskBean();
                            bean.setId(object.optInt("questionId"));
                            bean.setTitle(object.optString("title"));
                            bean.setStatus(object.optInt("status"));
                            // content holds several values joined by underscores: "A_B_C" splits
                            // into three strings. A missing field gives optString's "" and so a
                            // one-element array holding "". Trailing empties are dropped, so
                            // "A_B_" gives two strings.
                            bean.setContent(object.optString("content").split("_"));
                            list.add(bean);
                        }
                        if (listener != null) {
                            listener.onResponseSuccess(type, list);
                        }
                    }
                } else if (code == 1) {//token失效
                    if (listener != null) {
                        listener.onTokenError(code, description);
                    }
                } else {
                    if (listener != null) {
                        listener.onResponseError(code, description);
                    }
                }
            }

            // Only transport-level failures reach here. The VolleyError itself is not passed on,
            // so the listener cannot tell its cause.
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
        httpRequest.executeJsonObjectRequest();
    }

    // 提交问卷
    public void submit(String answer, int questionId, final HttpRequestListener<String> listener) {
        // Posts the answers as contentArr and the questionnaire id as anquestionid. The answer
        // string is sent exactly as given, so the caller decides its format.
        HttpRequest httpRequest = new AppHttpRequest(
                "http://203.0.113.10:9080/app/questionnaire/commit", TAG_REQUEST_INFO);
        httpRequest.setMethod(1);
        httpRequest.addParam("contentArr", answer);
        httpRequest.addParam("anquestionid", questionId);
        httpRequest.setRequestListener(new HttpRequest.IRequestListener<JSONObject>() {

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
                if (code == 0) {//提交成功
                    if (listener != null) {
                        // On success the server's description text is handed back as the result
                        // value, with code 0 as the first argument.
                        listener.onResponseSuccess(code, description);
                    }
                } else if (code == 1) {//token失效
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
        httpRequest.executeJsonObjectRequest();
    }

    // 已调查问卷
    public void requestsubmitted(int id, final HttpRequestListener<List<AskBean>> listener) {
        // Loads the results of a questionnaire the user has already answered, again keyed by
        // infoId. Each AskBean also gets the user's own choices and the number values from its
        // population array.
        HttpRequest httpRequest = new AppHttpRequest(
                "http://203.0.113.10:9080/app/questionnaire/showBarChart", TAG_REQUEST_SUBMITTED);

        httpRequest.setMethod(1);
        httpRequest.addParam("infoId",id);
        httpRequest.setRequestListener(new HttpRequest.IRequestListener<JSONObject>() {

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
                if (code == 0) {//正常返回
                    JSONArray array = jsonObject.optJSONArray("questionnaireList");
                    if (array != null) {
                        List<AskBean> list = new ArrayList<>();
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject object = array.getJSONObject(i);
                            AskBean bean = new AskBean();
                            bean.setId(object.optInt("questionId"));
                            bean.setTitle(object.optString("title"));
                            bean.setContent(object.optString("content").split("_"));
                            // userchoose is split on underscores the same way as content, so "2_3"
                            // becomes {"2","3"}.
                            bean.setUserchoose(object.optString("userchoose").split("_"));

                            // population is read as an array of objects whose number fields are
                            // collected in order. If it is absent, setmPeopleNum is never called
                            // for that bean.
                            JSONArray picArray = object.optJSONArray("population");
                            if (picArray != null) {
                                List<Integer> picList = new ArrayList<>();
                                for (int j = 0; j < picArray.length(); j++) {
                                    picList.add(picArray.getJSONObject(j).optInt("number"));
                                }
                                bean.setmPeopleNum(picList);
                            }
                            list.add(bean);
                        }
                        if (listener != null) {
                            // Unlike requestInfo, the first argument here is the reply code, which
                            // is always 0 on this path.
                            listener.onResponseSuccess(code, list);
                        }
                    }
                } else if (code == 1) {//token失效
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
        httpRequest.executeJsonObjectRequest();
    }

    /**
     * Calls RequestManager.cancelAll once for each of the three tag constants. Because the tags
     * are static strings, the call is not limited to requests made by this instance.
     */
    @Override
    public void cancelRequest() {
        RequestManager.cancelAll(TAG_REQUEST_INFO);
        RequestManager.cancelAll(TAG_SUBMIT);
        RequestManager.cancelAll(TAG_REQUEST_SUBMITTED);
    }

}
