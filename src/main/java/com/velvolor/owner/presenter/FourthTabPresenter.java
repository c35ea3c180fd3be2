/*
 * Runs two independent paged neighbour feeds, followed and all, each with its own page size of
 * five and its own next page number, plus like and comment actions. Each feed response can also
 * update a picture carousel for that feed. Successful feed loads clear AppInfo.FLAG_FOURTH_TAB,
 * while a successful like or comment sets it back to true.
 */
package com.velvolor.owner.presenter;

import com.velvolor.owner.base.AppInfo;
import com.velvolor.owner.base.IBasePresenter;
import com.velvolor.owner.model.NeighborModel;
import com.velvolor.owner.model.bean.NeighborFragmentBean;
import com.velvolor.owner.view.IFourthTabView;
import com.velvolor.owner.web.HttpRequestListener;

public class FourthTabPresenter implements IBasePresenter {

    private IFourthTabView mView;
    private NeighborModel mModel;

    public FourthTabPresenter(IFourthTabView view) {
        mView = view;
        mModel = new NeighborModel();
    }

    private int pageSizeFollow = 5;
    /**
     * Next page for the followed feed; advanced only after a non-empty page, and reset separately
     * from pageNoAll.
     */
    private int pageNoFollow = 1;
    private int pageSizeAll = 5;
    /**
     * Next page for the all feed, independent of pageNoFollow, so loading more in one feed does
     * not move the other.
     */
    private int pageNoAll = 1;

    /**
     * Call before a refresh of the followed feed so the next response replaces the list instead of
     * appending to it.
     */
    public void resetPageNoFollow() {
        pageNoFollow = 1;
    }

    public void resetPageNoAll() {
        pageNoAll = 1;
    }

    public void requestListFollow(int storeId, boolean needLoading) {
        // The page number is captured when the request is made; the success handler later reads
        // the field again to decide between replacing and appending.
        mModel.requestListFollow(storeId, pageSizeFollow, pageNoFollow, new HttpRequestListener<NeighborFragmentBean>() {
            @Override
            public void onPerExecute() {
                if (needLoading) mView.showLoadingDialog();
            }

            @Override
            public void onPostExecute() {
                mView.cancelLoadingDialog();
                mView.onRefreshCompleteFollow();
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
            public void onResponseSuccess(int code, NeighborFragmentBean items) {
                // Cleared on every successful response, even one whose page is empty.
                AppInfo.FLAG_FOURTH_TAB = false;
                // The carousel is rebuilt only for a non-empty picture list, so an empty one
                // leaves the previous pictures showing.
                if (items.getPicList() != null && items.getPicList().size() != 0) {
                    mView.initAutoPicFollow(items.getPicList());
                }
                // An empty page stops here and keeps pageNoFollow, so the next load asks for the
                // same page again; an empty first page still empties the list.
                if (items.getListBeen() == null || items.getListBeen().size() == 0) {
                    if (pageNoFollow == 1) mView.setListFollow(items.getListBeen());
                    return;
                }
                // Example: after a refresh, page 1 sets the list and pageNoFollow becomes 2; the
                // next load appends page 2 and moves it to 3.
                if (pageNoFollow == 1) {
                    mView.setListFollow(items.getListBeen());
                } else {
                    mView.appendListFollow(items.getListBeen());
                }
                pageNoFollow++;
            }
        });
    }

    /**
     * Mirrors requestListFollow but uses the all-feed page counter, carousel and view callbacks,
     * and ends with onRefreshCompleteAll.
     */
    public void requestListAll(int storeId, boolean needLoading) {
        mModel.requestListAll(storeId, pageSizeAll, pageNoAll, new HttpRequestListener<NeighborFragmentBean>() {
            @Override
            public void onPerExecute() {
                if (needLoading) mView.showLoadingDialog();
            }

            @Override
            public void onPostExecute() {
                mView.cancelLoadingDialog();
                mView.onRefreshCompleteAll();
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
            public void onResponseSuccess(int code, NeighborFragmentBean items) {
                AppInfo.FLAG_FOURTH_TAB = false;
                if (items.getPicList() != null && items.getPicList().size() != 0) {
                    mView.initAutoPicAll(items.getPicList());
                }
                // An empty page keeps pageNoAll, so loading more past the end repeats the request
                // for that page; an empty first page still empties the list.
                if (items.getListBeen() == null || items.getListBeen().size() == 0) {
                    if (pageNoAll == 1) mView.setListAll(items.getListBeen());
                    return;
                }
                if (pageNoAll == 1) {
                    mView.setListAll(items.getListBeen());
                } else {
                    mView.appendListAll(items.getListBeen());
                }
                pageNoAll++;
            }
        });
    }

    /**
     * Nothing is shown at the start; onPostExecute cancels the loading dialog, and success reaches
     * the view only as heartSuccess with the response string dropped.
     */
    public void heart(int id, int userId) {
        mModel.heart(id, userId, new HttpRequestListener<String>() {
            @Override
            public void onPerExecute() {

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
                // Set back to true; only the two feed loaders clear it again.
                AppInfo.FLAG_FOURTH_TAB = true;
                mView.heartSuccess();
            }
        });
    }

    /**
     * Sends the comment text with the post id and user id; like heart, success sets the tab flag
     * and calls commentSuccess without the response.
     */
    public void comment(int id, String content, int userId) {
        mModel.comment(id, content, userId, new HttpRequestListener<String>() {
            @Override
            public void onPerExecute() {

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
                AppInfo.FLAG_FOURTH_TAB = true;
                mView.commentSuccess();
            }
        });
    }

    @Override
    public void clear() {
        // Both feeds and both actions share mModel, so this is the single cancel point.
        mModel.cancelRequest();
    }
}
