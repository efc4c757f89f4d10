/*
 * Plain stand-in for the Weibo SDK's single sign-on (com.sina.weibo.sdk.auth.sso.SsoHandler). There
 * is no Weibo client or sign-in page here: authorize() signs the user in at once and hands the
 * listener a token bundle (access_token, expires_in, uid) on the main thread, as the SDK does
 * after its sign-in page returns. authorizeCallBack has no pending sign-in to finish.
 */
package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.sina.weibo.sdk.auth.WeiboAuth;
import com.sina.weibo.sdk.auth.WeiboAuthListener;

public class SsoHandler {
    private final Activity activity;
    private final WeiboAuth auth;

    public SsoHandler(Activity activity, WeiboAuth auth) {
        this.activity = activity;
        this.auth = auth;
    }

    public void authorize(final WeiboAuthListener listener) {
        Log.i("WeiboSDK", "authorize " + activity.getClass().getSimpleName());
        final Bundle values = new Bundle();
        values.putString("access_token", "standin-" + Long.toHexString(System.nanoTime()));
        values.putString("expires_in", String.valueOf(30L * 24 * 3600));
        values.putString("uid", "1");
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onComplete(values);
            }
        });
    }

    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
    }
}
