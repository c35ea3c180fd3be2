/* Stand-in for the WeChat Open SDK (old com.tencent.mm.sdk names): hands out the stand-in WeChat API (see WXApiStandIn). */
package com.tencent.mm.sdk.openapi;

import android.content.Context;

public final class WXAPIFactory {
    private WXAPIFactory() {
    }

    public static IWXAPI createWXAPI(Context context, String appId) {
        return new WXApiStandIn(context, appId);
    }

    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        return new WXApiStandIn(context, appId);
    }
}
