/*
 * Runs apiService under Robolectric against a copy of the server's data directory, into which each
 * test drops notification files for the service to fetch. setUp builds that copy with an empty
 * notifs folder, points the weather.server.data property at it and installs the app with city 32.
 * queue then writes messages, startService creates the service and marks it running, and either
 * poll or the Timer's own tick makes it fetch. Each test then checks the database, the preferences
 * and the shadow NotificationManager, reading what a tap would launch through tapped. tearDown
 * clears the property and cancels the Timer so that no tick outlives its test.
 */
package com.app.weatherclock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.Message;
import android.webkit.WebView;

import androidx.test.core.app.ApplicationProvider;

import com.google.firebase.messaging.RemoteMessage;

import ir.pelravik.Dgad;
import ir.talriza.client.Adad;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Collections;
import java.util.stream.Stream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

/**
 * apiService: its periodic tick updates the saved cities silently and polls the server's notification queue
 * (a copy of stubs/server/data with this test's messages, as an operator adds them); each message type acts on
 * the app.
 */
@RunWith(RobolectricTestRunner.class)
public class ApiServiceTest {
    private final Application app = ApplicationProvider.getApplicationContext();
    private final PrefClass pref = new PrefClass();
    private final DatabaseClass db = new DatabaseClass();
    private final NotificationManager nm = app.getSystemService(NotificationManager.class);
    /**
     * A new temporary directory is made in each setUp, so one test's queued messages are not seen
     * by the next.
     */
    private Path data;
    /**
     * Null until startService runs.
     */
    private apiService service;

    @Before
    public void setUp() throws Exception {
        data = Files.createTempDirectory("weather-data");
        // Files.walk goes depth first and meets each directory before the files in it, so
        // createDirectories has run before a copy into that directory needs it.
        try (Stream<Path> files = Files.walk(Paths.get("stubs/server/data"))) {
            for (Path f : (Iterable<Path>) files::iterator) {
                Path to = data.resolve(Paths.get("stubs/server/data").relativize(f).toString());
                // Every directory is recreated, notifs included, but files whose parent is notifs
                // are skipped, so the queue starts empty and only this test's queue calls fill it.
                if (Files.isDirectory(f)) Files.createDirectories(to);
                else if (!f.getParent().endsWith("notifs")) Files.copy(f, to);
            }
        }
        System.setProperty("weather.server.data", data.toString());
        AppFixture.installWithCity("32");
    }

    @After
    public void tearDown() {
        System.clearProperty("weather.server.data");
        if (service != null) service.timer.cancel();
    }

    /**
     * Writes one message file named by its id, for example notifs/1.txt: header lines for type,
     * title and a version range of 1 to 999, then a blank line and the description as the body,
     * encoded as UTF-8 so the Persian titles survive.
     */
    private void queue(int id, String type, String title, String description) throws Exception {
        Files.write(data.resolve("notifs/" + id + ".txt"), ("type: " + type + "\ntitle: " + title
                + "\nminver: 1\nmaxver: 999\n\n" + description).getBytes(StandardCharsets.UTF_8));
    }

    /** Started as MainActivity starts it; the system then lists it as running. */
    private void startService() {
        ServiceController<apiService> c = Robolectric.buildService(apiService.class).create();
        service = c.get();
        // The shadow ActivityManager gets its running list before startCommand, so anything the
        // start command asks about running services already sees this one.
        ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
        running.service = new ComponentName(app, apiService.class);
        shadowOf(service.getSystemService(ActivityManager.class)).setServices(Collections.singletonList(running));
        c.startCommand(0, 1);
    }

