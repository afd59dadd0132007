/*
 * Checks the page opened from a link notification. LinkActivity loads the link stored in
 * preferences. Its WebViewClient sends a double-brace class link to that screen of the app and any
 * other link to an outside viewer, and its back button ends on Main. Everything runs in one test,
 * so the intents read from the shadow come in the order they were started.
 */
package com.app.weatherclock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.test.core.app.ApplicationProvider;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** The page of a link notification: the pushed link loaded, links followed, Back to Main. */
@RunWith(RobolectricTestRunner.class)
public class LinkActivityTest {
    @Test
    public void loadsThePushedLinkOpensAppScreensAndGoesBackToMain() {
        Context ctx = ApplicationProvider.getApplicationContext();
        new PrefClass().setLink(ctx, "http://weatherapp.example/ad");
        // The link is read from preferences, so the intent carries no extras.
        LinkActivity a = Robolectric.buildActivity(LinkActivity.class, new Intent(ctx, LinkActivity.class)).setup().get();
        WebView web = a.findViewById(R.id.webView);
        assertEquals("http://weatherapp.example/ad", shadowOf(web).getLastLoadedUrl());

        // a {{Class}} link opens that screen of the app, any other link opens outside
        WebViewClient client = shadowOf(web).getWebViewClient();
        ShadowActivity sa = shadowOf(a);
        // The braces arrive percent-encoded as %7B%7B and %7D%7D; a true return means the WebView
        // does not load the URL itself.
        assertTrue(client.shouldOverrideUrlLoading(web, "http://weatherapp.example/go?to=%7B%7Bcom.app.weatherclock.AboutActivity%7D%7D"));
        assertEquals(AboutActivity.class.getName(), sa.getNextStartedActivity().getComponent().getClassName());
        client.shouldOverrideUrlLoading(web, "http://weatherapp.example/news");
        // A plain link is handed out as ACTION_VIEW with the same URL as its data.
        Intent view = sa.getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("http://weatherapp.example/news", view.getDataString());

        // the back button plays its animation, then closes the page and opens Main
        a.findViewById(R.id.back_btn).performClick();
        // Advances the main looper in 100 ms steps, for up to 3 seconds, so the button's animation
        // can end and Main can start.
        for (int i = 0; i < 30 && sa.peekNextStartedActivity() == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertEquals(MainActivity.class.getName(), sa.getNextStartedActivity().getComponent().getClassName());
        assertTrue(a.isFinishing());
    }
}
