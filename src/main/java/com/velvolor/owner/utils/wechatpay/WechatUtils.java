package com.velvolor.owner.utils.wechatpay;

import android.content.Context;

import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.velvolor.owner.model.bean.WxBean;

import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Map;
import java.util.TreeMap;

/** WeChat app pay: the merchant's ids, the MD5 signature and the pay request sent to WeChat. */
public class WechatUtils {

    public static final String APP_ID = "YOUR_WECHAT_APP_ID";
    public static final String MCH_ID = "YOUR_WECHAT_MCH_ID";
    public static final String API_KEY = "YOUR_WECHAT_API_KEY";
    /** The first WeChat version that pays (the same figure the screens compare with). */
    public static final int PAY_SUPPORTED_API = 0x21020001;

    /** The request that pays the prepay_id of a unified order (the answer PrePayIdAsyncTask hands on). */
    public static PayReq genPayReq(Map<String, String> resultUnifiedOrder) {
        PayReq req = new PayReq();
        req.appId = APP_ID;
        req.partnerId = MCH_ID;
        req.prepayId = resultUnifiedOrder.get("prepay_id");
        req.packageValue = "Sign=WXPay";
        req.nonceStr = nonce();
        req.timeStamp = String.valueOf(System.currentTimeMillis() / 1000);
        Map<String, String> params = new TreeMap<>();
        params.put("appid", req.appId);
        params.put("noncestr", req.nonceStr);
        params.put("package", req.packageValue);
        params.put("partnerid", req.partnerId);
        params.put("prepayid", req.prepayId);
        params.put("timestamp", req.timeStamp);
        req.sign = sign(params);
        return req;
    }

    /** Hands a unified order the server made to WeChat; false without a paying WeChat. */
    public static boolean sendPayReq(Context context, WxBean bean) {
        PayReq req = new PayReq();
        req.appId = bean.getAppId();
        req.partnerId = bean.getPartnerId();
        req.prepayId = bean.getPrepayId();
        req.packageValue = bean.getPackageValue();
        req.nonceStr = bean.getNonceStr();
        req.timeStamp = bean.getTimeStamp();
        req.sign = bean.getSign();
        return sendPayReq(context, req);
    }

    /** Hands the request to WeChat, whose answer comes to wxapi.WXPayEntryActivity; false without a paying WeChat. */
    public static boolean sendPayReq(Context context, PayReq req) {
        IWXAPI api = WXAPIFactory.createWXAPI(context, APP_ID);
        if (!api.isWXAppInstalled() || api.getWXAppSupportAPI() < PAY_SUPPORTED_API) {
            return false;
        }
        api.registerApp(req.appId);
        return api.sendReq(req);
    }

    /** Upper-case MD5 of "k1=v1&…&key=API_KEY", the parameters sorted by name, empty values left out. */
    static String sign(Map<String, String> params) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> entry : new TreeMap<>(params).entrySet()) {
            if (entry.getValue() != null && !entry.getValue().isEmpty()) {
                sb.append(entry.getKey()).append('=').append(entry.getValue()).append('&');
            }
        }
        sb.append("key=").append(API_KEY);
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(sb.toString().getBytes("UTF-8"))) {
                hex.append(String.format("%02X", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static String nonce() {
        StringBuilder sb = new StringBuilder();
        SecureRandom random = new SecureRandom();
        for (int i = 0; i < 32; i++) {
            sb.append("0123456789abcdefghijklmnopqrstuvwxyz".charAt(random.nextInt(36)));
        }
        return sb.toString();
    }
}
