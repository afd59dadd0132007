/*
 * Shows a fixed title, the app name and the installed version name, each in a font loaded from the
 * app's assets. Each time the screen comes to the front it resets the shared clock-tick counter.
 * Leaving with Back returns RESULT_OK and an empty intent to the caller.
 */
package com.app.weatherclock;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.view.Window;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

/**
 * The app's name and its installed version.
 */
public class AboutActivity extends AppCompatActivity {

    TextView txt_title, txt_app_name, txt_version;
    public PrefClass pref = new PrefClass();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);

        // The status bar colour can be set only from API 21 on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.setStatusBarColor(ContextCompat.getColor(this, R.color.AppBlue));
        }

        Typeface yekan = Typeface.createFromAsset(getAssets(), "yekan.ttf");
        Typeface iransansblack = Typeface.createFromAsset(getAssets(), "iransansblack.ttf");

        txt_title = (TextView) findViewById(R.id.txt_title);
        txt_app_name = (TextView) findViewById(R.id.txt_app_name);
        txt_version = (TextView) findViewById(R.id.txt_version);
        txt_title.setTypeface(iransansblack);
        txt_app_name.setTypeface(iransansblack);
        txt_version.setTypeface(yekan);

        txt_title.setText("درباره ما");
        txt_app_name.setText("هواشناس");
        try {
            // The version name comes from the package manager's entry for this package. If the
            // lookup fails, the trace is printed and the version text keeps whatever the layout
            // gave it.
            String version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            txt_version.setText("نسخه " + version);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This runs on every return to the front, not only on create, so the counter also restarts
        // when the user comes back from another screen.
        Havashenas.runningCounter = 0;
    }

    @Override
    public void onBackPressed() {
        setResult(RESULT_OK, new Intent());
        finish();
    }
}
