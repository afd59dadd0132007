/*
 * Checks PersianDate and ConversationClass against fixed inputs, for dates around the new year and
 * for each unit conversion.
 */
package com.app.weatherclock;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import androidx.test.core.app.ApplicationProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ConversionsTest {

    @Test
    public void persianDateAroundNowruz() {
        // The new year falls on 20 March in 2024 and on 21 March in 2025, so year 1402 ends on day
        // 29 of month 12 and year 1403 on day 30.
        assertEquals("1402/12/29", PersianDate.MiladiToShamsi("2024/03/19"));
        assertEquals("1403/01/01", PersianDate.MiladiToShamsi("2024/03/20"));
        assertEquals("1403/12/30", PersianDate.MiladiToShamsi("2025/03/20"));
        assertEquals("1404/01/01", PersianDate.MiladiToShamsi("2025/03/21"));
        assertEquals("1403/10/12", PersianDate.MiladiToShamsi("2025/01/01"));
        assertEquals("\u0641\u0631\u0648\u0631\u062f\u06cc\u0646", PersianDate.getShamsiMonth("2025/03/21"));
    }

    @Test
    public void convertsServerUnits() {
        Context ctx = ApplicationProvider.getApplicationContext();
        ConversationClass cnv = new ConversationClass();
        // Server values are in Fahrenheit: (32 − 32) × 5/9 = 0, 0 gives −17.8 rounded to −18, and
        // 98.6 gives 37. toFahrenheit therefore only rounds 51.3 to 51, and toMile rounds 3.5 up
        // to 4. toKM turns 10 miles into 16.09, rounded to 16.
        assertEquals("0", String.valueOf(cnv.toCelsius("32", ctx)));
        assertEquals("-18", String.valueOf(cnv.toCelsius("0", ctx)));
        assertEquals("37", String.valueOf(cnv.toCelsius("98.6", ctx)));
        assertEquals("51", String.valueOf(cnv.toFahrenheit("51.3", ctx)));
        assertEquals("16", String.valueOf(cnv.toKM("10")));
        assertEquals("4", String.valueOf(cnv.toMile("3.5")));
        // correctName swaps one character for another and keeps the rest of the name.
        assertEquals("\u06a9\u0631\u062c", cnv.correctName("\u0643\u0631\u062c"));
        assertEquals("\u0631\u06cc", cnv.correctName("\u0631\u064a"));
    }
}
