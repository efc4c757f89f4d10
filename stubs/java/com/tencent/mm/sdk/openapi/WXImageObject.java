/*
 * Stand-in for the WeChat SDK's image content (com.tencent.mm.sdk.openapi.WXImageObject): keeps the
 * picture as JPEG bytes.
 */
package com.tencent.mm.sdk.openapi;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

public class WXImageObject implements WXMediaMessage.IMediaObject {
    public static final int TYPE_IMAGE = 2;
    public byte[] imageData;

    public WXImageObject(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 85, out);
        imageData = out.toByteArray();
    }

    @Override
    public int type() {
        return TYPE_IMAGE;
    }
}
