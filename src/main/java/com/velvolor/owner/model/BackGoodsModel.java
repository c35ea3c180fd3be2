/*
 * Submits a goods-return request for an order, sending the order number, the returned quantity and
 * the reason, and reports the outcome through an HttpRequestListener<String>. The response handler
 * has no separate token-error branch, so any nonzero code goes to onResponseError.
 */
package com.velvolor.owner.model;

import com.velvolor.owner.base.BaseModel;
import com.velvolor.owner.model.bean.OrderListBean;
import com.velvolor.owner.web.AppHttpRequest;
import com.velvolor.owner.web.HttpRequestListener;
import com.nordania.volley.VolleyError;
import com.nordania.volley.toolbox.HttpRequest;
import com.nordania.volley.toolbox.RequestManager;

import org.json.JSONException;
import org.json.JSONObject;

public class BackGoodsModel extends BaseModel {

    public static final String TAG_BACK_GOODS_SUBMIT = "tag_back_goods_submit";

    /**
     * orderListBean must not be null, because its order number is read while the request is built.
     * backCount is passed as text and is not validated here.
     */
    public void submit(OrderListBean orderListBean, String backCount, String backReason, final HttpRequestListener<String> listener) {
        HttpRequest request = new AppHttpRequest("http://203.0.113.1:9080/aibilin/shop/back", TAG_BACK_GOODS_SUBMIT);
        request.setMethod(1);
        request.addParam("goodsId","");
        request.addParam("orderSn", orderListBean.getOrderNo());
        // The returned quantity is sent under the deliveryNum parameter.
        request.addParam("deliveryNum", backCount);
        request.addParam("backReason", backReason);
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

                } else {
                    // Code 1 also lands here, so callers see token problems as ordinary errors
                    // with the server's description.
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
        // Cancels the pending return submission by its tag.
        RequestManager.cancelAll(TAG_BACK_GOODS_SUBMIT);
    }
}
