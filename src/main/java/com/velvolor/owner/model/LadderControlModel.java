/*
 * Fetches a single elevator record from the rideElevator endpoint and delivers it as a LadderBean.
 * requestinfo wraps the caller's listener so it gets onPerExecute, one result callback, then
 * onPostExecute; code 0 parses, 1 goes to onTokenError, and anything else goes to onResponseError.
 * It reads elevatorCommit as one object, while LadderListModel calls the same URL and reads that
 * key as an array.
 */
package com.velvolor.owner.model;

import com.velvolor.owner.base.BaseModel;
import com.velvolor.owner.model.bean.LadderBean;
import com.velvolor.owner.web.AppHttpRequest;
import com.velvolor.owner.web.HttpRequestListener;
import com.nordania.volley.VolleyError;
import com.nordania.volley.toolbox.HttpRequest;
import com.nordania.volley.toolbox.RequestManager;

import org.json.JSONException;
import org.json.JSONObject;

public class LadderControlModel extends BaseModel {
    /**
     * Private tag; only cancelRequest in this class uses it to cancel.
     */
    private static final String TAG_INFO = "tag_info";
    @Override
    public void cancelRequest() {
        RequestManager.cancelAll(TAG_INFO);
    }

    public void requestinfo(final HttpRequestListener<LadderBean> listener){
        HttpRequest request = new AppHttpRequest("http://203.0.113.10:9080/community/gate/rideElevator", TAG_INFO);
        request.setMethod(1);
        request.setRequestListener(new HttpRequest.IRequestListener<JSONObject>() {
            @Override
            public void OnPreExecute() {
                if (listener != null) {
                    listener.onPerExecute();
                }
            }

            @Override
            public void OnResponse(JSONObject response) throws JSONException {
                int status = response.optInt("code");
                String error_msg = response.optString("description");
                if (status == 0) {
                    // If elevatorCommit is absent or holds an array, optJSONObject returns null
                    // and no result callback fires for code 0.
                    JSONObject object=response.optJSONObject("elevatorCommit");
                    if (object != null) {
                        LadderBean bean=new LadderBean();
                        // getInt and getString throw JSONException when a field is missing, so all
                        // six fields must be present; otherwise the exception leaves OnResponse
                        // before onResponseSuccess.
                        bean.setId(object.getInt("id"));
                        bean.setFloor(object.getString("floor"));
                        bean.setCalltype(object.getString("calltype"));
                        bean.setQrpasswd(object.getString("qrpasswd"));
                        bean.setAndroidmac(object.getString("androidmac"));
                        bean.setIosmac(object.getString("iosmac"));
                        if (listener != null) {
                            // The bean is delivered only after every field has been set.
                            listener.onResponseSuccess(status,bean);
                        }
                    }
                }else if (status == 1) {
                    if (listener != null) {
                        listener.onTokenError(status, error_msg);
                    }
                } else {
                    if (listener != null) {
                        listener.onResponseError(status, error_msg);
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
}