    /** What MainActivity.updateAll sends: one poll; waits until the message is stored. */
    private void poll(int id) throws Exception {
        // Message 1 on the static mHandler asks for one fetch. The wait runs the main looper until
        // a message with this id is in the database, and the last idle runs whatever was posted
        // after that, such as the notification.
        apiService.mHandler.sendEmptyMessage(1);
        AppFixture.waitFor(() -> db.checkNotif(app, String.valueOf(id)));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Intent tapped(int notifId) {
        Notification n = shadowOf(nm).getNotification(notifId);
        // getSavedIntent reads back the Intent inside the PendingIntent, which is what a tap on
        // the notification would launch.
        return shadowOf(n.contentIntent).getSavedIntent();
    }

    @Test
    public void tickUpdatesTheCitiesSilentlyAndPostsTheQueuedText() throws Exception {
        // City 32's weather is blanked to {} first, so a changed value shows that the tick fetched
        // it again.
        db.updateCity(app, "32", "{}");
        queue(1, "text", "پیش‌بینی هفته", "هفت روز آینده");
        startService();
        // the Timer's first tick comes after 10 s
        AppFixture.waitFor(() -> db.checkNotif(app, "1") && !"{}".equals(db.cityJson(app, "32")));
        shadowOf(Looper.getMainLooper()).idle();

        // The refreshed JSON has a currently block, which {} lacks.
        assertTrue(db.cityJson(app, "32").contains("currently"));
        assertEquals("پیش‌بینی هفته", db.getNotifTitle(app, 1));
        // The current-notification preference now holds id 1, the message just shown.
        assertEquals(1, pref.getCurrentNotif(app));
        // A text message is posted under notification id 4, and tapping it opens
        // NotifContentActivity.
        Notification n = shadowOf(nm).getNotification(4);
        assertEquals("پیش‌بینی هفته", n.extras.getString(Notification.EXTRA_TITLE));
        assertEquals(NotifContentActivity.class.getName(), tapped(4).getComponent().getClassName());
    }

    @Test
    public void queuedMessagesPostLinksWriteSettingsAndSwitchAds() throws Exception {
        // Nine messages with ids 1 to 9, roughly one per type; each poll below waits for its own
        // id, so the checks follow the queue order.
        queue(1, "link", "خبر", "http://weatherapp.example/news");
        queue(2, "app", "برنامه", "http://weatherapp.example/app");
        queue(3, "bazaar", "", "com.app.other");
        queue(4, "settingv2", "", "[{\"type\":\"int\",\"name\":\"main_notif_delay\",\"value\":\"5000\"}]");
        queue(5, "sys", "maplink", "http://weatherapp.example/maps?layer=rain");
        queue(6, "sys", "dgaddisable", "1");
        queue(7, "sys", "adaddisable", "1");
        queue(8, "restart_service", "", "7200000");
        queue(9, "sys", "notifserver", "http://weatherapp.example/notif2");
        startService();

        poll(1);
        // Each type posts under its own notification id: link under 3, app under 2, the
        // package-name type under 1. The link's tap carries the URL as its data.
        assertEquals("http://weatherapp.example/news", tapped(3).getDataString());
        poll(2);
        assertEquals(Intent.ACTION_VIEW, tapped(2).getAction());
        assertEquals("http://weatherapp.example/app", tapped(2).getDataString());
        poll(3);
        // The description is only a package name, and the tap's data URI is built from it as
        // details?id=…. The title is the app's fixed text, not the empty title that was queued.
        assertEquals("bazaar://details?id=com.app.other", tapped(1).getDataString());
        assertEquals("دانلود نرم افزار جدید", shadowOf(nm).getNotification(1).extras.getString(Notification.EXTRA_TITLE));

        poll(4);
        // The settingv2 body is a JSON array of typed entries, and its one int entry is stored as
        // 5000 under its name.
        assertEquals(5000, pref.getSettingV2_int(app, "main_notif_delay"));

        poll(5);
        // A MapActivity opened after the maplink message loads that message's URL into its
        // WebView.
        MapActivity map = Robolectric.buildActivity(MapActivity.class).setup().get();
        assertEquals("http://weatherapp.example/maps?layer=rain", shadowOf((WebView) map.findViewById(R.id.webView)).getLastLoadedUrl());

        poll(6);
        Dgad.showFullAd(map);
        // Once dgaddisable has been applied, showFullAd writes no .img file into the activity's
        // cache dir.
        assertFalse("no Dgad ad prepared", new File(map.getCacheDir(), ".img").exists());
        poll(7);
        assertFalse(Adad.isBannerAdsEnabled());
        Adad.enableBannerAds();

        poll(8); // restart_service restarts the running service with the new period
        // 7200000 ms, two hours, is stored under v2_service_update_time, and the shadow
        // application records one stop and one start of apiService.
        assertEquals(7200000, pref.getSettingV2_int(app, "v2_service_update_time"));
        assertEquals(apiService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        assertEquals(apiService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());

        poll(9); // the next polls go to the new server
        assertEquals("http://weatherapp.example/notif2", pref.getSettingV2_string(app, "notif_server_url"));
    }

    @Test
    public void forcedUpdatesAreDownloadedThenOfferedForInstall() throws Exception {
        // Both messages point at the same URL. The first saves the download as file.apk and the
        // second as havashenas.apk, both in the app's external files dir.
        queue(1, "forceapk", "نسخه تازه", "http://weatherapp.example/ad");
        queue(2, "sys", "forceupdate2", "http://weatherapp.example/ad");
        startService();
        File dir = app.getExternalFilesDir("");

        poll(1);
        // The download runs off the main thread, so the test waits for notification 21 instead of
        // expecting it as soon as the poll returns.
        AppFixture.waitFor(() -> shadowOf(nm).getNotification(21) != null);
        assertEquals("نسخه تازه", shadowOf(nm).getNotification(21).extras.getString(Notification.EXTRA_TITLE));
        // a content: URI that the installer may read, as Android 7 and later require
        assertEquals(Uri.parse("content://com.app.weatherclock.fileprovider/updates/file.apk"), tapped(21).getData());
        // Without FLAG_GRANT_READ_URI_PERMISSION, the installer could not open the content URI it
        // is handed.
        assertTrue((tapped(21).getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        // The file is non-empty, so the notification points at a downloaded file.
        assertTrue(new File(dir, "file.apk").length() > 0);

        poll(2);
        // Notification id 21 is reused: the wait ends once the file exists and that same id shows
        // the forceupdate2 title in place of the forceapk one.
        AppFixture.waitFor(() -> new File(dir, "havashenas.apk").exists()
                && "نسخه جدید هواشناس".equals(shadowOf(nm).getNotification(21).extras.getString(Notification.EXTRA_TITLE)));
        Notification n = shadowOf(nm).getNotification(21);
        // This notification is ongoing, so a swipe does not dismiss it, and its tap names the APK
        // MIME type.
        assertTrue((n.flags & Notification.FLAG_ONGOING_EVENT) != 0);
        assertEquals("application/vnd.android.package-archive", tapped(21).getType());
    }

    @Test
    public void aMessageIsStoredOnceAndActsOnlyWithinItsVersions() throws Exception {
        startService();
        // A minver of 61 puts this message outside the app's version range, as the missing
        // notification below shows.
        String tooNew = "{\"id\":\"40\",\"type\":\"text\",\"title\":\"نسخه بعد\",\"description\":\"-\",\"maxver\":\"999\",\"minver\":\"61\"}";
        // With what set to 0, pushHandler gets the message JSON as obj, with no fetch involved.
        apiService.pushHandler.sendMessage(Message.obtain(apiService.pushHandler, 0, tooNew));
        shadowOf(Looper.getMainLooper()).idle();
        // The message is stored even though it is out of range: storing comes first, and the
        // version check only controls whether it acts.
        assertTrue(db.checkNotif(app, "40"));
        assertNull(shadowOf(nm).getNotification(4));

        // the same id again, now in range: already stored, so ignored
        apiService.pushHandler.sendMessage(Message.obtain(apiService.pushHandler, 0, tooNew.replace("\"61\"", "\"1\"")));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(nm).getNotification(4));
        // The current-notification preference stays 0, so neither message counted as shown.
        assertEquals(0, pref.getCurrentNotif(app));
    }

    @Test
    public void anAirAlertPushedToTheManifestsMessagingServiceShowsAsAPolledOne() {
        startService();
        // Resolving the MESSAGING_EVENT intent checks that the manifest itself routes pushes to
        // PushService, not only that the class exists.
        Intent event = new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(app.getPackageName());
        assertEquals(PushService.class.getName(), app.getPackageManager().resolveService(event, 0).serviceInfo.name);
        // The push is delivered by calling onMessageReceived directly, with the same fields a
        // queued file carries, addressed to the airalert12 topic.
        Robolectric.buildService(PushService.class).create().get().onMessageReceived(new RemoteMessage.Builder("/topics/airalert12")
                .addData("id", "50").addData("type", "air").addData("title", "هشدار آلودگی هوا").addData("description", "-")
                .addData("minver", "1").addData("maxver", "999").build());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(db.checkNotif(app, "50"));
        // An air message posts under notification id 13, and its tap opens AirActivity.
        assertEquals("هشدار آلودگی هوا", shadowOf(nm).getNotification(13).extras.getString(Notification.EXTRA_TITLE));
        assertEquals(AirActivity.class.getName(), tapped(13).getComponent().getClassName());
    }
}
