/*
 * Chains three steps. pickCity starts the city picker, and the static mHandler receives message 1
 * and reads the chosen place from PrefClass. pickDate then opens a date dialog whose choice goes
 * through setDate into a get_data task. The task fetches on a background thread, and onPostExecute
 * parses the reply into a JSONObject for showWeather, which fills four labels from the daily and
 * hourly arrays. city and date are the state these steps share with the task.
 */
package com.app.weatherclock;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.DatePicker;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * The time machine: a place's weather on a chosen date. The place comes from the city picker in
 * mode 1 (setCityAdd(1)); the picker stores it with setTimeCity/setTimeCityName and sends
 * mHandler message 1. Then a date is asked for, and the server's weather for that place and date
 * (setting "timemachine_url") is shown: the day's status, its highest and lowest temperature,
 * precipitation, humidity and wind, and the day's hours.
 */
public class TimeMachineActivity extends AppCompatActivity {

    /**
     * Static, so the picker can post to it without a reference to this activity. Each onCreate
     * replaces it, so it always belongs to the most recently created instance.
     */
    public static Handler mHandler;
    TextView txt_title, txt_city, txt_date, txt_loading, txt_status, txt_temp, txt_detail, txt_hours;
    RelativeLayout btn_city, btn_date;
    public PrefClass pref = new PrefClass();
    public ConversationClass cnv = new ConversationClass();
    /**
     * The place id read from pref.getTimeCity. It stays null until the handler's first message,
     * and while it is null the date button opens the city picker instead.
     */
    String city = null;
    // The chosen date, Gregorian yyyy-MM-dd as the server takes it.
    String date = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_time_machine);

        // The status bar colour can be set only from API 21 on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.setStatusBarColor(ContextCompat.getColor(this, R.color.AppBlue));
        }

        Typeface yekan = Typeface.createFromAsset(getAssets(), "yekan.ttf");
        Typeface iransansblack = Typeface.createFromAsset(getAssets(), "iransansblack.ttf");

        txt_title = (TextView) findViewById(R.id.txt_title);
        txt_city = (TextView) findViewById(R.id.txt_city);
        txt_date = (TextView) findViewById(R.id.txt_date);
        txt_loading = (TextView) findViewById(R.id.txt_loading);
        txt_status = (TextView) findViewById(R.id.txt_status);
        txt_temp = (TextView) findViewById(R.id.txt_temp);
        txt_detail = (TextView) findViewById(R.id.txt_detail);
        txt_hours = (TextView) findViewById(R.id.txt_hours);
        btn_city = (RelativeLayout) findViewById(R.id.btn_city);
        btn_date = (RelativeLayout) findViewById(R.id.btn_date);

        txt_title.setTypeface(iransansblack);
        txt_status.setTypeface(iransansblack);
        txt_city.setTypeface(yekan);
        txt_date.setTypeface(yekan);
        txt_loading.setTypeface(yekan);
        txt_temp.setTypeface(yekan);
        txt_detail.setTypeface(yekan);
        txt_hours.setTypeface(yekan);

        txt_title.setText("ماشین زمان");
        txt_city.setText("انتخاب شهر");
        txt_date.setText("انتخاب تاریخ");

        // The handler must exist before pickCity runs at the end of onCreate, since the picker
        // reports back through it.
        initHandler();

        btn_city.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickCity();
            }
        });
        btn_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (city == null) {
                    pickCity();
                } else {
                    pickDate();
                }
            }
        });

        // The picker opens at once, so a fresh screen begins with choosing a place.
        pickCity();
    }

    public void pickCity() {
        pref.setCityAdd(TimeMachineActivity.this, 1);
        Intent in = new Intent(TimeMachineActivity.this, NatCityActivity.class);
        // The place does not come back as an activity result; the picker reports it through
        // mHandler.
        startActivityForResult(in, 0);
    }

    public void pickDate() {
        // The dialog opens on today's date from the device calendar.
        Calendar cal = Calendar.getInstance();
        DatePickerDialog dialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                // DatePicker months run from 0 to 11, so 1 is added: March arrives as 2 and is
                // passed on as 3.
                setDate(year, month + 1, dayOfMonth);
            }
        }, cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH));
        dialog.show();
    }

    /** Takes the date (month 1..12), shows it as a Shamsi date and fetches that day's weather. */
    public void setDate(int year, int month, int day) {
        // Locale.US keeps ASCII digits. Month 3 and day 7 give "-03-07" after the year, which is
        // padded to four digits.
        date = String.format(Locale.US, "%04d-%02d-%02d", year, month, day);
        // getShamsi receives the unpadded year/month/day text, unlike the request date.
        txt_date.setText(PersianDate.getShamsi(year + "/" + month + "/" + day));
        // Each chosen date starts a new fetch with the current city.
        new get_data().execute();
    }

    private void initHandler() {
        // Message 1: the picker stored a place for the time machine.
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // Other message codes are ignored. Once the place is stored the date dialog opens,
                // so choosing a place always leads straight to choosing a date.
                if (msg.what == 1) {
                    city = pref.getTimeCity(TimeMachineActivity.this);
                    txt_city.setText(pref.getTimeCityName(TimeMachineActivity.this));
                    pickDate();
                }
            }
        };
    }

    class get_data extends AsyncTask<Void, Integer, String> {

        @Override
        protected void onPreExecute() {
            // The loading label is shown again and all result labels are cleared, so an earlier
            // day's values never sit beside the loading text.
            txt_loading.setVisibility(View.VISIBLE);
            txt_loading.setText("در حال دریافت اطلاعات...");
            txt_status.setText("");
            txt_temp.setText("");
            txt_detail.setText("");
            txt_hours.setText("");
        }

        @Override
        protected String doInBackground(Void... params) {
            // When offline no request is made and null is passed on to onPostExecute.
            if (!pref.isOnline(TimeMachineActivity.this)) {
                return null;
            }
            // The installed versionCode is sent with the request; if the package lookup fails, the
            // text "null" is appended instead.
            String version_code = null;
            try {
                PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
                version_code = String.valueOf(pInfo.versionCode);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            // cityid and date are joined straight onto the timemachine_url setting as text, so
            // that stored URL must end where a parameter can follow.
            RestClient client = new RestClient(pref.getSettingV2_string(TimeMachineActivity.this, "timemachine_url")
                    + "cityid=" + city + "&date=" + date + "&versioncode=" + version_code);
            try {
                client.Execute(RestClient.RequestMethod.GET);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return client.getResponse();
        }

        @Override
        protected void onPostExecute(String result) {
            // Any exception from parsing or from showWeather keeps the loading label visible and
            // replaces its text with the error. Labels that showWeather filled before the failure
            // keep their values.
            try {
                showWeather(new JSONObject(pref.encodejson(result)));
                txt_loading.setVisibility(View.GONE);
            } catch (Exception e) {
                e.printStackTrace();
                txt_loading.setText("مشکلی پیش آمده است، دوباره سعی کنید");
            }
        }
    }

    /** Shows the day (daily.data[0]) and its hours (hourly.data, in the place's time zone). */
    public void showWeather(JSONObject weather) throws Exception {
        // Only the first day of daily.data is used; a reply without it throws and ends in the
        // caller's error text.
        JSONObject day = weather.getJSONObject("daily").getJSONArray("data").getJSONObject(0);
        // The unit is read once, and the same flag is passed to every temp call for the day and
        // for each hour.
        boolean celsius = pref.getUnit(this) == 1;
        txt_status.setText(MainActivity.getStatus(day.getString("icon")));
        txt_temp.setText("بیشینه دما: " + temp(day.getString("temperatureMax"), celsius)
                + "\n" + "کمینه دما: " + temp(day.getString("temperatureMin"), celsius));
        String wind = pref.getSpeedUnit(this) == 1
                ? cnv.toKM(day.getString("windSpeed")) + " کیلومتر در ساعت"
                : cnv.toMile(day.getString("windSpeed")) + " مایل در ساعت";
        // Precipitation probability and humidity are fractions: 0.35 becomes 35 percent after
        // multiplying by 100 and rounding.
        txt_detail.setText("احتمال بارش: " + Math.round(day.getDouble("precipProbability") * 100) + " درصد"
                + "\n" + "رطوبت: " + Math.round(day.getDouble("humidity") * 100) + " درصد"
                + "\n" + "باد: " + wind);

        SimpleDateFormat hourFormat = new SimpleDateFormat("HH:mm", Locale.US);
        // Hours are formatted in the reply's time zone, not the device's. An unknown zone id makes
        // TimeZone.getTimeZone fall back to GMT.
        hourFormat.setTimeZone(TimeZone.getTimeZone(weather.getString("timezone")));
        JSONArray hours = weather.getJSONObject("hourly").getJSONArray("data");
        StringBuilder lines = new StringBuilder();
        for (int i = 0; i < hours.length(); i++) {
            JSONObject hour = hours.getJSONObject(i);
            // time is in seconds, so it is multiplied by 1000 for Date; 3600 seconds past midnight
            // UTC shows as 01:00 in a GMT zone. Each hour adds one line ending in a newline.
            lines.append("ساعت ").append(hourFormat.format(new Date(hour.getLong("time") * 1000)))
                    .append(": ").append(temp(hour.getString("temperature"), celsius))
                    .append("، ").append(MainActivity.getStatus(hour.getString("icon"))).append("\n");
        }
        txt_hours.setText(lines.toString());
    }

    /**
     * Unit 1 gives Celsius with " C"; any other setting gives Fahrenheit with " F".
     */
    private String temp(String value, boolean celsius) {
        return celsius ? cnv.toCelsius(value, this) + " C" : cnv.toFahrenheit(value, this) + " F";
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resets the shared static counter each time this screen comes to the front.
        Havashenas.runningCounter = 0;
    }

    @Override
    public void onBackPressed() {
        // Back always finishes with RESULT_OK and an Intent without extras.
        setResult(RESULT_OK, new Intent());
        finish();
    }
}
