/*
 * Loads a neighbour post with NeighborDetailModel and pages through its comments, and sends
 * follows, likes, comments and replies. The pageNo field is shared across requestList calls.
 * Callers reset it with resetPageNo before a refresh, and each successful non-empty page advances
 * it. Every request uses the inner Listener for dialog and error handling and overrides only what
 * differs. clear cancels outstanding requests.
 */
package com.velvolor.owner.presenter;

import com.velvolor.owner.base.IBasePresenter;
import com.velvolor.owner.model.NeighborDetailModel;
import com.velvolor.owner.model.bean.NeighborCommentCommentBean;
import com.velvolor.owner.model.bean.NeighborListBean;
import com.velvolor.owner.view.INeighborDetailView;
import com.velvolor.owner.web.HttpRequestListener;

/**
 * A neighbour post with its comments paged, replies to comments, likes, comments and following
 * the author.
 */
public class NeighborDetailPresenter implements IBasePresenter {

    private INeighborDetailView mView;
    private NeighborDetailModel mModel;
    private int pageSize = 10;
    /**
     * The page the next requestList asks for; it starts at 1 and is advanced only in a success
     * callback.
     */
    private int pageNo = 1;

    public NeighborDetailPresenter(INeighborDetailView view) {
        mView = view;
        mModel = new NeighborDetailModel();
    }

    /**
     * Call before requestList to reload from the first page; otherwise the next call fetches the
     * page after the last one loaded.
     */
    public void resetPageNo() {
        pageNo = 1;
    }

    /** Page one replaces the comments, later pages append; an empty later page is the end. */
    public void requestList(int snsId, final boolean needLoading) {
        mModel.requestList(snsId, pageSize, pageNo, new Listener<NeighborListBean>(needLoading) {
            @Override
            public void onPostExecute() {
                super.onPostExecute();
                mView.onRefreshComplete();
            }

            @Override
            public void onResponseSuccess(int code, NeighborListBean bean) {
                // The post's own details are pushed to the view on every page, not just the first.
                mView.setInfo(bean);
                if (pageNo == 1) {
                    // Passed as received, so a null or empty first page is handed to the view as
                    // it is.
                    mView.setList(bean.getListBean());
                } else if (bean.getListBean() == null || bean.getListBean().isEmpty()) {
                    // Returning here skips the increment, so after an empty page 3 the next call
                    // asks for page 3 again.
                    return;
                } else {
                    mView.appendList(bean.getListBean());
                }
                // For example, after page 1 loads, the next requestList fetches page 2.
                pageNo++;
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

    public void heart(int id, int userId) {
        // Likes run without a loading dialog; follow, comment and reply show one.
        mModel.heart(id, userId, new Listener<String>(false) {
            @Override
            public void onResponseSuccess(int code, String data) {
                mView.heartSuccess();
            }
        });
    }

    public void comment(int id, String content, int userId) {
        mModel.comment(id, content, userId, new Listener<String>(true) {
            @Override
            public void onResponseSuccess(int code, String data) {
                mView.commentSuccess();
            }
        });
    }

    /** Replies under the comment at parentPosition (id b_snsid) to its author b_userid. */
    public void commentComment(final int parentPosition, final int b_snsid, String content, int b_userid,
                               int snsId, int c_snsid) {
        mModel.commentComment(b_snsid, content, b_userid, snsId, c_snsid,
                new Listener<NeighborCommentCommentBean>(true) {
                    @Override
                    public void onResponseSuccess(int code, NeighborCommentCommentBean bean) {
                        // The response is stamped with the parent comment's id, and parentPosition
                        // is passed through, so the view can attach the reply under the right
                        // comment.
                        bean.setB_snsid(b_snsid);
                        mView.commentCommentSuccess(bean, parentPosition);
                    }
                });
    }

    /** The standard wiring: loading dialog, error toasts, token error. */
    private abstract class Listener<T> implements HttpRequestListener<T> {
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
