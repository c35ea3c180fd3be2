/*
 * Handles a two-step phone change. sendVerifyCode asks the server to issue a code for a number,
 * and signs the mobile number and a timestamp. submitPhone sends the number together with the code
 * the user entered. The first listener receives the "verifyCode" field and the second receives the
 * phone number back. Both share the code 0/1/other reply handling, and cancelRequest covers both
 * tags.
 */
package com.velvolor.owner.model;

import com.velvolor.owner.base.BaseModel;
import com.velvolor.owner.utils.SignUtil;
import com.velvolor.owner.web.AppHttpRequest;
import com.velvolor.owner.web.HttpRequestListener;
import com.nordania.volley.VolleyError;
import com.nordania.volley.toolbox.HttpRequest;
import com.nordania.volley.toolbox.RequestManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SetPhoneModel extends BaseModel {

    public static final String TAG_SEND_VERIFY_CODE = "tag_send_verify_code";

    public static final String TAG_SET_PHONE = "tag_set_phone";

    public void sendVerifyCode(String mobile, final HttpRequestListener<String> listener) {
		HttpRequest request =
				new AppHttpRequest("http://203.0.113.10:9080/aibilin/user/post", TAG_SEND_VERIFY_CODE);
		request.setMethod(1);
		// The timestamp is taken once and reused, so the value covered by the sign and the value
		// sent as "timestamp" are the same string.
		String timestamp = String.valueOf(System.currentTimeMillis());

		// The map holds the same keys and values as the request parameters, apart from the sign
		// itself. SignUtil.getSign computes the sign only from this map.
		Map<String, Object> paramMap = new HashMap<String, Object>();
		paramMap.put("mobile", mobile);
		paramMap.put("timestamp", timestamp);

		String sign = SignUtil.getSign(paramMap);

		request.addParam("mobile", mobile);
		request.addParam("timestamp", timestamp);
		// The sign is sent alongside the fields it was computed from.
		request.addParam("sign", sign);

		request.setRequestListener(new HttpRequest.IRequestListener<JSONObject>() {

			@Override
			public void OnPreExecute() {
				if (listener != null) {
					listener.onPerExecute();
				}
			}

			@Override
			public void OnResponse(JSONObject response) throws JSONException {
				int code = response.optInt("code");
				String msg = response.optString("description");
				if (code == 0) {
					if (listener != null) {
						// On success the payload is the reply's "verifyCode" field, or "" when the
						// field is absent. The description is not passed on.
						listener.onResponseSuccess(code, response.optString("verifyCode"));
					}
				} else if (code == 1) {
					if (listener != null) {
						listener.onTokenError(code, msg);
					}
				} else {
					if (listener != null) {
						listener.onResponseError(code, msg);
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

    /**
     * phone is final so that the success callback can return it to the listener unchanged.
     */
    public void submitPhone(final String phone, String verifyCode, final HttpRequestListener<String> listener) {
        HttpRequest request =
                new AppHttpRequest("http://203.0.113.10:9080/aibilin/user/mobile", TAG_SET_PHONE);
        request.setMethod(1);
        request.addParam("mobile", phone);
        request.addParam("code", verifyCode);
        request.setRequestListener(new HttpRequest.IRequestListener<JSONObject>() {

            @Override
            public void OnPreExecute() {
                if (listener != null) {
                    listener.onPerExecute();
                }
            }

            @Override
            public void OnResponse(JSONObject response) throws JSONException {
                int code = response.optInt("code");
                String msg = response.optString("description");
                if (code == 0) {
                    if (listener != null) {
                        // The payload is the number that was submitted, not anything read from the
                        // reply.
                        listener.onResponseSuccess(code, phone);
                    }
                } else if (code == 1) {
                    if (listener != null) {
                        listener.onTokenError(code, msg);
                    }
                } else {
                    if (listener != null) {
                        listener.onResponseError(code, msg);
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

    @Override
    public void cancelRequest() {
        RequestManager.cancelAll(TAG_SEND_VERIFY_CODE);
        // Both steps can be pending at once, so both tags are cancelled.
        RequestManager.cancelAll(TAG_SET_PHONE);
    }
}
