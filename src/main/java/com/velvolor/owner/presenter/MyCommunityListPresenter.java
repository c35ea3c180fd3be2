/*
 * Requests paged activity lists from MyCommunityListModel and sends each page to the view's set or
 * append method for the matching list. Each of the three TYPE_ constants indexes its own slot in
 * mPageNo, so the lists page independently. A request snapshots its slot, and only a non-empty
 * response moves that slot forward. clear cancels outstanding model requests.
 */
package com.velvolor.owner.presenter;

import com.velvolor.owner.base.IBasePresenter;
import com.velvolor.owner.model.MyCommunityListModel;
import com.velvolor.owner.model.bean.CommunityActivitiesListBean;
import com.velvolor.owner.model.bean.CommunityDetailBean;
import com.velvolor.owner.view.IMyCommunityListView;
import com.velvolor.owner.web.HttpRequestListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Presenter for my three activity lists (joined, published, others I signed up), each paged on
 * its own: page 1 replaces the list, later pages are appended.
 */
public class MyCommunityListPresenter implements IBasePresenter {
    /**
     * These values index mPageNo, so type must be 0, 1 or 2; any value other than TYPE_JOIN or
     * TYPE_PUBLISH is routed to the other-join list.
     */
    public static final int TYPE_JOIN = 0;
    public static final int TYPE_PUBLISH = 1;
    public static final int TYPE_OTHER = 2;
    private static final int PAGE_SIZE = 10;

    private final IMyCommunityListView mView;
    private final MyCommunityListModel mModel;
    /** The next page of each list. */
    private final int[] mPageNo = {1, 1, 1};

    public MyCommunityListPresenter(IMyCommunityListView view) {
        mView = view;
        mModel = new MyCommunityListModel();
    }

    /** Loads the first page again when refresh, else the next page. */
    public void requestList(final int type, boolean refresh, final boolean needLoading) {
        if (refresh) {
            mPageNo[type] = 1;
        }
        // Captured as final so the callback compares against the page this request asked for, not
        // the slot's value when the answer arrives.
        final int pageNo = mPageNo[type];
        HttpRequestListener<CommunityActivitiesListBean> listener = new HttpRequestListener<CommunityActivitiesListBean>() {
            @Override
            public void onPerExecute() {
                if (needLoading) {
                    mView.showLoadingDialog();
                }
            }

            @Override
            public void onPostExecute() {
                // Runs whether or not the dialog was shown, and also ends the pull-to-refresh
                // state.
                mView.cancelLoadingDialog();
                mView.onRefreshComplete();
            }

            @Override
            public void onResponseError(int result, String msg) {
                mView.showToast(msg);
            }

            @Override
            public void onTokenError(int result, String msg) {
                mView.tokenError();
            }

            @Override
            public void onNetworkError() {
                mView.showNetErrorToast();
            }

            @Override
            public void onResponseSuccess(int result, CommunityActivitiesListBean bean) {
                // A null list from the server is treated as an empty page.
                List<CommunityDetailBean> list = bean.getCommunityDetailList() == null
                        ? new ArrayList<CommunityDetailBean>() : bean.getCommunityDetailList();
                // Page 1 replaces the list even when it is empty, which clears stale rows after a
                // refresh; a later empty page leaves the view untouched.
                if (pageNo == 1) {
                    if (type == TYPE_JOIN) mView.setJoinList(list);
                    else if (type == TYPE_PUBLISH) mView.setPublishList(list);
                    else mView.setOtherJoinList(list);
                } else if (!list.isEmpty()) {
                    if (type == TYPE_JOIN) mView.appendJoinList(list);
                    else if (type == TYPE_PUBLISH) mView.appendPublishList(list);
                    else mView.appendOtherJoinList(list);
                }
                // Only a non-empty page advances the slot. For example, page 2 returning 10 items
                // sets the next page to 3, while an empty page 2 keeps it at 2, so the next load
                // asks for page 2 again.
                if (!list.isEmpty()) {
                    mPageNo[type] = pageNo + 1;
                }
            }
        };
        if (type == TYPE_JOIN) {
            mModel.requestJoinList(PAGE_SIZE, pageNo, listener);
        } else if (type == TYPE_PUBLISH) {
            mModel.requestPublishList(PAGE_SIZE, pageNo, listener);
        } else {
            mModel.requestOtherJoinList(PAGE_SIZE, pageNo, listener);
        }
    }

    @Override
    public void clear() {
        mModel.cancelRequest();
    }
}
