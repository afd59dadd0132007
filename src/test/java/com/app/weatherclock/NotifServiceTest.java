/*
 * Robolectric tests of NotifService, the foreground service behind the ongoing notification. A
 * test installs weather for city 32, sets the notification preferences and starts the service with
 * create().startCommand, then polls until the foreground notification appears. Later steps go
 * through the static NotifService.mHandler by message code (1 rebuilds the notification, 2 leaves
 * the foreground), and destroy() ends the service. The helpers read notification extras and turn
 * ASCII digits into Persian digits, so expected text can be built from PersianDate, WeatherClass
 * and ConversationClass.
 */
package com.app.weatherclock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;

import androidx.test.core.app.ApplicationProvider;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

/** NotifService: the ongoing notification with today's Persian date, the status and the temperature. */
@RunWith(RobolectricTestRunner.class)
public class NotifServiceTest {
    private final Application app = ApplicationProvider.getApplicationContext();
    private final PrefClass pref = new PrefClass();
    private final NotificationManager nm = app.getSystemService(NotificationManager.class);

    /**
     * Shifts each ASCII digit to the Persian digit at the same offset from U+06F0, so "32" becomes
     * "۳۲"; all other characters pass through unchanged.
     */
    private static String fa(String s) {
        for (int d = 0; d <= 9; d++) s = s.replace((char) ('0' + d), (char) ('۰' + d));
        return s;
    }

    private static String text(Notification n, String key) {
        // Throws NullPointerException when the extra is absent, which fails the test instead of
        // comparing against null.
        return n.extras.getCharSequence(key).toString();
    }

    @Test
    public void foregroundNotificationShowsDateStatusAndTemperatureAndOpensHello() throws Exception {
        AppFixture.installWithCity("32");
        // what SettingsActivity does when the notification is turned on
        pref.setNotifStatus(app, 1);
        // The first test uses a delay of 100 so the first tick falls inside waitFor; the second
        // uses 300 and sleeps past it.
        pref.setNotifDelay(app, 100);
        ServiceController<NotifService> controller = Robolectric.buildService(NotifService.class).create().startCommand(0, 1);
        NotifService service = controller.get();
        // The notification appears only after the service's first tick, not inside startCommand,
        // so the test polls for it.
        AppFixture.waitFor(() -> shadowOf(service).getLastForegroundNotification() != null);

        assertEquals(1109656, shadowOf(service).getLastForegroundNotificationId());
        Notification n = shadowOf(service).getLastForegroundNotification();
        SimpleDateFormat day = new SimpleDateFormat("yyyy/MM/dd");
        // The expected day comes from the app's stored time zone rather than the JVM default, so
        // near midnight it names the same day.
        day.setTimeZone(TimeZone.getTimeZone(pref.getCurrentTimezone(app)));
        String d = day.format(new Date());
        assertEquals(fa(PersianDate.getShamsiDayName(d) + " " + PersianDate.getShamsiday(d) + " "
                + PersianDate.getShamsiMonth(d) + " " + PersianDate.getShamsiyear(d)), text(n, Notification.EXTRA_TITLE));
        String temp = new WeatherClass().getCurrentWeather(app, "32").get(0);
        String status = text(n, Notification.EXTRA_TEXT);
        // The status must start with a non-space character and end with " و " plus the Celsius
        // value in Persian digits and its unit, while the regex lets the description before it
        // vary; the message argument prints the actual text on failure.
        assertTrue(status, status.matches("\\S.* و " + fa(new ConversationClass().toCelsius(temp, app) + " درجه سانتیگراد")));
        assertTrue((n.flags & Notification.FLAG_ONGOING_EVENT) != 0);
        // The small icon is the drawable named ic_digit_ followed by the Shamsi day of the month,
        // so it changes from day to day.
        assertEquals(app.getResources().getIdentifier("ic_digit_" + PersianDate.getShamsiday(d), "drawable", app.getPackageName()),
                n.getSmallIcon().getResId());
        Intent tap = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(HelloActivity.class.getName(), tap.getComponent().getClassName());
        assertEquals(Intent.ACTION_MAIN, tap.getAction());

        // a refresh (what MainActivity sends on a city or unit change) rebuilds it in the new unit
        pref.setUnit(app, 2);
        // Because mHandler is static, the test reaches the running service without a reference to
        // it; the message runs only when the main looper is idled next.
        NotifService.mHandler.sendEmptyMessage(1);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(text(shadowOf(service).getLastForegroundNotification(), Notification.EXTRA_TEXT)
                .endsWith(fa(new ConversationClass().toFahrenheit(temp, app) + " درجه فارنهایت")));

        // turned off: SettingsActivity stops the service, which takes the notification away
        controller.destroy();
        // This queries the NotificationManager rather than the service shadow, to show the posted
        // notification itself is gone.
        assertNull(shadowOf(nm).getNotification(1109656));
    }

    @Test
    public void aDestroyedServiceTicksNoMore() throws Exception {
        AppFixture.installWithCity("32");
        pref.setNotifStatus(app, 1);
        pref.setNotifDelay(app, 300);
        ServiceController<NotifService> controller = Robolectric.buildService(NotifService.class).create().startCommand(0, 1);
        // The service is destroyed before its first tick at delay 300, and the sleep and idle then
        // run anything still pending, so a null notification shows the tick was cancelled with the
        // service.
        controller.destroy();
        Thread.sleep(1000);     // past the first tick
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(controller.get()).getLastForegroundNotification());
    }

    @Test
    public void message2BeforeAnyNotificationTakesTheServiceOutOfTheForeground() {
        ServiceController<NotifService> controller = Robolectric.buildService(NotifService.class).create().startCommand(0, 1);
        NotifService.mHandler.sendEmptyMessage(2);     // no weather data yet, so nothing was shown
        shadowOf(Looper.getMainLooper()).idle();
        // isForegroundStopped becomes true once the service leaves the foreground, even though it
        // never set a foreground notification.
        assertTrue(shadowOf(controller.get()).isForegroundStopped());
        controller.destroy();
    }
}
