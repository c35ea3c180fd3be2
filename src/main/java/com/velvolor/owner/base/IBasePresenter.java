package com.velvolor.owner.base;

public interface IBasePresenter {

    /**
     * Cancels the request in flight so no callback reaches a view that has gone away.
     */
    void clear();
}
