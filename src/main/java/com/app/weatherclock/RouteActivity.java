/*
 * Runs a pick-then-fetch flow. Each end button opens a dialog of saved places, and setPlace
 * records the chosen id into from or to. Once both are set, a get_data task fetches the route off
 * the main thread, and its onPostExecute hands the parsed list to showRoute. showRoute fills the
 * summary label and a list with one text row per point. The from and to fields are the state
 * shared between the dialog callbacks and the background task.
 */
package com.app.weatherclock;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;

/**
 * Road weather: two of the saved places are picked (origin and destination), the server's route
 * (setting "route_url") is asked for the points on the road between them, and
 * jsonClass.getRouteData parses the reply. Its first entry is the summary (distance, duration),
 * the rest are the points, each listed with its name, time and the weather expected there.
 */
public class RouteActivity extends AppCompatActivity {

    TextView txt_title, txt_from, txt_to, txt_summary;
    RelativeLayout btn_from, btn_to;
    ListView list_route;
    public PrefClass pref = new PrefClass();
    public ConversationClass cnv = new ConversationClass();
    public DatabaseClass db = new DatabaseClass();
    Typeface yekan;
    /**
     * Place ids of the two ends. Both are null until picked and are never cleared, so after the
     * first full pair every new pick of either end fetches again.
     */
    String from = null, to = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_route);

        // The status bar colour can be set only from API 21 on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.setStatusBarColor(ContextCompat.getColor(this, R.color.AppBlue));
        }

        yekan = Typeface.createFromAsset(getAssets(), "yekan.ttf");
        Typeface iransansblack = Typeface.createFromAsset(getAssets(), "iransansblack.ttf");

        txt_title = (TextView) findViewById(R.id.txt_title);
        txt_from = (TextView) findViewById(R.id.txt_from);
        txt_to = (TextView) findViewById(R.id.txt_to);
        txt_summary = (TextView) findViewById(R.id.txt_summary);
        btn_from = (RelativeLayout) findViewById(R.id.btn_from);
        btn_to = (RelativeLayout) findViewById(R.id.btn_to);
        list_route = (ListView) findViewById(R.id.list_route);

        txt_title.setTypeface(iransansblack);
        txt_from.setTypeface(yekan);
        txt_to.setTypeface(yekan);
        txt_summary.setTypeface(yekan);

        txt_title.setText("هواشناس جاده‌ها");
        txt_from.setText("شهر مبدا");
        txt_to.setText("شهر مقصد");

        btn_from.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickPlace(true);
            }
        });
        btn_to.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickPlace(false);
            }
        });
    }

    /** Lists the saved places; the one picked becomes the origin or the destination. */
    public void pickPlace(final boolean origin) {
        // ids and names are parallel arrays: the dialog's index which selects both the id and the
        // name shown for it. With no saved places the dialog has an empty list of items.
        final ArrayList<String> ids = new DatabaseClass().getLocations(this);
        final String[] names = new String[ids.size()];
        for (int i = 0; i < ids.size(); i++) {
            // Each id is looked up in the database for its city name, which goes through
            // cnv.correctName before display.
            names[i] = cnv.correctName(db.getCityName(this, ids.get(i)));
        }
        new AlertDialog.Builder(this)
                .setTitle(origin ? "شهر مبدا" : "شهر مقصد")
                .setItems(names, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        setPlace(origin, ids.get(which), names[which]);
                    }
                }).show();
    }

    /** Stores one end of the route; with both ends chosen the route is fetched. */
    public void setPlace(boolean origin, String id, String name) {
        if (origin) {
            from = id;
            txt_from.setText("مبدا: " + name);
        } else {
            to = id;
            txt_to.setText("مقصد: " + name);
        }
        // The fetch starts only when both ends are set.
        if (from != null && to != null) {
            new get_data().execute();
        }
    }

    class get_data extends AsyncTask<Void, Integer, String> {

        @Override
        protected void onPreExecute() {
            // Clearing the adapter empties the previous route while the new request runs, and the
            // summary shows a loading text.
            list_route.setAdapter(null);
            txt_summary.setText("در حال دریافت اطلاعات...");
        }

        @Override
        protected String doInBackground(Void... params) {
            // When offline no request is made; null takes the same path as a failed request and
            // onPostExecute shows the error text.
            if (!pref.isOnline(RouteActivity.this)) {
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
            // The query is joined straight onto the route_url setting as text, so that stored URL
            // must end where a parameter can follow. AddParam is not called, so RestClient adds
            // nothing to the URL.
            RestClient client = new RestClient(pref.getSettingV2_string(RouteActivity.this, "route_url")
                    + "from=" + from + "&to=" + to + "&versioncode=" + version_code);
            try {
                // Execute resets the response to null before the request, so both a non-2xx status
                // and a printed exception leave getResponse null.
                client.Execute(RestClient.RequestMethod.GET);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return client.getResponse();
        }

        @Override
        protected void onPostExecute(String result) {
            ArrayList<RouteData> route = null;
            if (result != null) {
                route = new jsonClass().getRouteData(RouteActivity.this, pref.encodejson(result));
            }
            // At least two entries are needed because entry 0 is the summary. A reply holding only
            // the summary counts as a failure, like a null or unparsed one.
            if (route == null || route.size() < 2) {
                txt_summary.setText("مشکلی پیش آمده است، دوباره سعی کنید");
                return;
            }
            showRoute(route);
        }
    }

    /** Entry 0 holds the distance (fa_name) and duration (wrt_initial_time_fa); one row per point. */
    public void showRoute(ArrayList<RouteData> route) {
        txt_summary.setText("فاصله: " + route.get(0).fa_name + "\n" + "زمان تقریبی: " + route.get(0).wrt_initial_time_fa);
        // A unit of 1 means Celsius and any other value Fahrenheit. The speed unit is read again
        // for each row: 1 gives km/h, anything else miles per hour.
        boolean celsius = pref.getUnit(this) == 1;
        ArrayList<String> rows = new ArrayList<String>();
        // Starts at 1 to skip the summary entry.
        for (int i = 1; i < route.size(); i++) {
            RouteData point = route.get(i);
            String temp = celsius ? cnv.toCelsius(point.w_temperature, this) + " C" : cnv.toFahrenheit(point.w_temperature, this) + " F";
            String wind = pref.getSpeedUnit(this) == 1
                    ? cnv.toKM(point.w_windSpeed) + " کیلومتر در ساعت"
                    : cnv.toMile(point.w_windSpeed) + " مایل در ساعت";
            // Each row has three lines: the name with the point's time, the summary with the
            // temperature, then humidity and wind. Humidity is a fraction, so a value of 0.63
            // becomes 63 percent after multiplying by 100 and rounding.
            rows.add(point.fa_name + " (" + point.point_human_time + ")"
                    + "\n" + point.w_summary_fa + "، " + temp
                    + "\n" + "رطوبت: " + Math.round(Double.parseDouble(point.w_humidity) * 100) + " درصد، باد: " + wind);
        }
        // Rows use the route_item_list layout with their text in route_item. getView sets the font
        // on every row it returns, recycled ones included.
        list_route.setAdapter(new ArrayAdapter<String>(this, R.layout.route_item_list, R.id.route_item, rows) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View row = super.getView(position, convertView, parent);
                ((TextView) row.findViewById(R.id.route_item)).setTypeface(yekan);
                return row;
            }
        });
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
