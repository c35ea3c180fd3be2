/*
 * Loads key/value region options through PerfectUserInfoModel.requestRegion and hands them to
 * IRegionView through setList. The type, region and regionTitle arguments go to the model
 * unchanged, and the presenter keeps no state between calls. The loading dialog is optional per
 * call, while the end callback always dismisses it and calls refreshComplete.
 */
package com.velvolor.owner.presenter;

import com.velvolor.owner.base.IBasePresenter;
import com.velvolor.owner.model.PerfectUserInfoModel;
import com.velvolor.owner.model.bean.KeyValueBean;
import com.velvolor.owner.view.IRegionView;
import com.velvolor.owner.web.HttpRequestListener;

import java.util.List;

/**
 * @ClassName RegionPresenter
 */
public class RegionPresenter implements IBasePresenter {
    private IRegionView mView;
    private PerfectUserInfoModel mModel;

    public RegionPresenter(IRegionView view) {
        mView = view;
        mModel = new PerfectUserInfoModel();
    }

    public void requestRegion(int type, String region, String regionTitle, final boolean needLoading) {
        mModel.requestRegion(type, region, regionTitle, new HttpRequestListener<List<KeyValueBean>>() {
            @Override
            public void onPerExecute() {
                if (needLoading) {
                    mView.showLoadingDialog();
                }
            }

            @Override
            public void onPostExecute() {
                mView.cancelLoadingDialog();
                // refreshComplete runs here whether or not needLoading showed the dialog, so the
                // view's refresh state ends in both modes.
                mView.refreshComplete();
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
            public void onResponseSuccess(int requestCode, List<KeyValueBean> items) {
                mView.setList(items);
            }
        });
    }

    @Override
    public void clear() {
        mModel.cancelRequest();
    }
}
