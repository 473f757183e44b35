/*
 * Starts a 60-second countdown with one-second ticks on a plain TextView, then drives
 * Robolectric's paused main looper by hand to check the label and enabled state at the start,
 * halfway and after the end. idle and idleFor move the looper's clock, so the timer's posted
 * callbacks run without real waiting.
 */
package com.syveno.android.core.view.counttime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The resend view of the code screen stays disabled while the countdown runs. */
@RunWith(RobolectricTestRunner.class)
public class CountDownTimerUtilsTest {

    @Test
    public void countsDownThenReenablesResend() {
        Context context = RuntimeEnvironment.getApplication();
        TextView resend = new TextView(context);
        new CountDownTimerUtils(context, resend, 60000, 1000).start();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("60 s", resend.getText().toString());
        assertFalse(resend.isEnabled());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertEquals("30 s", resend.getText().toString());
        assertFalse(resend.isEnabled());

        // 30 plus 31 seconds passes the 60-second total by one, so the finish callback has run and
        // the view is enabled again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        assertEquals("Resend", resend.getText().toString());
        assertTrue(resend.isEnabled());
    }
}
