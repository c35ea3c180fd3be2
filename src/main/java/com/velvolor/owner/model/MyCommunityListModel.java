/*
 * Fetches three paged lists of community activities from one endpoint and turns each JSON reply
 * into a CommunityActivitiesListBean for the caller's HttpRequestListener. The three request
 * methods differ only in their request tag, the "type" parameter (2, 1 or 3) and one extra field
 * that the published list parses. The parsing is otherwise copied three times, so a change to the
 * reply format must be made in each copy. Every request carries one of the static tags so that
 * cancelRequest can cancel them together. Result codes split into success (0), token error (1) and
 * a response error for any other value.
 */
package com.velvolor.owner.model;

import com.velvolor.owner.base.BaseModel;
import com.velvolor.owner.model.bean.AutoPicBean;
import com.velvolor.owner.model.bean.CommunityActivitiesListBean;
import com.velvolor.owner.model.bean.CommunityDetailBean;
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
 * 我的社区活动列表数据层
 */
public class MyCommunityListModel extends BaseModel
{
	// 我参与的
	public static final String TAG_REQUEST_JOIN_LIST = "tag_request_join_list";
	// 我发起的
	public static final String TAG_REQUEST_PUBLISH_LIST = "tag_request_publish_list";
	// 其他人参与的
	public static final String TAG_REQUEST_OTHER_JOIN_LIST = "tag_request_other_join_list";

