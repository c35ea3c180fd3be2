/*
 * Receives the WeChat SDK's payment result, shows a centred toast for it and then closes. Only a
 * pay-type response with errCode 0 counts as success and sends a package-limited broadcast, with
 * no extras, that requires BROADCAST_PERMISSION; a non-zero code, or any other response type, is
 * shown as a failure.
 */
package com.velvolor.owner.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.Toast;

import com.velvolor.owner.R;
import com.tencent.mm.sdk.constants.ConstantsAPI;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler{

	public static final String BROADCAST_ACTION="com.velvolor.owner.pay";
	/**
	 * Also used by WXEntryActivity for its login broadcast, so both results reach only receivers
	 * that hold this permission.
	 */
	public static final String BROADCAST_PERMISSION="com.velvolor.owner.permission.BROADCAST";

	private IWXAPI mApi;
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wechat_entry);
        
        // handleIntent parses the launching intent and calls back onResp on this activity.
        mApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        mApi.handleIntent(getIntent(), this);
    }
    
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
        mApi.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq baseReq) {
	}

	@Override
	public void onResp(BaseResp baseResp) {
		Toast toast;
		// A response of any other type is also reported as a failure, without an error code.
		if(baseResp.getType()== ConstantsAPI.COMMAND_PAY_BY_WX){
			if(baseResp.errCode==0){
				toast = Toast.makeText(this, "支付成功", Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
				//成功
				Intent intent=new Intent();
				intent.setAction(BROADCAST_ACTION);
				intent.setPackage(getPackageName());
				sendBroadcast(intent, BROADCAST_PERMISSION);
			}else{
				//失败
				toast = Toast.makeText(this, "支付失败"+baseResp.errCode, Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			}
		}else{
			//失败
			toast = Toast.makeText(this, "支付失败", Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
		}
		// Reached on every branch, so the activity never outlives one payment result.
		finish();
	}
}
