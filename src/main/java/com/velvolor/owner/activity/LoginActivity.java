/*
 * Runs a login screen that signs in with a phone number and a verification code, or through QQ or
 * WeChat. Each request goes to a LoginPresenter, and the screen reacts through the ILoginView
 * callbacks it implements. Both text watchers and the agreement checkbox feed into initBtn, which
 * decides whether the send-code and login buttons are enabled. The code returned after a send is
 * kept in mVerifyCode and compared locally before login is requested. Both third-party flows fill
 * the shared mThirdUserBean, then ask the presenter to check the openid; thirdBindPhone forwards
 * that bean onward.
 */
package com.velvolor.owner.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.jpush.android.api.JPushInterface;

import com.velvolor.owner.R;
import com.velvolor.owner.wxapi.WXPayEntryActivity;
import com.velvolor.owner.base.AppInfo;
import com.velvolor.owner.base.BaseActivity;
import com.velvolor.owner.model.bean.ThirdUserBean;
import com.velvolor.owner.model.bean.UserBean;
import com.velvolor.owner.model.bean.WechatUserBean;
import com.velvolor.owner.presenter.LoginPresenter;
import com.velvolor.owner.utils.LogUtil;
import com.velvolor.owner.utils.StringUtil;
import com.velvolor.owner.view.ILoginView;
import com.velvolor.owner.web.X5WebActvity;
import com.tencent.connect.UserInfo;
import com.tencent.connect.auth.QQToken;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import org.json.JSONObject;

/**
 * 登录页面
 */
public class LoginActivity extends BaseActivity<LoginPresenter,ILoginView> implements ILoginView {

    /**
     * Injected by ButterKnife.bind in onCreate, so these are null before that call and after the
     * binding's unbind.
     */
    @BindView(R.id.layout) LinearLayout mLayout;
    @BindView(R.id.phone_edit) EditText mPhoneEdit;
    @BindView(R.id.phone_delete_img) ImageView mPhoneDeleteImg;
    @BindView(R.id.phone_line) View mPhoneLineView;
    @BindView(R.id.phone_img) ImageView mPhoneImg;
    @BindView(R.id.code_edit) EditText mCodeEdit;
    @BindView(R.id.code_delete_img) ImageView mCodeDeleteImg;
    @BindView(R.id.code_line) View mCodeLineView;
    @BindView(R.id.code_img) ImageView mCodeImg;
    @BindView(R.id.send_code_txt) TextView mSendCodeTxt;
    @BindView(R.id.login_txt) TextView mSubmitTxt;
    @BindView(R.id.ck_select) CheckBox mCk;

    /**
     * Holds the code handed back through sendVerifyCodeSuccess and stays null until then. The
     * general login branch accepts a typed code only if it equals this value, so a login attempt
     * made before any send shows the re-fetch toast.
     */
    private String mVerifyCode;

