/*
 * Small working replacement for the umeng feedback SDK's conversation (Conversation, shipped under
 * the name com.umeng.fb.b.a_2). It keeps the conversation on this device, in the shared preferences
 * file "umeng_feedback" (one JSON array per conversation id). a(String) adds a user reply, not yet
 * sent. a(c_2) syncs: there is no feedback server here, so the sync is local; the unsent user
 * replies are marked sent and handed to the listener's b(), and a() gets the developer replies that
 * arrived (none can arrive without a server).
 */
package com.umeng.fb.b;

import android.content.Context;
import android.content.SharedPreferences;

import com.umeng.fb.c_2;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class a_2 {
    private final SharedPreferences prefs;
    private final String id;
    private final List<i> replies = new ArrayList<i>();

    private a_2(Context context, String id) {
        this.prefs = context.getSharedPreferences("umeng_feedback", Context.MODE_PRIVATE);
        this.id = id;
        try {
            JSONArray array = new JSONArray(prefs.getString(id, "[]"));
            for (int n = 0; n < array.length(); n++) {
                JSONObject o = array.getJSONObject(n);
                replies.add(new i(o.getString("content"), o.getString("type"), o.getLong("created_at"),
                        o.getString("status")));
            }
        } catch (JSONException e) {
            replies.clear();
        }
    }

    public static a_2 open(Context context, String id) {
        return new a_2(context, id);
    }

    /** Adds a user reply (addUserReply). */
    public void a(String content) {
        replies.add(new i(content, i.TYPE_USER_REPLY, System.currentTimeMillis(), i.STATUS_NOT_SENT));
        save();
    }

    /** Syncs the conversation (sync). */
    public void a(c_2 listener) {
        List<i> sent = new ArrayList<i>();
        for (i reply : replies) {
            if (i.TYPE_USER_REPLY.equals(reply.type) && i.STATUS_NOT_SENT.equals(reply.status)) {
                reply.status = i.STATUS_SENT;
                sent.add(reply);
            }
        }
        save();
        if (listener != null) {
            listener.a(new ArrayList<i>());
            listener.b(sent);
        }
    }

    private void save() {
        JSONArray array = new JSONArray();
        try {
            for (i reply : replies) {
                array.put(new JSONObject().put("content", reply.content).put("type", reply.type)
                        .put("created_at", reply.createdAt).put("status", reply.status));
            }
        } catch (JSONException e) {
            return;
        }
        prefs.edit().putString(id, array.toString()).commit();
    }
}
