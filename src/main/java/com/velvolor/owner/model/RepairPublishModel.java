/*
 * Fetches the repair categories for a group and submits a repair request, each as a tagged JSON
 * request whose reply is handed to an HttpRequestListener. Both replies are sorted by their "code"
 * field: 0 counts as success, 1 goes to onTokenError, and any other value goes to onResponseError
 * with the "description" text. A transport failure goes to onNetworkError, and onPerExecute and
 * onPostExecute bracket each request. cancelRequest drops pending requests of both kinds through
 * their tags.
 */
package com.velvolor.owner.model;

import com.velvolor.owner.base.BaseModel;
import com.velvolor.owner.model.bean.KeyValueBean;
import com.velvolor.owner.utils.StringUtil;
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

public class RepairPublishModel extends BaseModel {

	/**
	 * The tags are class-wide constants rather than per instance, and cancelRequest cancels
	 * through them.
	 */
	public static final String TAG_TYPE = "tag_type";
	public static final String TAG_SUBMIT = "tag_submit";

	/**
	 * groupId is sent under the name "type". The listener may be null, in which case every
	 * callback is skipped.
	 */
	public void requestType(final int groupId, final HttpRequestListener<List<KeyValueBean>> listener) {
		HttpRequest request =
				new AppHttpRequest("http://203.0.113.10:9080/aibilin/repair/type", TAG_TYPE);
		request.setMethod(1);
		request.addParam("type", groupId);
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

					// Each entry becomes one KeyValueBean, and the list keeps the server's order.
					JSONArray typeList = response.optJSONArray("communityTypeList");
					if (typeList != null) {
						List<KeyValueBean> keyValueBeans = new ArrayList<KeyValueBean>();
						for (int i = 0; i < typeList.length(); i++) {
							// getJSONObject throws JSONException for an element that is not an
							// object, and the exception leaves OnResponse as declared.
							JSONObject temp = typeList.getJSONObject(i);
							KeyValueBean bean = new KeyValueBean();
							bean.setId(temp.optInt("typeId"));
							bean.setName(temp.optString("typeName"));
							// The price is read as an int and stored as text. A missing price
							// gives optInt's default of 0, so extra1 becomes "0".
							bean.setExtra1(String.valueOf(temp.optInt("price")));
							keyValueBeans.add(bean);
						}
						if (listener != null) {
							listener.onResponseSuccess(code, keyValueBeans);
						}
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
	 * The arguments are sent under the server's own field names: input as "content", time as
	 * "requirement", contact as "linkName" and mobile as "linkMobile".
	 */
	public void submit(int groupId, int typeId, String input, String time, String contact, String mobile, String img, final HttpRequestListener<String> listener) {
		HttpRequest request =
				new AppHttpRequest("http://203.0.113.10:9080/aibilin/repair/upload", TAG_SUBMIT);
		request.setMethod(1);
		request.addParam("type", groupId);
		request.addParam("typeId", typeId);
		request.addParam("content", input);
		request.addParam("requirement", time);
		request.addParam("linkName", contact);
		request.addParam("linkMobile", mobile);
		// "file" is added only when StringUtil.isNull(img) is false, so a submission without an
		// image leaves the field out entirely.
		if (!StringUtil.isNull(img)) {
			request.addParam("file", img);
		}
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
						// On success the payload is the server's description text, not any data
						// from the reply.
						listener.onResponseSuccess(code, msg);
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
		// Both tags are cancelled, so a pending type lookup and a pending submission are dropped
		// together.
		RequestManager.cancelAll(TAG_TYPE);
		RequestManager.cancelAll(TAG_SUBMIT);
	}
}
