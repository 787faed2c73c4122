/*
 * Drives the side USB buttons and the two overlay windows, and checks the touch-area frames mcu
 * receives under main 0x2A: 0x01 set and 0x02 delete for a no-touch area, 0x03 set and 0x04 delete
 * for the display zoom.
 */
package com.smart.smartmcudemo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowSettings;

/**
 * The side USB switch, the no-touch area and the display zoom overlays.
 */
public class OverlayJobsTest extends AppRun {

    /** The two-byte values of a touch-area frame. */
    private static int[] values(byte[] frame) {
        // Reads the data as two-byte values, high byte first, as TouchBox sends them: bytes 40 00
        // give 16384.
        byte[] data = data(frame);
        int[] values = new int[data.length / 2];
        for (int i = 0; i < values.length; i++) {
            values[i] = (data[2 * i] & 0xFF) << 8 | (data[2 * i + 1] & 0xFF);
        }
        return values;
    }

    @Test
    public void sideUsbSwitchSendsTheSource() throws Exception {
        click(R.id.switch_usb_to_android);
        click(R.id.switch_usb_to_ops);
        click(R.id.switch_usb_to_outside);
        assertTrue(await(() -> mcu.frames(0x29, 0x14).size() == 3));
        // Android, OPS and outside send 13, 12 and 14 in byte 3 of the fixed-data frame.
        assertEquals(13, mcu.frames(0x29, 0x14).get(0)[3]);
        assertEquals(12, mcu.frames(0x29, 0x14).get(1)[3]);
        assertEquals(14, mcu.frames(0x29, 0x14).get(2)[3]);
    }

    @Test
    public void noTouchAreaAsksForThePermissionThenIsSentMovedAndRemoved() throws Exception {
        // Without the overlay permission, the first click only asks for it; the area is added once
        // the granted result comes back.
        click(R.id.add_no_touch_area);
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, request.intent.getAction());
        ShadowSettings.setCanDrawOverlays(true);
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, null);
        View overlay = NoTouchAreaView.getInstance(activity);
        assertTrue(await(() -> mcu.frames(0x2A, 0x01).size() == 1));
        assertTrue(overlay.isAttachedToWindow());
        int[] added = values(mcu.frames(0x2A, 0x01).get(0));

        long now = SystemClock.uptimeMillis();
        // A drag from (100, 100) to (300, 200) sends the area again under the same id with a new
        // left edge; the idle between move and up lets the main looper run in between.
        overlay.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 100, 0));
        overlay.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 300, 200, 0));
        idle();
        overlay.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 300, 200, 0));
        assertTrue(await(() -> mcu.frames(0x2A, 0x01).size() == 2));
        int[] moved = values(mcu.frames(0x2A, 0x01).get(1));
        assertEquals("a drag updates the same id", added[0], moved[0]);
        assertNotEquals(added[1], moved[1]);

        // Closing the overlay deletes the area under the id it was added with and removes the
        // window.
        overlay.findViewById(R.id.btn_close).performClick();
        assertTrue(await(() -> mcu.frames(0x2A, 0x02).size() == 1));
        assertEquals(added[0], values(mcu.frames(0x2A, 0x02).get(0))[0]);
        assertFalse(overlay.isAttachedToWindow());
    }

    @Test
    public void displayZoomIsSentReadBackDeletedAndDeletedOnClose() throws Exception {
        // Permission is granted up front, so the click opens the overlay and sends the zoom area
        // at once.
        ShadowSettings.setCanDrawOverlays(true);
        click(R.id.modify_display_zoom);
        DisplayZoomView overlay = DisplayZoomView.getInstance(activity);
        assertTrue(await(() -> mcu.frames(0x2A, 0x03).size() == 1));
        int[] sent = values(mcu.frames(0x2A, 0x03).get(0));
        // The sent area is not empty: right lies beyond left and bottom beyond top.
        assertTrue(sent[2] > sent[0] && sent[3] > sent[1]);

        int[] location = new int[2];
        overlay.getLocationOnScreen(location);
        overlay.findViewById(R.id.get_display_zoom).performClick();
        idle();
        String shown = overlay.displayZoomContent.getText().toString();
        // Reading the zoom back through touch-frame coordinates gives the overlay's own screen
        // position as left and top.
        assertTrue(shown, shown.startsWith("Display Zoom left: " + location[0] + "\nDisplay Zoom top: " + location[1]));

        overlay.findViewById(R.id.del_display_zoom).performClick();
        assertTrue(await(() -> mcu.frames(0x2A, 0x04).size() == 1));
        // Closing sends a delete even after the explicit one, so two 0x04 frames arrive.
        overlay.findViewById(R.id.btn_close).performClick();
        assertTrue(await(() -> mcu.frames(0x2A, 0x04).size() == 2));
        assertFalse(overlay.isAttachedToWindow());
    }
}
