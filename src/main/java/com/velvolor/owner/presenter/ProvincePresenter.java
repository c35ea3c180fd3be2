/*
 * Serves a region picker for an IProvinceView, reusing PerfectUserInfoModel for its requests.
 * requestLocateInfo sends a located province, city and district and branches on the Integer status
 * the model returns. requestProvince loads the list of places for a place and area into the view.
 * clear() asks the shared model to cancel requests.
 */
package com.velvolor.owner.presenter;

import com.velvolor.owner.base.IBasePresenter;
import com.velvolor.owner.model.PerfectUserInfoModel;
import com.velvolor.owner.model.bean.KeyValueBean;
import com.velvolor.owner.view.IProvinceView;
import com.velvolor.owner.web.HttpRequestListener;

import java.util.List;

public class ProvincePresenter implements IBasePresenter {
    private IProvinceView mView;
    private PerfectUserInfoModel mModel;
    public ProvincePresenter(IProvinceView mView){
        this.mView = mView;
        this.mModel = new PerfectUserInfoModel();
    }

    public void requestLocateInfo(String province, String city, String district, final boolean needLoading) {
        mModel.requestLocateInfo(province, city, district, new HttpRequestListener<Integer>() {
            @Override
            public void onPerExecute() {
                if(needLoading){
                    mView.showLoadingDialog();
                }
            }

            @Override
            public void onPostExecute() {
                mView.cancelLoadingDialog();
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
            public void onResponseSuccess(int code, Integer status) {
                // Status 0 calls setLocateInfo and 1 calls goRegionActivity, and any other value
                // does nothing. status is an Integer compared with ==, so it is unboxed, and a
                // null status would throw a NullPointerException.
                if(status == 0){
                    mView.setLocateInfo();
                }else if(status ==1){
                    mView.goRegionActivity();
                }
            }
        });
    }
    /**
     * needLoading decides only whether the dialog shows. onPostExecute always cancels the dialog
     * and calls refreshComplete, so a pull refresh that started without a dialog is still ended.
     */
    public void requestProvince(final int place , String area, final boolean needLoading) {
        mModel.requestProvince(place, area,new HttpRequestListener<List<KeyValueBean>>() {
            @Override
            public void onPerExecute() {
                if(needLoading){
                    mView.showLoadingDialog();
                }
            }

            @Override
            public void onPostExecute() {
                mView.cancelLoadingDialog();
                mView.refreshComplete();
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
            public void onResponseSuccess(int code, List<KeyValueBean> items) {
                // Each result replaces the view's list, since this presenter keeps no paging
                // state.
                mView.setList(items);
            }
        });
    }

    @Override
    public void clear() {
        this.mModel.cancelRequest();
    }
}
