/*
 * Loads the express list for one store through ExpressListModel and routes each listener outcome
 * to the view: items go to setList, error text to a toast, token failure to tokenError and network
 * failure to showNetErrorToast. clear cancels the model's pending request.
 */
package com.velvolor.owner.presenter;

import com.velvolor.owner.base.IBasePresenter;
import com.velvolor.owner.model.ExpressListModel;
import com.velvolor.owner.model.bean.ExpressDetailBean;
import com.velvolor.owner.view.IExpressListView;
import com.velvolor.owner.web.HttpRequestListener;

import java.util.List;

public class ExpressListPresenter implements IBasePresenter {

    private IExpressListView mView;
    private ExpressListModel mModel;

    public ExpressListPresenter(IExpressListView view) {
        mView = view;
        mModel = new ExpressListModel();
    }

    /**
     * needLoading only chooses whether the refresh indicator starts; onPostExecute cancels the
     * dialog and ends the refresh whatever this flag was.
     */
    public void requestList(int storeId, boolean needLoading) {
        mModel.requestList(storeId, new HttpRequestListener<List<ExpressDetailBean>>() {
            @Override
            public void onPerExecute() {
                if (needLoading) mView.onRefreshStart();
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
            public void onResponseSuccess(int code, List<ExpressDetailBean> items) {
                mView.setList(items);
            }
        });
    }

    @Override
    public void clear() {
        // Delegates to the model, which owns the request; the presenter keeps no request handle of
        // its own.
        mModel.cancelRequest();
    }

}
