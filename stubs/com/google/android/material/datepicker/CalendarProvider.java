// Stand-in for material's package-private datepicker UtcDates: today's calendar in UTC.
package com.google.android.material.datepicker;

import java.util.Calendar;
import java.util.TimeZone;

public final class CalendarProvider {
    private CalendarProvider() {
    }

    public static Calendar todayCalendar() {
        return Calendar.getInstance(TimeZone.getTimeZone("UTC"));
    }
}
