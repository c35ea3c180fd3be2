/*
 * Runs the server calls behind a single neighbor post: loading the post with its comments,
 * following a user, liking, commenting and replying to a comment. Each public method builds an
 * AppHttpRequest with a class tag and form parameters, then attaches an anonymous listener. It
 * then executes the request as a JSON-object request. Every response handler reads "code" and
 * "description": 0 goes to onResponseSuccess, 1 goes to onTokenError and any other value goes to
 * onResponseError. Transport failures go to onNetworkError. No request state is kept between
 * calls, and the tags link each method to cancelRequest.
 */
package com.velvolor.owner.model;

import com.velvolor.owner.base.BaseModel;
import com.velvolor.owner.model.bean.NeighborCommentBean;
import com.velvolor.owner.model.bean.NeighborCommentCommentBean;
import com.velvolor.owner.model.bean.NeighborListBean;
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

public class NeighborDetailModel extends BaseModel
{

	/**
	 * Each request method creates its request with one of these tags, and cancelRequest cancels by
	 * the same strings, so a new request method needs its tag added there as well.
	 */
	public static final String TAG_REQUEST_LIST = "tag_request_neighbor_comment_list";
	public static final String TAG_COMMENT_COMMENT = "tag_comment_comment";
	/**
	 * TAG_HEART and TAG_COMMENT hold the same strings as the NeighborModel constants of the same
	 * names; cancelRequest passes the tag values to RequestManager, not anything tied to this
	 * class.
	 */
	public static final String TAG_HEART = "tag_heart";
	public static final String TAG_COMMENT = "tag_comment";
	public static final String TAG_ATTENTION = "tag_attention";

