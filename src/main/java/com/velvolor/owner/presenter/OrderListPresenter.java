/*
 * Loads the orders of one type for an IOrderListView in a single request with no paging, and each
 * result replaces the view's list. clear() asks OrderListModel to cancel requests.
 */
package com.velvolor.owner.presenter;

import com.velvolor.owner.base.IBasePresenter;
import com.velvolor.owner.model.OrderListModel;
import com.velvolor.owner.model.bean.OrderListBean;
import com.velvolor.owner.view.IOrderListView;
import com.velvolor.owner.web.HttpRequestListener;

import java.util.List;

public class OrderListPresenter implements IBasePresenter{
    private IOrderListView mView;
    private OrderListModel mModel;
    public OrderListPresenter(IOrderListView mView){
        this.mView=mView;
        mModel = new OrderListModel();
    }
    /**
     * With needLoading, the view's refresh indicator is started instead of a loading dialog.
     * onPostExecute both cancels a dialog and ends the refresh, so whichever one was shown is
     * cleared.
     */
    public void requestOrderList(int type, final boolean needLoading) {
        mModel.requestOrderList(type,new HttpRequestListener<List<OrderListBean>>() {
            @Override
            public void onPerExecute() {
                if(needLoading){
                    mView.onRefreshStart();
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

            @Override
            public void onResponseSuccess(int code, List<OrderListBean> items) {
                // items is passed on with no null or empty check, so handling either case is up to
                // the view's setList.
                mView.setList(items);
            }
        });
    }

    @Override
    public void clear() {
        mModel.cancelRequest();
    }
}
