/*
 * Fetches a news item with its comments and posts replies to comments, passing each result to an
 * INewsDetailListView. Both requests go through the one NewsDetailListModel made in the
 * constructor. Each call gives the model a listener whose callbacks show and hide the loading
 * state, report errors through toast, token and network handlers, and hand the success result to
 * the view. clear() asks the same model to cancel requests, so the view should call it when it
 * goes away.
 */
package com.velvolor.owner.presenter;

import com.velvolor.owner.base.IBasePresenter;
import com.velvolor.owner.model.NewsDetailListModel;
import com.velvolor.owner.model.bean.NeighborCommentCommentBean;
import com.velvolor.owner.model.bean.NewsDetailListBean;
import com.velvolor.owner.view.INewsDetailListView;
import com.velvolor.owner.web.HttpRequestListener;

public class NewsDetailListPresenter implements IBasePresenter{
    private INewsDetailListView mView;
    private NewsDetailListModel mModel;
    public NewsDetailListPresenter(INewsDetailListView mView){
        this.mView= mView;
        this.mModel= new NewsDetailListModel();
    }
    /**
     * The four ids other than id are only carried through: they are sent to the model and then set
     * on the returned bean. The setters overwrite whatever was parsed into those fields, so the
     * bean the view gets holds the values it was requested with.
     */
    public void  requestNewsDetailList(int id, final int s_id, final int snsId, final int c_snsId, final int b_snsId){
        mModel.requestNewsDetailList(id, s_id, snsId, c_snsId, b_snsId, new HttpRequestListener<NewsDetailListBean>() {
            @Override
            public void onPerExecute() {
                mView.showLoadingDialog();
            }

            @Override
            public void onPostExecute() {
                mView.cancelLoadingDialog();
                // The refresh is ended in onPostExecute rather than onResponseSuccess, so ending
                // it does not depend on the request succeeding.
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
            public void onResponseSuccess(int code, NewsDetailListBean bean) {
                bean.setSnsId(snsId);
                bean.setS_id(s_id);
                bean.setC_snsid(c_snsId);
                bean.setB_snsid(b_snsId);

                // The head is set before the list. The list step is skipped when the bean has
                // none, so an item with no comments still shows its header and leaves the view's
                // current list as it was.
                mView.setHeadInfo(bean);
                if(bean.getListBean() != null){
                    mView.setList(bean.getListBean());
                }
            }
        });
    }
    @Override
    public void clear() {
        mModel.cancelRequest();
    }

    /**
     * Unlike requestNewsDetailList, onPerExecute shows no dialog here, yet onPostExecute still
     * cancels one. Only b_snsid is final, because it alone is read inside the success callback.
     */
    public void commentComment(final int b_snsid, String content, int beCommentatorId, int snsId, int c_snsid) {
        mModel.commentComment(b_snsid, content, beCommentatorId, snsId, c_snsid, new HttpRequestListener<NeighborCommentCommentBean>() {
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
            public void onResponseSuccess(int code, NeighborCommentCommentBean bean) {
                // The reply bean is given b_snsid before it reaches the view, so the view gets the
                // id of the comment the reply was posted under.
                bean.setB_snsid(b_snsid);
                mView.commentCommentSuccess(bean);
            }
        });
    }
}
