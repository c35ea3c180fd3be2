/* Stand-in for the WeChat Open SDK (old com.tencent.mm.sdk names): a web page link to share. */
package com.tencent.mm.sdk.modelmsg;

public class WXWebpageObject implements WXMediaMessage.IMediaObject {

    public String webpageUrl;

    @Override
    public boolean checkArgs() {
        return webpageUrl != null && webpageUrl.length() > 0 && webpageUrl.length() <= 10240;
    }
}
