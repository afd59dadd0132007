/*
 * Keeps an ongoing foreground notification up to date with today's Persian calendar date and the
 * current weather for the saved city, refreshed once a minute. onStartCommand installs the static
 * message handler and a Timer. Each Timer tick hops onto the main thread through a Handler and
 * calls showNotif while the stored notification status is non-zero. showNotif reads weather
 * through WeatherClass, converts units through ConversationClass, builds the date through
 * PersianDate, and posts the result with startForeground under a fixed id. Other components can
 * send message 1 to mHandler to refresh at once or message 2 to drop the notification; onDestroy
 * cancels both the timer and the notification.
 */
package com.app.weatherclock;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import androidx.core.app.NotificationCompat;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;

public class NotifService extends Service {

    /**
     * Refilled by getFirstHour on each refresh; only the element at index 1 is read, for its icon
     * key.
     */
    public ArrayList<HourData> hourlydata = new ArrayList<>();
    /**
     * Current weather as strings. Index 0 feeds the temperature conversion, index 1 the speed
     * conversion, and index 2 is a fraction turned into a percentage.
     */
    public ArrayList<String> current_info = new ArrayList<>();
    public PrefClass pref = new PrefClass();
    public int i = 1;
    /**
     * Set only once a refresh reaches the posting step, so onDestroy has to check it for null when
     * no notification was ever shown.
     */
    NotificationManager manager;
    int notif;
    Timer timer;

    /**
     * Static so other classes can reach the running service. It is replaced on every start
     * command, so it always points at the handler from the latest start.
     */
    public static Handler mHandler;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        try {
            initHandler();
            // Created on the thread that runs onStartCommand, which for a service is the main
            // thread, so posted work runs there and not on the Timer's own background thread.
            final Handler handler = new Handler();

            TimerTask timerTask = new TimerTask() {
                @Override
                public void run() {

                    handler.post(new Runnable() {
                        @Override
                        public void run() {

                            // Checked on every tick, so setting the status to 0 stops refreshes
                            // without cancelling the timer.
                            if (pref.getNotifStatus(NotifService.this) != 0) {
                                showNotif();
                            }
                        }
                    });

                }
            };


            // A new start replaces the ticks of the last one.
            if (timer != null) {
                timer.cancel();
            }
            timer = new Timer();

            // 60 * 1000
            final int delay = pref.getSettingV2_int(this, "main_notif_delay");
            // The first tick waits the stored delay in milliseconds, then repeats every 60000 ms.
            // A negative delay makes schedule throw; the catch below swallows it and no task is
            // scheduled.
            timer.schedule(timerTask, delay, 60000);


        } catch (Exception e) {
            e.printStackTrace();
        }

