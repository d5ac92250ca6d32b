package com.garlano.mytunerlib.flow;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/** Time-based ids and date texts of the SDK: a time in milliseconds as an ISO-8601 text in UTC. */
public abstract class RadioIdGenerator {
    public static String generate(long millis) {
        return toDateString(millis);
    }

    public static String toDateString(long millis) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.ROOT);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date(millis));
    }
}
