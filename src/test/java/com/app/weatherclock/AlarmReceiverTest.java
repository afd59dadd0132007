package com.app.weatherclock;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.os.Looper;

import androidx.test.core.app.ApplicationProvider;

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
        new PrefClass().setNotifStatus(app, 1);
        AlarmReceiver.setAlarm(true, app);
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(AlarmManager.class));
        assertEquals(1, alarms.getScheduledAlarms().size());
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        assertEquals(AlarmManager.INTERVAL_FIFTEEN_MINUTES, alarm.getIntervalMs());

        alarms.fireAlarm(alarm);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(apiService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertEquals(NotifService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());

        AlarmReceiver.setAlarm(false, app);
        assertEquals(0, alarms.getScheduledAlarms().size());
    }
}