	/**
	 * Loads one post by snsId plus one page of its comments, with pageNo sent as currPage. The
	 * listener receives a single NeighborListBean that carries both the post fields and the
	 * comment list, each comment holding its own reply list.
	 */
	public void requestList(int id, int pageSize, int pageNo, final HttpRequestListener<NeighborListBean> listener)
	{

		HttpRequest request = new AppHttpRequest("http://203.0.113.10:9080/aibilin/social/info", TAG_REQUEST_LIST);
		request.setMethod(1);
		request.addParam("snsId", id);
		request.addParam("pageSize", pageSize);
		request.addParam("currPage", pageNo);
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

				// optInt gives 0 when "code" is missing or not a number, so a body without a code
				// takes the success branch and is parsed as an empty result.
				int code = response.optInt("code");
				String desc = response.optString("description");
				if (code == 0)
				{
					NeighborListBean neighborListBean = new NeighborListBean();
					// 评论列表
					JSONArray array1 = response.optJSONArray("commentList");
					// A missing commentList means setListBean is never called on the result, which
					// differs from an empty array, where an empty list is set.
					if (array1 != null)
					{
						List<NeighborCommentBean> list = new ArrayList<NeighborCommentBean>();
						for (int i = 0; i < array1.length(); i++)
						{
							// getJSONObject throws JSONException if an entry is not an object,
							// which ends OnResponse before any listener callback is made.
							JSONObject object = array1.getJSONObject(i);
							NeighborCommentBean bean = new NeighborCommentBean();
							bean.setHeadUrl(object.optString("avatar"));
							bean.setName(object.optString("trueName"));
							bean.setContent(object.optString("content"));
							bean.setTime(object.optString("createTimeStr"));

							bean.setId(object.optInt("id"));
                            // The comment's r_userid is stored as the commented-on user id; the
                            // same field is read for each reply below.
                            bean.setBeCommentatorId(object.optInt("r_userid"));

							JSONArray array2 = object.optJSONArray("commentInfoList");
							// The reply list is created for every comment before the null check,
							// so a comment without commentInfoList still gets an empty list.
							List<NeighborCommentCommentBean> list2 = new ArrayList<NeighborCommentCommentBean>();
							if (array2 != null)
							{
								for (int j = 0; j < array2.length(); j++)
								{
									JSONObject object2 = array2.getJSONObject(j);
									NeighborCommentCommentBean neighborCommentCommentBean = new NeighborCommentCommentBean();

									neighborCommentCommentBean.setName(object2.optString("trueName"));
									neighborCommentCommentBean.setContent(object2.optString("content"));

									neighborCommentCommentBean.setId(object2.optInt("id"));
									// Each reply keeps its b_snsid, which matches the name of the
									// first parameter that commentComment sends back.
									neighborCommentCommentBean.setB_snsid(object2.optInt("b_snsid"));
									neighborCommentCommentBean.setBeCommentatorId(object2.optInt("r_userid"));

									neighborCommentCommentBean.setHeadUrl(object2.optString("avatar"));
									neighborCommentCommentBean.setTime(object2.optString("createTimeStr"));

									list2.add(neighborCommentCommentBean);
								}
							}
							bean.setListBean(list2);
							list.add(bean);
						}
						neighborListBean.setListBean(list);
					}

					// 邻居圈详情
					JSONArray array2 = response.optJSONArray("socialList");
					if (array2 != null)
					{
						// Every socialList entry writes into the same bean, so with two entries
						// the second one's id, name, counts and other fields replace the first
						// one's, and only the last entry remains.
						for (int i = 0; i < array2.length(); i++)
						{
							JSONObject object = array2.getJSONObject(i);

							neighborListBean.setId(object.optInt("snsId"));
                            neighborListBean.setSubmitterId(object.optInt("userid"));
							neighborListBean.setHeadUrl(object.optString("avatar"));
							neighborListBean.setName(object.optString("trueName"));
							neighborListBean.setTime(object.optString("createTimeStr"));
							neighborListBean.setContent(object.optString("content"));
							neighborListBean.setRegion(object.optString("regionTitle"));
							neighborListBean.setHeartCount(object.optInt("good"));
							neighborListBean.setMsgCount(object.optInt("comment"));
							neighborListBean.setHeart(object.optBoolean("like"));
							JSONArray imgArray = object.optJSONArray("picList");

							// The picture list is set only when picList is present, so with
							// several entries a later one without picList keeps the images of an
							// earlier one.
							if (imgArray != null)
							{
								List<String> imgList = new ArrayList<String>();
								for (int j = 0; j < imgArray.length(); j++)
								{
									JSONObject imgObject = imgArray.getJSONObject(j);
									imgList.add(imgObject.optString("pic"));
								}

								neighborListBean.setPicList(imgList);
							}
							
							neighborListBean.setAttention(object.optInt("attention"));
						}
					}

					// Success is reported even when both arrays are absent; the bean then carries
					// only the values it was constructed with.
					if (listener != null)
					{
						listener.onResponseSuccess(code, neighborListBean);
					}

				}
				else if (code == 1)
				{
					// Code 1 is routed separately from other errors so the listener can treat it
					// as a token problem; desc is passed along in both cases.
					if (listener != null)
					{
						listener.onTokenError(code, desc);
					}
				}
				else
				{
					if (listener != null)
					{
						listener.onResponseError(code, desc);
					}
				}
			}

