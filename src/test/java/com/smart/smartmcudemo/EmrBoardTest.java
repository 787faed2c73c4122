/*
 * Starts the app as an EMR board with known touch-library versions, then checks the two version
 * properties it publishes.
 */
package com.smart.smartmcudemo;

import static org.junit.Assert.assertEquals;

import android.os.SystemProperties;

import com.seewo.libshid.touch.McutouchManager;

import org.junit.Test;

/**
 * Versions published at start on a board whose touch frame is EMR: the EMR version comes from the
 * touch library and the touch version is asked of the MCU in a remote frame and published from its
 * answer.
 */
public class EmrBoardTest extends AppRun {

    @Override
    protected void beforeAppStarts() {
        SystemProperties.set("persist.sys.touch.type", "emr");
        McutouchManager.setVersions("CAP-1", "IR-2", "EMR-3");
    }

    @Test
    public void emrVersionAndTheMcusTouchVersionArePublished() throws Exception {
        // Moves the main looper's clock forward a second, so work posted for up to a second after
        // start runs before the EMR property is read.
        idleFor(1);
        assertEquals("EMR-3", SystemProperties.get("persist.sys.emr.version"));
        byte[] touchQuery = mcu.awaitFrame(0xC9, 0x00);
        assertEquals("a remote frame", 59, touchQuery.length);
        assertEquals((byte) 0xAA, touchQuery[0]);
        // The stand-in answers {0, 0, 03, 00, 01, 07, 'T', '1'}.
        await(() -> !SystemProperties.get("persist.sys.touch.version").isEmpty());
        // The expected string puts the answer's characters 'T','1' first, then its bytes 01 07,
        // then 03 00.
        assertEquals("T1,0107-0300", SystemProperties.get("persist.sys.touch.version"));
    }
}