	/**
	 * 我参与的社区活动列表
	 */
	public void requestJoinList(final int pageSize, final int pageNo, final HttpRequestListener<CommunityActivitiesListBean> listener)
	{
		// All three list requests go to this same endpoint; only the type parameter added below
		// tells the server which list to return.
		String url = "http://203.0.113.10:9080/aibilin/activity/myReleaseOrPartake";

		// The tag ties this request to TAG_REQUEST_JOIN_LIST so that cancelRequest can find and
		// cancel it by tag.
		HttpRequest request = new AppHttpRequest(url, TAG_REQUEST_JOIN_LIST);
		request.setMethod(1);

		// pageNo is sent under the name currPage; neither paging value is checked here, so a zero
		// or negative page reaches the server unchanged.
		request.addParam("pageSize", pageSize);
		request.addParam("currPage", pageNo);
		// type 2 is the only parameter that separates this request from requestPublishList (type
		// 1) and requestOtherJoinList (type 3).
		request.addParam("type", 2);

		// Each callback forwards to the caller's listener only when it is non-null, so passing a
		// null listener still sends the request but discards every outcome.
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
				// optInt yields 0 when "code" is missing or not numeric, so a reply without a code
				// is handled as success; optString likewise gives an empty description.
				int code = response.optInt("code");
				String desc = response.optString("description");

				if (0 == code)
				{
					// The bean is filled only from arrays that are present; when "outPicList" or
					// "activityPojos" is absent, the matching setter is never called on the bean.
					CommunityActivitiesListBean bean = new CommunityActivitiesListBean();

					JSONArray autoPicArray = response.optJSONArray("outPicList");
					if (autoPicArray != null)
					{
						List<AutoPicBean> list = new ArrayList<AutoPicBean>();
						for (int i = 0; i < autoPicArray.length(); i++)
						{
							// getJSONObject throws JSONException if an element is not an object;
							// OnResponse rethrows it, so one malformed entry abandons the whole
							// parse and no success or error method of the listener is called from
							// here.
							JSONObject object = autoPicArray.getJSONObject(i);
							AutoPicBean auto = new AutoPicBean();
							// Each banner entry maps "thumb" to the image URL, "url" to the link
							// target and "picTitle" to the description text; missing keys become
							// empty strings.
							auto.setImgUrl(object.optString("thumb"));
							auto.setWebUrl(object.optString("url"));
							auto.setDesc(object.optString("picTitle"));

							list.add(auto);
						}

						bean.setPicList(list);
					}

					// Activities keep the server's order, one CommunityDetailBean per array entry.
					JSONArray communityArray = response.optJSONArray("activityPojos");
					if (communityArray != null)
					{
						List<CommunityDetailBean> list = new ArrayList<CommunityDetailBean>();
						for (int i = 0; i < communityArray.length(); i++)
						{
							JSONObject object = communityArray.getJSONObject(i);

							CommunityDetailBean communityBean = new CommunityDetailBean();

							// Fields read with optInt default to 0 when absent, so an id, count or
							// limit of 0 can also mean the key was missing.
							int id = object.optInt("id");
							communityBean.setId(id);

							String imgUrl = object.optString("imgUrl");
							communityBean.setImgUrl(imgUrl);

							String title = object.optString("title");
							communityBean.setTitle(title);

							String actAddress = object.optString("actAddress");
							communityBean.setActAddress(actAddress);

							String endTime = object.optString("endTime");
							communityBean.setEndTime(endTime);

							int currentNum = object.optInt("currentNum");
							communityBean.setCurrentNum(currentNum);

							// 头像
							JSONArray joinImgArray = object.optJSONArray("activityUserList");
							// Only each participant's avatar is kept; without an
							// "activityUserList" the join image list is never set rather than set
							// to an empty list.
							if (joinImgArray != null)
							{
								List<String> userImgs = new ArrayList<String>();
								for (int j = 0; j < joinImgArray.length(); j++)
								{
									JSONObject joinObject = joinImgArray.getJSONObject(j);
									String userImg = joinObject.optString("avatar");
									userImgs.add(userImg);
								}
								communityBean.setJoinImages(userImgs);
							}

							// actStartTime and actEndTime are stored apart from the endTime read
							// above; all three stay the raw strings the server sends, with no date
							// parsing.
							String startTime = object.optString("actStartTime");
							communityBean.setActStartTime(startTime);

							String aEndTime = object.optString("actEndTime");
							communityBean.setActEndTime(aEndTime);

							int limitNum = object.optInt("limitNum");
							communityBean.setLimitNum(limitNum);

							String content = object.optString("content");
							communityBean.setContent(content);

							String mode = object.optString("actMode");
							communityBean.setActMode(mode);

							String initiator = object.optString("initiator");
							communityBean.setInitiator(initiator);

							String actStatus = object.optString("actStatus");
							communityBean.setActStatus(actStatus);

							int status = object.optInt("status");
							communityBean.setStatus(status);

							// optDouble returns NaN, not 0, when "price" is missing or not a
							// number, so code that shows the price has to handle NaN.
							double price = object.optDouble("price");
							communityBean.setPrice(price);

							list.add(communityBean);
						}

						bean.setCommunityDetailList(list);
					}

					if (listener != null)
					{
						// The code passed along here is always 0, since only that value reaches
						// this branch.
						listener.onResponseSuccess(code, bean);
					}
				}
				else if (1 == code)
				{
					if (listener != null)
					{
						// Code 1 goes to onTokenError instead of the general error path, keeping
						// the server's description.
						listener.onTokenError(code, desc);
					}
				}
				else
				{
					if (listener != null)
					{
						// Every other code, negative ones included, is reported through
						// onResponseError with the server's description.
						listener.onResponseError(code, desc);
					}
				}

			}

			@Override
			public void OnErrorResponse(VolleyError error)
			{
				// The VolleyError itself is not passed on; the listener learns only that the
				// network call failed.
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
		// Nothing is sent until this call, which is why the listener is attached first.
		request.executeJsonObjectRequest();
	}

