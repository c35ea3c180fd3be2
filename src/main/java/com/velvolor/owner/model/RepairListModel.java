/*
 * Loads a list of repair reports with one POST filtered by inquireType and maps each entry of
 * propertyListList into a RepairListBean. The outcome goes to an HttpRequestListener by the
 * reply's code: 0 is success, 1 a token error, other values a response error, and transport
 * failures a network error.
 */
package com.velvolor.owner.model;

import com.velvolor.owner.base.BaseModel;
import com.velvolor.owner.model.bean.RepairListBean;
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
 * @title: 报修列表 model
 * @description: 报修列表数据模型
 */
public class RepairListModel extends BaseModel {
    public final static String TAG_REPAIR_LIST = "tag_repair_list";

    // 报修列表
    public void requestRepairList(int type, final String region, final HttpRequestListener<List<RepairListBean>> listener) {
        // region is not sent to the server. It is final so the listener can copy it into every
        // bean's regionTitle.
        final HttpRequest request = new AppHttpRequest(
                "http://203.0.113.10:9080/app/repair/owner", TAG_REPAIR_LIST);
        // 1 = POST
        request.setMethod(1);
        request.addParam("inquireType", type);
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
                if (code == 0) {//正常返回
                    JSONArray array = jsonObject.optJSONArray("propertyListList");
                    // Without a propertyListList array on code 0, the method reports neither
                    // success nor error. An empty array gives an empty list.
                    if (array != null) {
                        List<RepairListBean> list = new ArrayList<>();
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject object = array.getJSONObject(i);
                            RepairListBean bean = new RepairListBean();
                            bean.setId(object.optInt("repairId"));
                            bean.setTitle(object.optString("repairTitle"));
                            bean.setContent(object.optString("repairContent"));
                            bean.setTime(object.optString("datelineStr"));
                            bean.setRegionTitle(region);
                            // statusStr fills the text status and the numeric status goes to
                            // status2. A missing numeric status reads as 0.
                            bean.setStatus(object.optString("statusStr"));
                            bean.setStatus2(object.optInt("status"));
                            list.add(bean);
                        }
                        if (listener != null) {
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

            // The VolleyError is dropped before reaching the listener.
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
     * Cancels by the single list tag.
     */
    @Override
    public void cancelRequest() {
        RequestManager.cancelAll(TAG_REPAIR_LIST);
    }
}
