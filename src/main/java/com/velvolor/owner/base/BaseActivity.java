package com.velvolor.owner.base;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.velvolor.owner.R;
import com.velvolor.owner.activity.LoginActivity;

/**
 * Base of every screen: makes the presenter, owns the title bar, the loading dialog and the toasts.
 */
public abstract class BaseActivity<P extends IBasePresenter, V extends IBaseView> extends FragmentActivity
        implements IBaseView {

    protected P mPresenter;

    private ProgressDialog mLoadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPresenter = newPresenter(getPresenterClass(), getViewClass(), this);
    }

    @Override
    protected void onDestroy() {
        cancelLoadingDialog();
        if (mPresenter != null) {
            mPresenter.clear();
        }
        super.onDestroy();
    }

    protected abstract Class<P> getPresenterClass();

    protected abstract Class<V> getViewClass();

    /**
     * Presenters take their view in the constructor; a few have none.
     */
    static <P> P newPresenter(Class<P> presenterClass, Class<?> viewClass, Object view) {
        try {
            try {
                return presenterClass.getConstructor(viewClass).newInstance(view);
            } catch (NoSuchMethodException e) {
                return presenterClass.getConstructor().newInstance();
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot create " + presenterClass.getName(), e);
        }
    }

    public void initTitleBar(String title) {
        TextView titleTxt = (TextView) findViewById(R.id.bar_title_txt);
        titleTxt.setText(title);
        findViewById(R.id.bar_back_txt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                initFinishActivityAnimation();
            }
        });
    }

    public void initTitleBar(int titleResId) {
        initTitleBar(getString(titleResId));
    }

    public void initSettingImg(int resId) {
        ImageView img = (ImageView) findViewById(R.id.bar_set_img);
        img.setImageResource(resId);
        img.setVisibility(View.VISIBLE);
    }

    public void initSettingTxt(String text) {
        TextView txt = (TextView) findViewById(R.id.bar_set_txt);
        txt.setText(text);
        txt.setVisibility(View.VISIBLE);
    }

    public void initFinishActivityAnimation() {
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.slide_out_right);
    }

    public void finishActivity() {
        finish();
    }

    public void skipToLogin() {
        startActivity(new Intent(this, LoginActivity.class));
    }

    public boolean isNetworkAvailable() {
        ConnectivityManager manager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public void hintKbTwo() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        View focus = getCurrentFocus();
        if (imm != null && focus != null) {
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    @Override
    public void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showLoadingDialog() {
        if (isFinishing()) {
            return;
        }
        if (mLoadingDialog == null) {
            mLoadingDialog = new ProgressDialog(this);
            mLoadingDialog.setMessage("加载中...");
            mLoadingDialog.setCanceledOnTouchOutside(false);
        }
        mLoadingDialog.show();
    }

    @Override
    public void cancelLoadingDialog() {
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
    }

    @Override
    public void showNetErrorToast() {
        showToast("网络连接失败，请检查网络");
    }

    @Override
    public void tokenError() {
        AppInfo.saveUserBean(this, null);
        showToast("登录已失效，请重新登录");
        skipToLogin();
    }
}
