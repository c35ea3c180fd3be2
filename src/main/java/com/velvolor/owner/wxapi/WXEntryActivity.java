/*
 * Receives WeChat SDK callbacks for the login and share requests this app sent, and turns a
 * successful login into a user profile. onResp hands the returned code to getAccess_token, whose
 * GET reply supplies the token and openid for getUserInfo. That second GET fills a WechatUserBean
 * and broadcasts it within this package. Share results only show a toast. The activity finishes
 * after a share result, a failed or cancelled login, a failed request, or the final profile
 * broadcast.
 */
package com.velvolor.owner.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.Toast;

import com.velvolor.owner.R;
import com.velvolor.owner.model.bean.WechatUserBean;
import com.velvolor.owner.utils.LogUtil;
import com.velvolor.owner.utils.StringUtil;
import com.velvolor.owner.web.AppHttpRequest;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.nordania.volley.VolleyError;
import com.nordania.volley.toolbox.HttpRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class WXEntryActivity extends Activity implements
		IWXAPIEventHandler {
	/**
	 * Action of the login-profile broadcast; together with setPackage it targets receivers in this
	 * app that listen for this action.
	 */
	public static final String BROADCAST_ACTION="com.velvolor.owner";
	private IWXAPI api;
	/**
	 * Compared with resp.getType(): type 1 is read as a login reply and cast to SendAuth.Resp, and
	 * type 2 as a share reply.
	 */
	private static final int RETURN_MSG_TYPE_LOGIN = 1; //登录
	private static final int RETURN_MSG_TYPE_SHARE = 2; //分享
	private static final int TIMELINE_SUPPORTED_VERSION = 0x21020001;//判断当前版本是否支持朋友圈api
	/**
	 * Passed as the second AppHttpRequest argument for the token request; TAG_USER_INFO plays the
	 * same role for the profile request.
	 */
	private static final String TAG_ACCESS_TOKEN="access_token";
	private static final String TAG_USER_INFO="user_info";
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_wechat_entry);

		// The API object must exist before handleIntent, which parses the launching intent and
		// calls onReq or onResp on this handler.
		api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
		api.handleIntent(getIntent(), this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Replacing the stored intent keeps getIntent current when a running instance is reused,
		// and the new intent is then dispatched just like the first.
		setIntent(intent);
        api.handleIntent(intent, this);
	}
	/**
	 * 微信发送请求到第三方应用时，会回调到该方法
	 */
	@Override
	public void onReq(BaseReq req) {
	}

	/**
	 * 第三方应用发送到微信的请求处理后的响应结果，会回调到该方法
	 */
	@Override
	public void onResp(BaseResp resp) {
		LogUtil.logD("微信错误信息 : " + resp.errStr);
		LogUtil.logD("微信错误码 : " + resp.errCode);

		// Only ERR_OK continues the login chain; a denied and a cancelled request share one
		// branch, and every other code just closes the activity.
		switch (resp.errCode) {
		case BaseResp.ErrCode.ERR_OK:
			if(resp.getType()==RETURN_MSG_TYPE_LOGIN){

				//微信登录，拿到code，请求getAccessToken
				String code=((SendAuth.Resp)resp).code;
				// finish is not called here: the activity stays open until a callback in
				// getAccess_token or getUserInfo closes it.
				getAccess_token(code);
			}else if(resp.getType()==RETURN_MSG_TYPE_SHARE) {
				//分享成功
                Toast toast = Toast.makeText(this, "分享成功", Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
				finish();
			}
			break;
		case BaseResp.ErrCode.ERR_AUTH_DENIED:
		case BaseResp.ErrCode.ERR_USER_CANCEL:
			// Only share failures are shown to the user, with the numeric error code appended; a
			// refused or cancelled login is only logged.
			if(RETURN_MSG_TYPE_SHARE == resp.getType()){
				LogUtil.logD("分享失败");
				Toast toast = Toast.makeText(this, "分享失败"+resp.errCode, Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			}else{
				LogUtil.logD("登录失败");
			}
			finish();
			break;
		default:
			finish();
			break;
		}
	}
	/**
	 * 获取access_token
	 * @param code
	 */
	private void getAccess_token(String code){
		// The one-time code is appended unencoded to the OAuth token URL; a good reply is expected
		// to hold access_token and openid.
		String path = "https://api.weixin.qq.com/sns/oauth2/access_token?appid=YOUR_WECHAT_APP_ID&secret=YOUR_WECHAT_APP_SECRET&code="+code+"&grant_type=authorization_code";
		HttpRequest httpRequest = new AppHttpRequest(path, TAG_ACCESS_TOKEN);
		httpRequest.setMethod(0); // GET
		httpRequest.setRequestListener(new HttpRequest.IRequestListener<JSONObject>() {

			@Override
			public void OnResponse(JSONObject response) throws JSONException {
				String access_token=response.optString("access_token");
				String openid=response.optString("openid");
				// optString returns an empty string for a missing key, so a reply lacking either
				// field ends the flow here instead of calling the profile endpoint.
				if(StringUtil.isNull(access_token)||StringUtil.isNull(openid)){
					WXEntryActivity.this.finish();
					return;
				}
				getUserInfo(access_token,openid);

			}

			@Override
			public void OnPreExecute() {

			}

			@Override
			public void OnPostExecute() {

			}

			@Override
			public void OnErrorResponse(VolleyError error) {
				LogUtil.logD("登录失败");
				// A failed token request closes the activity without any broadcast, so listeners
				// are never told that the login failed.
				WXEntryActivity.this.finish();
			}
		});
		httpRequest.executeJsonObjectRequest();
	}

	private void getUserInfo(final String accessToken,String openid) {
		String path="https://api.weixin.qq.com/sns/userinfo?access_token="+accessToken+"&openid="+openid;
		HttpRequest httpRequest = new AppHttpRequest(path, TAG_USER_INFO);
		httpRequest.setMethod(0); // GET
		httpRequest.setRequestListener(new HttpRequest.IRequestListener<JSONObject>() {

			@Override
			public void OnResponse(JSONObject response) throws JSONException {
				LogUtil.logD(response.toString());
				WechatUserBean wechatUserBean=new WechatUserBean();
				wechatUserBean.setOpenid(response.optString("openid"));
				wechatUserBean.setNickname(response.optString("nickname"));
				// optInt gives 0 when sex is absent and each optString gives an empty string, so
				// the bean is still filled from a partial reply.
				wechatUserBean.setSex(response.optInt("sex"));
				wechatUserBean.setLanguage(response.optString("language"));
				wechatUserBean.setCity(response.optString("city"));
				wechatUserBean.setProvince(response.optString("province"));
				wechatUserBean.setCountry(response.optString("country"));
				wechatUserBean.setHeadimgurl(response.optString("headimgurl"));
				wechatUserBean.setUnionid(response.optString("unionid"));
				// The profile reply carries no token, so the one from the earlier step is passed
				// in through the final parameter.
				wechatUserBean.setAccessToken(accessToken);

				Intent intent=new Intent();
				intent.setAction(BROADCAST_ACTION);
				// setPackage limits delivery to this app, and the permission from
				// WXPayEntryActivity restricts it further to receivers holding that permission.
				intent.setPackage(getPackageName());
				intent.putExtra("wechat_bean",wechatUserBean);
				sendBroadcast(intent, WXPayEntryActivity.BROADCAST_PERMISSION);
				WXEntryActivity.this.finish();
			}

			@Override
			public void OnPreExecute() {

			}

			@Override
			public void OnPostExecute() {

			}

			@Override
			public void OnErrorResponse(VolleyError error) {
				WXEntryActivity.this.finish();
			}
		});
		httpRequest.executeJsonObjectRequest();
	}
}
