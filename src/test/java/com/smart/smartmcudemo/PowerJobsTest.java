/*
 * Drives the app's power features and checks what it did in four places: the HitvManager
 * singleton's backlight, mutes and GPIO levels; the frames awaited through mcu; system properties;
 * and the text of power_state_change. Each test starts from a click, a broadcast, a pen event, a
 * source plug-in or a direct PowerBox call. beforeAppStarts seeds the touch type and the
 * touch-frame versions before the app comes up. The helpers reach what the platform offers no call
 * for: muted reads the Audio mute map by reflection, and plugIn fires the player listeners'
 * plug-in callback.
 */
package com.smart.smartmcudemo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemProperties;

import com.selnelor.android.tvapi.HitvManager;
import com.selnelor.android.tvapi.constant.EnumPowerState;
import com.seewo.libshid.touch.McutouchManager;
import com.smart.libmcuservice.McuMailBoxes;
import com.smart.libmcuservice.box.PowerBox;
import com.smart.libmcuservice.control.StatusController;
import com.smart.libmcuservice.utils.SideUsbManager;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * Power, the TV platform, versions, GPIO and side USB power.
 */
public class PowerJobsTest extends AppRun {
    /**
     * getInstance always returns one object, so every caller shares the backlight, mutes, GPIO
     * levels and listeners read and set here.
     */
    private static final HitvManager TV = HitvManager.getInstance();

    /**
     * Touch type ir makes only the IR version published: versionsArePublishedASecondAfterStart
     * expects IR-2 and an empty EMR version even though EMR-3 is set.
     */
    @Override
    protected void beforeAppStarts() {
        SystemProperties.set("persist.sys.touch.type", "ir");
        McutouchManager.setVersions("CAP-1", "IR-2", "EMR-3");
    }

    @SuppressWarnings("unchecked")
    private static boolean muted(int output) throws Exception {
        // Audio has setMute but no getter, so the map is read directly; an output never set counts
        // as unmuted through getOrDefault.
        Field mutes = HitvManager.Audio.class.getDeclaredField("mMutes");
        mutes.setAccessible(true);
        return ((Map<Integer, Boolean>) mutes.get(TV.getAudio())).getOrDefault(output, false);
    }

    private static void plugIn(Integer... sources) {
        // Arrays.asList gives a fixed-size list that is not an ArrayList, and raiseSrcDetectPlugin
        // takes an ArrayList, so the sources are copied into one.
        TV.raiseSrcDetectPlugin(new ArrayList<>(Arrays.asList(sources)));
    }

    @Test
    public void readyModeTurnsTheScreenOffAndAPenTakenWakesIt() throws Exception {
        click(R.id.enter_read_mode);
        assertFalse(TV.getPicture().isBacklightEnable());
        assertNotNull(mcu.awaitFrame(0x01, 0x03));
        assertTrue(muted(0) && muted(1) && muted(8));
        // power_state_change adds each new state followed by a space, so READY here becomes READY
        // ON after the pen wakes the screen.
        assertTrue(awaitText(R.id.power_state_change, "READY "));

        mcu.penTaken(0);
        assertTrue(awaitText(R.id.power_state_change, "READY ON "));
        assertTrue(TV.getPicture().isBacklightEnable());
        assertFalse(muted(0) || muted(1) || muted(8));
    }

    @Test
    public void powerOffBroadcastTellsTheMcuPressesThePowerKeyAndTheNextWakeIsAnOn() throws Exception {
        activity.sendBroadcast(new Intent("com.smart.power.ACTION_POWER_OFF"));
        idle();
        assertNotNull(mcu.awaitFrame(0x01, 0x01));
        List<Intent> broadcasts = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        // The power key click is expected to be the last broadcast sent; 26 is Android's
        // KeyEvent.KEYCODE_POWER.
        Intent powerKey = broadcasts.get(broadcasts.size() - 1);
        assertEquals("com.cvte.seewo.action.key_click", powerKey.getAction());
        assertEquals(26, powerKey.getIntExtra("key_code", 0));

        // The power key turns the screen off, then a pen taken wakes it.
        TV.getPicture().enableBacklight(false);
        assertTrue(awaitText(R.id.power_state_change, "STANDBY "));
        mcu.penTaken(0);
        assertTrue(awaitText(R.id.power_state_change, "STANDBY ON "));
        assertNotNull(mcu.awaitFrame(0x01, 0x00));
        // After a wake from standby, the next backlight off gives READY, not STANDBY.
        TV.getPicture().enableBacklight(false);
        assertTrue(awaitText(R.id.power_state_change, "STANDBY ON READY "));
    }

