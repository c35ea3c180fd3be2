/*
 * Loads a paged neighbor feed with banner images and supports liking and commenting on feed posts.
 * requestListFollow and requestListAll send the same parameters except type (1 versus 0) and their
 * tag. Both parse the body the same way into a NeighborFragmentBean holding AutoPicBean banners
 * and NeighborListBean posts. Each handler routes code 0 to success, 1 to token error and other
 * values to response error. Transport failures go to onNetworkError. cancelRequest cancels all
 * four tags.
 */
package com.velvolor.owner.model;

import com.velvolor.owner.base.BaseModel;
import com.velvolor.owner.model.bean.AutoPicBean;
import com.velvolor.owner.model.bean.NeighborFragmentBean;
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

public class NeighborModel extends BaseModel
{

	/**
	 * Each tag is given to exactly one request method and cancelled again in cancelRequest; a new
	 * method needs its tag added to both places.
	 */
	public static final String TAG_REQUEST_LIST_FOLLOW = "tag_request_list_follow";
	public static final String TAG_REQUEST_LIST_ALL = "tag_request_list_all";
	public static final String TAG_HEART = "tag_heart";
	public static final String TAG_COMMENT = "tag_comment";

	/**
	 * regionType is sent as inquireType and pageNo as currPage. The fixed type value of 1 is what
	 * sets this request apart from requestListAll, which sends 0.
	 */
	public void requestListFollow(int regionType, int pageSize, int pageNo, final HttpRequestListener<NeighborFragmentBean> listener)
	{

		HttpRequest request = new AppHttpRequest("http://203.0.113.10:9080/aibilin/social/show", TAG_REQUEST_LIST_FOLLOW);
		request.setMethod(1);
		request.addParam("inquireType", regionType);
		request.addParam("type", 1);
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

				// optInt yields 0 when "code" is missing, so such a body is parsed as a success.
				int code = response.optInt("code");
				String desc = response.optString("description");
				if (code == 0)
				{
					NeighborFragmentBean bean = new NeighborFragmentBean();

					// 广告
					JSONArray array = response.optJSONArray("outPicList");
					// Each banner entry maps thumb, url and picTitle to the image address, link
					// target and description.
					if (array != null)
					{
						List<AutoPicBean> picList = new ArrayList<AutoPicBean>();
						for (int j = 0; j < array.length(); j++)
						{
							// getJSONObject throws JSONException for a non-object entry, which
							// ends OnResponse with no listener callback.
							JSONObject object = array.getJSONObject(j);
							AutoPicBean picBean = new AutoPicBean();
							picBean.setImgUrl(object.optString("thumb"));
							picBean.setWebUrl(object.optString("url"));
							picBean.setDesc(object.optString("picTitle"));
							picList.add(picBean);
						}

						bean.setPicList(picList);
					}

					// 列表
					JSONArray array2 = response.optJSONArray("socialList");
					if (array2 != null)
					{
						List<NeighborListBean> commentList = new ArrayList<NeighborListBean>();
						for (int j = 0; j < array2.length(); j++)
						{
							// Unlike the detail model, each socialList entry gets its own bean, so
							// every post in the page is kept in order.
							JSONObject commentObject = array2.getJSONObject(j);
							NeighborListBean commentBean = new NeighborListBean();

							commentBean.setId(commentObject.optInt("snsId"));
                            commentBean.setSubmitterId(commentObject.optInt("userid"));
							commentBean.setHeadUrl(commentObject.optString("avatar"));
							commentBean.setName(commentObject.optString("trueName"));
							commentBean.setTime(commentObject.optString("createTimeStr"));
							commentBean.setContent(commentObject.optString("content"));
							commentBean.setRegion(commentObject.optString("regionTitle"));
							commentBean.setHeartCount(commentObject.optInt("good"));
							commentBean.setMsgCount(commentObject.optInt("comment"));
							commentBean.setHeart(commentObject.optBoolean("like"));

							JSONArray imgArray = commentObject.optJSONArray("picList");
							// A post without picList keeps the bean's initial picture list. A post
							// with an empty array gets an empty list instead.
							if (imgArray != null)
							{
								List<String> imgList = new ArrayList<String>();
								for (int k = 0; k < imgArray.length(); k++)
								{
									JSONObject imgObject = imgArray.getJSONObject(k);
									imgList.add(imgObject.optString("pic"));
								}

								commentBean.setPicList(imgList);
							}

							commentList.add(commentBean);
						}

						bean.setListBeen(commentList);
					}

					// Success is reported only when both outPicList and socialList were present.
					// For example, a code 0 response with posts but no outPicList produces neither
					// a success nor an error callback.
					if (listener != null && bean.getPicList() != null && bean.getListBeen() != null)
					{
						listener.onResponseSuccess(code, bean);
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
	 * Identical to requestListFollow except for type 0 and its tag. The parsing code is
	 * duplicated, so a change to the response format has to be made in both methods.
	 */
	public void requestListAll(int regionType, int pageSize, int pageNo, final HttpRequestListener<NeighborFragmentBean> listener)
	{

		HttpRequest request = new AppHttpRequest("http://203.0.113.10:9080/aibilin/social/show", TAG_REQUEST_LIST_ALL);
		request.setMethod(1);
		request.addParam("inquireType", regionType);
		request.addParam("type", 0);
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

				int code = response.optInt("code");
				String desc = response.optString("description");
				if (code == 0)
				{
					NeighborFragmentBean bean = new NeighborFragmentBean();

					// 广告
					JSONArray array = response.optJSONArray("outPicList");
					// Same banner mapping as in requestListFollow: thumb, url and picTitle.
					if (array != null)
					{
						List<AutoPicBean> picList = new ArrayList<AutoPicBean>();
						for (int j = 0; j < array.length(); j++)
						{
							JSONObject object = array.getJSONObject(j);
							AutoPicBean picBean = new AutoPicBean();
							picBean.setImgUrl(object.optString("thumb"));
							picBean.setWebUrl(object.optString("url"));
							picBean.setDesc(object.optString("picTitle"));
							picList.add(picBean);
						}

						bean.setPicList(picList);
					}

					// 列表
					JSONArray array2 = response.optJSONArray("socialList");
					if (array2 != null)
					{
						List<NeighborListBean> commentList = new ArrayList<NeighborListBean>();
						for (int j = 0; j < array2.length(); j++)
						{
							JSONObject commentObject = array2.getJSONObject(j);
							NeighborListBean commentBean = new NeighborListBean();

							// The post's own id comes from snsId and the author's id from userid;
							// heart and comment take these two values as id and submitterId.
							commentBean.setId(commentObject.optInt("snsId"));
                            commentBean.setSubmitterId(commentObject.optInt("userid"));
							commentBean.setHeadUrl(commentObject.optString("avatar"));
							commentBean.setName(commentObject.optString("trueName"));
							commentBean.setTime(commentObject.optString("createTimeStr"));
							commentBean.setContent(commentObject.optString("content"));
							commentBean.setRegion(commentObject.optString("regionTitle"));
							commentBean.setHeartCount(commentObject.optInt("good"));
							commentBean.setMsgCount(commentObject.optInt("comment"));
							commentBean.setHeart(commentObject.optBoolean("like"));

							JSONArray imgArray = commentObject.optJSONArray("picList");
							if (imgArray != null)
							{
								List<String> imgList = new ArrayList<String>();
								for (int k = 0; k < imgArray.length(); k++)
								{
									JSONObject imgObject = imgArray.getJSONObject(k);
									imgList.add(imgObject.optString("pic"));
								}

								commentBean.setPicList(imgList);
							}

							commentList.add(commentBean);
						}

						bean.setListBeen(commentList);
					}

					// As in requestListFollow, a missing outPicList or socialList suppresses every
					// result callback for a code 0 response.
					if (listener != null && bean.getPicList() != null && bean.getListBeen() != null)
					{
						listener.onResponseSuccess(code, bean);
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
					// Transport failures lose the VolleyError details; the listener only learns
					// that the network call failed.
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
	 * Uses the same endpoint and parameters as NeighborDetailModel.heart, with the post id as
	 * snsId and its author as b_userid. The description string is the success result.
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
	 * Uses the same endpoint and parameters as NeighborDetailModel.comment. content is sent
	 * unchanged, and success passes back the description text.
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
	 * Cancels by the four tags used in this class. TAG_HEART and TAG_COMMENT share their strings
	 * with NeighborDetailModel, so the same tag values are cancelled there too.
	 */
	@Override
	public void cancelRequest()
	{

		RequestManager.cancelAll(TAG_REQUEST_LIST_FOLLOW);
		RequestManager.cancelAll(TAG_REQUEST_LIST_ALL);
		RequestManager.cancelAll(TAG_HEART);
		RequestManager.cancelAll(TAG_COMMENT);
	}

}
