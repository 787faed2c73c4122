/*
 * Base for the app tests. Before each test it starts an McuStandIn, points the MCU port property
 * at the path it returns, lets a subclass set more, then builds MainActivity; after the test it
 * stops mcu. Answers from mcu arrive on the app's serial reader thread and reach the views through
 * the main looper, so the helpers run that looper rather than only waiting.
 */
package com.smart.smartmcudemo;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemProperties;
import android.widget.EditText;
import android.widget.TextView;

import com.smart.standin.McuStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

import java.time.Duration;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

/**
 * Starts the app as its README's start does: the MCU stand-in first, the port property pointing at
 * it, then MainApplication and MainActivity.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public abstract class AppRun {
    protected McuStandIn mcu;
    protected MainActivity activity;

    @Before
    public void startApp() throws Exception {
        mcu = new McuStandIn();
        SystemProperties.set("persist.sys.mcu.port", mcu.start());
        // Lazy application loading means MainApplication is only created inside setupActivity, so
        // whatever is set here is in place for its onCreate.
        beforeAppStarts();
        activity = Robolectric.setupActivity(MainActivity.class);
    }

    /** What a test sets up before MainApplication.onCreate runs. */
    protected void beforeAppStarts() {
    }

    @After
    public void stopMcu() throws Exception {
        mcu.stop();
    }

    protected void click(int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    protected void type(int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    protected String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper's clock forward, so delayed work comes due. */
    protected static void idleFor(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /** Runs the main looper until the condition holds, for five seconds at most. */
    protected static boolean await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500; i++) {
            idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            Thread.sleep(10);
        }
        return false;
    }

    protected boolean awaitText(int id, String expected) throws InterruptedException {
        return await(() -> text(id).equals(expected));
    }

    /** The data bytes of a frame that Utils.createByteBufferWithData built. */
    protected static byte[] data(byte[] frame) {
        // Slices the length byte's count of bytes from index 5, as onFrame does: a length of 4
        // gives bytes 5 to 8.
        return Arrays.copyOfRange(frame, 5, 5 + frame[3]);
    }
}
