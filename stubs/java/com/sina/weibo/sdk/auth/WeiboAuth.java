/*
 * Plain stand-in for the Weibo SDK's app registration (com.sina.weibo.sdk.auth.WeiboAuth): it only
 * keeps the app key, redirect URL and scope that sign-in is asked with.
 */
package com.sina.weibo.sdk.auth;

import android.content.Context;

public class WeiboAuth {
    final Context context;
    final String appKey;
    final String redirectUrl;
    final String scope;

    public WeiboAuth(Context context, String appKey, String redirectUrl, String scope) {
        this.context = context;
        this.appKey = appKey;
        this.redirectUrl = redirectUrl;
        this.scope = scope;
    }
}