    @Test
    public void aSourceOtherThanOpsPluggedInWakesTheScreen() {
        TV.getPicture().enableBacklight(false);
        // A list holding only 12 leaves the screen off; once 5 is in the list, the backlight comes
        // on.
        plugIn(12);
        assertFalse(TV.getPicture().isBacklightEnable());
        plugIn(12, 5);
        assertTrue(TV.getPicture().isBacklightEnable());
    }

    @Test
    public void versionsArePublishedASecondAfterStart() throws Exception {
        idleFor(1);
        assertTrue(await(() -> "0B0A0201".equals(SystemProperties.get("persist.sys.mcu.version"))));
        assertEquals("IR-2", SystemProperties.get("persist.sys.touch.version"));
        assertEquals("", SystemProperties.get("persist.sys.emr.version"));
    }

    @Test
    public void gpioSetsTheTypedPinHighAndReadsItBack() {
        click(R.id.get_gpio_button);
        // With no pin typed, reading gives an empty result rather than a level.
        assertEquals("", text(R.id.get_gpio_result));
        type(R.id.set_gpio_number, "17");
        click(R.id.set_gpio_button);
        // The stub reports 1 only for a pin stored high; an unset pin reads 0.
        assertEquals(1, TV.getCusEx().cusGetGPIO(17));
        type(R.id.get_gpio_number, "17");
        click(R.id.get_gpio_button);
        assertEquals("1", text(R.id.get_gpio_result));
    }

    @Test
    public void sideUsbPowerRunsTheThreeGpioWrites() throws Exception {
        File log = new File(System.getenv("SAMPLE_GPIO_WRITE_LOG"));
        // Deleting the log first means log.exists() passes only after this run's writes.
        log.delete();
        SideUsbManager.getInstance().postSetSideUSBEnable(true);
        idleFor(5);
        assertTrue(await(() -> log.exists() && lines(log).size() == 3));
        SideUsbManager.getInstance().postSetSideUSBEnable(false);
        idleFor(5);
        assertTrue(await(() -> lines(log).size() == 6));
        // Enabling makes three writes ending in 1; disabling makes the same three, in the same
        // order, ending in 0.
        assertEquals(Arrays.asList("0 2 1", "5 2 1", "6 3 1", "0 2 0", "5 2 0", "6 3 0"), lines(log));
    }

    /**
     * Wraps IOException in AssertionError so the helper can be called inside the await lambdas.
     */
    private static List<String> lines(File file) {
        try {
            return Files.readAllLines(file.toPath());
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void powerBoxCallsAndStatusControllerStop() throws Exception {
        PowerBox power = McuMailBoxes.getInstance().getPowerBox();
        TV.getPicture().enableBacklight(true);
        // The power state follows the backlight: on gives ON.
        assertEquals(EnumPowerState.ON, power.getPowerState());
        power.setPowerState(EnumPowerState.UPDATE);
        assertEquals(EnumPowerState.UPDATE, power.getPowerState());
        assertTrue(awaitText(R.id.power_state_change, "ON UPDATE "));

        power.setWakeOnSourceStatus(true);
        assertEquals("true", SystemProperties.get("persist.sys.wakeup.as"));
        // Enabling wake on source both sets the property and sends the MCU a 0x01/0x13 frame.
        assertNotNull(mcu.awaitFrame(0x01, 0x13));

        StatusController.I.stopMonitor();
        TV.getPicture().enableBacklight(false);
        // Source 5 woke the screen in aSourceOtherThanOpsPluggedInWakesTheScreen; after
        // stopMonitor, the same plug-in leaves the screen off.
        plugIn(5);
        assertFalse("a stopped PowerController wakes nothing", TV.getPicture().isBacklightEnable());
    }
}
