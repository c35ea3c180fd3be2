/*
 * Renames a door key through KeyListModel.reNameKey, passing the key id, the new alias and a type,
 * and tells ISetDoorNameView when the rename succeeds. The loading dialog, error toasts and token
 * handling match the other presenters. The callbacks are declared in a different order, but the
 * listener decides when each one runs.
 */
package com.velvolor.owner.presenter;

import com.velvolor.owner.base.IBasePresenter;
import com.velvolor.owner.model.KeyListModel;
import com.velvolor.owner.view.ISetDoorNameView;
import com.velvolor.owner.web.HttpRequestListener;

public class SetDoorNamePresenter implements IBasePresenter {

    private ISetDoorNameView mView;
    private KeyListModel mModel;

    public SetDoorNamePresenter(ISetDoorNameView mView) {
        this.mView = mView;
        mModel = new KeyListModel();
    }

    /**
     * alias and type are only forwarded. The response text is ignored and only resetSuccess is
     * signalled.
     */
    public void setDoorName(int id, final String alias, final int type) {

        mModel.reNameKey(id, alias, type, new HttpRequestListener<String>() {
            @Override
            public void onPerExecute() {
                mView.showLoadingDialog();
            }

            @Override
            public void onTokenError(int errorCode, String errorText) {
                mView.tokenError();
            }

            @Override
            public void onResponseSuccess(int requestCode, String info) {
                mView.resetSuccess();
            }

            @Override
            public void onResponseError(int errorCode, String errorText) {
                mView.showToast(errorText);
            }

            @Override
            public void onNetworkError() {
                mView.showNetErrorToast();
            }

            @Override
            public void onPostExecute() {
                mView.cancelLoadingDialog();
            }
        });

    }

    /**
     * Does nothing; no request is cancelled from here.
     */
    @Override
    public void clear() {

    }
}
