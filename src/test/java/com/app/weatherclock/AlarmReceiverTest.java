/*
 * Checks that AlarmReceiver schedules one fifteen-minute repeating alarm, that a firing starts the
 * two services only when they are not running, and that cancelling clears the alarm.
 */
package com.app.weatherclock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.Application;
import android.content.ComponentName;
import android.os.Looper;

import androidx.test.core.app.ApplicationProvider;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;

/** AlarmReceiver's repeating alarm keeps the background services running. */
@RunWith(RobolectricTestRunner.class)
public class AlarmReceiverTest {
    private final Application app = ApplicationProvider.getApplicationContext();

    @Test
    public void firesToStartTheServicesAndIsCancelled() {
        // Notification status 1 is set before scheduling; the firing below expects both services
        // to start.
        new PrefClass().setNotifStatus(app, 1);
        AlarmReceiver.setAlarm(true, app);
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(AlarmManager.class));
        assertEquals(1, alarms.getScheduledAlarms().size());
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        assertEquals(AlarmManager.INTERVAL_FIFTEEN_MINUTES, alarm.getIntervalMs());

        alarms.fireAlarm(alarm);
        // fireAlarm sends the broadcast; idling the main looper lets the receiver run and start
        // the services.
        shadowOf(Looper.getMainLooper()).idle();
        // getNextStartedService pops starts in order, so apiService must start before
        // NotifService.
        assertEquals(apiService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertEquals(NotifService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());

        // both running: the next alarm leaves them alone
        List<ActivityManager.RunningServiceInfo> running = new ArrayList<>();
        for (Class<?> c : new Class<?>[] {apiService.class, NotifService.class}) {
            ActivityManager.RunningServiceInfo info = new ActivityManager.RunningServiceInfo();
            info.service = new ComponentName(app, c);
            running.add(info);
        }
        // The ActivityManager shadow now lists both services as running, which the receiver sees
        // on the next firing.
        shadowOf(app.getSystemService(ActivityManager.class)).setServices(running);
        alarms.fireAlarm(alarms.peekNextScheduledAlarm());
        shadowOf(Looper.getMainLooper()).idle();
        // Null means nothing else was started.
        assertNull(shadowOf(app).getNextStartedService());

        AlarmReceiver.setAlarm(false, app);
        // Cancelling removes the alarm from the shadow's schedule.
        assertEquals(0, alarms.getScheduledAlarms().size());
    }
}
