/*
 * Stand-in for the WeChat SDK's message (com.tencent.mm.sdk.openapi.WXMediaMessage).
 */
package com.tencent.mm.sdk.openapi;

public class WXMediaMessage {
    public String title;
    public String description;
    public IMediaObject mediaObject;

    public WXMediaMessage(IMediaObject mediaObject) {
        this.mediaObject = mediaObject;
    }

    /**
     * Only type() is declared in this stub, unlike the WeChat SDK, whose media objects also
     * serialize themselves and check their arguments.
     */
    public interface IMediaObject {
        int type();
    }
}
