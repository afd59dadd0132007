/*
 * Drives HelpActivity's ten help pages with synthetic touches and clicks. touch sends a down, an
 * optional move and an up, so one helper makes both taps and swipes, and it then moves the clock
 * past the double-tap wait. The tests check page changes, the indicator's dots, that the last
 * page's text is laid out in full and can be scrolled, and where Continue, Skip and Register lead
 * depending on the help mode and whether an email is stored.
 */
package com.app.weatherclock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

import androidx.test.core.app.ApplicationProvider;
import androidx.viewpager.widget.ViewPager;

import java.time.Duration;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Help pages: tap and swipe through 10 pages, skip in help mode 1, Continue and Register on the last. */
@RunWith(RobolectricTestRunner.class)
public class HelpActivityTest {
    private final Context ctx = ApplicationProvider.getApplicationContext();
    private final PrefClass pref = new PrefClass();

    /**
     * Equal x0 and x1 make a tap with no move. Otherwise a single move at the midpoint makes a
     * swipe, for example at 175 for 300 to 50. The events are 20 ms apart, all at y 10.
     */
    private static void touch(View v, float x0, float x1) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, 10, 0));
        if (x0 != x1) v.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, (x0 + x1) / 2, 10, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, x1, 10, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));   // past the double-tap wait
    }

    /**
     * A fixed 400 by 800 dp screen keeps the x values used below inside the views.
     */
    @Test
    @Config(qualifiers = "w400dp-h800dp")
    public void pagesByTapAndSwipeThenContinueOpensTheCityPicker() {
        HelpActivity a = Robolectric.buildActivity(HelpActivity.class).setup().get();
        ViewPager pager = a.findViewById(R.id.view_pager);
        JustifiedTextView desc = a.findViewById(R.id.txt_desc);
        assertEquals(10, pager.getAdapter().getCount());
        touch(desc, 200, 200);                       // a tap: next page
        assertEquals(1, pager.getCurrentItem());
        assertTrue(desc.getText().startsWith("هواشناس همیشه"));
        touch(a.findViewById(R.id.pageIndicatorView), 300, 50);   // a left swipe on the indicator: next page
        assertEquals(2, pager.getCurrentItem());
        ArrayList<Float> radii = new ArrayList<>();
        // A Canvas whose drawCircle only records each radius, so the indicator's dots come out in
        // the order they are drawn.
        a.findViewById(R.id.pageIndicatorView).draw(new Canvas() {
            @Override public void drawCircle(float x, float y, float r, Paint p) { radii.add(r); }
        });
        assertTrue(radii.get(2) > radii.get(1) && radii.get(2) > radii.get(3));   // the current page's dot stands out
        touch(desc, 50, 300);                        // a right swipe: back
        assertEquals(1, pager.getCurrentItem());
        ScrollView scroll = (ScrollView) desc.getParent();
        // Eight taps starting from page 1 reach page 9, the last, which shows that taps landing on
        // the ScrollView still turn the page.
        for (int i = 0; i < 8; i++) touch(scroll, 200, 200);    // a tap on the scrolling text still turns the page
        assertEquals(9, pager.getCurrentItem());
        int shown = desc.getHeight();                 // the last page's whole text, read to its end by scrolling
        // Measured at its own width with no height limit, the text needs exactly the height it
        // already has, so none of the last page is cut off.
        desc.measure(View.MeasureSpec.makeMeasureSpec(desc.getWidth(), View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
        assertEquals(desc.getMeasuredHeight(), shown);
        scroll.scrollTo(0, shown);
        // scrollTo clamps to the last position, the content height minus the ScrollView's height,
        // so the end of the text can be reached.
        assertEquals(shown - scroll.getHeight(), scroll.getScrollY());
        assertEquals(View.VISIBLE, a.findViewById(R.id.l_next).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.register_btn).getVisibility());   // no email stored

        a.findViewById(R.id.continue_btn).performClick();
        // Half a second of looper time lets work posted by the click run before the started
        // activity is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(NatCityActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertTrue(a.isFinishing());
    }

    @Test
    public void helpModeOneSkipsToTheLastPageAndRegisterOnlyWithoutEmail() {
        // With help mode 1 and an email stored, Skip jumps straight to page 9, Register is hidden
        // and Continue closes help without starting anything.
        pref.setHelpMode(ctx, 1);
        pref.setEmail(ctx, "a@b.example");
        HelpActivity a = Robolectric.buildActivity(HelpActivity.class).setup().get();
        a.findViewById(R.id.skip_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(9, ((ViewPager) a.findViewById(R.id.view_pager)).getCurrentItem());
        assertEquals(View.GONE, a.findViewById(R.id.register_btn).getVisibility());
        a.findViewById(R.id.continue_btn).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertTrue(a.isFinishing());
        assertEquals(null, shadowOf(a).getNextStartedActivity());   // mode 1 only closes help
    }

    @Test
    public void registerOpensRegisterActivityWhenNoEmail() {
        // No email is set in this test, so Register stays available on the last page.
        HelpActivity a = Robolectric.buildActivity(HelpActivity.class).setup().get();
        ((ViewPager) a.findViewById(R.id.view_pager)).setCurrentItem(9);
        a.findViewById(R.id.register_btn).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(RegisterActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }
}
