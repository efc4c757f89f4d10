/*
 * Replacement for the umeng feedback SDK's reply (Reply, shipped under the name com.umeng.fb.b.i):
 * one message of the conversation, by the user or by the developer.
 */
package com.umeng.fb.b;

public class i {
    public static final String TYPE_USER_REPLY = "user_reply";
    public static final String TYPE_DEV_REPLY = "dev_reply";
    public static final String STATUS_NOT_SENT = "not_sent";
    public static final String STATUS_SENT = "sent";

    public final String content;
    public final String type;
    public final long createdAt;
    public String status;

    public i(String content, String type, long createdAt, String status) {
        this.content = content;
        this.type = type;
        this.createdAt = createdAt;
        this.status = status;
    }
}
