/*
 * Plain stand-in for the Tencent (QQ) SDK entry point (com.tencent.tauth.Tencent). There is no QQ
 * client here: shareToQzone checks the share the way the SDK asks for it (an image-and-text share,
 * req_type 1, needs a title and a target URL) and answers the listener at once: onError for a
 * share that lacks them, otherwise onComplete with {"ret":0}.
 */
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class Tencent {
    private final String appId;

    private Tencent(String appId) {
        this.appId = appId;
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
        Log.i("Tencent", "shareToQzone " + appId + " " + params);
        if (params.getInt("req_type") == 1
                && (TextUtils.isEmpty(params.getString("title")) || TextUtils.isEmpty(params.getString("targetUrl")))) {
            listener.onError(new UiError(-6, "title or targetUrl missing", null));
            return;
        }
        try {
            listener.onComplete(new JSONObject().put("ret", 0));
        } catch (JSONException e) {
            listener.onError(new UiError(-4, e.getMessage(), null));
        }
    }
}
