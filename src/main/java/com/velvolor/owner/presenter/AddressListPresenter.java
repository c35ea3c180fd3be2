/*
 * Loads and deletes saved addresses for IAddressListView through a single AddressListModel, so
 * clear() cancels through that one model. The list request can run without a dialog when the
 * caller reloads silently, and its onPostExecute ends both the dialog and the refresh state.
 * Deletion only reports success, and reloading the list afterwards is left to the view.
 */
package com.velvolor.owner.presenter;

import com.velvolor.owner.base.IBasePresenter;
import com.velvolor.owner.model.AddressListModel;
import com.velvolor.owner.model.bean.AddressListBean;
import com.velvolor.owner.view.IAddressListView;
import com.velvolor.owner.web.HttpRequestListener;

import java.util.List;

public class AddressListPresenter implements IBasePresenter {
    private IAddressListView mView;
    private AddressListModel mModel;

    public AddressListPresenter(IAddressListView view) {
        this.mView = view;
        mModel = new AddressListModel();
    }


    /**
     * needLoading is captured by the listener and applies to this request only. When it is false
     * no dialog is shown, but cancelLoadingDialog still runs in onPostExecute, so the view must
     * accept cancelling a dialog that was never shown.
     */
    public void requestAddressList(final boolean needLoading) {
        mModel.requestList(new HttpRequestListener<List<AddressListBean>>() {
            @Override
            public void onPerExecute() {
                if (needLoading) {
                    mView.showLoadingDialog();
                }
            }

            @Override
            public void onResponseSuccess(int code, List<AddressListBean> items) {
                // The whole list is replaced with no paging, and items is passed on without a null
                // or empty check.
                mView.setList(items);
            }

            @Override
            public void onResponseError(int code, String result) {
                mView.showToast(result);
            }

            @Override
            public void onNetworkError() {
                mView.showNetErrorToast();
            }

            @Override
            public void onPostExecute() {
                mView.cancelLoadingDialog();
                // This sits in onPostExecute rather than onResponseSuccess, so ending the refresh
                // does not depend on the request succeeding.
                mView.onRefreshComplete();
            }

            @Override
            public void onTokenError(int code, String result) {
                mView.tokenError();
            }
        });
    }


    /**
     * addressId is forwarded unchanged. Nothing is removed locally, so after deleteSuccess the
     * view has to reload or edit its own list.
     */
    public void deleteAddress(int addressId) {
        mModel.deleteAddress(addressId, new HttpRequestListener<String>() {
            @Override
            public void onPerExecute() {
                mView.showLoadingDialog();
            }

            @Override
            public void onResponseSuccess(int code, String items) {
                mView.deleteSuccess();
            }

            @Override
            public void onResponseError(int code, String result) {
                mView.showToast(result);
            }

            @Override
            public void onNetworkError() {
                mView.showNetErrorToast();
            }

            @Override
            public void onPostExecute() {
                mView.cancelLoadingDialog();
            }

            @Override
            public void onTokenError(int code, String result) {
                mView.tokenError();
            }
        });
    }

    @Override
    public void clear() {
        mModel.cancelRequest();
    }
}
