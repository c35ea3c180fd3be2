/*
 * Requests the user's follow list and sends follow and unfollow calls, each as a tagged
 * HttpRequest whose JSON reply is routed to the caller's HttpRequestListener. The list request
 * parses entries into MyFollowListBean objects held by a MyFollowBean. The two action requests
 * hand back only the server's description string on success. All three use the same result-code
 * split: 0 success, 1 token error, anything else a response error.
 */
package com.velvolor.owner.model;

import com.velvolor.owner.base.BaseModel;
import com.velvolor.owner.model.bean.MyFollowBean;
import com.velvolor.owner.model.bean.MyFollowListBean;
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

public class MyFollowListModel extends BaseModel
{
	// 我的关注
	public static final String TAG_MY_FOLLOW_LIST = "tag_my_follow_list";
	// 取消关注
	public static final String TAG_CANCEL_FOLLOW = "tag_cancel_follow";
	// 关注
	public static final String TAG_FOLLOW = "tag_follow";

	/**
	 * 请求我的关注列表
	 *
	 * @param type
	 *            作为 status 参数提交
	 */
	public void requestMyFollowList(int type,
			final HttpRequestListener<MyFollowBean> listener)
	{
		String url = "http://203.0.113.10:9080/aibilin/social/myattention";

		HttpRequest request = new AppHttpRequest(url, TAG_MY_FOLLOW_LIST);
		request.setMethod(1);

		// The type argument is sent as "status" with no range check.
		request.addParam("status", type);

		request.setRequestListener(new HttpRequest.IRequestListener<JSONObject>()
		{
			@Override
			public void OnPreExecute()
			{
				if (listener != null)
				{
					listener.onPerExecute();
				}
			}

			@Override
			public void OnResponse(JSONObject response) throws JSONException
			{
				// A missing or non-numeric "code" reads as 0 and so counts as success; a missing
				// description becomes an empty string.
				int code = response.optInt("code");
				String des = response.optString("description");

				if (0 == code)
				{
					MyFollowBean bean = new MyFollowBean();

					JSONArray followArray = response.optJSONArray("userAttentionList");
					// An empty array is handled like a missing one: setMyFollowList is not called,
					// so the caller finds no list set rather than an empty list.
					if (followArray != null && followArray.length() > 0)
					{
						List<MyFollowListBean> list = new ArrayList<MyFollowListBean>();
						for (int i = 0; i < followArray.length(); i++)
						{
							// getJSONObject throws on a non-object entry, and OnResponse rethrows
							// it, so no listener result method is called for that reply.
							JSONObject object = followArray.getJSONObject(i);

							MyFollowListBean followBean = new MyFollowListBean();
							int id = object.optInt("id");
							followBean.setId(id);
							// "nickname" becomes the name and "title" becomes the content text.
							String name = object.optString("nickname");
							followBean.setName(name);
							String description = object.optString("title");
							followBean.setContent(description);
							String head = object.optString("avatar");
							followBean.setUserHeadImg(head);

							// "statusStr" is read with optInt, so a numeric string is converted
							// but any other value becomes 0.
							int stateNum = object.optInt("statusStr");
							followBean.setStatus(stateNum);

							list.add(followBean);
						}
						bean.setMyFollowList(list);
					}

					// The count comes from "userIdCount" separately from the list, so it is 0 when
					// absent and need not equal the number of parsed entries.
					int followCount = response.optInt("userIdCount");
					bean.setFollowCount(followCount);

					if (listener != null)
					{
						listener.onResponseSuccess(code, bean);
					}
				}
				else if (1 == code)
				{
					if (listener != null)
					{
						listener.onTokenError(code, des);
					}
				}
				else
				{
					if (listener != null)
					{
						listener.onResponseError(code, des);
					}
				}
			}

			@Override
			public void OnErrorResponse(VolleyError error)
			{
				if (listener != null)
				{
					listener.onNetworkError();
				}
			}

			@Override
			public void OnPostExecute()
			{
				if (listener != null)
				{
					listener.onPostExecute();
				}
			}
		});
		request.executeJsonObjectRequest();
	}

	/**
	 * 取消关注
	 */
	public void cancelFollow(int userId, final HttpRequestListener<String> listener)
	{
		String url = "http://203.0.113.10:9080/aibilin/social/delAttention";

		HttpRequest request = new AppHttpRequest(url, TAG_CANCEL_FOLLOW);
		request.setMethod(1);

		// The id goes under the key "userid", the same key that follow uses.
		request.addParam("userid", userId);

		request.setRequestListener(new HttpRequest.IRequestListener<JSONObject>()
		{
			@Override
			public void OnPreExecute()
			{
				if (listener != null)
				{
					listener.onPerExecute();
				}
			}

			@Override
			public void OnResponse(JSONObject response) throws JSONException
			{
				int code = response.optInt("code");
				String des = response.optString("description");

				if (0 == code)
				{
					if (listener != null)
					{
						// On success the server's description string, not a parsed object, is the
						// result.
						listener.onResponseSuccess(code, des);
					}
				}
				else if (1 == code)
				{
					if (listener != null)
					{
						listener.onTokenError(code, des);
					}
				}
				else
				{
					if (listener != null)
					{
						listener.onResponseError(code, des);
					}
				}
			}

			@Override
			public void OnErrorResponse(VolleyError error)
			{
				if (listener != null)
				{
					listener.onNetworkError();
				}
			}

			@Override
			public void OnPostExecute()
			{
				if (listener != null)
				{
					listener.onPostExecute();
				}
			}
		});
		request.executeJsonObjectRequest();
	}

	/**
	 * 关注
	 */
	public void follow(int submitterId, final HttpRequestListener<String> listener)
	{
		String url = "http://203.0.113.10:9080/aibilin/social/attention";

		HttpRequest request = new AppHttpRequest(url, TAG_FOLLOW);
		request.setMethod(1);

		// Despite the parameter name, the id is sent under the same "userid" key as in
		// cancelFollow.
		request.addParam("userid", submitterId);

		request.setRequestListener(new HttpRequest.IRequestListener<JSONObject>()
		{
			@Override
			public void OnPreExecute()
			{
				if (listener != null)
				{
					listener.onPerExecute();
				}
			}

			@Override
			public void OnResponse(JSONObject response) throws JSONException
			{
				int code = response.optInt("code");
				String des = response.optString("description");

				if (0 == code)
				{
					if (listener != null)
					{
						// As in cancelFollow, success carries only the description string.
						listener.onResponseSuccess(code, des);
					}
				}
				else if (1 == code)
				{
					if (listener != null)
					{
						listener.onTokenError(code, des);
					}
				}
				else
				{
					if (listener != null)
					{
						listener.onResponseError(code, des);
					}
				}
			}

			@Override
			public void OnErrorResponse(VolleyError error)
			{
				if (listener != null)
				{
					listener.onNetworkError();
				}
			}

			@Override
			public void OnPostExecute()
			{
				if (listener != null)
				{
					listener.onPostExecute();
				}
			}
		});
		request.executeJsonObjectRequest();
	}

	@Override
	public void cancelRequest()
	{
		// Cancellation is keyed only by tag, so any pending list, unfollow or follow request
		// carrying these tags is dropped.
		RequestManager.cancelAll(TAG_MY_FOLLOW_LIST);
		RequestManager.cancelAll(TAG_CANCEL_FOLLOW);
		RequestManager.cancelAll(TAG_FOLLOW);
	}
}
