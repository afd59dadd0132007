/*
 * Converts Gregorian dates written as yyyy/MM/dd to the Solar Hijri (Shamsi) calendar and pulls
 * out its parts. MiladiToShamsi splits the string on the slashes, counts the day of the Gregorian
 * year, and compares it with day 79: later days belong to the new Shamsi year and earlier ones to
 * the previous year. The getShamsi* helpers call that conversion and cut fixed positions out of
 * its zero-padded yyyy/MM/dd result. getShamsiDayName finds the weekday through SimpleDateFormat
 * instead.
 */
package com.app.weatherclock;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class PersianDate {
    /**
     * Today's Gregorian date in the default time zone, with month and day zero-padded to two
     * digits and joined by deli, giving the pattern yyyy + deli + MM + deli + dd.
     */
    public static String getMiladi(String deli) {
        String MOUN, Deli, DAYS, YEAR;
        Calendar cal = Calendar.getInstance();
        YEAR = Integer.toString(cal.get(Calendar.YEAR));
        MOUN = Integer.toString(cal.get(Calendar.MONTH) + 1);
        if (MOUN.length() == 1) {
            MOUN = "0" + MOUN;
        }
        DAYS = Integer.toString(cal.get(Calendar.DAY_OF_MONTH));
        if (DAYS.length() == 1) {
            DAYS = "0" + DAYS;
        }
        Deli = deli;
        return YEAR + Deli + MOUN + Deli + DAYS;
    }

    public static String getMiladi() {
        return getMiladi("/");
    }

    public static String getShamsi(String Date) {
        return MiladiToShamsi(Date);
    }

    public static String getShamsi(String Date, String deli) {
        return MiladiToShamsi(Date, deli);
    }

    /**
     * The Gregorian leap rule: divisible by 4 but not by 100, or divisible by 400.
     */
    private static boolean MiladiIsLeap(int year) {
        return (year % 4 == 0 && year % 100 != 0) || (year % 400 == 0);
    }

    public static String getShamsiday(String Date) {
        // Characters 8 to 10 hold the zero-padded day, which assumes a four-digit year. parseInt
        // drops the leading zero, so "05" becomes "5", the form that getCalIcon expects.
        return String.valueOf(Integer.parseInt(getShamsi(Date).substring(8, 10)));
    }

    public static String getShamsiyear(String Date) {
        return String.valueOf(Integer.parseInt(getShamsi(Date).substring(0, 4)));
    }

    public static String getShamsiDayName(String miladi) {

        String day = null;

        String dateString = miladi;
        SimpleDateFormat f = new SimpleDateFormat("yyyy/MM/dd");
        Date d = null;
        Calendar c = null;
        try {
            if (dateString != null) {
                d = f.parse(dateString);
                c = Calendar.getInstance();
                c.setTime(d);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }


        // "EE" formats with the default locale. The English short names below match only when that
        // locale produces English names; otherwise the locale's own name is returned as it is.
        SimpleDateFormat sdf = new SimpleDateFormat("EE");
        day = String.valueOf(sdf.format(c.getTime()));


        if (day.equals("Tue")) {
            day = "سه‌شنبه";
        } else if (day.equals("Wed")) {
            day = "چهارشنبه";
        } else if (day.equals("Thu")) {
            day = "پنج‌شنبه";
        } else if (day.equals("Fri")) {
            day = "جمعه";
        } else if (day.equals("Sat")) {
            day = "شنبه";
        } else if (day.equals("Sun")) {
            day = "یکشنبه";
        } else if (day.equals("Mon")) {
            day = "دوشنبه";
        }

        return day;
    }

    public static String getShamsiMonth(String miladi) {

        String month = null;

        // Characters 5 to 7 of the Shamsi yyyy/MM/dd string are the month. Values 1 to 12 select a
        // name; any other value leaves month null, and String.valueOf then returns the text
        // "null".
        String str_month = getShamsi(miladi).substring(5, 7);

        switch (Integer.parseInt(str_month)) {

            case 1:
                month = "فروردین";
                break;
            case 2:
                month = "اردیبهشت";
                break;
            case 3:
                month = "خرداد";
                break;
            case 4:
                month = "تیر";
                break;
            case 5:
                month = "مرداد";
                break;
            case 6:
                month = "شهریور";
                break;
            case 7:
                month = "مهر";
                break;
            case 8:
                month = "آبان";
                break;
            case 9:
                month = "آذر";
                break;
            case 10:
                month = "دی";
                break;
            case 11:
                month = "بهمن";
                break;
            case 12:
                month = "اسفند";
                break;

        }

        return String.valueOf(month);
    }

    public static String MiladiToShamsi(String Date, String deli) {
        // Splits the string at its first slash to get the year, then at its next slash to get the
        // month; what remains is the day, so unpadded parts such as "3" also parse.
        int pos = Date.indexOf("/");
        int year = Integer.parseInt(Date.substring(0, pos));
        Date = Date.substring(pos + 1, Date.length());

        pos = Date.indexOf("/");
        int month = Integer.parseInt(Date.substring(0, pos));

        Date = Date.substring(pos + 1, Date.length());
        int day = Integer.parseInt(Date);
        return MiladiToShamsi(month, day, year, deli);
    }

    public static String MiladiToShamsi(String Date) {
        return MiladiToShamsi(Date, "/");
    }

    public static String MiladiToShamsi(int month, int day, int year, String deli) {
        // Days that come before the first of each Gregorian month in a common year; Moun is the
        // leap-year version, one larger from March onward.
        int[] Month = {0, 31, 59, 90, 120, 151, 181, 212, 243, 273, 304, 334};
        int[] Moun = {0, 31, 60, 91, 121, 152, 182, 213, 244, 274, 305, 335};
        int all;
        // all is the 1-based day number within the Gregorian year.
        if (MiladiIsLeap(year))
            all = Moun[month - 1] + day;
        else
            all = Month[month - 1] + day;

        String fal;
        // The offset used for dates before the Shamsi new year: 10, or 11 when the previous
        // Gregorian year was a leap year.
        if (MiladiIsLeap(year - 1))
            fal = "11";
        else
            fal = "10";
        int shamsiYear;
        int shamsiMonth;
        int shamsiDay;
        int c;
        // Worked example in a common year: March 21 gives all = 59 + 21 = 80, so c = 1, which
        // becomes Shamsi month 1, day 1 of year - 621.
        if (all > 79) {
            c = all - 79;
            if (c <= 186) {
                // first six months have 31 days
                shamsiDay = c % 31;
                if (shamsiDay != 0) {
                    shamsiMonth = c / 31 + 1;
                } else {
                    shamsiMonth = c / 31;
                    shamsiDay = 31;
                }
                shamsiYear = year - 621;
            } else {
                // next months have 30 days
                c = c - 186;
                // c counts days into the second half of the year. For example, c = 187 becomes 1,
                // which gives month 7, day 1; c = 216 becomes 30, which gives remainder 0 and so
                // month 7, day 30.
                shamsiDay = c % 30;
                if (shamsiDay != 0) {
                    shamsiMonth = c / 30 + 7;
                } else {
                    shamsiMonth = c / 30 + 6;
                    shamsiDay = 30;
                }
                shamsiYear = year - 621;
            }
        } else {
            // Up to day 79 the date lies in months 10 to 12 of the previous Shamsi year. For
            // example, all = 1 after a common year gives c = 11, which becomes day 11 of month 10
            // in year - 622.
            c = all + Integer.parseInt(fal);
            shamsiDay = c % 30;
            if (shamsiDay != 0) {
                shamsiMonth = c / 30 + 10;
            } else {
                shamsiMonth = c / 30 + 9;
                shamsiDay = 30;
            }
            shamsiYear = year - 622;
        }
        String year_str = String.valueOf(shamsiYear);
        String day_str = String.valueOf(shamsiDay);
        if (day_str.length() == 1) {
            day_str = "0" + day_str;
        }
        String month_str = String.valueOf(shamsiMonth);
        if (month_str.length() == 1) {
            month_str = "0" + month_str;
        }
        // The month and day are always two digits, so the callers' fixed substring positions line
        // up as long as the year has four digits.
        return year_str + deli + month_str + deli + day_str;
    }
}
