/*
 * Loads the repair list filtered by a status and a createTime string through RepairListModel and
 * relays it to IRepairListView. The needLoading flag only decides whether the dialog appears at
 * the start. The end callback always dismisses the dialog and calls onRefreshComplete, so one
 * method serves both the first load and a pull-to-refresh.
 */
package com.velvolor.owner.presenter;

import com.velvolor.owner.base.IBasePresenter;
import com.velvolor.owner.model.RepairListModel;
import com.velvolor.owner.model.bean.RepairListBean;
import com.velvolor.owner.view.IRepairListView;
import com.velvolor.owner.web.HttpRequestListener;

import java.util.List;

/**
 * @ClassName RepairListPresenter
 * @Description 报修列表Presenter
 */
public class RepairListPresenter implements IBasePresenter {

    private IRepairListView mView;
    private RepairListModel mModel;

    public RepairListPresenter(IRepairListView view) {
        mView = view;
        mModel = new RepairListModel();
    }

    /**
     * createTime is passed through as text; its format is not checked here.
     */
    public void requestList(int status, String createTime, final boolean needLoading) {
        mModel.requestRepairList(status, createTime, new HttpRequestListener<List<RepairListBean>>() {
            @Override
            public void onPerExecute() {
                if (needLoading) {
                    mView.showLoadingDialog();
                }
            }

            @Override
            public void onPostExecute() {
                mView.cancelLoadingDialog();
                mView.onRefreshComplete();
            }

            @Override
            public void onResponseError(int errorCode, String errorText) {
                mView.showToast(errorText);
            }

            @Override
            public void onTokenError(int errorCode, String errorText) {
                mView.tokenError();
            }

            @Override
            public void onNetworkError() {
                mView.showNetErrorToast();
            }

            @Override
            public void onResponseSuccess(int requestCode, List<RepairListBean> repairListBeen) {
                // The whole received list goes to setList. No paging state is kept here, unlike
                // SecondTabPresenter.
                mView.setList(repairListBeen);
            }
        });
    }

    @Override
    public void clear() {
        mModel.cancelRequest();
    }
}
