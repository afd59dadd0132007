/*
 * Robolectric tests of OfflineActivity, which requests a weather report by SMS. Setup starts the
 * stub servers, creates the database and sets the offline help preference to 1, and teardown
 * resets the billing stub so that a purchase does not carry into the next test. A tap on a day
 * button passes three gates in turn (the SEND_SMS permission, a stored email, offline access
 * restored by the market) and then opens the province and city pickers. Choosing a city brings
 * back a dialog whose button sends the SMS, and the sent PendingIntent's result decides the toast
 * and the loading layout.
 */
package com.app.weatherclock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.telephony.SmsManager;
import android.view.View;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.test.core.app.ApplicationProvider;

import com.app.weatherclock.util.Billing;

import java.time.Duration;
import java.time.LocalDate;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowToast;

/** Offline weather by SMS (drawer item 6): behind the SMS permission, the sign-in and the purchase gates. */
@RunWith(RobolectricTestRunner.class)
public class OfflineActivityTest {
    private final Application app = ApplicationProvider.getApplicationContext();
    private final PrefClass pref = new PrefClass();

    @Before
    public void setUp() throws Exception {
        AppFixture.startServers();
        new DatabaseClass().createDatabase(app);
        pref.setHelpOffline(app, 1);
    }

    @After
    public void tearDown() {
        // Billing keeps its state in static calls, so this undoes Billing.paid from the purchase
        // test and makes the order of tests irrelevant.
        Billing.unpaid();
    }

    /** Taps a view and lets its press animation end. */
    private static void tap(View v) {
        v.performClick();
        // performClick only starts the press animation and the button's action runs when it ends,
        // so without this time the next assertion would see nothing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    /**
     * Presses the positive button of the newest dialog and returns the next activity started, or
     * null if none was started.
     */
    private static Intent positive(Activity a) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(a).getNextStartedActivity();
    }

    @Test
    public void unpaidTapAsksForThePermissionThenRegisterThenTheMarket() {
        OfflineActivity a = Robolectric.buildActivity(OfflineActivity.class).setup().get();
        tap(a.findViewById(R.id.btn_1));
        // Without the permission, the first tap only requests SEND_SMS and opens no dialog, as the
        // null check below confirms.
        assertEquals(Manifest.permission.SEND_SMS, shadowOf(a).getLastRequestedPermission().requestedPermissions[0]);
        assertEquals(null, ShadowDialog.getLatestDialog());

        shadowOf(app).grantPermissions(Manifest.permission.SEND_SMS);
        tap(a.findViewById(R.id.btn_1));
        // With the permission granted but no email stored, the dialog's positive button leads to
        // RegisterActivity.
        assertEquals(RegisterActivity.class.getName(), positive(a).getComponent().getClassName());

        pref.setEmail(app, "user@example.com");
        tap(a.findViewById(R.id.btn_1));
        // With an email stored, the next gate leads to MarketActivity, and offline access is still
        // 0 because nothing has been bought.
        assertEquals(MarketActivity.class.getName(), positive(a).getComponent().getClassName());
        assertEquals(0, pref.getOfflineAccess(app));
    }

    @Test
    public void paidPicksACityThroughThePickerAndSendsTheSms() throws Exception {
        // The billing stub marks syssmsoff as paid, but offline access stays unset until
        // MarketActivity restores it.
        Billing.paid("syssmsoff");
        pref.setEmail(app, "user@example.com");
        shadowOf(app).grantPermissions(Manifest.permission.SEND_SMS);
        OfflineActivity a = Robolectric.buildActivity(OfflineActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        // the market restores what billing says the user owns
        tap(a.findViewById(R.id.btn_4));
        Intent toMarket = positive(a);
        MarketActivity market = Robolectric.buildActivity(MarketActivity.class, toMarket).setup().get();
        // The restore is not finished when setup returns, so the test polls until offline access
        // reads 1 and then leaves the market.
        AppFixture.waitFor(() -> pref.getOfflineAccess(app) == 1);
        market.onBackPressed();

        // With access restored, the same button skips the dialog and opens ProvinceActivity
        // directly.
        tap(a.findViewById(R.id.btn_4));
        Intent toProvince = shadowOf(a).getNextStartedActivity();
        assertEquals(ProvinceActivity.class.getName(), toProvince.getComponent().getClassName());
        ProvinceActivity province = Robolectric.buildActivity(ProvinceActivity.class, toProvince).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The first province opens CityActivity, and the first city there stores its id as the
        // offline city and finishes the picker.
        tap(((ListView) province.findViewById(R.id.list_province)).getChildAt(0));
        Intent toCity = shadowOf(province).getNextStartedActivity();
        CityActivity city = Robolectric.buildActivity(CityActivity.class, toCity).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        View cityRow = ((ListView) city.findViewById(R.id.list_city)).getChildAt(0);
        tap(cityRow);
        String cityId = pref.getOfflineCity(app);
        assertTrue(city.isFinishing());

        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowSmsManager.TextSmsParams sms = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
        assertEquals("30007957959195", sms.getDestinationAddress());
        // the day three days ahead (btn_4) and its weekday code, Saturday 2 .. Friday 8
        int weekday = (LocalDate.now().plusDays(3).getDayOfWeek().getValue() + 1) % 7 + 2;
        // The text joins "sms", the day offset 3, the weekday code and the city id with no
        // separators; for a Sunday and city id 32 it would be sms3332.
        assertEquals("sms3" + weekday + cityId, sms.getText());

        // Firing the sent PendingIntent with RESULT_OK reports success to the activity, which
        // answers with the confirmation toast.
        sms.getSentIntent().send(Activity.RESULT_OK);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("پیغام شما ارسال شد. تا لحظاتی دیگر گزارش وضع هوا برای شما ارسال خواهد شد", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aFailedSmsTakesTheLoadingAway() throws Exception {
        // No permission, email or purchase is set up here; message 1 on the static handler goes
        // straight to the send dialog, past every gate.
        OfflineActivity a = Robolectric.buildActivity(OfflineActivity.class).setup().get();
        OfflineActivity.mHandler.sendEmptyMessage(1);     // a city was picked for the SMS (CityActivity)
        shadowOf(Looper.getMainLooper()).idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The loading layout stays visible while the SMS result is pending.
        assertEquals(View.VISIBLE, a.findViewById(R.id.loadin_layout).getVisibility());

        // An error result code makes the activity show a toast naming it and hide the loading
        // layout again; RESULT_ERROR_NO_SERVICE gives "No service".
        shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getSentIntent().send(SmsManager.RESULT_ERROR_NO_SERVICE);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("No service", ShadowToast.getTextOfLatestToast());
        assertEquals(View.INVISIBLE, a.findViewById(R.id.loadin_layout).getVisibility());
    }
}
