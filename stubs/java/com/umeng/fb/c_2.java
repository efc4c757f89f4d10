/*
 * Replacement for the umeng feedback SDK's sync listener (SyncListener, shipped under the name
 * com.umeng.fb.c_2): a() gets the replies received from the developer, b() the user's replies sent.
 */
package com.umeng.fb;

import java.util.List;

public interface c_2 {
    void a(List<com.umeng.fb.b.i> receivedReplies);

    void b(List<com.umeng.fb.b.i> sentReplies);
}
