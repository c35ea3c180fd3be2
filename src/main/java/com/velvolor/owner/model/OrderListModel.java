/*
 * Fetches the order list from the server with a POST request and turns the JSON reply into
 * OrderListBean objects, each holding an address bean, a store bean and a list of goods beans.
 * requestOrderList builds an AppHttpRequest tagged with TAG_REQUEST_ORDER_LIST, attaches a
 * callback that passes each request stage on to the caller's HttpRequestListener, then executes
 * it. cancelRequest passes the same tag to RequestManager, so both methods rely on that shared
 * constant.
 */
package com.velvolor.owner.model;

import com.velvolor.owner.base.BaseModel;
import com.velvolor.owner.model.bean.AddressListBean;
import com.velvolor.owner.model.bean.GoodsListBean;
import com.velvolor.owner.model.bean.OrderListBean;
import com.velvolor.owner.model.bean.StoreListBean;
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

public class OrderListModel extends BaseModel{

	/**
	 * Shared by requestOrderList and cancelRequest; both must use the same value for cancelling to
	 * reach the requests this model started.
	 */
	public static final String TAG_REQUEST_ORDER_LIST = "tag_request_order_list";
	
	/**
	 * The listener may be null, and every callback checks it before use; status is sent as the
	 * "status" request parameter.
	 */
	public void requestOrderList(int status, final HttpRequestListener<List<OrderListBean>> listener){
		String url = "http://203.0.113.1:9080/api/property/order";
		HttpRequest httpRequest = new AppHttpRequest(url, TAG_REQUEST_ORDER_LIST);
		// 1 = POST
		httpRequest.setMethod(1);
		httpRequest.addParam("status", status);
		httpRequest.setRequestListener(new HttpRequest.IRequestListener<JSONObject>() {

			@Override
			public void OnPreExecute() {
				if (listener != null) {
					listener.onPerExecute();
				}
			}

			@Override
			public void OnResponse(JSONObject response) throws JSONException {
				// Code 0 is success, 1 goes to onTokenError and any other code goes to
				// onResponseError with the server's description; optInt gives 0 when "code" is
				// absent, which takes the success branch.
				int code = response.optInt("code");
				String description = response.optString("description");
				if (code == 0) {
					JSONArray orderListList = response.optJSONArray("orderListList");
					// If a success reply has no orderListList array, no result callback fires for
					// it; an empty array still gives onResponseSuccess with an empty list.
					if(orderListList != null){
						
						List<OrderListBean> orderList = new ArrayList<OrderListBean>();
						for (int i = 0; i < orderListList.length(); i++) {
							// getJSONObject throws JSONException when an element is not an object,
							// which OnResponse declares.
							JSONObject orderListJson = orderListList.getJSONObject(i);
							OrderListBean orderListBean = new OrderListBean();
							orderListBean.setOrderId(orderListJson.optInt("orderId"));
							orderListBean.setOrderNo(orderListJson.optString("orderSn"));
							orderListBean.setGoodId(orderListJson.optString("goodId"));
							orderListBean.setPropertyStatus(orderListJson.optString("propertyStatus"));
							orderListBean.setCreateTime(orderListJson.optString("dateLineStr"));
							orderListBean.setStatus(orderListJson.optInt("type"));
							
							AddressListBean addressListBean = new AddressListBean();
							addressListBean.setId(orderListJson.optInt(""));
							addressListBean.setName(orderListJson.optString("userName"));
							addressListBean.setPhone(orderListJson.optString("mobile"));
							addressListBean.setAddress(orderListJson.optString("address"));
							
							orderListBean.setAddressBean(addressListBean);
							
							// Store fields come from the same order object, not a nested one; the
							// two image paths have backslashes turned into forward slashes.
							JSONObject storeJson = orderListJson; 
							StoreListBean storeListBean = new StoreListBean();
							storeListBean.setId(storeJson.optInt("storeId"));
							storeListBean.setHeadUrl(storeJson.optString("log").replace("\\", "/"));
							storeListBean.setPersonName(storeJson.optString("login"));
							storeListBean.setStartTime(storeJson.optString("startTime"));
							storeListBean.setEndTime(storeJson.optString("endTime"));
							storeListBean.setStoreLocation(storeJson.optString("storeAddress"));
							storeListBean.setImgUrl(storeJson.optString("pic").replace("\\", "/"));
							storeListBean.setStoreName(storeJson.optString("title"));
							storeListBean.setCount(storeJson.optInt("count"));
							storeListBean.setLevel(storeJson.optInt("level"));
							storeListBean.setSendPrice(storeJson.optInt("express"));
							storeListBean.setLimitPrice(storeJson.optInt("sendingPrice"));
							
							orderListBean.setStoreBean(storeListBean);
							
							JSONArray goodsOrdersArray = orderListJson.optJSONArray("goodsOrders");
							List<GoodsListBean> goodsList = new ArrayList<GoodsListBean>();
							
							// A missing goodsOrders array leaves the order in the list with an
							// empty goods list.
							for (int j = 0; goodsOrdersArray != null && j < goodsOrdersArray.length(); j++) {
								JSONObject goodsOrderJson = goodsOrdersArray.getJSONObject(j);
								GoodsListBean listBean = new GoodsListBean();
								listBean.setGoodsImg(goodsOrderJson.optString("thumb"));
								listBean.setGoodsName(goodsOrderJson.optString("title"));
								// drop the fractional part of the price
								if (goodsOrderJson.optString("price").lastIndexOf(".") > 0) {
									// For "12.50" the last dot is at index 2, so substring(0, 2)
									// parses to 12; "12" has no dot and is parsed whole, and so is
									// ".5", since a dot at index 0 fails the > 0 test.
									listBean.setPrice(Integer.parseInt(goodsOrderJson.optString("price").substring(0, goodsOrderJson.optString("price").lastIndexOf("."))));
								} else {
									listBean.setPrice(Integer.parseInt(goodsOrderJson.optString("price")));
								}
								
								// The count arrives under "num" and is read as a string, then
								// parsed to an int.
								listBean.setCount(Integer.parseInt(goodsOrderJson.optString("num")));
								
								goodsList.add(listBean);
							}
							orderListBean.setGoodsList(goodsList);
							
							orderList.add(orderListBean);
						}
						if (listener != null){
							listener.onResponseSuccess(code, orderList);
						}
					}
				} else if (code == 1) {
					if (listener != null) {
						listener.onTokenError(code, description);
					}
				} else {
					if (listener != null){
						listener.onResponseError(code, description);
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
		// The callback is set before execution so that every stage, including OnPreExecute,
		// reaches the listener.
		httpRequest.executeJsonObjectRequest();
	
	}

	@Override
	public void cancelRequest() {
		// Uses the static tag, so it covers requests started by any instance of this model.
		RequestManager.cancelAll(TAG_REQUEST_ORDER_LIST);	
	}
}
