/*
 * Drives MarketActivity against WeatherServer, a local stub that serves the product list and
 * records purchase reports, and against Billing, whose paid or unpaid state decides the purchase
 * outcome. openMarket waits until the list holds four products and the loading layout is gone, and
 * tapProduct finds a row by the SKU in its tag. The tests cover registering before a first
 * purchase, an unpaid purchase, an expired SKU that is not owned, an ad link with broken braces,
 * and a paid purchase reported to the server. Billing is set back to unpaid after each test so its
 * state does not carry over.
 */
package com.app.weatherclock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.test.core.app.ApplicationProvider;

import com.app.weatherclock.util.Billing;

import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubs.server.StubServer;
import stubs.server.WeatherServer;

/** The market (drawer item 8): products from the server, register first, billing's answer, the purchase report. */
@RunWith(RobolectricTestRunner.class)
public class MarketActivityTest {
    private final Context ctx = ApplicationProvider.getApplicationContext();
    private final PrefClass pref = new PrefClass();
    /**
     * Started fresh before each test; its purchases list holds each report received, as a map of
     * field names to values.
     */
    private WeatherServer server;

    @Before
    public void setUp() throws Exception {
        AppFixture.startServers();
        server = WeatherServer.start();
        new DatabaseClass().createDatabase(ctx);
    }

    @After
    public void tearDown() {
        Billing.unpaid();
    }

    /** The market started as the drawer starts it, once its list has loaded and billing has answered. */
    private MarketActivity openMarket() throws Exception {
        MarketActivity a = Robolectric.buildActivity(MarketActivity.class).setup().get();
        // Four rows together with a hidden loading layout mean both the server's list and
        // billing's answer have arrived.
        AppFixture.waitFor(() -> ((ListView) a.findViewById(R.id.market_list)).getCount() == 4
                && a.findViewById(R.id.loadin_layout).getVisibility() != View.VISIBLE);
        return a;
    }

    /** Taps the product row of the sku, as a user taps the list. */
    private static void tapProduct(MarketActivity a, String sku) {
        ListView list = a.findViewById(R.id.market_list);
        // Builds the rows from the adapter one by one and clicks the first whose tag matches. With
        // no match nothing is clicked, but the idle still runs.
        for (int i = 0; i < list.getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (sku.equals(row.getTag())) { list.performItemClick(row, i, i); break; }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String dialogMessage() {
        // Reads the standard message view of the latest dialog.
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void productsFromTheServerThenRegisterFirstThenUnpaidPurchaseFails() throws Exception {
        MarketActivity a = openMarket();
        ListView list = a.findViewById(R.id.market_list);
        View first = list.getAdapter().getView(0, null, list);
        assertEquals("هواشناسی آفلاین", ((TextView) first.findViewById(R.id.market_item_title)).getText().toString());
        // The first row shows the server's first product title and its price, formatted by the
        // screen.
        assertEquals("قیمت: ۵۰۰۰ تومان", ((TextView) first.findViewById(R.id.market_item_price)).getText().toString());

        // no email stored: the register dialog, then RegisterActivity
        tapProduct(a, "sysad");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The register screen is started for a result, so it is read from the result queue.
        Intent toRegister = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(RegisterActivity.class.getName(), toRegister.getComponent().getClassName());
        RegisterActivity r = Robolectric.buildActivity(RegisterActivity.class, toRegister).setup().get();
        ((EditText) r.findViewById(R.id.edt_email)).setText("user@example.com");
        ((EditText) r.findViewById(R.id.edt_phone)).setText("09120000000");
        r.findViewById(R.id.register_btn).performClick();
        // Passes RegisterActivity's result back into the market, as returning from that screen
        // would.
        shadowOf(a).receiveResult(toRegister, shadowOf(r).getResultCode(), shadowOf(r).getResultIntent());

        // billing answers unpaid
        tapProduct(a, "sysad");
        // Now registered, the second tap reaches billing, which answers unpaid, so the error
        // dialog appears.
        AppFixture.waitFor(() -> ShadowDialog.getLatestDialog().isShowing() && dialogMessage().equals("خطا: خرید با مشکل مواجه شد"));
        // After a failed purchase the ad layout stays shown and the server has received no report.
        assertEquals(View.VISIBLE, a.findViewById(R.id.l_ad).getVisibility());
        assertTrue(server.purchases.isEmpty());
    }

    @Test
    public void anExpiredItemThatIsNotOwnedLeavesTheMarketUsable() throws Exception {
        // Takes the stub's own market reply and puts sysad into its empty expired field. The
        // handler then serves that reply for /market and passes every other path to the stub
        // server.
        String reply = AppFixture.get("http://weatherapp.example/market").replace("\"expired\":\"\"", "\"expired\":\"sysad\"");
        StubServer.register(WeatherServer.HOST, ex -> {
            if (ex.getRequestURI().getPath().equals("/market")) StubServer.send(ex, 200, "application/json", reply);
            else server.handle(ex);
        });
        MarketActivity a = openMarket();       // the loading screen goes once billing has answered
        // The activity's click flag is expected to be set, so the market still accepts taps.
        assertTrue(a.click);
    }

    @Test
    public void anAdLinkWithoutItsClosingBracesOpensOutside() throws Exception {
        // Setting v2_hava_ad_3 to 1 shows the ad web view on this screen.
        pref.setSetting(ctx, "v2_hava_ad_3", 1);
        MarketActivity a = openMarket();
        WebView web = a.findViewById(R.id.hava_ad_webview);
        WebViewClient client = shadowOf(web).getWebViewClient();
        // Only the opening braces are present, so the link is not taken as an app screen and goes
        // out as ACTION_VIEW.
        assertTrue(client.shouldOverrideUrlLoading(web, "http://weatherapp.example/go?to=%7B%7Bcom.app.weatherclock.AboutActivity"));
        assertEquals(Intent.ACTION_VIEW, shadowOf(a).getNextStartedActivity().getAction());
    }

    @Test
    public void aPaidPurchaseIsReportedToTheServer() throws Exception {
        // Billing answers paid, and the email and phone are stored beforehand so no register
        // dialog comes first.
        Billing.paid();
        pref.setEmail(ctx, "user@example.com");
        pref.setPhone(ctx, "09120000000");
        MarketActivity a = openMarket();

        tapProduct(a, "sysad");
        AppFixture.waitFor(() -> !server.purchases.isEmpty() && ShadowDialog.getLatestDialog().isShowing()
                && dialogMessage().startsWith("خرید شما با موفقیت انجام شد"));
        // The report's fields are read by name from the first recorded purchase.
        Map<String, String> report = server.purchases.get(0);
        assertEquals("sysad", report.get("sku"));
        assertEquals("user@example.com", report.get("email"));
        assertEquals("09120000000", report.get("phone"));
        assertTrue(report.get("orderid").length() > 0 && report.get("token").length() > 0);
        // After a paid purchase the ad layout is hidden.
        assertEquals(View.GONE, a.findViewById(R.id.l_ad).getVisibility());
        // the report is done: nothing is left to resend
        assertTrue(!new DatabaseClass().checkPurchase(ctx));
    }
}
