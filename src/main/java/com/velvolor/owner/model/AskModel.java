/*
 * Handles a questionnaire by fetching its questions, submitting answers, and fetching per-option
 * answer counts for a bar chart, each as a server request reporting to an HttpRequestListener.
 * requestInfo and requestAskBarChartInfo both parse questionnaireList into AskBean objects and
 * split each question's content on underscores into its answer options. The chart call also
 * attaches a list of counts taken from the population array. submit sends the answers as one
 * string and returns the server's description.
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

public class AskModel extends BaseModel {

    /**
     * With three tags, cancelRequest can stop every request this model starts.
     */
    public static final String TAG_REQUEST_INFO = "tag_request_info";
    public static final String TAG_SUBMIT = "tag_submit";
    public static final String TAG_REQUEST_BAR_CHART = "tag_request_bar_chart";

    /**
     * On success the listener receives either a list of questions or null, and null is sent when
     * the server reports type 1, so callers must handle a null list.
     */
    public void requestInfo(final HttpRequestListener<List<AskBean>> listener) {
        HttpRequest request = new AppHttpRequest("http://203.0.113.1:9080/aibilin/questionnaire/show", TAG_REQUEST_INFO);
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

                if (code == 0) {

                    // type is read only after code 0; a missing type reads as 0 and leads to list
                    // parsing.
                    int type = jsonObject.optInt("type");
                    if (type == 1) {
                        //type 为 1 时不返回问卷列表
                        if (listener != null) {
                            listener.onResponseSuccess(code, null);
                        }
                    } else {
                        //解析问卷列表
                        JSONArray questionnaireList = jsonObject.optJSONArray("questionnaireList");

                        // With no questionnaireList and a type other than 1, no success callback
                        // fires.
                        if (questionnaireList != null) {
                            List<AskBean> questionnaireBeen = new ArrayList<>();
                            for (int i = 0; i < questionnaireList.length(); i++) {
                                JSONObject questionnaire = questionnaireList.getJSONObject(i);
                                AskBean questionnaireBean = new AskBean();

                                questionnaireBean.setId(questionnaire.optInt("questionId"));
                                questionnaireBean.setTitle(questionnaire.optString("title"));
                                // Options arrive as one string joined by underscores, so
                                // "Yes_No_Unsure" becomes three options. String.split drops
                                // trailing empty pieces, so "Yes_No_" gives two.
                                questionnaireBean.setContent(questionnaire.optString("content").split("_"));

                                questionnaireBeen.add(questionnaireBean);
                            }

                            if (listener != null) {
                                listener.onResponseSuccess(code, questionnaireBeen);
                            }
                        }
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
     * contentArr is sent as a single string parameter in whatever format the caller builds; this
     * method neither encodes nor checks it.
     */
    public void submit(String contentArr, final HttpRequestListener<String> listener) {
        HttpRequest request = new AppHttpRequest("http://203.0.113.1:9080/aibilin/questionnaire/commit", TAG_REQUEST_INFO);
        request.setMethod(1);
        request.addParam("contentArr",contentArr);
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

    /**
     * Returns the same question fields as requestInfo plus the answer counts for each question.
     * There is no type check here, so with code 0 the outcome is either a list or no success
     * callback at all.
     */
    public void requestAskBarChartInfo(final HttpRequestListener<List<AskBean>> listener) {
        HttpRequest request = new AppHttpRequest("http://203.0.113.1:9080/aibilin/questionnaire/showBarChart", TAG_REQUEST_BAR_CHART);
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

                if (code == 0) {

                    JSONArray questionnaireList = jsonObject.optJSONArray("questionnaireList");

                    if (questionnaireList != null) {
                        List<AskBean> questionnaireBeen = new ArrayList<>();
                        for (int i = 0; i < questionnaireList.length(); i++) {
                            JSONObject questionnaireObject = questionnaireList.getJSONObject(i);
                            AskBean questionnaireBean = new AskBean();

                            questionnaireBean.setId(questionnaireObject.optInt("questionId"));
                            questionnaireBean.setTitle(questionnaireObject.optString("title"));
                            // This uses the same underscore rule as requestInfo, so option i lines
                            // up with count i below when the server keeps both in the same order.
                            questionnaireBean.setContent(questionnaireObject.optString("content").split("_"));

                            // Without a population array, the bean's count list is left unset
                            // rather than empty.
                            JSONArray populationArray = questionnaireObject.optJSONArray("population");
                            if (populationArray != null) {
                                List<Integer> integerList = new ArrayList<>();
                                for (int j = 0; j < populationArray.length(); j++) {
                                    JSONObject populationObject = populationArray.getJSONObject(j);
                                    // Each element is an object whose number field holds the
                                    // count, and a missing number adds 0, which keeps positions
                                    // aligned. For example, [{"number":3},{"number":5}] becomes
                                    // [3, 5].
                                    integerList.add(populationObject.optInt("number"));
                                }
                                questionnaireBean.setmPeopleNum(integerList);
                            }

                            questionnaireBeen.add(questionnaireBean);
                        }

                        if (listener != null) {
                            listener.onResponseSuccess(code, questionnaireBeen);
                        }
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
        // All three tags are cancelled, which covers every request started by this model.
        RequestManager.cancelAll(TAG_REQUEST_INFO);
        RequestManager.cancelAll(TAG_SUBMIT);
        RequestManager.cancelAll(TAG_REQUEST_BAR_CHART);
    }
}
