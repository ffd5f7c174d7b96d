/*
 * Turns a duration in milliseconds into text such as days, hours, minutes and seconds, using short
 * unit labels looked up through Localization.
 */
package com.solnotix.ciernypetrzlen.util;

import com.solnotix.ciernypetrzlen.Localization;

public final class DateFormatter {
    private DateFormatter() {
    }

    public static long SECOND_MILLIS = 1000;
    public static long MINUTE_MILLIS = SECOND_MILLIS * 60;
    public static long HOUR_MILLIS = MINUTE_MILLIS * 60;
    public static long DAY_MILLIS = HOUR_MILLIS * 24;

    /**
     * Splits time by successive division and subtraction, largest unit first. For example,
     * 90061000 ms gives 1 day, 1 hour, 1 minute and 1 second.
     */
    public static String formatDate(long time, boolean shortDate) {
        long days = time / DAY_MILLIS;
        time -= DAY_MILLIS * days;

        long hours = time / HOUR_MILLIS;
        time -= HOUR_MILLIS * hours;

        long minutes = time / MINUTE_MILLIS;
        time -= MINUTE_MILLIS * minutes;

        long seconds = time / SECOND_MILLIS;

        // Once a whole day is present and shortDate is set, seconds are dropped and the text stops
        // at minutes. Zero units are left out, except seconds in the long form, so 0 ms still
        // yields "0" plus the second label.
        if (days > 0 && shortDate) {
            return (days > 0 ? days + Localization.get().get("gui-time-day-short") + " " : "")
                    + (hours > 0 ? hours + Localization.get().get("gui-time-hour-short") + " " : "")
                    + (minutes > 0 ? minutes + Localization.get().get("gui-time-minute-short") : "");
        }

        return (days > 0 ? days + Localization.get().get("gui-time-day-short") + " " : "")
                + (hours > 0 ? hours + Localization.get().get("gui-time-hour-short") + " " : "")
                + (minutes > 0 ? minutes + Localization.get().get("gui-time-minute-short") + " " : "")
                + seconds + Localization.get().get("gui-time-second-short");
    }

    public static String formatDate(long time) {
        return formatDate(time, true);
    }
}
