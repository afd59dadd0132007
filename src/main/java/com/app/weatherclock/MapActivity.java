/*
 * Loads a map page into a WebView with JavaScript on and covers it with a wait text until the
 * first page finishes loading. Fonts and Persian texts are set in onCreate before the load starts.
 * Coming back to the screen resets the shared tick counter, and back returns RESULT_OK to the
 * caller.
 */
package com.app.weatherclock;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

/**
 * The weather maps: the page the server names in its "maplink" message (stored by apiService
 * with setMapLink) is loaded in a WebView. The maps are made live, so a wait text shows until the
 * page has loaded.
 */
public class MapActivity extends AppCompatActivity {

    TextView txt_title, txt_loading;
    WebView webView;
    public PrefClass pref = new PrefClass();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map);

        // setStatusBarColor exists only from API 21, so older devices keep the theme's bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.setStatusBarColor(ContextCompat.getColor(this, R.color.AppBlue));
        }

        Typeface yekan = Typeface.createFromAsset(getAssets(), "yekan.ttf");
        Typeface iransansblack = Typeface.createFromAsset(getAssets(), "iransansblack.ttf");

        txt_title = (TextView) findViewById(R.id.txt_title);
        txt_loading = (TextView) findViewById(R.id.txt_loading);
        webView = (WebView) findViewById(R.id.webView);
        txt_title.setTypeface(iransansblack);
        txt_loading.setTypeface(yekan);

        txt_title.setText("تصاویر ماهواره‌ای");
        txt_loading.setText("در حال دریافت نقشه‌ها، لطفا صبور باشید...");

        webView.getSettings().setJavaScriptEnabled(true);
        // onPageFinished runs for every page the WebView finishes, but hiding an already hidden
        // view changes nothing.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                txt_loading.setVisibility(View.GONE);
            }
        });
        webView.loadUrl(pref.getMapLink(this));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This runs on each return to the screen, not only on creation.
        Havashenas.runningCounter = 0;
    }

    @Override
    public void onBackPressed() {
        // The default back would finish with RESULT_CANCELED. This reports RESULT_OK with an empty
        // intent instead.
        setResult(RESULT_OK, new Intent());
        finish();
    }
}
