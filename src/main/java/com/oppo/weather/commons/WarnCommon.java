/*
 * Shows short toast messages through a single reused Toast, so a new message replaces the text of
 * the one on screen instead of queuing behind it. The string and resource-id overloads share that
 * toast, and removeWarnMessage cancels it and drops the reference so the next call builds a fresh
 * one.
 */
package com.oppo.weather.commons;

import android.content.Context;
import android.widget.Toast;

/**
 * This class used to show the information message.
 * 
 * 
 */
public class WarnCommon {

    /**
     * The context.
     */
    private Context mContext = null;

    /**
     * The toast.
     */
    private Toast mToast = null;

    /**
     * Constructor.
     * 
     * @param context The system context.
     */
    public WarnCommon(Context context) {
        mContext = context;
    }

    /**
     * Show the information message.
     * 
     * @param message The information message.
     */
    public void showWarnMessage(String message) {
        // Null messages are ignored, leaving any visible toast unchanged.
        if (message != null) {
            if (mToast == null) {
                mToast = Toast.makeText(mContext, message, Toast.LENGTH_SHORT);
            } else {
                mToast.setText(message);
            }
            mToast.show();
        }
    }

    /**
     * Show the information message.
     * 
     * @param resId The information message source id.
     */
    public void showWarnMessage(int resId) {
        // Negative ids are skipped; any other id is resolved through the context and routed
        // through the string overload, so it reuses the same toast.
        if (resId >= 0) {
            String message = mContext.getString(resId);
            showWarnMessage(message);
        }
    }

    /**
     * Remove the information message.
     * 
     */
    public void removeWarnMessage() {
        if (mToast != null) {
            mToast.cancel();
            // Clearing the field makes the next showWarnMessage create a new Toast rather than
            // calling setText on a cancelled one.
            mToast = null;
        }
    }
}
