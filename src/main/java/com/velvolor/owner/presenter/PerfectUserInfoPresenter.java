/*
 * Drives a chain of address choices and a form submit for an IPerfectUserInfoView. Buildings are
 * fetched for an id, units for a building, and doors for a building and unit; the final choices
 * are then submitted or used to look up a phone. Each step is a separate request through the one
 * PerfectUserInfoModel. Each listener has the same shape: a dialog shown before the call and
 * dismissed after, errors sent to the toast, token and network handlers, and a success method on
 * the view for that step. The caller keeps the chain in order by passing in the building and unit
 * chosen from earlier results.
 */
package com.velvolor.owner.presenter;

import android.content.Context;

import com.velvolor.owner.base.IBasePresenter;
import com.velvolor.owner.model.PerfectUserInfoModel;
import com.velvolor.owner.model.bean.KeyValueBean;
import com.velvolor.owner.view.IPerfectUserInfoView;
import com.velvolor.owner.web.HttpRequestListener;

import java.util.List;

public class PerfectUserInfoPresenter implements IBasePresenter {
    private IPerfectUserInfoView mView;
    private PerfectUserInfoModel mModel;

    public PerfectUserInfoPresenter(IPerfectUserInfoView mView) {
        this.mView = mView;
        this.mModel = new PerfectUserInfoModel();
    }

    /**
     * increaseId is forwarded unchanged, and the returned KeyValueBean list goes to
     * requestBuildingSuccess.
     */
    public void requestBuilding(int increaseId) {
        mModel.requestBuilding(increaseId, new HttpRequestListener<List<KeyValueBean>>() {
            @Override
            public void onPerExecute() {
                mView.showLoadingDialog();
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
            public void onResponseSuccess(int code, List<KeyValueBean> items) {
                mView.requestBuildingSuccess(items);
            }
        });
    }

    /**
     * Takes the building chosen from requestBuilding's result along with the id, and passes the
     * unit list to requestUnitSuccess.
     */
    public void requestUnit(int id, String building) {
        mModel.requestUnit(id, building, new HttpRequestListener<List<KeyValueBean>>() {
            @Override
            public void onPerExecute() {
                mView.showLoadingDialog();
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
            public void onResponseSuccess(int code, List<KeyValueBean> items) {
                mView.requestUnitSuccess(items);
            }
        });
    }

    /**
     * Narrows one level past requestUnit by sending both building and unit, and passes the door
     * list to requestDoorSuccess.
     */
    public void requestDoor(int id, String building, String unit) {
        mModel.requestDoor(id, building, unit, new HttpRequestListener<List<KeyValueBean>>() {
            @Override
            public void onPerExecute() {
                mView.showLoadingDialog();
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
            public void onResponseSuccess(int code, List<KeyValueBean> items) {
                mView.requestDoorSuccess(items);
            }
        });
    }

    /**
     * The model takes its arguments in a different order from this method: context comes before
     * city_id and dis. A change to either signature has to keep the two in step, or values of the
     * same type could be swapped without a compile error.
     */
    public void submit(String address, String door, int id, String building, String unit, String phone,
                       int community_id, int city_id, int dis, Context context) {
        mModel.submit(address, door, id, building, unit, phone,  community_id, context, city_id, dis , new HttpRequestListener<String>() {
            @Override
            public void onPerExecute() {
                mView.showLoadingDialog();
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
            public void onResponseSuccess(int code, String items) {
                // The response String is dropped, and the view is only told that the submit
                // succeeded.
                mView.submitSuccess();
            }
        });
    }

    /**
     * Looks up a phone for the chosen building, unit and door. Unlike submit, the String body is
     * passed on to phoneSuccess.
     */
    public void queryphone(int id, String building, String unit, String door, Context context) {
        mModel.queryphone(id, building, unit, door, context, new HttpRequestListener<String>() {
            @Override
            public void onPerExecute() {
                mView.showLoadingDialog();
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
            public void onResponseSuccess(int code, String items) {
                mView.phoneSuccess(items);
            }
        });
    }

    @Override
    public void clear() {
        // Cancelling goes through the single model that all five requests share.
        mModel.cancelRequest();
    }
}
