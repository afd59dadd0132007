/*
 * Checks MessagesActivity after one text message is added to a newly built database. The list
 * should hold two rows with the new message first. A tap on that row should open
 * NotifContentActivity and store the message's id as current. Frames are drawn during the wait so
 * the row's animation can run to its end.
 */
package com.app.weatherclock;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The message centre: stored text messages through MessageAdapter, a tap opens the message. */
@RunWith(RobolectricTestRunner.class)
public class MessagesActivityTest {
    private final Context ctx = ApplicationProvider.getApplicationContext();
    private final PrefClass pref = new PrefClass();

    @Test
    public void listsNewestFirstAndATapOpensTheMessage() {
        new DatabaseClass().createDatabase(ctx);
        // Adds message id 5 of type text, with a title and a body.
        new DatabaseClass().addNotif(ctx, 5, "text", "پیام تازه", "متن پیام");
        MessagesActivity a = Robolectric.buildActivity(MessagesActivity.class).setup().get();
        ListView list = a.findViewById(R.id.list_messages);
        assertEquals(2, list.getAdapter().getCount());
        // Idling lets the list lay out its rows, so getChildAt(0) returns one.
        shadowOf(Looper.getMainLooper()).idle();
        View row = list.getChildAt(0);
        assertEquals("پیام تازه", ((TextView) row.findViewById(R.id.message_item)).getText().toString());

        // the tap runs the row's animation; frames are drawn until it ends
        row.performClick();
        View window = a.getWindow().getDecorView();
        // An offscreen bitmap the size of the window, used only as a drawing target.
        Bitmap frame = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        // Each 100 ms step is followed by a draw, for up to 5 seconds, since a view animation
        // advances as it is drawn. The loop stops at the first started activity.
        for (int i = 0; i < 50 && shadowOf(a).peekNextStartedActivity() == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            window.draw(new Canvas(frame));
        }
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(NotifContentActivity.class.getName(), next.getComponent().getClassName());
        // The tapped message's id, 5, is stored as current for the content screen to read.
        assertEquals(5, pref.getCurrentNotif(ctx));
    }
}