	/**
	 * 我发起的社区活动列表
	 */
	public void requestPublishList(final int pageSize, final int pageNo, final HttpRequestListener<CommunityActivitiesListBean> listener)
	{
		// Same endpoint and parameters as requestJoinList apart from type; the reply parsing
		// repeats that method's, plus "typeid".
		String url = "http://203.0.113.10:9080/aibilin/activity/myReleaseOrPartake";

		HttpRequest request = new AppHttpRequest(url, TAG_REQUEST_PUBLISH_LIST);
		request.setMethod(1);

		request.addParam("pageSize", pageSize);
		request.addParam("currPage", pageNo);
		// type 1 selects this list.
		request.addParam("type", 1);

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

				if (0 == code)
				{
					CommunityActivitiesListBean bean = new CommunityActivitiesListBean();

					JSONArray autoPicArray = response.optJSONArray("outPicList");
					if (autoPicArray != null)
					{
						List<AutoPicBean> list = new ArrayList<AutoPicBean>();
						for (int i = 0; i < autoPicArray.length(); i++)
						{
							JSONObject object = autoPicArray.getJSONObject(i);
							AutoPicBean auto = new AutoPicBean();
							auto.setImgUrl(object.optString("thumb"));
							auto.setWebUrl(object.optString("url"));
							auto.setDesc(object.optString("picTitle"));

							list.add(auto);
						}

						bean.setPicList(list);
					}

					JSONArray communityArray = response.optJSONArray("activityPojos");
					if (communityArray != null)
					{
						List<CommunityDetailBean> list = new ArrayList<CommunityDetailBean>();
						for (int i = 0; i < communityArray.length(); i++)
						{
							JSONObject object = communityArray.getJSONObject(i);

							CommunityDetailBean communityBean = new CommunityDetailBean();

							int id = object.optInt("id");
							communityBean.setId(id);

							String imgUrl = object.optString("imgUrl");
							communityBean.setImgUrl(imgUrl);

							String title = object.optString("title");
							communityBean.setTitle(title);

							String actAddress = object.optString("actAddress");
							communityBean.setActAddress(actAddress);

							String endTime = object.optString("endTime");
							communityBean.setEndTime(endTime);

							int currentNum = object.optInt("currentNum");
							communityBean.setCurrentNum(currentNum);

							// 头像
							JSONArray joinImgArray = object.optJSONArray("activityUserList");
							if (joinImgArray != null)
							{
								List<String> userImgs = new ArrayList<String>();
								for (int j = 0; j < joinImgArray.length(); j++)
								{
									JSONObject joinObject = joinImgArray.getJSONObject(j);
									String userImg = joinObject.optString("avatar");
									userImgs.add(userImg);
								}
								communityBean.setJoinImages(userImgs);
							}

							String startTime = object.optString("actStartTime");
							communityBean.setActStartTime(startTime);

							String aEndTime = object.optString("actEndTime");
							communityBean.setActEndTime(aEndTime);

							int limitNum = object.optInt("limitNum");
							communityBean.setLimitNum(limitNum);

							String content = object.optString("content");
							communityBean.setContent(content);

							String mode = object.optString("actMode");
							communityBean.setActMode(mode);

							String initiator = object.optString("initiator");
							communityBean.setInitiator(initiator);

							String actStatus = object.optString("actStatus");
							communityBean.setActStatus(actStatus);

							int status = object.optInt("status");
							communityBean.setStatus(status);

							double price = object.optDouble("price");
							communityBean.setPrice(price);

							// Only this list parses "typeid"; beans built by the other two
							// requests never have setTypeId called. A missing key gives 0.
							int typeId = object.optInt("typeid");
							communityBean.setTypeId(typeId);

							list.add(communityBean);
						}

						bean.setCommunityDetailList(list);
					}

					if (listener != null)
					{
						listener.onResponseSuccess(code, bean);
					}
				}
				else if (1 == code)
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
	 * 其他参与人的社区活动列表
	 */
	public void requestOtherJoinList(final int pageSize, final int pageNo, final HttpRequestListener<CommunityActivitiesListBean> listener)
	{
		// Same endpoint as the other two lists; parsing matches requestJoinList, with no "typeid".
		String url = "http://203.0.113.10:9080/aibilin/activity/myReleaseOrPartake";

		HttpRequest request = new AppHttpRequest(url, TAG_REQUEST_OTHER_JOIN_LIST);
		request.setMethod(1);

		request.addParam("pageSize", pageSize);
		request.addParam("currPage", pageNo);
		// type 3 selects this list.
		request.addParam("type", 3);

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

				if (0 == code)
				{
					CommunityActivitiesListBean bean = new CommunityActivitiesListBean();

					JSONArray autoPicArray = response.optJSONArray("outPicList");
					if (autoPicArray != null)
					{
						List<AutoPicBean> list = new ArrayList<AutoPicBean>();
						for (int i = 0; i < autoPicArray.length(); i++)
						{
							JSONObject object = autoPicArray.getJSONObject(i);
							AutoPicBean auto = new AutoPicBean();
							auto.setImgUrl(object.optString("thumb"));
							auto.setWebUrl(object.optString("url"));
							auto.setDesc(object.optString("picTitle"));

							list.add(auto);
						}

						bean.setPicList(list);
					}

					JSONArray communityArray = response.optJSONArray("activityPojos");
					if (communityArray != null)
					{
						List<CommunityDetailBean> list = new ArrayList<CommunityDetailBean>();
						for (int i = 0; i < communityArray.length(); i++)
						{
							JSONObject object = communityArray.getJSONObject(i);

							CommunityDetailBean communityBean = new CommunityDetailBean();

							int id = object.optInt("id");
							communityBean.setId(id);

							String imgUrl = object.optString("imgUrl");
							communityBean.setImgUrl(imgUrl);

							String title = object.optString("title");
							communityBean.setTitle(title);

							String actAddress = object.optString("actAddress");
							communityBean.setActAddress(actAddress);

							String endTime = object.optString("endTime");
							communityBean.setEndTime(endTime);

							int currentNum = object.optInt("currentNum");
							communityBean.setCurrentNum(currentNum);

							// 头像
							JSONArray joinImgArray = object.optJSONArray("activityUserList");
							if (joinImgArray != null)
							{
								List<String> userImgs = new ArrayList<String>();
								for (int j = 0; j < joinImgArray.length(); j++)
								{
									JSONObject joinObject = joinImgArray.getJSONObject(j);
									String userImg = joinObject.optString("avatar");
									userImgs.add(userImg);
								}
								communityBean.setJoinImages(userImgs);
							}

							String startTime = object.optString("actStartTime");
							communityBean.setActStartTime(startTime);

							String aEndTime = object.optString("actEndTime");
							communityBean.setActEndTime(aEndTime);

							int limitNum = object.optInt("limitNum");
							communityBean.setLimitNum(limitNum);

							String content = object.optString("content");
							communityBean.setContent(content);

							String mode = object.optString("actMode");
							communityBean.setActMode(mode);

							String initiator = object.optString("initiator");
							communityBean.setInitiator(initiator);

							String actStatus = object.optString("actStatus");
							communityBean.setActStatus(actStatus);

							int status = object.optInt("status");
							communityBean.setStatus(status);

							double price = object.optDouble("price");
							communityBean.setPrice(price);

							list.add(communityBean);
						}

						bean.setCommunityDetailList(list);
					}

					if (listener != null)
					{
						listener.onResponseSuccess(code, bean);
					}
				}
				else if (1 == code)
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
	 * Cancellation is keyed only by the three static tags, not by instance, so it covers any
	 * pending list request that carries one of these tags.
	 */
	@Override
	public void cancelRequest()
	{
		RequestManager.cancelAll(TAG_REQUEST_JOIN_LIST);
		RequestManager.cancelAll(TAG_REQUEST_PUBLISH_LIST);
		RequestManager.cancelAll(TAG_REQUEST_OTHER_JOIN_LIST);
	}

}
