/*
 * Sends follow-list, follow and unfollow requests through MyFollowListModel and reports the
 * results to the view. Each call passes a subclass of the inner Listener, which holds the shared
 * loading-dialog and error handling. The call sites therefore override only onResponseSuccess and,
 * for the list, onPostExecute. clear cancels outstanding model requests.
 */
package com.velvolor.owner.presenter;

import com.velvolor.owner.base.IBasePresenter;
import com.velvolor.owner.model.MyFollowListModel;
import com.velvolor.owner.model.bean.MyFollowBean;
import com.velvolor.owner.view.IMyFollowListView;
import com.velvolor.owner.web.HttpRequestListener;

/**
 * The people I follow (type 0 all, 1 mutual), and following / unfollowing one of them.
 */
public class MyFollowListPresenter implements IBasePresenter {

    private IMyFollowListView mView;
    private MyFollowListModel mModel;

    public MyFollowListPresenter(IMyFollowListView view) {
        mView = view;
        mModel = new MyFollowListModel();
    }

    /**
     * type is passed to the model unchanged; needLoading decides whether the loading dialog
     * appears, so a pull-to-refresh can run without it.
     */
    public void requestList(int type, final boolean needLoading) {
        mModel.requestMyFollowList(type, new Listener<MyFollowBean>(needLoading) {
            @Override
            public void onPostExecute() {
                // Calls super so the loading dialog is still cancelled before the refresh
                // indicator stops.
                super.onPostExecute();
                mView.onRefreshComplete();
            }

            @Override
            public void onResponseSuccess(int code, MyFollowBean bean) {
                // The whole list and the follow count are replaced on each success; there is no
                // paging.
                mView.setList(bean.getMyFollowList());
                mView.setCount(bean.getFollowCount());
            }
        });
    }

    public void cancelFollow(int userId) {
        // Both follow actions always show the loading dialog.
        mModel.cancelFollow(userId, new Listener<String>(true) {
            @Override
            public void onResponseSuccess(int code, String data) {
                mView.cancelFollowSuccess();
            }
        });
    }

    public void follow(int userId) {
        mModel.follow(userId, new Listener<String>(true) {
            @Override
            public void onResponseSuccess(int code, String data) {
                mView.followSuccess();
            }
        });
    }

    /** The standard wiring: loading dialog, error toasts, token error. */
    private abstract class Listener<T> implements HttpRequestListener<T> {
        /**
         * Fixed at construction; only onPerExecute reads it, while onPostExecute cancels the
         * dialog regardless.
         */
        private final boolean mNeedLoading;

        Listener(boolean needLoading) {
            mNeedLoading = needLoading;
        }

        @Override
        public void onPerExecute() {
            if (mNeedLoading) mView.showLoadingDialog();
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
    }

    @Override
    public void clear() {
        mModel.cancelRequest();
    }
}
