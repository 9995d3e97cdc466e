/*
 * Static helpers that format, parse and compare dates with SimpleDateFormat, usually building a
 * new formatter on each call. checkDate is the exception: it parses with the shared dd-MM-yyyy
 * formatter, after convertDateTimeFormat has put its input into that pattern. Most methods catch
 * ParseException and fall back to a default such as "", null, 0 or the unchanged input, so callers
 * test the result rather than catch. Results that read the clock through new Date() or
 * Calendar.getInstance() follow the default time zone, except getCallTime, which is fixed to GMT.
 */
package com.evbetor.suckhoe24lib.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class DateTimeUtility {

    /**
     * Shared dd-MM-yyyy parser, used only by checkDate for both of the dates it compares.
     */
    private static SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");

    /**
     * Formats the elapsed milliseconds as a moment after the epoch in GMT, so no zone offset
     * shifts the minutes. Example: 125000 ms gives "02:05". Hours are not printed, so the minutes
     * wrap: 3725000 ms (62 min 5 s) also gives "02:05".
     */
    public static String getCallTime(long currentTime, long startTime) {
        long time = currentTime - startTime;
        SimpleDateFormat formatter = new SimpleDateFormat("mm:ss");
        formatter.setTimeZone(TimeZone.getTimeZone("GMT"));
        return formatter.format(new Date(time));
    }


    /**
     * Null, empty or the literal "null" returns "". A parse failure is logged and returns the
     * input unchanged, because output starts as datetime. Example: a dd/MM/yyyy value rewritten as
     * dd-MM-yyyy only changes its separators.
     */
    public static String convertDateTimeFormat(String datetime, String oldFormat, String newFormat) {
        SimpleDateFormat formatter;
        Date date;
        String output = datetime;
        if(datetime == null || datetime.equals("") || datetime.equals("null")) return "";
        try {
            formatter = new SimpleDateFormat(oldFormat);
            date = formatter.parse(datetime);

            formatter = new SimpleDateFormat(newFormat);
            output = formatter.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return output;
    }
    /**
     * Works like convertDateTimeFormat, except that a parse failure returns the preset string in
     * output instead of the input. Empty-like input still returns "".
     */
    public static String convertDateTimeFormatforString(String datetime, String oldFormat, String newFormat) {
        SimpleDateFormat formatter;
        Date date;
        String output = "T\u1ed5ng s\u1ed1 l\u1ea7n v\ufffd?";
        if(datetime == null || datetime.equals("") || datetime.equals("null")) return "";
        try {
            formatter = new SimpleDateFormat(oldFormat);
            date = formatter.parse(datetime);

            formatter = new SimpleDateFormat(newFormat);
            output = formatter.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return output;
    }

    /**
     * An invalid pattern throws IllegalArgumentException from the SimpleDateFormat constructor,
     * since nothing here catches it.
     */
    public static String getCurrentDateTimeString(String format) {
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        String currentDateTime = sdf.format(new Date());
        return currentDateTime;
    }
    public static String getDateTimeStringSub(String format, int sub) {
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        String currentDateTime = "";
        Calendar c;
        try {
            c = Calendar.getInstance();
            // Steps back sub-1 days, so sub=1 gives today, sub=7 gives six days ago and sub=0
            // gives tomorrow.
            c.add(Calendar.DATE, -(sub-1));
            currentDateTime = sdf.format(c.getTime());
        }catch (Exception e){
            e.printStackTrace();
        }

        return currentDateTime;
    }

    public static String getDateTimeString(Date date, String format) {
        // A null date returns "" instead of throwing.
        if(date == null)
            return "";
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        String dateTimeString = sdf.format(date);
        return dateTimeString;
    }

    /**
     * Returns null when parsing fails. ListCell.compareTo relies on that null to sort cells
     * without a usable time last.
     */
    public static Date stringToDate(String dateString, String dateFormat) {
        SimpleDateFormat ft = new SimpleDateFormat(dateFormat);
        Date t = null;
        try {
            t = ft.parse(dateString);
        } catch (ParseException e) {
            System.out.println("Unparseable using " + ft);
        }
        return t;
    }

    /**
     * Picks a label relative to now. The same calendar day gives "HH:mm", the same year gives
     * "dd-MM", and anything older gives day, a literal Th, month and year. Example: a time from
     * today at 09:15 shows as "09:15". An unparseable string gives "".
     */
    public static String getDatetimeMessageString(String dateString, String dateFormat) {
        String dateTimeString = "";
        SimpleDateFormat ft = new SimpleDateFormat(dateFormat);
        Date dateNow = new Date();
        try {
            Date t = ft.parse(dateString);
            if(t!=null) {
                if(t.getDate() == dateNow.getDate() && t.getMonth() == dateNow.getMonth() && t.getYear() == dateNow.getYear()) {
                    dateTimeString = getDateTimeString(t, "HH:mm");
                } else if(t.getYear() == dateNow.getYear()) {
                    dateTimeString = getDateTimeString(t, "dd-MM");
                } else {
                    dateTimeString = getDateTimeString(t, "dd 'Th'MM, yyyy");
                }
            }
        } catch (ParseException e) {
            System.out.println("Unparseable using " + ft);
        }
        return dateTimeString;
    }

    /**
     * Has the same branches and output formats as getDatetimeMessageString, but reads the day of
     * month through Calendar rather than Date.getDate.
     */
    public static String getDatetimeMessageString2(String dateString, String dateFormat) {
        String dateTimeString = "";
        SimpleDateFormat ft = new SimpleDateFormat(dateFormat);
        Date dateNow = new Date();
        try {
            Date t = ft.parse(dateString);
            if(t!=null) {
            	Calendar calendarNow = Calendar.getInstance();
            	Calendar calendarTime = Calendar.getInstance();
            	calendarTime.setTime(t);
                if(calendarTime.get(Calendar.DATE) == calendarNow.get(Calendar.DATE)
                		&& t.getMonth() == dateNow.getMonth() && t.getYear() == dateNow.getYear()) {
                    dateTimeString = getDateTimeString(t, "HH:mm");
                } else if(t.getYear() == dateNow.getYear()) {
                    dateTimeString = getDateTimeString(t, "dd-MM");
                } else {
                    dateTimeString = getDateTimeString(t, "dd 'Th'MM, yyyy");
                }
            }
        } catch (ParseException e) {
            System.out.println("Unparseable using " + ft);
        }
        return dateTimeString;
    }

    /**
     * Date.getDay counts from 0 for Sunday, so Sunday gets its own label and every other day is
     * numbered getDay()+1. Example: Monday (1) gives 2 and Saturday (6) gives 7. The caller's
     * dateString is embedded as given, and a parse failure returns "".
     */
    public static String stringToDay(String dateString, String dateFormat) {
        SimpleDateFormat ft = new SimpleDateFormat(dateFormat);
        Date t = null;
        try {
            t = ft.parse(dateString);
        } catch (ParseException e) {
            System.out.println("Unparseable using " + ft);
            return "";
        }
        String day;
        if(t.getDay() == 0){
            day = "Ngày " + dateString + ", Chủ nhật";
        } else {
            day = "Ngày " + dateString + ", Thứ " + (t.getDay() + 1);
        }
        return day;
    }

    public static int getDay() {

        // Calendar numbering runs from 1 for Sunday to 7 for Saturday, unlike Date.getDay in
        // stringToDay.
        int day = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);

        return day;

    }
    /**
     * Expects dd-MM-yyyy input and returns Calendar weekday 1..7, or 0 when parsing fails, so 0
     * marks invalid input.
     */
    public static int getDayfromDate(String dateStr) {
        int dayId = 0;
        SimpleDateFormat formatter = new SimpleDateFormat("dd-MM-yyyy");
        try {
            Date date = formatter.parse(dateStr);
            Calendar c = Calendar.getInstance();
            c.setTime(date);
            dayId = c.get(Calendar.DAY_OF_WEEK);
            return dayId;
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return dayId;
    }

    /**
     * dateCheck must contain ", " followed by a dd/MM/yyyy date; without it, index [1] throws.
     * dateNow must already be dd-MM-yyyy. Id "0" is true when the dates differ. Otherwise the age
     * in days is compared: id "14" is true beyond 2 days and any other id beyond 6. Example: id
     * "5" and a date seven days before dateNow gives count 7, which is true; six days gives false.
     */
    public static boolean checkDate(String lotteryId, String dateCheck, String dateNow){
        boolean checkDate = false;
        String date = convertDateTimeFormat(dateCheck.split(", ")[1], "dd/MM/yyyy", "dd-MM-yyyy");
        if(lotteryId.equals("0")) {
            if (!date.equals(dateNow)) {
                checkDate = true;
            }
        } else {
            Date date1 = null;
            try {
                date1 = sdf.parse(dateNow);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            Date date2 = null;
            if (date != null) {
                try {
                    date2 = sdf.parse(date);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
            // If date2 could not be parsed, count stays 0 and the result is false.
            long count = 0;
            if(date2 != null) {
                // Integer division drops any partial day.
                count = (date1.getTime() - date2.getTime())
                        / (1000 * 60 * 60 * 24);
            }
            if (lotteryId.equals("14") && count > 2) {
                checkDate = true;
            } else if (!lotteryId.equals("14") && count > 6) {
                checkDate = true;
            }
        }
        return checkDate;
    }

    /**
     * Returns the absolute number of calendar days between a and b, ignoring time of day. Example:
     * 23:00 on one day and 01:00 on the next gives 1, not 0. Returns 0 when era, year and
     * day-of-year all match.
     */
    public static long calculateDeltaInDays(Calendar a, Calendar b) {

        final long MILLISECS_PER_DAY = 24 * 60 * 60 * 1000;


        if (a.get(Calendar.ERA) != b.get(Calendar.ERA) ||
                a.get(Calendar.YEAR) != b.get(Calendar.YEAR) ||
                a.get(Calendar.DAY_OF_YEAR) != b.get(Calendar.DAY_OF_YEAR)) {


            // Clones are cleared, so the caller's calendars keep their times.
            Calendar a2 = (Calendar) a.clone();
            Calendar b2 = (Calendar) b.clone();
            a2.set(Calendar.HOUR_OF_DAY, 0);
            a2.set(Calendar.MINUTE, 0);
            a2.set(Calendar.SECOND, 0);
            a2.set(Calendar.MILLISECOND, 0);
            b2.set(Calendar.HOUR_OF_DAY, 0);
            b2.set(Calendar.MINUTE, 0);
            b2.set(Calendar.SECOND, 0);
            b2.set(Calendar.MILLISECOND, 0);


            long diff = a2.getTimeInMillis() - b2.getTimeInMillis();
            final long days = diff / MILLISECS_PER_DAY;
            return Math.abs(days);
        }

        return 0;


    }
    /**
     * Gives a 12-digit year-month-day-hour-minute stamp that sorts as text, or "" on any
     * exception.
     */
    public static String getCurrTimeFormatyyyyMMddHHmm() {
        String retVal = "";
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmm");
            retVal = sdf.format(new Date());
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return retVal;
    }
    /**
     * Unlike getCurrentDateTimeString, this catches every exception, including one from an invalid
     * pattern, and returns "".
     */
    public static String getCurrTimeWithFormat(String format) {
        String retVal = "";
        try {
            SimpleDateFormat sdf = new SimpleDateFormat(format);
            retVal = sdf.format(new Date());
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return retVal;
    }
}
