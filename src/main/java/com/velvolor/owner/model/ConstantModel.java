/*
 * Requests a list of staff entries and maps each one to a ConstantBean. infoType decides both the
 * request and the reply: value 1 sends no userName and reads keepMapperList, while any other value
 * sends userName and reads housekeeperList. The same field mapping then applies to either array.
 * Reply code 0 with an array yields the list, 1 a token error and other codes a response error.
 * cancelRequest cancels by TAG_REQUEST_LIST.
 */
package com.velvolor.owner.model;

import com.velvolor.owner.base.BaseModel;
import com.velvolor.owner.model.bean.ConstantBean;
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

public class ConstantModel extends BaseModel {

    public static final String TAG_REQUEST_LIST = "tag_request_constant_list";

    /**
     * infoType is final because the response callback reads it again to pick which array key to
     * parse.
     */
    public void requestList(final int infoType, String name, final HttpRequestListener<List<ConstantBean>> listener){
        HttpRequest request = new AppHttpRequest("http://203.0.113.10:9080/aibilin/building/show",TAG_REQUEST_LIST);
        request.setMethod(1);
        request.addParam("infoType",infoType);
        // With infoType 1 the name argument is ignored entirely, so it may be null in that case.
        if(infoType != 1) {
            request.addParam("userName", name);
        }

        request.setRequestListener(new HttpRequest.IRequestListener<JSONObject>() {
            @Override
            public void OnPreExecute() {
                if(listener != null){
                    listener.onPerExecute();
                }
            }

            @Override
            public void OnResponse(JSONObject response) throws JSONException {
                int code = response.optInt("code");
                String des = response.optString("description");
                if(code == 0){
                    JSONArray array = null;
                    // This branch uses the same infoType test as the request setup, so the two
                    // must be changed together or the wrong array key will be read.
                    if(infoType == 1) {
                       array = response.optJSONArray("keepMapperList");
                    }else {
                        array = response.optJSONArray("housekeeperList");
                    }
                    // If the chosen array is missing, a code-0 reply produces no success, token or
                    // error callback from this method.
                    if(array != null){
                        List<ConstantBean> list = new ArrayList<ConstantBean>();
                        for (int i = 0; i < array.length(); i++){
                            JSONObject obj = array.getJSONObject(i);
                            ConstantBean bean = new ConstantBean();
                            // houseKeepId fills id and falls back to 0 when absent; the string
                            // fields fall back to empty strings.
                            bean.setId(obj.optInt("houseKeepId"));
                            bean.setUrl(obj.optString("avatar"));
                            bean.setName(obj.optString("realName"));
                            bean.setPhone(obj.optString("mobile"));
                            bean.setRegion(obj.optString("regionTitle"));
                            bean.setWorkNo(obj.optString("houseKeepNumber"));
                            list.add(bean);
                        }

                        if(listener != null) {
                            listener.onResponseSuccess(code,list);
                        }
                    }
                }else if(code == 1){
                    if(listener != null){
                        listener.onTokenError(code,des);
                    }
                }else{
                    if(listener != null){
                        listener.onResponseError(code,des);
                    }
                }
            }

            @Override
            public void OnErrorResponse(VolleyError error) {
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

    @Override
    public void cancelRequest() {
        RequestManager.cancelAll(TAG_REQUEST_LIST);
    }

}
