package com.app.weatherclock;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.SystemClock;

/**
 * A repeating alarm that keeps the background services running: each time it fires, apiService
 * is started if it is not running, and NotifService too while the notification is on, as
 * MainActivity does after its first load.
 */
public class AlarmReceiver extends BroadcastReceiver {

    /** Sets (true) or cancels (false) the repeating alarm. Setting it again replaces it. */
    public static void setAlarm(boolean set, Context context) {
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(context, AlarmReceiver.class);
        PendingIntent pi = PendingIntent.getBroadcast(context, 0, intent, apiService.IMMUTABLE);
        if (set) {
            am.setInexactRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP,
                    SystemClock.elapsedRealtime() + AlarmManager.INTERVAL_FIFTEEN_MINUTES,
                    AlarmManager.INTERVAL_FIFTEEN_MINUTES, pi);
        } else {
            am.cancel(pi);
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        PrefClass pref = new PrefClass();
        if (!isServiceRunning(context, apiService.class)) {
            try {
                context.startService(new Intent(context, apiService.class));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (pref.getNotifStatus(context) == 1 && !isServiceRunning(context, NotifService.class)) {
            try {
                pref.setNotifDelay(context, 1000);
                Intent notifIntent = new Intent(context, NotifService.class);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    context.startForegroundService(notifIntent);
                } else {
                    context.startService(notifIntent);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private static boolean isServiceRunning(Context context, Class<?> service) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo info : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (service.getName().equals(info.service.getClassName())) {
                return true;
            }
        }
        return false;
    }
}
