/*
 * Small working replacement for the umeng feedback SDK's agent (FeedbackAgent, shipped under the
 * name com.umeng.fb.a_2): it opens the app's one feedback conversation, kept on this device.
 */
package com.umeng.fb;

import android.content.Context;

public class a_2 {
    private final Context context;

    public a_2(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /** The default conversation (getDefaultConversation). */
    public com.umeng.fb.b.a_2 b() {
        return com.umeng.fb.b.a_2.open(context, "default");
    }
}
