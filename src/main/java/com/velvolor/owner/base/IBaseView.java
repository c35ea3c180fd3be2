package com.velvolor.owner.base;

/**
 * What every presenter may ask of its screen.
 */
public interface IBaseView {

    void showToast(String msg);

    void showLoadingDialog();

    void cancelLoadingDialog();

    void showNetErrorToast();

    /**
     * The server no longer accepts the stored login.
     */
    void tokenError();
}
