/*
 * Fetches parcel records filtered by a status value and maps each one to an ExpressDetailBean.
 * requestList posts the filter, and OnResponse walks expressList, copying recipient, handler,
 * remark, status, time and picture fields into each bean. Reply code 0 with an array delivers the
 * list, 1 a token error and other codes a response error. cancelRequest cancels by
 * TAG_REQUEST_LIST.
 */
package com.velvolor.owner.model;

import com.velvolor.owner.base.BaseModel;
import com.velvolor.owner.model.bean.ExpressDetailBean;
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

public class ExpressListModel extends BaseModel {

    public static final String TAG_REQUEST_LIST = "tag_request_express_list";

    /**
     * The type argument is sent as the status parameter; which values the server accepts is not
     * checked here.
     */
    public void requestList(int type, final HttpRequestListener<List<ExpressDetailBean>> listener) {
        HttpRequest request = new AppHttpRequest("http://203.0.113.10:9080/aibilin/express/show",TAG_REQUEST_LIST);
        request.setMethod(1);
        request.addParam("status",type);

        request.setRequestListener(new HttpRequest.IRequestListener<JSONObject>() {
            @Override
            public void OnPreExecute() {
                if(listener != null){
                    listener.onPerExecute();
                }
            }

            @Override
            public void OnResponse(JSONObject response) throws JSONException {
                // A missing code reads as 0 and is treated like success, so parsing of expressList
                // follows.
                int code = response.optInt("code");
                String des = response.optString("description");
                if(code == 0){
                    // When expressList is absent, a code-0 reply ends without any success or error
                    // callback from this method.
                    JSONArray array = response.optJSONArray("expressList");
                    if(array != null){
                        List<ExpressDetailBean> list = new ArrayList<ExpressDetailBean>();
                        for(int i = 0; i < array.length(); i++) {
                            JSONObject obj = array.getJSONObject(i);
                            ExpressDetailBean bean = new ExpressDetailBean();
                            bean.setExpressCode(obj.optString("expressCode")); //取件码
                            bean.setExpressName(obj.optString("receiveName")); //收件人
                            bean.setExpressPhone(obj.optString("receiveMobile")); //收件人电话
                            // The resolveName and resolveMobile pair fills name and phone,
                            // separate from the receiveName and receiveMobile recipient pair
                            // stored just above.
                            bean.setName(obj.optString("resolveName"));
                            bean.setPhone(obj.optString("resolveMobile"));
                            bean.setAbout(obj.optString("remark")); //备注
                            bean.setStatus(obj.optInt("status")); //status
                            bean.setTime(obj.optString("collectionTimeStr")); //揽件时间
                            bean.setTakeTime(obj.optString("picktimeStr")); //取件时间

                            // Only the pic string of each picture object is kept. A missing
                            // picList leaves the bean's list unset, while an empty array gives an
                            // empty list.
                            JSONArray picArray = obj.optJSONArray("picList");
                            if(picArray != null) {
                                List<String> picList = new ArrayList<String>();
                                for(int j = 0; j < picArray.length(); j++) {
                                    JSONObject obj2 = picArray.getJSONObject(j);
                                    picList.add(obj2.optString("pic"));
                                }
                                bean.setPicList(picList);
                            }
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
