/*
 * Converts wall-clock milliseconds into whole seconds counted from a fixed reference instant,
 * which is computed once when the class loads.
 */
package com.brarolia.library.keystore;

import java.util.Calendar;

public class Epoch2000Utils {

    private static Calendar calendar;
    private static long epochBase;

    static {
        calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, 2000);
        calendar.set(Calendar.MONTH, Calendar.JANUARY);
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        // The base is kept in whole seconds and was built in the device's default time zone.
        epochBase = calendar.getTimeInMillis() / 1000L;
    }

    /**
     * Truncates the input to seconds, then subtracts epochBase, so an input one and a half seconds
     * past the reference yields 1. Anything earlier than the reference throws
     * IllegalArgumentException.
     */
    public static int toEpochSeconds(long milliseconds) {
        long second = milliseconds / 1000L;
        if (second < epochBase) {
            throw new IllegalArgumentException();
        }
        return (int) (second - epochBase);
    }

}
