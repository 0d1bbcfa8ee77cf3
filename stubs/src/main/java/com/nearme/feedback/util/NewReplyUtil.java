/*
 * Stand-in for the vendor's feedback SDK class com.nearme.feedback.util.NewReplyUtil: the count of
 * replies to the user's feedback not yet read, kept in the SDK's own preferences. No feedback
 * server exists here, so nothing adds replies and the count stays as stored (0 at first).
 */
package com.nearme.feedback.util;

import android.content.Context;
import android.content.SharedPreferences;

public class NewReplyUtil {

    static final String PREFS = "nearme_feedback";
    static final String KEY_NEW_REPLY_COUNT = "new_reply_count";

    static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static int getCount(Context context) {
        return prefs(context).getInt(KEY_NEW_REPLY_COUNT, 0);
    }
}
