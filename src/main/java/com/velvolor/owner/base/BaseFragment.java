package com.velvolor.owner.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;

/**
 * Base of the tab and page fragments: makes the presenter and hands the common view work to its
 * screen.
 */
public abstract class BaseFragment<P extends IBasePresenter, V extends IBaseView> extends Fragment
        implements IBaseView {

    protected P mPresenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPresenter = BaseActivity.newPresenter(getPresenterClass(), getViewClass(), this);
    }

    @Override
    public void onDestroy() {
        if (mPresenter != null) {
            mPresenter.clear();
        }
        super.onDestroy();
    }

    protected abstract Class<P> getPresenterClass();

    protected abstract Class<V> getViewClass();

    private BaseActivity<?, ?> host() {
        return (BaseActivity<?, ?>) getActivity();
    }

    public void skipToLogin() {
        if (host() != null) {
            host().skipToLogin();
        }
    }

    public void finishActivity() {
        if (host() != null) {
            host().finish();
        }
    }

    @Override
    public void showToast(String msg) {
        if (host() != null) {
            host().showToast(msg);
        }
    }

    @Override
    public void showLoadingDialog() {
        if (host() != null) {
            host().showLoadingDialog();
        }
    }

    @Override
    public void cancelLoadingDialog() {
        if (host() != null) {
            host().cancelLoadingDialog();
        }
    }

    @Override
    public void showNetErrorToast() {
        if (host() != null) {
            host().showNetErrorToast();
        }
    }

    @Override
    public void tokenError() {
        if (host() != null) {
            host().tokenError();
        }
    }
}
