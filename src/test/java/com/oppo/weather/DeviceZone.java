package com.oppo.weather;

import org.junit.rules.ExternalResource;

import java.util.TimeZone;

/** The device's time zone for a test (as given, or as the test sets it); the one before comes back after it. */
public final class DeviceZone extends ExternalResource {
    private final String mId;
    private TimeZone mBefore;

    /** Keeps the zone a test sets. */
    public DeviceZone() {
        this(null);
    }

    /** The device is set to this zone (a TimeZone id). */
    public DeviceZone(String id) {
        mId = id;
    }

    @Override
    protected void before() {
        mBefore = TimeZone.getDefault();
        if (mId != null) {
            TimeZone.setDefault(TimeZone.getTimeZone(mId));
        }
    }

    @Override
    protected void after() {
        TimeZone.setDefault(mBefore);
    }
}
