/*
 * Stand-in for the WeChat app behind the WeChat Open SDK (old com.tencent.mm.sdk names): sign-in, sharing and billing.
 * sendReq answers the way WeChat does, by starting the app's own entry activity
 * (<package>.wxapi.WXEntryActivity for sign-in and sharing, <package>.wxapi.WXPayEntryActivity for pay) with the
 * EXTRA_* extras below; handleIntent turns them back into a SendAuth.Resp, SendMessageToWX.Resp or PayResp.
 * Sign-in answers as a signed-in user: errCode ERR_OK and a fresh random authorization code.
 * Sharing answers shared (ERR_OK, the link in EXTRA_SHARE_URL); a message without a valid link is refused (false).
 * Pay answers what the static hook {@link #cashier} says; the default answers unpaid (ERR_USER_CANCEL).
 */
package com.tencent.mm.sdk.openapi;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.constants.ConstantsAPI;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.modelpay.PayResp;

import java.security.SecureRandom;

public final class WXApiStandIn implements IWXAPI {

    /** Decides the errCode of the answer to a pay request. */
    public interface Cashier {
        int answer(PayReq req);
    }

    /** The default: no payment is made, the answer is ERR_USER_CANCEL. */
    public static final Cashier UNPAID = new Cashier() {
        @Override
        public int answer(PayReq req) {
            return BaseResp.ErrCode.ERR_USER_CANCEL;
        }
    };

    /** The hook consulted for every pay request. Only test code replaces it. */
    public static volatile Cashier cashier = UNPAID;

    public static final String UNPAID_MESSAGE =
            "No payment was made: WeChat Pay is a stand-in here and does not take payments";

    public static final String EXTRA_COMMAND = "wxstandin.command";
    public static final String EXTRA_ERR_CODE = "wxstandin.errCode";
    public static final String EXTRA_ERR_STR = "wxstandin.errStr";
    public static final String EXTRA_AUTH_CODE = "wxstandin.auth.code";
    public static final String EXTRA_AUTH_STATE = "wxstandin.auth.state";
    public static final String EXTRA_PAY_PREPAY_ID = "wxstandin.pay.prepayId";
    public static final String EXTRA_TRANSACTION = "wxstandin.share.transaction";
    public static final String EXTRA_SHARE_URL = "wxstandin.share.url";

    private static final int SUPPORTED_API = 0x21020001;
    private static final SecureRandom RANDOM = new SecureRandom();

    private final Context context;

    WXApiStandIn(Context context, String appId) {
        Context app = context.getApplicationContext();
        this.context = app != null ? app : context;
    }

    @Override
    public boolean registerApp(String appId) {
        return true;
    }

    @Override
    public boolean isWXAppInstalled() {
        return true;
    }

    @Override
    public int getWXAppSupportAPI() {
        return SUPPORTED_API;
    }

    @Override
    public boolean sendReq(BaseReq req) {
        Intent intent;
        if (req instanceof SendAuth.Req) {
            intent = entry("WXEntryActivity");
            intent.putExtra(EXTRA_COMMAND, ConstantsAPI.COMMAND_SENDAUTH);
            intent.putExtra(EXTRA_ERR_CODE, BaseResp.ErrCode.ERR_OK);
            intent.putExtra(EXTRA_AUTH_CODE, randomCode());
            intent.putExtra(EXTRA_AUTH_STATE, ((SendAuth.Req) req).state);
        } else if (req instanceof SendMessageToWX.Req) {
            SendMessageToWX.Req share = (SendMessageToWX.Req) req;
            if (share.message == null || !(share.message.mediaObject instanceof WXWebpageObject)
                    || !share.message.mediaObject.checkArgs()) {
                return false;
            }
            intent = entry("WXEntryActivity");
            intent.putExtra(EXTRA_COMMAND, ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX);
            intent.putExtra(EXTRA_ERR_CODE, BaseResp.ErrCode.ERR_OK);
            intent.putExtra(EXTRA_TRANSACTION, share.transaction);
            intent.putExtra(EXTRA_SHARE_URL, ((WXWebpageObject) share.message.mediaObject).webpageUrl);
        } else if (req instanceof PayReq) {
            PayReq pay = (PayReq) req;
            int code = cashier.answer(pay);
            intent = entry("WXPayEntryActivity");
            intent.putExtra(EXTRA_COMMAND, ConstantsAPI.COMMAND_PAY_BY_WX);
            intent.putExtra(EXTRA_ERR_CODE, code);
            if (code == BaseResp.ErrCode.ERR_USER_CANCEL) {
                intent.putExtra(EXTRA_ERR_STR, UNPAID_MESSAGE);
            } else if (code != BaseResp.ErrCode.ERR_OK) {
                intent.putExtra(EXTRA_ERR_STR, "Payment not completed (" + code + ")");
            }
            intent.putExtra(EXTRA_PAY_PREPAY_ID, pay.prepayId);
        } else {
            return false;
        }
        context.startActivity(intent);
        return true;
    }

    @Override
    public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
        if (intent == null || handler == null || !intent.hasExtra(EXTRA_COMMAND)) {
            return false;
        }
        BaseResp resp;
        switch (intent.getIntExtra(EXTRA_COMMAND, 0)) {
            case ConstantsAPI.COMMAND_SENDAUTH: {
                SendAuth.Resp auth = new SendAuth.Resp();
                auth.code = intent.getStringExtra(EXTRA_AUTH_CODE);
                auth.state = intent.getStringExtra(EXTRA_AUTH_STATE);
                resp = auth;
                break;
            }
            case ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX: {
                SendMessageToWX.Resp share = new SendMessageToWX.Resp();
                share.transaction = intent.getStringExtra(EXTRA_TRANSACTION);
                resp = share;
                break;
            }
            case ConstantsAPI.COMMAND_PAY_BY_WX: {
                PayResp pay = new PayResp();
                pay.prepayId = intent.getStringExtra(EXTRA_PAY_PREPAY_ID);
                resp = pay;
                break;
            }
            default:
                return false;
        }
        resp.errCode = intent.getIntExtra(EXTRA_ERR_CODE, BaseResp.ErrCode.ERR_COMM);
        resp.errStr = intent.getStringExtra(EXTRA_ERR_STR);
        handler.onResp(resp);
        return true;
    }

    private Intent entry(String activity) {
        String pkg = context.getPackageName();
        Intent intent = new Intent();
        intent.setComponent(new ComponentName(pkg, pkg + ".wxapi." + activity));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    private static String randomCode() {
        byte[] bytes = new byte[16];
        RANDOM.nextBytes(bytes);
        StringBuilder sb = new StringBuilder(32);
        for (byte b : bytes) {
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }
}
