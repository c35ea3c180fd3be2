/*
 * Requests the mount list of a given type and forwards the outcome to the list screen. The dialog
 * is shown only when needdlg is true, but completion always cancels the dialog and ends the view's
 * refresh. Errors go to a toast or to the token and network hooks, and clear() cancels the model's
 * request.
 */
package com.velvolor.owner.presenter;

import com.velvolor.owner.base.IBasePresenter;
import com.velvolor.owner.model.MountListModel;
import com.velvolor.owner.model.bean.MountListBean;
import com.velvolor.owner.view.IMountListView;
import com.velvolor.owner.web.HttpRequestListener;

import java.util.List;

/**
 * 挂牌列表的Presenter
 */
public class MountListPresenter implements IBasePresenter {

    private IMountListView mView;
    private MountListModel mModel;

    public MountListPresenter(IMountListView view) {
        mView = view;
        mModel = new MountListModel();
    }

    /**
     * 请求列表
     */
    public void requestList(String type, final boolean needdlg) {
        // type is a string passed straight to the model; any filtering by it happens there, not
        // here.
        mModel.requestMountList(type, new HttpRequestListener<List<MountListBean>>() {

            @Override
            public void onPerExecute() {
                if(needdlg){
                    mView.showLoadingDialog();
                }
            }

            @Override
            public void onPostExecute() {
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
            public void onResponseSuccess(int errorCode, List<MountListBean> items) {
                // Unlike the month card list, the result is not null-checked here, so a null list
                // reaches setList as null.
                mView.setList(items);
            }
        });
    }


    @Override
    public void clear() {
        mModel.cancelRequest();
    }
}
