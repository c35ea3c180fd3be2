package com.velvolor.owner.web;

/**
 * What a model reports to its presenter about one request.
 */
public interface HttpRequestListener<T> {

    void onPerExecute();

    void onResponseSuccess(int code, T data);

    void onResponseError(int code, String desc);

    void onTokenError(int code, String desc);

    void onNetworkError();

    void onPostExecute();
}
