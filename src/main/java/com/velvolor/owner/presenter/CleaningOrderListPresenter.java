/*
 * Pages through two cleaning order lists, Goon and history, each with its own page size, starting
 * at 10, and its own page counter, starting at 1. A request sends the current page number. On a
 * non-empty reply, the first page replaces the view's list and later pages are appended, then the
 * counter advances. The reset methods put a counter back to 1 so the next request reloads from the
 * start. Error routing and the dialog follow the other presenters, with onRefreshComplete added in
 * onPostExecute.
 */
package com.velvolor.owner.presenter;

import com.velvolor.owner.base.IBasePresenter;
import com.velvolor.owner.model.CleaningOrderListModel;
import com.velvolor.owner.model.bean.CleaningOrderBean;
import com.velvolor.owner.view.ICleaningOrderListView;
import com.velvolor.owner.web.HttpRequestListener;

public class CleaningOrderListPresenter implements IBasePresenter {
	private ICleaningOrderListView mView;
	private CleaningOrderListModel mModel;
	
	private int pageSizeGoon = 10;
	/**
	 * Page number sent with the next Goon request; it advances only after a non-empty page arrives
	 * and returns to 1 only through resetPageNoGoon.
	 */
	private int pageNoGoon = 1;
	
	private int pageSizeHistory = 10;
	private int pageNoHistory = 1;
	
	public CleaningOrderListPresenter(ICleaningOrderListView mView) {
		this.mView = mView;
		this.mModel = new CleaningOrderListModel();
	}
	
	
	/**
	 * Call before requestGoonCleaningOrderList to reload from the top: with pageNoGoon at 1, the
	 * reply goes to setGoonList instead of appendGoonList.
	 */
	public void resetPageNoGoon() {
		pageNoGoon = 1;
	}
	
	public void resetPageNoHistory() {
		pageNoHistory = 1;
	}
	
	public void requestGoonCleaningOrderList(final boolean needLoading) {
		mModel.requestCleaningGoonOrderList(pageSizeGoon, pageNoGoon, new HttpRequestListener<CleaningOrderBean>() {
			@Override
			public void onPerExecute() {
				if (needLoading && needLoading) {
					mView.showLoadingDialog();
				}
			}
			
			@Override
			public void onPostExecute() {
				mView.cancelLoadingDialog();
				mView.onRefreshComplete();
			}
			
			@Override
			public void onResponseError(int code, String desc) {
				mView.showToast(desc);
			}
			
			@Override
			public void onTokenError(int code, String desc) {
				mView.tokenError();
			}
			
			@Override
			public void onNetworkError() {
				mView.showNetErrorToast();
			}
			
			// An empty or null list leaves the page number unchanged and empties the list on the
			// first page; the havemore flag is still forwarded.
			@Override
			public void onResponseSuccess(int code, CleaningOrderBean items) {
				// For example, with pageNoGoon at 1 and 10 orders returned, setGoonList is called
				// and the counter moves to 2; a next reply with 10 more is appended and moves it
				// to 3; an empty reply then keeps 3, so a later request asks for page 3 again.
				if (items.getOrderList() == null || items.getOrderList().size() == 0) {
					if (pageNoGoon == 1 && items.getOrderList() != null) mView.setGoonList(items.getOrderList());
				} else {
					if (pageNoGoon == 1) {
						mView.setGoonList(items.getOrderList());
					} else {
						mView.appendGoonList(items.getOrderList());  
					}
					pageNoGoon++;
				}
				
				mView.setGoonMore(items.getHavemore());
			}
		});
	}
	
	/**
	 * Mirrors the Goon request using pageSizeHistory and pageNoHistory, setHistoryList or
	 * appendHistoryList, and setHistoryMore.
	 */
	public void requestHistoryCleaningOrderList(final boolean needLoading) {
		mModel.requestCleaningHistoryOrderList(pageSizeHistory, pageNoHistory, new HttpRequestListener<CleaningOrderBean>() {
			@Override
			public void onPerExecute() {
				if (needLoading && needLoading) {
					mView.showLoadingDialog();
				}
			}
			
			@Override
			public void onPostExecute() {
				mView.cancelLoadingDialog();
				mView.onRefreshComplete();
			}
			
			@Override
			public void onResponseError(int code, String desc) {
				mView.showToast(desc);
			}
			
			@Override
			public void onTokenError(int code, String desc) {
				mView.tokenError();
			}
			
			@Override
			public void onNetworkError() {
				mView.showNetErrorToast();
			}
			
			// A non-empty page increments pageNoHistory; an empty page empties the list on the first
			// page and updates the more flag.
			@Override
			public void onResponseSuccess(int code, CleaningOrderBean items) {
				if (items.getOrderList() == null || items.getOrderList().size() == 0) {
					if (pageNoHistory == 1 && items.getOrderList() != null) mView.setHistoryList(items.getOrderList());
				} else {
					if (pageNoHistory == 1) {
						mView.setHistoryList(items.getOrderList());
					} else {
						mView.appendHistoryList(items.getOrderList());  
					}
					pageNoHistory++;
				}
				
				mView.setHistoryMore(items.getHavemore());
			}
		});
	}

	@Override
	public void clear() {
		mModel.cancelRequest();
	}
	
}
