/*
 * Drives a region-switching screen: it loads the list of regions and sends the region the user
 * picks, reporting each step to IRegionListView. requestRegionList serves both a first load and a
 * pull-to-refresh, because the dialog is optional but onRefreshComplete is called in the end
 * callback either way. changeRegion passes an Android Context through to the model and reports
 * only success, so any follow-up such as reloading data is left to the view.
 */
package com.velvolor.owner.presenter;

import android.content.Context;

import com.velvolor.owner.base.IBasePresenter;
import com.velvolor.owner.model.RegionListModel;
import com.velvolor.owner.model.bean.RegionListBean;
import com.velvolor.owner.view.IRegionListView;
import com.velvolor.owner.web.HttpRequestListener;

import java.util.List;

/**
 * @ClassName RegionListPresenter
 * @Description 切换小区Presenter
 */
public class RegionListPresenter implements IBasePresenter {
    private IRegionListView mView;
    private RegionListModel mModel;

    public RegionListPresenter(IRegionListView view) {
        mView = view;
        mModel = new RegionListModel();
    }

    /**
     * needLoading only decides whether the dialog is shown. cancelLoadingDialog is still called in
     * onPostExecute, so the view must accept dismissing a dialog that was never shown.
     */
    public void requestRegionList(final boolean needLoading) {
        mModel.requestList(new HttpRequestListener<List<RegionListBean>>() {
            @Override
            public void onPerExecute() {
                if (needLoading) {
                    mView.showLoadingDialog();
                }
            }

            @Override
            public void onPostExecute() {
                mView.cancelLoadingDialog();
                // Called in the same end callback as the dialog dismissal, so the view's refresh
                // indicator stops whether or not the dialog was shown.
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
            public void onResponseSuccess(int requestCode, List<RegionListBean> items) {
                // Items go to setList unfiltered, so null or empty lists are passed on as they
                // are.
                mView.setList(items);
            }
        });
    }

    /**
     * The Context is only forwarded to the model. The response string is ignored and only
     * changeRegionSuccess is signalled.
     */
    public void changeRegion(int regionId, Context context) {
        mModel.changeRegion(regionId, context, new HttpRequestListener<String>() {
            @Override
            public void onPerExecute() {
                mView.showLoadingDialog();
            }

            @Override
            public void onPostExecute() {
                mView.cancelLoadingDialog();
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
            public void onResponseSuccess(int requestCode, String items) {
                mView.changeRegionSuccess();
            }
        });
    }

    @Override
    public void clear() {
        mModel.cancelRequest();
    }
}
