/*
 * Host stand-in for the device's contacts provider (authority com.android.contacts), of which the
 * app's ExternalPhoneService reads content://com.android.contacts/groups/location_ids (columns
 * city_id, cityname): the cities of the user's contacts. It answers that path from the rows a test
 * or the start program adds:
 *   ContactsProviderStandIn.install().addLocation(1, "北京"); // external_attent_city._id, name
 */
package com.oppo.weather.host;

import android.content.ContentProvider;
import android.content.ContentProviderClient;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

public class ContactsProviderStandIn extends ContentProvider {

    public static final String AUTHORITY = "com.android.contacts";
    public static final String[] LOCATION_COLUMNS = { "city_id", "cityname" };
    private static final int LOCATION_IDS = 1;

    private final UriMatcher mMatcher = new UriMatcher(UriMatcher.NO_MATCH);
    private final List<Object[]> mLocations = new ArrayList<>();

    /** Registers the stand-in for this test (once) and returns it. */
    public static ContactsProviderStandIn install() {
        ContentProviderClient client = RuntimeEnvironment.getApplication().getContentResolver()
                .acquireContentProviderClient(AUTHORITY);
        if (client != null) {
            try {
                if (client.getLocalContentProvider() instanceof ContactsProviderStandIn) {
                    return (ContactsProviderStandIn) client.getLocalContentProvider();
                }
            } finally {
                client.close();
            }
        }
        return Robolectric.setupContentProvider(ContactsProviderStandIn.class, AUTHORITY);
    }

    /** Adds a contact city: the app's area id and its name. */
    public synchronized ContactsProviderStandIn addLocation(long cityId, String cityName) {
        mLocations.add(new Object[] { cityId, cityName });
        return this;
    }

    public synchronized void clearLocations() {
        mLocations.clear();
    }

    @Override
    public boolean onCreate() {
        mMatcher.addURI(AUTHORITY, "groups/location_ids", LOCATION_IDS);
        return true;
    }

    @Override
    public synchronized Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
            String sortOrder) {
        if (mMatcher.match(uri) != LOCATION_IDS) {
            return null;
        }
        MatrixCursor cursor = new MatrixCursor(LOCATION_COLUMNS);
        for (Object[] row : mLocations) {
            cursor.addRow(row);
        }
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        throw new UnsupportedOperationException("read-only: " + uri);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("read-only: " + uri);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("read-only: " + uri);
    }
}
