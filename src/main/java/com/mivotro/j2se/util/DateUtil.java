package com.mivotro.j2se.util;

import java.util.Date;
import java.util.GregorianCalendar;
import java.util.TimeZone;

/**
 *  <p>
 *
 *  This utility class provides utility functions for java.util.Date class.
 *
 *
 *  @see     java.util.Date
 */
public class DateUtil {
    /**
     *  <p>
     *
     *  This function returns the current date as a String in the format:
     *  "YYYY-MM-DD  hh:mm:ss". The date is displayed in the local (using the
     *  local machine time set in the settings), using two digits for day and
     *  month (adding leading zero if necessary), four digits for year, and 24 hour
     *  format for the time.
     *
     *  @return The current date in the format:  YYYY-MM-DD  hh:mm:ss
     */
    public static String getCurrentDateString() {
        Date currentDate = getCurrentDate();

        return dateToString(currentDate);
    }

    /**
     *  <p>
     *
     *  This function returns the passed in Date ojbect as a String in the format:
     *  "YYYY-MM-DD  hh:mm:ss".
     *  <p>
     *  The String conversion of the Date is in the default time zone (the local
     *  machine time set in the settings), and using two digits for day and month
     *  (adding leading zeros), four digits for year, and 24 hour format for the
     *  time. Adding milliseconds is not supported.
     *  <p>
     *
     *  <b> Input conditions: </b>
     *  The passed Date must not be null.
     *
     *  @param date a java.util.Date object.
     *
     *  @return The passed in date as a formatted time string: YYYY-MM-DD  hh:mm:ss
     */
    public static String dateToString(Date date) {
        TimeZone tz = TimeZone.getDefault();
        GregorianCalendar gc = new GregorianCalendar(tz);

        gc.setTime(date);

        String year = String.valueOf(gc.get(gc.YEAR));
        // Calendar.MONTH is zero based, so one is added to give 1 to 12 in the output.
        String month = String.valueOf(gc.get(gc.MONTH) + 1);
        String day = String.valueOf(gc.get(gc.DAY_OF_MONTH));
        String hour = String.valueOf(gc.get(gc.HOUR_OF_DAY));
        String minute = String.valueOf(gc.get(gc.MINUTE));
        String second = String.valueOf(gc.get(gc.SECOND));

        // Every field except the year is padded to two digits, so each output field has a fixed
        // width and stringToDate can read it back by position.
        month = StrUtil.padWithZero(month, 2);
        day = StrUtil.padWithZero(day, 2);

        hour = StrUtil.padWithZero(hour, 2);
        minute = StrUtil.padWithZero(minute, 2);
        second = StrUtil.padWithZero(second, 2);

        // we don't support adding milli-seconds

        return new StringBuffer().append(year).append("-").append(month)
                                 .append("-").append(day).append("  ").append(hour)
                                 .append(":").append(minute).append(":")
                                 .append(second).toString();
    }

    /**
     *  <p>
     *
     *  This function converts a String in the format: "YYYY-MM-DD  hh:mm:ss" to
     *  a Date object.
     *  The String will be considered to be in the default time zone (the local
     *  machine time set in the settings), using two digits for
     *  day and month (adding leading zeros), four digits for year, and 24 hour
     *  format for the time. Different formatting is not supported.
     *  Adding milliseconds is not supported.
     *  <p>
     *
     *  <b> Input conditions: </b>
     *  The passed String must have this format: "YYYY-MM-DD  hh:mm:ss".
     *  Everything from the seconds position to the end is read as the seconds.
     *
     *  @param dateString a date string.
     *
     *  @return A Date object representing the passed in string. The string is
     *  assumed to be formatted "YYYY-MM-DD  hh:mm:ss".
     */
    public static Date stringToDate(String dateString) {
        int YEAR_LEN = 4;
        int MONTH_LEN = 2;
        int DAY_LEN = 2;
        int HOUR_LEN = 2;
        int MINUTE_LEN = 2;

        int currentIndex = 0;

        // parse in the year
        //  YYYY-MM-DD  hh:mm:ss
        int yearFrom = currentIndex;
        currentIndex += YEAR_LEN;

        // With YEAR_LEN 4, monthFrom is 5. currentIndex then advances by 3, to 7, which makes
        // dayFrom 8.
        int monthFrom = currentIndex + 1; // +1 moves to skip the dash
        currentIndex += MONTH_LEN + 1; // +1 moves to skip the dash

        int dayFrom = currentIndex + 1; // +1 moves to skip the dash
        currentIndex += DAY_LEN + 1; // +1 moves to skip the dash

        // there are 2 spaces between the date and the time
        int hourFrom = currentIndex + 2;
        currentIndex += HOUR_LEN + 2; // +2 moves to skip the 2 spaces

        int minuteFrom = currentIndex + 1; // +1 moves to skip the {:}
        currentIndex += MINUTE_LEN + 1; // +1 moves to skip the {:}

        int secondFrom = currentIndex + 1; // +1 moves to skip the {:}

        //  YYYY-MM-DD  hh:mm:ss
        int year = StrUtil.toInt(dateString.substring(0, yearFrom + YEAR_LEN),
                                 1900);
        // Calendar months are zero based, so the parsed month is reduced by one, for example "02"
        // becomes 1. dateToString adds the one back.
        int month = StrUtil.toInt(dateString.substring(monthFrom,
                            monthFrom + MONTH_LEN), 1) - 1; // minus one, months run from 0 to 11
        int day = StrUtil.toInt(dateString.substring(dayFrom,
                            dayFrom + DAY_LEN)); // one; start from 1.
        int hour = StrUtil.toInt(dateString.substring(hourFrom,
                             hourFrom + HOUR_LEN)); // zero; start from 0.
        int minute = StrUtil.toInt(dateString.substring(minuteFrom,
                               minuteFrom + MINUTE_LEN));
        // The seconds substring runs to the end of the string, so any trailing characters are read
        // as part of the seconds.
        int second = StrUtil.toInt(dateString.substring(secondFrom));

        // we don't care about milliseconds
        TimeZone tz = TimeZone.getDefault();
        GregorianCalendar cal = new GregorianCalendar(tz);

        // The fields are read as local time in the default time zone, matching the zone that
        // dateToString writes in.
        cal.set(year, month, day, hour, minute, second);

        return cal.getTime();
    }

    /**
     *  <p>
     *
     *  This function returns the current date and time as a java.util.Date object.
     *
     *  @return A java.util.Date object representing current date and time.
     */
    public static Date getCurrentDate() {
        return new java.util.Date();
    }

    /**
     *  <p>
     *
     *  This function returns the current time as a String in the format: "hh:mm:ss".
     *  The time returned is the local machine time using 24 hour format.
     *
     *  @return The current time in the format: hh:mm:ss
     */
    public static String getCurrentTimeString() {
        Date currentDate = getCurrentDate();
        TimeZone tz = TimeZone.getDefault();
        GregorianCalendar gc = new GregorianCalendar(tz);

        gc.setTime(currentDate);

        // Same padding as dateToString, so a time such as 4:05:06 becomes "04:05:06".
        String hour = StrUtil.padWithZero(String.valueOf(gc.get(gc.HOUR_OF_DAY)), 2);
        String minute = StrUtil.padWithZero(String.valueOf(gc.get(gc.MINUTE)), 2);
        String second = StrUtil.padWithZero(String.valueOf(gc.get(gc.SECOND)), 2);

        return new StringBuffer().append(hour).append(":").append(minute)
                                 .append(":").append(second).toString();
    };
};
