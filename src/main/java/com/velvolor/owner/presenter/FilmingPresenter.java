/*
 * Pages through the filming list for a store, five items per request, keeping the next page number
 * between calls. Page 1 replaces the view's list and later pages append to it; resetPageNo starts
 * over before a refresh.
 */
package com.velvolor.owner.presenter;

import com.velvolor.owner.base.IBasePresenter;
import com.velvolor.owner.model.FilmingModel;
import com.velvolor.owner.model.bean.FilmingBean;
import com.velvolor.owner.view.IFilmingView;
import com.velvolor.owner.web.HttpRequestListener;

public class FilmingPresenter implements IBasePresenter {

    private IFilmingView mView;
    private FilmingModel mModel;

    public FilmingPresenter(IFilmingView view) {
        mView = view;
        mModel = new FilmingModel();
    }

    private int pageSize = 5;
    /**
     * Next page to request; it is advanced only after a non-empty page arrives.
     */
    private int pageNo = 1;

    public void resetPageNo() {
        pageNo = 1;
    }

    public void requestList(int storeId, boolean needLoading) {
        // pageNo is read when the request is built, so two loads started before either returns ask
        // for the same page.
        mModel.requestList(storeId, pageSize, pageNo, new HttpRequestListener<FilmingBean>() {
            @Override
            public void onPerExecute() {
                if (needLoading) mView.showLoadingDialog();
            }

            @Override
            public void onPostExecute() {
                mView.cancelLoadingDialog();
                mView.onRefreshComplete();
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
            public void onResponseSuccess(int code, FilmingBean items) {
                if (items.getListBeen() == null || items.getListBeen().size() == 0) {
                    // Example: a refresh with pageNo 1 that returns an empty list clears the
                    // view's list; a null list on page 1, or any empty later page, leaves the view
                    // as it was and pageNo unchanged.
                    if (pageNo == 1 && items.getListBeen() != null) mView.setList(items.getListBeen());
                    return;
                }
                if (pageNo == 1) {
                    mView.setList(items.getListBeen());
                } else {
                    mView.appendList(items.getListBeen());
                }
                pageNo++;
            }
        });
    }

    @Override
    public void clear() {
        mModel.cancelRequest();
    }
}