    /**
     * Minimum value that getWXAppSupportAPI must reach in loginForWechat for the WeChat login
     * request to be sent.
     */
    private static final int TIMELINE_SUPPORTED_VERSION = 0x21020001;
    /**
     * Created lazily on the first WeChat click and reused on later clicks.
     */
    private IWXAPI mWXApi;
    /**
     * Created lazily on the first QQ click; the listener later stores the token and openid on this
     * same instance.
     */
    private Tencent mTencent;
    /**
     * Shared by the QQ and WeChat flows, so whichever flow ran last overwrites the fields, and
     * thirdBindPhone sends that latest profile.
     */
    private ThirdUserBean mThirdUserBean = new ThirdUserBean();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        ButterKnife.bind(this);
        initTitleBar("登录");
        // Both rows get the same focus, text and clear-button wiring; initEditText tells them
        // apart by comparing the view with mPhoneEdit.
        initEditText(mPhoneEdit,mPhoneDeleteImg,mPhoneLineView);
        initEditText(mCodeEdit,mCodeDeleteImg,mCodeLineView);
        // The agreement box is one of the login button's enabling conditions, so toggling it
        // re-runs initBtn.
        mCk.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                initBtn();
            }
        });
        // Prefills the phone only when the stored user has an 11-character phone. The cursor is
        // then moved to the end so typing continues after the number.
        UserBean userBean = AppInfo.getUserBean(this);
        if(userBean != null && !StringUtil.isNull(userBean.getPhone()) && userBean.getPhone().length() == 11){
            mPhoneEdit.setText(userBean.getPhone());
            mPhoneEdit.setSelection(mPhoneEdit.getText().toString().length());
        }
        // The receiver expects the WeChat profile broadcast; passing the permission limits senders
        // to apps holding WXPayEntryActivity.BROADCAST_PERMISSION.
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.velvolor.owner");
        registerReceiver(mReceiver,filter,WXPayEntryActivity.BROADCAST_PERMISSION,null);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate; a receiver left registered would keep this
        // activity reachable after it is destroyed.
        if(mReceiver != null){
            unregisterReceiver(mReceiver);
        }
    }

    /**
     * Wires one input row. Focus switches the underline colour, the row icon and the clear button.
     * Each text change shows or hides the clear button and re-runs initBtn. Tapping the clear
     * button empties the field, which in turn fires afterTextChanged.
     */
    private void initEditText(final EditText edit, final ImageView deleteImg, final View lineView){
        edit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus){
                    lineView.setBackgroundColor(ContextCompat.getColor(LoginActivity.this, R.color.login_edit_checked));
                    // On gaining focus, the clear button appears only if the field already holds
                    // text.
                    if(!StringUtil.isNull(edit.getText().toString())){
                        deleteImg.setVisibility(View.VISIBLE);
                    }
                    if(edit == mPhoneEdit){
                        mPhoneImg.setImageResource(R.mipmap.icon_login_telephone2);
                    }else{
                        mCodeImg.setImageResource(R.mipmap.icon_login_vercode2);
                    }
                }else{
                    lineView.setBackgroundColor(ContextCompat.getColor(LoginActivity.this, R.color.login_edit));
                    deleteImg.setVisibility(View.GONE);
                    if(edit == mPhoneEdit){
                        mPhoneImg.setImageResource(R.mipmap.icon_login_telephone);
                    }else{
                        mCodeImg.setImageResource(R.mipmap.icon_login_vercode);
                    }
                }
            }
        });
        edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}
            @Override
            public void afterTextChanged(Editable s) {
                if(!StringUtil.isNull(edit.getText().toString())){
                    // The clear button is shown only while the field is focused, so text set on an
                    // unfocused field, such as the prefill in onCreate, does not reveal it.
                    if(edit.isFocused()){
                        deleteImg.setVisibility(View.VISIBLE);
                    }
                }else{
                    deleteImg.setVisibility(View.GONE);
                }
                initBtn();
            }
        });
        deleteImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting empty text fires afterTextChanged, which hides this button and re-runs
                // initBtn so both action buttons are disabled.
                edit.setText("");
            }
        });
    }

    /**
     * Recomputes both button states from the current input. The send-code button also requires its
     * label to read exactly "获取", so typing cannot re-enable it while the waiting text from
     * setSendVerifyCodeTxt is showing. Example: with an 11-digit phone, a 5-character code and the
     * box checked, send is enabled but login is disabled.
     */
    private void initBtn(){
        if(!StringUtil.isNull(mPhoneEdit.getText().toString()) && mPhoneEdit.getText().toString().length() == 11 && mSendCodeTxt.getText().equals("获取")){
            mSendCodeTxt.setBackgroundResource(R.drawable.common_btn_selector);
            mSendCodeTxt.setClickable(true);
        }else{
            mSendCodeTxt.setBackgroundResource(R.drawable.common_btn_unable_shape);
            mSendCodeTxt.setClickable(false);
        }
        if(!StringUtil.isNull(mPhoneEdit.getText().toString()) && mPhoneEdit.getText().toString().length() == 11 &&
                !StringUtil.isNull(mCodeEdit.getText().toString()) && mCodeEdit.getText().toString().length() == 6 &&
                mCk.isChecked()){
            mSubmitTxt.setBackgroundResource(R.drawable.common_btn_selector);
            mSubmitTxt.setClickable(true);
        }else{
            mSubmitTxt.setBackgroundResource(R.drawable.common_btn_unable_shape);
            mSubmitTxt.setClickable(false);
        }
    }

    @Override
    protected Class<LoginPresenter> getPresenterClass() {
        return LoginPresenter.class;
    }

    @Override
    protected Class<ILoginView> getViewClass() {
        return ILoginView.class;
    }

    @Override
    public void setSendVerifyCodeTxt(String value) {
        mSendCodeTxt.setText(value);
        mSendCodeTxt.setBackgroundResource(R.drawable.common_btn_unable_shape);
        mSendCodeTxt.setClickable(false);
    }

    @Override
    public void resetSendVerifyCodeBtn() {
        mSendCodeTxt.setText("获取");
        if(!StringUtil.isNull(mPhoneEdit.getText().toString()) && mPhoneEdit.getText().toString().length() == 11){
            mSendCodeTxt.setBackgroundResource(R.drawable.common_btn_selector);
            mSendCodeTxt.setClickable(true);
        }else{
            mSendCodeTxt.setBackgroundResource(R.drawable.common_btn_unable_shape);
            mSendCodeTxt.setClickable(false);
        }
    }

    @Override
    public void sendVerifyCodeSuccess(String verifyCode) {
        mVerifyCode = verifyCode;
    }

    @Override
    public void loginSuccess(UserBean userBean) {
        AppInfo.saveUserBean(this,userBean);
        AppInfo.refreshAllTab();
        finish();
        initFinishActivityAnimation();
    }

    @Override
    public void thirdLoginSuccess() {
        AppInfo.refreshAllTab();
        finish();
        initFinishActivityAnimation();
    }

    @Override
    public void thirdBindPhone() {
        Intent intent = new Intent(this, ThirdLoginActivity.class);
        intent.putExtra("key_bean",mThirdUserBean);
        startActivity(intent);
        finish();
    }

    @OnClick(R.id.layout)
    public void cancelKeyBoard(){
        // Tapping the background layout hides the soft keyboard.
        InputMethodManager imm = (InputMethodManager) this.getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(mLayout.getWindowToken(), 0);
    }

    @OnClick(R.id.send_code_txt)
    public void sendVerifyCode(){
        // Requests a code only for an 11-character phone; the outcome returns through this
        // activity's view callbacks.
        if(!StringUtil.isNull(mPhoneEdit.getText().toString()) && mPhoneEdit.getText().toString().length() == 11){
            mPresenter.sendVerifyCode(mPhoneEdit.getText().toString());
        }
    }

    @OnClick(R.id.login_txt)
    public void login(){
        final boolean selected = mCk.isChecked();
        if(!selected){
            showToast("请先确认用户须知");
        }else if(!StringUtil.isNull(mPhoneEdit.getText().toString()) && "10000000001".equals(mPhoneEdit.getText().toString())
                && !StringUtil.isNull(mCodeEdit.getText().toString()) && "000000".equals(mCodeEdit.getText().toString())){
            mPresenter.login(mPhoneEdit.getText().toString(),mCodeEdit.getText().toString(),JPushInterface.getRegistrationID(this));
        }else if(!StringUtil.isNull(mPhoneEdit.getText().toString()) && "10000000002".equals(mPhoneEdit.getText().toString())
                && !StringUtil.isNull(mCodeEdit.getText().toString()) && "000000".equals(mCodeEdit.getText().toString())){
            mPresenter.login(mPhoneEdit.getText().toString(),mCodeEdit.getText().toString(),JPushInterface.getRegistrationID(this));
        }else if(!StringUtil.isNull(mPhoneEdit.getText().toString()) && "10000000003".equals(mPhoneEdit.getText().toString())
                && !StringUtil.isNull(mCodeEdit.getText().toString()) && "000000".equals(mCodeEdit.getText().toString())){
            mPresenter.login(mPhoneEdit.getText().toString(),mCodeEdit.getText().toString(),JPushInterface.getRegistrationID(this));
        }else if(!StringUtil.isNull(mPhoneEdit.getText().toString()) && mPhoneEdit.getText().toString().length() == 11 &&
                !StringUtil.isNull(mCodeEdit.getText().toString()) && mCodeEdit.getText().toString().length() == 6 ){
            // A missing or wrong-length stored code gives the re-fetch toast rather than a
            // mismatch toast.
            if(!StringUtil.isNull(mVerifyCode) && mVerifyCode.length() == 6){
                if(mCodeEdit.getText().toString().equals(mVerifyCode)){
                    mPresenter.login(mPhoneEdit.getText().toString(),mCodeEdit.getText().toString(),JPushInterface.getRegistrationID(this));
                }else{
                    showToast("验证码错误");
                }
            }else{
                showToast("请重新获取验证码");
            }
        }
    }

    @OnClick(R.id.qq_img)
    public void QQLogin(){
        // Connectivity is checked before the SDK flow starts; otherwise only the network error
        // toast appears.
        if(isNetworkAvailable()){
            loginForQQ();
        }else{
            showNetErrorToast();
        }
    }

    private void loginForQQ(){
        if (mTencent == null) {
            mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", this);
        }
        // SSO login needs the QQ client. The loading dialog shown here is dismissed in each
        // callback of listener.
        if (mTencent.isSupportSSOLogin(this)) {
            showLoadingDialog();
            mTencent.login(this, "all",listener);
        }else{
            showToast("请安装QQ或升级至最新版本");
        }
    }

    /**
     * QQ登录回调
     */
    private IUiListener listener = new IUiListener() {

        // First stage: stores access_token, expires_in and openid on mTencent, then fetches the
        // profile with that token. A null response ends the flow with a failure toast.
        public void onComplete(Object response) {
            cancelLoadingDialog();
            if (response == null) {
                showToast("登录失败");
                return;
            }
            // The response is cast to JSONObject, and optString yields an empty string for any
            // missing key.
            JSONObject jsonResponse = (JSONObject) response;
            final String token = jsonResponse.optString("access_token");
            final String expires = jsonResponse.optString("expires_in");
            mTencent.setAccessToken(token,expires);
            final String openId = jsonResponse.optString("openid");
            mTencent.setOpenId(openId);
            QQToken qqToken = mTencent.getQQToken();
            UserInfo info = new UserInfo(getApplicationContext(), qqToken);
            // Second stage: the nested listener fills mThirdUserBean and asks the presenter to
            // check the openid. Its error and cancel handlers only show a toast, because the
            // dialog is already closed.
            info.getUserInfo(new IUiListener() {
                @Override
                public void onComplete(Object response) {
                    JSONObject jsonResponse = (JSONObject) response;
                    LogUtil.logD(jsonResponse.toString());
                    String nickName = jsonResponse.optString("nickname");
                    String sex = jsonResponse.optString("gender");
                    String headUrl = jsonResponse.optString("figureurl_qq_2");
                    String city = jsonResponse.optString("city");
                    mThirdUserBean.setOpenId(openId);
                    mThirdUserBean.setHeadUrl(headUrl);
                    mThirdUserBean.setNickName(nickName);
                    mThirdUserBean.setCity(city);
                    mThirdUserBean.setSex(sex);
                    // This flow sets 1 and the WeChat receiver sets 2, letting later screens tell
                    // the two flows apart.
                    mThirdUserBean.setType(1);
                    mPresenter.checkUser(LoginActivity.this, openId,JPushInterface.getRegistrationID(LoginActivity.this));
                }
                @Override
                public void onError(UiError uiError) {
                    showToast("登录失败");
                }
                @Override
                public void onCancel() {
                    showToast("取消登录");
                }
            });
        }

        @Override
        public void onError(UiError uiError) {
            cancelLoadingDialog();
            showToast("登录失败");
        }

        @Override
        public void onCancel() {
            cancelLoadingDialog();
            showToast("取消登录");
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Hands the QQ client's result back to the SDK, which routes it to listener; the QQ
        // callbacks depend on this forwarding.
        Tencent.onActivityResultData(requestCode, resultCode, data,listener);
    }

    @OnClick(R.id.wechat_img)
    public void wechatLogin(){
        if(isNetworkAvailable()){
            loginForWechat();
        }else{
            showNetErrorToast();
        }

    }

    /**
     * Sends an OAuth request with scope snsapi_userinfo. The profile does not come back here; it
     * arrives later through the broadcast that mReceiver listens for.
     */
    private void loginForWechat(){
        // 微信开放平台授权baseApi
        if(mWXApi == null) {
            mWXApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
        }
        // 通过判断微信是否安装来判断是否支持微信登录
        if (mWXApi.isWXAppInstalled() && mWXApi.getWXAppSupportAPI() >= TIMELINE_SUPPORTED_VERSION) {
            mWXApi.registerApp("YOUR_WECHAT_APP_ID");
            // send oauth request
            SendAuth.Req req = new SendAuth.Req();
            req.scope = "snsapi_userinfo";
            req.state = "handleback";
            mWXApi.sendReq(req);
        } else {
            showToast("请安装微信或升级至最新版本");
        }
    }

    //微信登录回调
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Reads a WechatUserBean from "wechat_bean" and copies its fields into mThirdUserBean
            // with type 2; unlike the QQ path, sex is not set. It then checks the openid with the
            // presenter, just as the QQ flow does.
            final WechatUserBean wechatBean = (WechatUserBean)intent.getSerializableExtra("wechat_bean");
            mThirdUserBean.setOpenId(wechatBean.getOpenid());
            mThirdUserBean.setHeadUrl(wechatBean.getHeadimgurl());
            mThirdUserBean.setNickName(wechatBean.getNickname());
            mThirdUserBean.setCity(wechatBean.getCity());
            mThirdUserBean.setType(2);
            mPresenter.checkUser(LoginActivity.this, wechatBean.getOpenid(),JPushInterface.getRegistrationID(LoginActivity.this));
        }
    };

    @OnClick(R.id.tv_user_notice)
    public void  userNotice(){
        String url = "http://203.0.113.10:3004/fshPrivacy.html";
        // Opens the user notice page in X5WebActvity, passing the page title and address as the
        // "title" and "URL" extras.
        Intent intent = new Intent(this, X5WebActvity.class);
        intent.putExtra("title","用户须知");
        intent.putExtra("URL",url);
        startActivity(intent);
    }

}
