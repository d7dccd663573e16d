package com.rensavio.android.util;

/**
 * Date text of the server.
 */
public class DateUtil {

    /**
     * Drops the seconds of a date-time text: "2024-05-01 12:30:45" gives "2024-05-01 12:30".
     * Text without seconds comes back as it is, null stays null.
     */
    public static String getDatewithoutSeconds(String date) {
        return date == null ? null : date.replaceFirst("(\\d{1,2}:\\d{1,2}):\\d{1,2}(\\.\\d+)?", "$1");
    }
}
