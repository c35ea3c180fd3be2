/* Stand-in for the QQ Connect SDK (sign-in service): callbacks of login and user-info calls. */
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
