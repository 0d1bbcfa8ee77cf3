package com.oppo.weather;

import org.junit.rules.ExternalResource;

import java.util.Calendar;
import java.util.TimeZone;

/** The device's time zone for a test (as given, or as the test sets it); the one before comes back after it. */
public final class DeviceZone extends ExternalResource {
    private final String mId;
    private final int mHour;
    private TimeZone mBefore;

    /** Keeps the zone a test sets. */
    public DeviceZone() {
        this(null);
    }

    /** The device is set to this zone (a TimeZone id). */
    public DeviceZone(String id) {
        this(id, -1);
    }

    private DeviceZone(String id, int hour) {
        mId = id;
        mHour = hour;
    }

    /** The device is set, when the test starts, to the whole-hour zone in which it is now `hour` o'clock local time. */
    public static DeviceZone atLocalHour(int hour) {
        return new DeviceZone(null, hour);
    }

    /** The whole-hour zone (GMT-11 to GMT+12) in which the real clock shows `hour` o'clock now. */
    public static TimeZone zoneWhereItIs(int hour) {
        int utc = Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY);
        int offset = ((hour - utc) % 24 + 24) % 24;
        if (offset > 12) {
            offset -= 24;
        }
        return TimeZone.getTimeZone(String.format("GMT%+03d:00", offset));
    }

    @Override
    protected void before() {
        mBefore = TimeZone.getDefault();
        if (mId != null) {
            TimeZone.setDefault(TimeZone.getTimeZone(mId));
        } else if (mHour >= 0) {
            TimeZone.setDefault(zoneWhereItIs(mHour));
        }
    }

    @Override
    protected void after() {
        TimeZone.setDefault(mBefore);
    }
}
