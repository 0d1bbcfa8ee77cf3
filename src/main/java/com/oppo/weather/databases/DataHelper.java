/*
 * Base class for the provider helpers. It keeps the context and its ContentResolver and offers
 * query, emptiness and close helpers. A cursor it returns belongs to the caller, who can test it
 * with isCursorEmpty and close it with closeCursor.
 */
package com.oppo.weather.databases;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

/**
 * Base of the helpers that read and write the weather provider.
 */
public class DataHelper {
    protected Context mContext;
    protected ContentResolver mContentResolver;

    public DataHelper(Context context) {
        mContext = context;
        mContentResolver = context.getContentResolver();
    }

    /**
     * The shorter overloads pass null for the missing arguments, so this one returns every column
     * of every row in the provider's default order.
     */
    protected Cursor getCursorWidthCondition(Uri uri) {
        return getCursorWidthCondition(uri, null, null, null);
    }

    protected Cursor getCursorWidthCondition(Uri uri, String[] projection) {
        return getCursorWidthCondition(uri, projection, null, null);
    }

    protected Cursor getCursorWidthCondition(Uri uri, String[] projection, String selection) {
        return getCursorWidthCondition(uri, projection, selection, null);
    }

    /**
     * @return the rows of uri, or null when the provider gives none
     */
    protected Cursor getCursorWidthCondition(Uri uri, String[] projection, String selection,
            String sortOrder) {
        // Selection arguments are always null, so the selection text must carry its values inline.
        return mContentResolver.query(uri, projection, selection, null, sortOrder);
    }

    protected void closeCursor(Cursor cursor) {
        // Skips null and already-closed cursors, so it can be called more than once.
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
    }

    /**
     * Treats a null cursor like an empty one, so callers need only one check before reading.
     */
    protected boolean isCursorEmpty(Cursor cursor) {
        return cursor == null || cursor.getCount() == 0;
    }
}
