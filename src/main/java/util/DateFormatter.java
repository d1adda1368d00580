package util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Date formats of the web service and of the screens. SimpleDateFormat is not thread-safe, so
 * each thread gets its own instances.
 */
public final class DateFormatter {
    /** Patterns: [0] service dates, [1] service timestamps, [2] shown dates. */
    public static final String[] formats = {"yyyy-MM-dd", "yyyy-MM-dd'T'HH:mm:ss", "MMM d, yyyy"};

    /** Parses timestamps sent by the service, such as comment creation times. */
    public static final ThreadLocal<SimpleDateFormat> inputFormat = new ThreadLocal<SimpleDateFormat>() {
        @Override
        protected SimpleDateFormat initialValue() {
            return new SimpleDateFormat(formats[1], Locale.US);
        }
    };

    /** Formats dates for display. */
    public static final ThreadLocal<SimpleDateFormat> outputFormat = new ThreadLocal<SimpleDateFormat>() {
        @Override
        protected SimpleDateFormat initialValue() {
            return new SimpleDateFormat(formats[2], Locale.getDefault());
        }
    };

    private static final ThreadLocal<SimpleDateFormat> serviceFormat = new ThreadLocal<SimpleDateFormat>() {
        @Override
        protected SimpleDateFormat initialValue() {
            return new SimpleDateFormat(formats[0], Locale.US);
        }
    };

    private DateFormatter() {
    }

    /** The service's date string, or null for a null date. */
    public static String format(Date date) {
        return date == null ? null : serviceFormat.get().format(date);
    }

    /** Parses a service date; null for null or unparseable text. */
    public static Date parse(String text) {
        if (text == null) {
            return null;
        }
        try {
            return serviceFormat.get().parse(text);
        } catch (ParseException e) {
            return null;
        }
    }

    /** The date as shown on screen. */
    public static String formatDate(Date date) {
        return outputFormat.get().format(date);
    }

    public static long toMillis(Date date) {
        return date.getTime();
    }

    /** Midnight UTC of the date's local calendar day, as MaterialDatePicker selections are. */
    public static long toUtcMillis(Date date) {
        Calendar local = Calendar.getInstance();
        local.setTime(date);
        Calendar utc = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        utc.clear();
        utc.set(local.get(Calendar.YEAR), local.get(Calendar.MONTH), local.get(Calendar.DAY_OF_MONTH));
        return utc.getTimeInMillis();
    }
}
