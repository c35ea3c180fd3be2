/*
 * Loads the monthly package list and creates Ali or Wx payment orders for a chosen package and
 * quantity. Each request wraps the model call in a listener that sends errors to a toast or to the
 * token and network hooks, then hands the result to the view. The list request shows a loading
 * dialog only when asked. When it finishes, however, it always cancels the dialog and ends the
 * view's refresh. The two order methods differ only in their bean type and success hook.
 */
package com.velvolor.owner.presenter;

import com.velvolor.owner.base.IBasePresenter;
import com.velvolor.owner.model.MonthCardListModel;
import com.velvolor.owner.model.bean.AliBean;
import com.velvolor.owner.model.bean.MonthCardListBean;
import com.velvolor.owner.model.bean.WxBean;
import com.velvolor.owner.view.IMonthCardListView;
import com.velvolor.owner.web.HttpRequestListener;

import java.util.List;

/**
 * 包月列表的Presenter
 */
public class MonthCardListPresenter implements IBasePresenter {

    private IMonthCardListView mView;
    private MonthCardListModel mModel;

    public MonthCardListPresenter(IMonthCardListView view) {
        mView = view;
        mModel = new MonthCardListModel();
    }

    /**
     * needLoading affects only the start of the request; both values run the same finishing steps
     * in onPostExecute.
     */
    public void requestList(final boolean needLoading) {
        mModel.requestList(new HttpRequestListener<List<MonthCardListBean>>() {
            @Override
            public void onPerExecute() {
                if (needLoading) {
                    mView.showLoadingDialog();
                }
            }

            @Override
            public void onPostExecute() {
                // Both calls run whatever needLoading was, so the view has to cope with cancelling
                // a dialog that is not showing and ending a refresh that was never started.
                mView.cancelLoadingDialog();
                mView.onRefreshComplete();
            }

            @Override
            public void onResponseError(int errorCode, String result) {
                mView.showToast(result);
            }

            @Override
            public void onTokenError(int errorCode, String result) {
                mView.tokenError();
            }

            @Override
            public void onNetworkError() {
                mView.showNetErrorToast();
            }

            @Override
            public void onResponseSuccess(int errorCode, List<MonthCardListBean> items) {
                // A null list is ignored and the view keeps what it was showing; an empty list is
                // still passed on to setList.
                if (items != null)
                    mView.setList(items);
            }

        });
    }

    /**
     * packageId and packageQuantity go to the model unchecked, so zero or negative values are not
     * caught here.
     */
    public void createAliOrder(int packageId, int packageQuantity) {
        mModel.createAliOrder(packageId, packageQuantity, new HttpRequestListener<AliBean>() {
            @Override
            public void onPerExecute() {
                mView.showLoadingDialog();
            }

            @Override
            public void onPostExecute() {
                mView.cancelLoadingDialog();
            }

            @Override
            public void onResponseError(int errorCode, String result) {
                mView.showToast(result);
            }

            @Override
            public void onTokenError(int errorCode, String result) {
                mView.tokenError();
            }

            @Override
            public void onNetworkError() {
                mView.showNetErrorToast();
            }

            @Override
            public void onResponseSuccess(int errorCode, AliBean items) {
                // The order bean from the model is handed to the view unchanged.
                mView.createAliOrderSuccess(items);
            }
        });
    }

    public void createWxOrder(int packageId, int packageQuantity) {
        // Mirrors createAliOrder, with a WxBean result and createWxOrderSuccess as the success
        // hook.
        mModel.createWxOrder(packageId, packageQuantity, new HttpRequestListener<WxBean>() {
            @Override
            public void onPerExecute() {
                mView.showLoadingDialog();
            }

            @Override
            public void onPostExecute() {
                mView.cancelLoadingDialog();
            }

            @Override
            public void onResponseError(int errorCode, String result) {
                mView.showToast(result);
            }

            @Override
            public void onTokenError(int errorCode, String result) {
                mView.tokenError();
            }

            @Override
            public void onNetworkError() {
                mView.showNetErrorToast();
            }

            @Override
            public void onResponseSuccess(int errorCode, WxBean items) {
                mView.createWxOrderSuccess(items);
            }

        });
    }


    @Override
    public void clear() {
        mModel.cancelRequest();
    }
}
