/*
 * Plain stand-in for the WeChat SDK's factory (com.tencent.mm.sdk.openapi.WXAPIFactory). The handle
 * it makes reports WeChat as installed with a timeline-capable API level (0x21020001), and
 * sendReq hands the request on to nothing: it checks that a share carries a message with content,
 * writes it to the log under the tag "WXAPI" and answers whether it was sendable.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.util.Log;

public class WXAPIFactory {

    public static IWXAPI createWXAPI(Context context, final String appId, boolean checkSignature) {
        return new IWXAPI() {
            private String registered;

            @Override
            public boolean registerApp(String id) {
                registered = id;
                return true;
            }

            @Override
            public boolean isWXAppInstalled() {
                return true;
            }

            @Override
            public int getWXAppSupportAPI() {
                return 0x21020001;
            }

            @Override
            public boolean sendReq(BaseReq req) {
                if (registered == null || !(req instanceof SendMessageToWX.Req)) {
                    return false;
                }
                SendMessageToWX.Req send = (SendMessageToWX.Req) req;
                if (send.message == null || send.message.mediaObject == null) {
                    return false;
                }
                Log.i("WXAPI", "sendReq scene=" + send.scene + " type=" + send.message.mediaObject.type()
                        + " description=" + send.message.description);
                return true;
            }
        };
    }
}
