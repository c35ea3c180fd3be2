/* Stand-in for the WeChat Open SDK (old com.tencent.mm.sdk names): base of requests the app sends to WeChat. */
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {
    /** One of the ConstantsAPI.COMMAND_* values. */
    public abstract int getType();
}
