/*
 * Robolectric tests of NotifContentActivity that store notification 7 in the database and point
 * the current-notification preference at it before building the activity with setup(). The
 * database and preferences live behind the application context, so each test writes its own state
 * before the activity reads it. One test checks the three text views and the read flag; the other
 * turns on the ad web view and calls its WebViewClient directly.
 */
package com.app.weatherclock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A stored message opened as the message centre and the text notification open it: shown and marked read. */
@RunWith(RobolectricTestRunner.class)
public class NotifContentActivityTest {
    @Test
    public void showsTheCurrentMessageAndMarksItRead() {
        Context ctx = ApplicationProvider.getApplicationContext();
        DatabaseClass db = new DatabaseClass();
        db.createDatabase(ctx);
        db.addNotif(ctx, 7, "text", "هشدار باران", "فردا باران می‌بارد.");
        // A fresh notification starts unread, so the later true result shows that opening the
        // activity changed the flag, not addNotif.
        assertFalse(db.getNotifStatus(ctx, 7));
        // This must be written before buildActivity, because the activity reads it while it is
        // being set up.
        new PrefClass().setCurrentNotif(ctx, 7);

        NotifContentActivity a = Robolectric.buildActivity(NotifContentActivity.class).setup().get();
        assertEquals("مرکز پیام", ((TextView) a.findViewById(R.id.txt_title)).getText().toString());
        assertEquals("هشدار باران", ((TextView) a.findViewById(R.id.txt_notif_title)).getText().toString());
        assertEquals("فردا باران می‌بارد.", ((TextView) a.findViewById(R.id.txt_notif_content)).getText().toString());
        assertTrue(db.getNotifStatus(ctx, 7));
    }

    @Test
    public void adPageLinksThatNoScreenTakesDoNotCloseTheApp() {
        Context ctx = ApplicationProvider.getApplicationContext();
        new DatabaseClass().createDatabase(ctx);
        new DatabaseClass().addNotif(ctx, 7, "text", "هشدار باران", "فردا باران می‌بارد.");
        new PrefClass().setCurrentNotif(ctx, 7);
        new PrefClass().setSetting(ctx, "v2_hava_ad_5", 1);
        NotifContentActivity a = Robolectric.buildActivity(NotifContentActivity.class).setup().get();
        WebView web = a.findViewById(R.id.hava_ad_webview);
        WebViewClient client = shadowOf(web).getWebViewClient();
        // a link whose {{ has no closing }} opens outside like any other link
        assertTrue(client.shouldOverrideUrlLoading(web, "http://weatherapp.example/go?to=%7B%7Bcom.app.weatherclock.AboutActivity"));
        // A true return means the web view does not load the link itself, and the started
        // ACTION_VIEW intent shows the link was handed to another app.
        assertEquals(Intent.ACTION_VIEW, shadowOf(a).getNextStartedActivity().getAction());
        // a link that no installed app opens is dropped
        shadowOf((Application) ctx).checkActivities(true);
        assertTrue(client.shouldOverrideUrlLoading(web, "market://details?id=com.app.weatherclock"));
    }
}
