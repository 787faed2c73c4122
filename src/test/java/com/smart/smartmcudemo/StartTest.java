/*
 * Starts the app through AppRun and checks that its MCU result views exist and that a version
 * query frame (0xFC/0x02) reaches the MCU after a second. It then draws the whole window into
 * target/main-screen.png. NATIVE graphics mode makes Robolectric render real pixels.
 */
package com.smart.smartmcudemo;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The start, as the README runs it: leaves what the main screen shows in target/main-screen.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest extends AppRun {

    @Test
    public void appStartsWithTheMcuAttachedAndShowsItsScreen() throws Exception {
        assertNotNull(activity.mcuVersionResult);
        assertNotNull(activity.ledStateResult);
        // StatusController asks the MCU for its version a second after start.
        idleFor(1);
        assertNotNull(mcu.awaitFrame(0xFC, 0x02));

        View screen = activity.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size, so the image covers the whole window.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/main-screen.png")) {
            // compress returns false when writing fails; for PNG the quality argument is ignored
            // because the format is lossless.
            assertTrue(bitmap.compress(Bitmap.CompressFormat.PNG, 100, out));
        }
    }
}
