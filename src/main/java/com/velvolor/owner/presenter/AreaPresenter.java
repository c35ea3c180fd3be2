/*
 * Fetches KeyValueBean entries from PerfectUserInfoModel.requestArea and gives them to IAreaView,
 * which replaces its list on each success. The presenter keeps no query state. Each call carries
 * its own type, cityName and areaName, and onPostExecute ends both the dialog and the view's
 * refresh state.
 */
package com.velvolor.owner.presenter;

import com.velvolor.owner.base.IBasePresenter;
import com.velvolor.owner.model.PerfectUserInfoModel;
import com.velvolor.owner.model.bean.KeyValueBean;
import com.velvolor.owner.view.IAreaView;
import com.velvolor.owner.web.HttpRequestListener;

import java.util.List;

public class AreaPresenter implements IBasePresenter {
    private IAreaView mView;
    private PerfectUserInfoModel mModel;

    public AreaPresenter(IAreaView view) {
        this.mView = view;
        mModel = new PerfectUserInfoModel();
    }

    /**
     * The three query values are forwarded unchanged. needLoading only decides whether the dialog
     * appears, and onPostExecute cancels it either way.
     */
    public void requestArea(int type, String cityName, String areaName, final boolean needLoading) {
        mModel.requestArea(type, cityName, areaName, new HttpRequestListener<List<KeyValueBean>>() {


            @Override
            public void onPerExecute() {
                if (needLoading) {
                    mView.showLoadingDialog();
                }
            }

            @Override
            public void onResponseSuccess(int code, List<KeyValueBean> items) {
                // items is passed on without a null or empty check.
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
                // The view method is named refreshComplete here, unlike onRefreshComplete in the
                // other list presenters.
                mView.refreshComplete();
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
