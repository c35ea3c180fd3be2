/*
 * Publishes the comments for one order. The user's entry for each goods item (text, level and
 * images) is packed into a JSON array, which is posted with order-wide speed and service ratings.
 * The reply's code is routed to success, token-error or error callbacks, with the description
 * passed as the result. cancelRequest cancels through the single publish tag.
 */
package com.velvolor.owner.model;

import com.velvolor.owner.base.BaseModel;
import com.velvolor.owner.model.bean.GoodsListBean;
import com.velvolor.owner.model.bean.OrderListBean;
import com.velvolor.owner.model.bean.PictureBean;
import com.velvolor.owner.utils.StringUtil;
import com.velvolor.owner.web.AppHttpRequest;
import com.velvolor.owner.web.HttpRequestListener;
import com.nordania.volley.VolleyError;
import com.nordania.volley.toolbox.HttpRequest;
import com.nordania.volley.toolbox.RequestManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description:评论Model
 *
 */
public class CommentModel extends BaseModel{

    /**
     * Tag carried by every publish request; cancelRequest uses it to cancel them.
     */
    public static final String TAG_PUBLISH = "tag_publish";

    /**
     * Description 发布评论
     *
     * @param bean
     * @param speedLevel
     * @param serviceLever
     * @param listener
     */
    public void publish(OrderListBean bean, int speedLevel, int serviceLever, final HttpRequestListener<String> listener){
        HttpRequest request = new AppHttpRequest("http://203.0.113.10:9080/aibilin/goods/comment", TAG_PUBLISH);
        request.setMethod(1);
        request.addParam("orderNo", bean.getOrderNo());
        // Each goods item becomes one object with goodsId, commentDesc, level and a comma-joined
        // commentImg string.
        JSONArray goodsListArray = new JSONArray();
        try {
            for (GoodsListBean goodsListBean : bean.getGoodsList()) {
                JSONObject goodsListObject = new JSONObject();
                StringBuffer sb = new StringBuffer();
                // the last entry of the image list is not uploaded
                for (int i = 0; i < goodsListBean.getCommentImg().size() - 1; i++) {
                    // The loop bound and the comma test both count from the end. With three
                    // images, i runs over 0 and 1, and a comma follows only i=0 because size-2 is
                    // 1, giving "a,b". With zero images the bound is -1, and with one image it is
                    // 0, so nothing is appended and commentImg is empty.
                    sb.append(StringUtil.getImageStr(((PictureBean) goodsListBean.getCommentImg().get(i)).getPath()));
                    if (i != goodsListBean.getCommentImg().size() - 2) {
                        sb.append(",");
                    }
                }
                goodsListObject.put("goodsId", goodsListBean.getGoodsId());
                goodsListObject.put("commentDesc", goodsListBean.getCommentDesc());
                goodsListObject.put("level", goodsListBean.getLevel());
                goodsListObject.put("commentImg", sb.toString());
                goodsListArray.put(goodsListObject);
            }
        } catch (JSONException e) {
            // A JSONException from put ends the loop early, but entries already added stay in the
            // array and the request is still sent with them.
            e.printStackTrace();
        }
        request.addParam("goodsListArray", goodsListArray);
        request.addParam("goodID", bean.getGoodId());
        // The parameter name serviceLever is kept with that exact spelling, matching the method
        // argument.
        request.addParam("speedLevel", speedLevel);
        request.addParam("serviceLever", serviceLever);
        request.setRequestListener(new HttpRequest.IRequestListener<JSONObject>() {
            @Override
            public void OnPreExecute() {
                if(listener != null){
                    listener.onPerExecute();
                }
            }

            @Override
            public void OnPostExecute() {
                if(listener != null){
                    listener.onPostExecute();
                }
            }

            @Override
            public void OnResponse(JSONObject response) throws JSONException {
                int code = response.optInt("code");
                String desc =  response.optString("description");
                if(code == 0){ // 成功
                    if(listener != null){
                        // No data is parsed, so the reply's description is the value delivered on
                        // success.
                        listener.onResponseSuccess(code, desc);
                    }
                }else if(code == 1){ // token失效
                    if(listener != null){
                        listener.onTokenError(code, desc);
                    }
                }else{ // 其他情况提示错误信息
                    if(listener != null){
                        listener.onResponseError(code, desc);
                    }
                }
            }

            @Override
            public void OnErrorResponse(VolleyError error) {
                if(listener != null){
                    listener.onNetworkError();
                }
            }
        });
        request.executeJsonObjectRequest();
    }

    @Override
    public void cancelRequest() {
        RequestManager.cancelAll(TAG_PUBLISH);
    }
}