        // START_STICKY makes the system recreate the service after it is killed and call this
        // method again with a null intent, which this method never reads.
        return START_STICKY;
    }


    /**
     * Builds the date line and the weather line and posts them as the foreground notification. Any
     * exception, such as a short weather list or a non-numeric value, abandons this refresh and
     * leaves the previous notification in place.
     */
    public void showNotif() {

        try {

            // The instant is taken in GMT, but each formatter below applies the saved timezone, so
            // both the date and the hour are local to the chosen city rather than to the device.
            final Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
            final DateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd");
            dateFormat.setTimeZone(TimeZone.getTimeZone(pref.getCurrentTimezone(this)));
            // Formatted as yyyy/MM/dd because the PersianDate helpers parse exactly this
            // slash-separated form.
            final String today = dateFormat.format(calendar.getTime());


            final PersianDate persianDate = new PersianDate();

            final String day = String.valueOf(persianDate.getShamsiDayName(today));
            final String mday = String.valueOf(persianDate.getShamsiday(today));
            final String mmonth = persianDate.getShamsiMonth(today);
            final String myear = persianDate.getShamsiyear(today);
            // Joined in this order with single spaces: weekday name, day of month, month name,
            // year.
            final String longDate = day + " " + mday + " " + mmonth + " " + myear;

            final WeatherClass weatherClass = new WeatherClass();
            final ConversationClass conv = new ConversationClass();

            final String currentCity = pref.getCurrentCity(NotifService.this);
            current_info = weatherClass.getCurrentWeather(NotifService.this, currentCity);

            // A null or empty weather list skips the whole update, so the notification already
            // shown stays unchanged.
            if (current_info != null && !current_info.isEmpty() && pref != null) {


                final String temperature;

                // A unit value of 1 selects Celsius; any other value falls through to Fahrenheit.
                if (pref.getUnit(this) == 1) {

                    temperature = String.valueOf(conv.toCelsius(current_info.get(0), this) + " درجه سانتیگراد");


                } else {


                    temperature = String.valueOf(conv.toFahrenheit(current_info.get(0), this) + " درجه فارنهایت");


                }

                final String wind;
                if (pref.getSpeedUnit(this) == 1) {
                    wind = String.valueOf(conv.toKM(String.valueOf(current_info.get(1))) + " کیلومتر در ساعت");
                } else {
                    wind = String.valueOf(conv.toMile(String.valueOf(current_info.get(1))) + " مایل در ساعت");
                }


                // Humidity arrives as a fraction. For example, 0.57 * 100 = 57.0, which rounds to
                // 57 before the percent label is appended.
                final String humidity = String.valueOf(Math.round(Double.parseDouble(current_info.get(2)) * 100) + " درصد");

                final DateFormat hourFormat = new SimpleDateFormat("HH");
                hourFormat.setTimeZone(TimeZone.getTimeZone(pref.getCurrentTimezone(this)));

                // The hour of day, 0 to 23, in the city's timezone; it selects the forecast slot.
                final int thehour = Integer.parseInt(hourFormat.format(calendar.getTime()));


                hourlydata = weatherClass.getFirstHour(NotifService.this, currentCity, thehour);
                // Index 1 of the hourly list supplies the icon key. A list with fewer than two
                // entries throws here, and the catch abandons the refresh.
                String status = hourlydata.get(1).icon;


                // Translated before the renaming below, because getStatus matches the hyphenated
                // keys.
                final String status_persian = getStatus(status);

                final String temperatureAndStatus = status_persian + " و " + temperature;


                if (status.equals("clear-day")) {
                    status = "clear_day";
                }
                if (status.equals("clear-night")) {
                    status = "clear_night";
                }
                if (status.equals("partly-cloudy-night")) {
                    status = "partlycloudynight";
                }
                if (status.equals("partly-cloudy-day")) {
                    status = "partlycloudynight";
                }


                // The day of month comes without a leading zero, so "7" picks the drawable
                // ic_digit_7 and the status-bar icon shows the date.
                String cal_day_icon = getCalIcon(mday);

                // getIdentifier returns 0 when no drawable has that name.
                final int cal_icon_drawble = getResources().getIdentifier(cal_day_icon, "drawable", getPackageName());

                manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);


                // Channels exist only from Android O onward. Creating a channel whose id already
                // exists does not add a second one, so repeating this on every refresh is
                // harmless.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    int importance;

                    NotificationChannel mChannel;

                    importance = NotificationManager.IMPORTANCE_DEFAULT;
                    mChannel = new NotificationChannel("my_channel_04", "Havashenas Main Notification", importance);
                    // The channel has no sound, so a minute-by-minute refresh never makes a noise.
                    mChannel.setSound(null, null);
                    mChannel.setShowBadge(false);
                    manager.createNotificationChannel(mChannel);
                }


                NotificationCompat.Builder builder = new NotificationCompat.Builder(getApplicationContext(), "my_channel_04")
                        .setAutoCancel(false)
                        .setTicker("")
                        .setContentTitle(persianNumbers(longDate))
                        .setContentText(persianNumbers(temperatureAndStatus));

                builder.setSmallIcon(cal_icon_drawble);


                // VISIBILITY_SECRET keeps the notification off a secure lock screen.
                builder.setVisibility(NotificationCompat.VISIBILITY_SECRET);

                long id = System.currentTimeMillis();
                Intent intent = new Intent(getApplicationContext(), HelloActivity.class);
                intent.setAction(Intent.ACTION_MAIN);
                intent.addCategory(Intent.CATEGORY_LAUNCHER);
                // The flags are distinct single bits, so adding them gives the same value as
                // OR-ing them.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK + Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // Request code 0 together with FLAG_UPDATE_CURRENT reuses one PendingIntent across
                // refreshes instead of creating a new one each time.
                PendingIntent pi = PendingIntent.getActivity(getApplicationContext(), 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

                builder.setContentIntent(pi);

                builder.setOngoing(true);

                builder.setSound(null);


                // The fixed id makes each refresh replace the notification instead of adding one.
                // The same number is cancelled in onDestroy, so both must match.
                int mNotificationId = 1109656;
                Notification mNotification = builder.build();

                // startForeground posts the notification and marks the service as foreground.
                // Calling it again with the same id updates the existing notification in place.
                startForeground(mNotificationId, mNotification);

            }


        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Replaces each ASCII digit with the matching Persian digit and leaves every other character
     * alone. For example, "21 30" keeps its space and changes only the four digits.
     */
    public String persianNumbers(String s) {
        return s.replace("0", "۰")
                .replace("1", "۱")
                .replace("2", "۲")
                .replace("3", "۳")
                .replace("4", "۴")
                .replace("5", "۵")
                .replace("6", "۶")
                .replace("7", "۷")
                .replace("8", "۸")
                .replace("9", "۹");
    }

    /**
     * Maps a day of month from "1" to "31" onto the drawable name ic_digit_N. Null or empty input
     * yields ic_launcher, and any other text, such as "07" or "32", is returned unchanged.
     */
    public String getCalIcon(String icon_final) {
        if (icon_final == null || icon_final.equals("")) {
            icon_final = "ic_launcher";

        } else {

            if (icon_final.equals("1")) {
                icon_final = "ic_digit_1";
            }

            if (icon_final.equals("2")) {
                icon_final = "ic_digit_2";
            }

            if (icon_final.equals("3")) {
                icon_final = "ic_digit_3";
            }

            if (icon_final.equals("4")) {
                icon_final = "ic_digit_4";
            }

            if (icon_final.equals("5")) {
                icon_final = "ic_digit_5";
            }

            if (icon_final.equals("6")) {
                icon_final = "ic_digit_6";
            }

            if (icon_final.equals("7")) {
                icon_final = "ic_digit_7";
            }

            if (icon_final.equals("8")) {
                icon_final = "ic_digit_8";
            }

            if (icon_final.equals("9")) {
                icon_final = "ic_digit_9";
            }

            if (icon_final.equals("10")) {
                icon_final = "ic_digit_10";
            }

            if (icon_final.equals("11")) {
                icon_final = "ic_digit_11";
            }

            if (icon_final.equals("12")) {
                icon_final = "ic_digit_12";
            }

            if (icon_final.equals("13")) {
                icon_final = "ic_digit_13";
            }

            if (icon_final.equals("14")) {
                icon_final = "ic_digit_14";
            }

            if (icon_final.equals("15")) {
                icon_final = "ic_digit_15";
            }

            if (icon_final.equals("16")) {
                icon_final = "ic_digit_16";
            }

            if (icon_final.equals("17")) {
                icon_final = "ic_digit_17";
            }

            if (icon_final.equals("18")) {
                icon_final = "ic_digit_18";
            }

            if (icon_final.equals("19")) {
                icon_final = "ic_digit_19";
            }

            if (icon_final.equals("20")) {
                icon_final = "ic_digit_20";
            }

            if (icon_final.equals("21")) {
                icon_final = "ic_digit_21";
            }

            if (icon_final.equals("22")) {
                icon_final = "ic_digit_22";
            }

            if (icon_final.equals("23")) {
                icon_final = "ic_digit_23";
            }

            if (icon_final.equals("24")) {
                icon_final = "ic_digit_24";
            }

            if (icon_final.equals("25")) {
                icon_final = "ic_digit_25";
            }

            if (icon_final.equals("26")) {
                icon_final = "ic_digit_26";
            }

            if (icon_final.equals("27")) {
                icon_final = "ic_digit_27";
            }

            if (icon_final.equals("28")) {
                icon_final = "ic_digit_28";
            }

            if (icon_final.equals("29")) {
                icon_final = "ic_digit_29";
            }

            if (icon_final.equals("30")) {
                icon_final = "ic_digit_30";
            }

            if (icon_final.equals("31")) {
                icon_final = "ic_digit_31";
            }

        }

        return icon_final;

    }

    /**
     * Maps an icon key to a Persian label. "clear-day" gets its own label, and every other key
     * starts with the label also used for the partly-cloudy keys, which is what unknown keys keep.
     * The later checks overwrite that label for each known key. A null key throws, and showNotif
     * catches the exception.
     */
    public String getStatus(String status) {

        String status_persian;

        if (status.equals("clear-day")) {
            status_persian = "آفتابی";
        } else {
            status_persian = "نیمه ابری";
        }

        if (status.equals("clear-night")) {
            status_persian = "صاف";
        }

        if (status.equals("rain")) {
            status_persian = "بارانی";
        }

        if (status.equals("snow")) {
            status_persian = "برفی";
        }

        if (status.equals("sleet")) {
            status_persian = "برف و باران";
        }

        if (status.equals("wind")) {
            status_persian = "بادی";
        }

        if (status.equals("fog")) {
            status_persian = "مه";
        }

        if (status.equals("cloudy")) {
            status_persian = "ابری";
        }

        if (status.equals("partly-cloudy-day")) {
            status_persian = "نیمه ابری";
        }

        if (status.equals("partly-cloudy-night")) {
            status_persian = "نیمه ابری";
        }

        return status_persian;

    }


    @Override
    public IBinder onBind(Intent intent) {
        // A started, not bound, service: returning null refuses every bind request.
        return null;
    }

    private void initHandler() {

        // A Handler built without a Looper attaches to the calling thread's looper, the main one
        // here, so showNotif runs on the main thread on this path just as it does on the timer
        // path.
        mHandler = new Handler() {

            @Override
            public void handleMessage(Message msg) {

                switch (msg.what) {


                    // Refreshes at once instead of waiting for the next timer tick.
                    case 1:
                        showNotif();
                        break;


                    case 2:
                        // The notification is the service's foreground one, so it goes with it.
                        stopForeground(true);
                        break;

                }


            }

        };


    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The timer is stopped first so that a pending tick cannot post the notification again
        // after it has been cancelled below.
        if (timer != null) {
            timer.cancel();
        }

        if (manager != null) {
            manager.cancel(1109656);
        }

    }


}