			@Override
			public void OnErrorResponse(VolleyError error)
			{

				// The VolleyError is dropped here, and only onNetworkError is called, with no code
				// or message.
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
	 * Sends the user id to the attention endpoint. No body data is parsed, so on success the
	 * listener's String result is the server's description text.
	 */
	public void follow(int userId, final HttpRequestListener<String> listener)
	{

		HttpRequest request = new AppHttpRequest("http://203.0.113.10:9080/aibilin/social/attention", TAG_ATTENTION);
		request.setMethod(1);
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
				String desc = response.optString("description");
				if (code == 0)
				{
					if (listener != null)
					{
						listener.onResponseSuccess(code, desc);
					}
				}
				else if (code == 1)
				{
					if (listener != null)
					{
						listener.onTokenError(code, desc);
					}
				}
				else
				{
					if (listener != null)
					{
						listener.onResponseError(code, desc);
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
	 * Likes post id and also sends the post author's id as b_userid. On success, the result string
	 * is the description field.
	 */
	public void heart(int id, int submitterId, final HttpRequestListener<String> listener)
	{

		HttpRequest request = new AppHttpRequest("http://203.0.113.10:9080/aibilin/social/like", TAG_HEART);
		request.setMethod(1);
		request.addParam("snsId", id);
		request.addParam("b_userid", submitterId);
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
				String desc = response.optString("description");
				if (code == 0)
				{
					if (listener != null)
					{
						listener.onResponseSuccess(code, desc);
					}
				}
				else if (code == 1)
				{
					if (listener != null)
					{
						listener.onTokenError(code, desc);
					}
				}
				else
				{
					if (listener != null)
					{
						listener.onResponseError(code, desc);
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
	 * Publishes a comment on post id, with content as given and the author's id sent as b_userid,
	 * the same as in heart. On success the description text is returned.
	 */
	public void comment(int id, String content, int submitterId, final HttpRequestListener<String> listener)
	{

		HttpRequest request = new AppHttpRequest("http://203.0.113.10:9080/aibilin/social/publish", TAG_COMMENT);
		request.setMethod(1);
		request.addParam("snsId", id);
		request.addParam("content", content);
		request.addParam("b_userid", submitterId);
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
				String desc = response.optString("description");
				if (code == 0)
				{
					if (listener != null)
					{
						listener.onResponseSuccess(code, desc);
					}
				}
				else if (code == 1)
				{
					if (listener != null)
					{
						listener.onTokenError(code, desc);
					}
				}
				else
				{
					if (listener != null)
					{
						listener.onResponseError(code, desc);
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
	 * Sends a reply with b_snsid, snsid and c_snsid passed through unchanged, alongside content
	 * and b_userid. On success, the server's socialInfo object becomes a reply bean the caller can
	 * show without reloading the post.
	 */
	public void commentComment(int b_snsid, String content, int submitterId, int snsId, int c_snsid,
			final HttpRequestListener<NeighborCommentCommentBean> listener)
	{

		HttpRequest request = new AppHttpRequest("http://203.0.113.10:9080/aibilin/social/MessageComment", TAG_COMMENT_COMMENT);
		request.setMethod(1);
		request.addParam("b_snsid", b_snsid);
		request.addParam("content", content);
		request.addParam("b_userid", submitterId);
		request.addParam("snsid", snsId);
		request.addParam("c_snsid", c_snsid);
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
				String desc = response.optString("description");
				if (code == 0)
				{
					JSONObject socialInfo = response.optJSONObject("socialInfo");
					// When code is 0 but socialInfo is absent, neither a success nor an error
					// callback is made for this response.
					if (socialInfo != null)
					{
						NeighborCommentCommentBean bean = new NeighborCommentCommentBean();
						bean.setId(socialInfo.optInt("r_userid"));
						bean.setName(socialInfo.optString("trueName"));
						bean.setTime(socialInfo.optString("createTimeStr"));
						bean.setContent(socialInfo.optString("content"));
						bean.setHeadUrl(socialInfo.optString("avatar"));
						if (listener != null)
						{
							listener.onResponseSuccess(code, bean);
						}
					}
				}
				else if (code == 1)
				{
					if (listener != null)
					{
						listener.onTokenError(code, desc);
					}
				}
				else
				{
					if (listener != null)
					{
						listener.onResponseError(code, desc);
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
	 * Cancels by all five tags, one for each request method above, so every kind of request this
	 * class starts is covered.
	 */
	@Override
	public void cancelRequest()
	{

		RequestManager.cancelAll(TAG_REQUEST_LIST);
		RequestManager.cancelAll(TAG_COMMENT_COMMENT);
		RequestManager.cancelAll(TAG_HEART);
		RequestManager.cancelAll(TAG_COMMENT);
		RequestManager.cancelAll(TAG_ATTENTION);
	}

}
