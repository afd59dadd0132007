/*
 * Robolectric test of PlacesActivity with two saved cities: 32 from AppFixture and 113, added by
 * updateCity, which becomes the current city. It checks the order and names of the rows, that
 * deleting the current city is refused with a toast and leaves the database unchanged, and that
 * deleting the other city removes it from both the database and the list. It also checks that the
 * add button opens NatCityActivity with the city-add preference at 0. Rows supplies laid-out rows
 * and plays the main looper until each asynchronous answer arrives.
 */
package com.app.weatherclock;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Saved places as the drawer's item 2 opens them: the list, delete after confirm (not the current city), add. */
@RunWith(RobolectricTestRunner.class)
public class PlacesActivityTest {
    private final PrefClass pref = new PrefClass();
    private final DatabaseClass db = new DatabaseClass();

    /** Taps the row's delete icon, confirms, and waits for the answer toast. */
    private static String delete(PlacesActivity a, View row) throws Exception {
        // The toast is reset first, so the wait below sees this deletion's toast and not one left
        // from an earlier step.
        ShadowToast.reset();
        row.findViewById(R.id.delete_item_icon).performClick();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The toast arrives only after the press animation and the app's own work, so the looper
        // is played until one appears.
        Rows.play(() -> ShadowToast.getLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    private static String name(View row) {
        return ((TextView) row.findViewById(R.id.city_item)).getText().toString();
    }

    @Test
    public void listsSavedCitiesDeletesAfterConfirmButNotTheCurrentAndAddOpensTheSearch() throws Exception {
        Context ctx = AppFixture.installWithCity("32");
        new WeatherClass().updateCity(ctx, "113", 1);           // a second city, now the current one
        // Waiting here keeps the activity from being built while 32 is still the current city.
        AppFixture.waitFor(() -> "113".equals(pref.getCurrentCity(ctx)));
        PlacesActivity a = Robolectric.buildActivity(PlacesActivity.class, new Intent()).setup().get();
        shadowOf(a).clearNextStartedActivities();     // the installs' own starts of Main
        ListView list = a.findViewById(R.id.list_location);
        assertEquals(2, list.getCount());
        View first = Rows.row(list, 0), second = Rows.row(list, 1);
        // The rows follow the saved order, and expected names are passed through correctName
        // before they are compared.
        assertEquals(new ConversationClass().correctName(db.getCityName(ctx, "32")), name(first));
        assertEquals(new ConversationClass().correctName(db.getCityName(ctx, "113")), name(second));

        assertEquals("حذف شهر پیش‌فرض امکان‌پذیز نمی‌باشد.", delete(a, second));
        assertEquals(Arrays.asList("32", "113"), new DatabaseClass().getLocations(ctx));

        // After a deletion the list may rebind its rows, so the row is fetched again by position
        // rather than reusing first.
        assertEquals("شهر مورد نظر حذف شد", delete(a, Rows.row(list, 0)));
        assertEquals(Arrays.asList("113"), new DatabaseClass().getLocations(ctx));
        assertEquals(1, list.getCount());
        assertEquals(new ConversationClass().correctName(db.getCityName(ctx, "113")), name(Rows.row(list, 0)));

        a.findViewById(R.id.add_btn).performClick();
        Rows.play(() -> shadowOf(a).peekNextStartedActivity() != null);
        assertEquals(NatCityActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertEquals(0, pref.getCityAdd(ctx));
    }
}
