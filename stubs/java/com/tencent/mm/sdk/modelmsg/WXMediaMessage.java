/* Stand-in for the WeChat Open SDK (old com.tencent.mm.sdk names): a message shared to WeChat. */
package com.tencent.mm.sdk.modelmsg;

public class WXMediaMessage {

    /** What the message carries (a web page here). */
    public interface IMediaObject {
        boolean checkArgs();
    }

    public String title;
    public String description;
    public IMediaObject mediaObject;

    public WXMediaMessage(IMediaObject object) {
        mediaObject = object;
    }
}
