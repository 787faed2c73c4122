/*
 * Each test drives MainActivity's controls, then checks the frames mcu received, by main and sub
 * id, and the text the answers put on screen. Data frames are read with AppRun.data; fixed-data
 * frames are read by byte 3, which holds their single value.
 */
package com.smart.smartmcudemo;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.os.SystemProperties;

import com.smart.libmcuservice.McuMailBoxes;
import com.smart.libmcuservice.box.PenBox;
import com.smart.libmcuservice.box.SensorBox;
import com.smart.libmcuservice.box.TimeBox;
import com.smart.libmcuservice.box.VersionBox;

import org.junit.Test;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * The jobs that go through the MCU link, from MainActivity's controls to the MCU stand-in and back.
 */
public class McuJobsTest extends AppRun {

    @Test
    public void mcuVersionIsShownInVersionBoxOrder() throws Exception {
        click(R.id.get_mcu_version_button);
        assertTrue(awaitText(R.id.mcu_version_result, "0B0A0201"));
    }

    @Test
    public void rtcSetFromTheFieldComesBackToTheSecond() throws Exception {
        // This first click comes before the field has a value and must send nothing, which the
        // count of one 0xE2/0x81 frame at the end confirms. The typed value ends in 000, a whole
        // second, so a time kept to the second reads back unchanged.
        click(R.id.set_rtc_button);
        type(R.id.rtc_time, "1700000000000");
        click(R.id.set_rtc_button);
        click(R.id.get_rtc_button);
        assertTrue(awaitText(R.id.rtc_time_result, "1700000000000"));
        assertEquals("an empty field sends nothing", 1, mcu.frames(0xE2, 0x81).size());
    }

    @Test
    public void startUpAlarmSendsTheSecondsAsFourBytes() throws Exception {
        type(R.id.start_up_time, "3600");
        click(R.id.set_start_up_button);
        type(R.id.start_up_time, "0");
        click(R.id.set_start_up_button);
        assertTrue(await(() -> mcu.frames(0x19, 0x01).size() == 2));
        // 3600 is 14 × 256 + 16, so the four bytes, high first, are 00 00 0E 10; a time of 0 goes
        // out as four 0xFF bytes, not as zeros.
        assertArrayEquals(new byte[]{0x00, 0x00, 0x0E, 0x10}, data(mcu.frames(0x19, 0x01).get(0)));
        assertArrayEquals(new byte[]{-1, -1, -1, -1}, data(mcu.frames(0x19, 0x01).get(1)));
    }

    @Test
    public void penTrayReportAndPenTakenChangeTheSlotLines() throws Exception {
        click(R.id.get_pen_report_button);
        assertTrue(awaitText(R.id.pen_report_result, "[pen index: 0 isPickUP: false] [pen index: 1 isPickUP: false] "
                + "[pen index: 2 isPickUP: false] [pen index: 3 isPickUP: false] "));
        // A pen taken from slot 2 is reported by mcu unasked and shows on slot 2's own line.
        mcu.penTaken(2);
        assertTrue(awaitText(R.id.pen_callback_result_2,
                "Pen status iSlot:2 bLifted: true toolTypeItem: UNKNOWN sPenColor: unKnown"));
        // The tray report's callback is not called again by the later change, so its text still
        // shows every pen in place.
        assertFalse("an answered report is not called again",
                text(R.id.pen_report_result).contains("isPickUP: true"));
        mcu.penReturned(2);
        assertTrue(awaitText(R.id.pen_callback_result_2,
                "Pen status iSlot:2 bLifted: false toolTypeItem: UNKNOWN sPenColor: unKnown"));
    }

    @Test
    public void presenceCheckStartsShowsAReportAndStopClearsIt() throws Exception {
        click(R.id.start_sensor_check);
        mcu.presenceDetected();
        assertTrue(awaitText(R.id.sensor_check_result, "onPresenceDetected()"));
        click(R.id.stop_sensor_check);
        assertEquals("", text(R.id.sensor_check_result));
        // Start and stop each send a fixed-data frame 0x55/0x03, with 1 in byte 3 for start and 0
        // for stop; stop also clears the shown report.
        assertTrue(await(() -> mcu.frames(0x55, 0x03).size() == 2));
        assertEquals(0x01, mcu.frames(0x55, 0x03).get(0)[3]);
        assertEquals(0x00, mcu.frames(0x55, 0x03).get(1)[3]);
    }

    @Test
    public void towpanSwitchSetsTheStateThatIsReadBack() throws Exception {
        // Each set toggles the towpan state, so the first read gives true and the second false.
        click(R.id.set_towpan_state);
        click(R.id.get_towpan_state);
        assertTrue(awaitText(R.id.towpan_state_result, "true"));
        click(R.id.set_towpan_state);
        click(R.id.get_towpan_state);
        assertTrue(awaitText(R.id.towpan_state_result, "false"));
    }

    @Test
    public void wakeOnLanSwitchSetsItsPropertyAndTellsTheMcu() throws Exception {
        click(R.id.set_wol_state);
        // The property is already set when click returns, so it is checked at once. The MCU gets
        // sub 0x0E for on and 0x0F for off.
        assertEquals("on", SystemProperties.get("persist.sys.rstandby.switch"));
        assertNotNull(mcu.awaitFrame(0x01, 0x0E));
        click(R.id.set_wol_state);
        assertEquals("off", SystemProperties.get("persist.sys.rstandby.switch"));
        assertNotNull(mcu.awaitFrame(0x01, 0x0F));
    }

    @Test
    public void rs232SendsEachInItsOwnFrameAndShowsWhatThePortsReceive() throws Exception {
        type(R.id.send_rs232_1_data_content, "AB");
        click(R.id.send_rs232_1_data_button);
        type(R.id.send_rs232_2_data_content, "CD");
        click(R.id.send_rs232_2_data_button);
        type(R.id.send_rs232_single_hid_content, "EF");
        click(R.id.send_rs232_single_hid_button);
        // Each port's data goes out in its own frame, each with sub 0x00: main 0x00 for the first
        // port, 0x01 for the second and 0x02 for the single HID report.
        assertArrayEquals("AB".getBytes(), data(mcu.awaitFrame(0x00, 0x00)));
        assertArrayEquals("CD".getBytes(), data(mcu.awaitFrame(0x01, 0x00)));
        assertArrayEquals("EF".getBytes(), data(mcu.awaitFrame(0x02, 0x00)));

        mcu.rs232Received(1, new byte[]{0x01, (byte) 0xAB});
        // Data received on port index 1 shows as TYPE_2, with each byte in hex followed by a
        // space.
        assertTrue(awaitText(R.id.receive_rs232_data, "Get data from RS232 Input: TYPE_2 --Data: 0X01 0XAB "));
        mcu.rs232Received(0, new byte[]{0x02});
        assertTrue(awaitText(R.id.receive_rs232_data, "Get data from RS232 Input: TYPE_1 --Data: 0X02 "));
    }

    @Test
    public void ledSetsTheHomeLedWhiteAndIgnoresOutOfRangeValues() throws Exception {
        type(R.id.led_type, "6");
        type(R.id.led_state, "1");
        click(R.id.set_led_state);
        type(R.id.led_type, "5");
        type(R.id.led_state, "3");
        click(R.id.set_led_state);
        type(R.id.led_state, "1");
        click(R.id.set_led_state);
        click(R.id.get_home_led_state);
        assertTrue(awaitText(R.id.home_led_result, "WHITE"));
        // Of the three sets, only type 5 with state 1 reached the MCU, so type 6 and state 3 are
        // out of range; its frame carries the type, then the state.
        assertEquals(1, mcu.frames(0x64, 0x03).size());
        assertArrayEquals(new byte[]{0x05, 0x01}, data(mcu.frames(0x64, 0x03).get(0)));
        type(R.id.led_state, "2");
        click(R.id.set_led_state);
        click(R.id.get_home_led_state);
        assertTrue(awaitText(R.id.home_led_result, "RED"));
    }

    /** Posts the query, waits for its answer, then lets the screen ask the same. */
    private void assertAnsweredOnce(AtomicInteger answers, Runnable query, int button, int result) throws Exception {
        query.run();
        assertTrue(await(() -> answers.get() > 0));
        click(button);
        assertTrue(await(() -> !text(result).isEmpty()));
        assertEquals(1, answers.get());
    }

    @Test
    public void aQueryCallbackHearsOneReplyAndIsThenDropped() throws Exception {
        McuMailBoxes boxes = McuMailBoxes.getInstance();
        AtomicInteger rtc = new AtomicInteger();
        TimeBox.AbsTimeCallback rtcCallback = time -> rtc.incrementAndGet();
        assertAnsweredOnce(rtc, () -> boxes.getTimeBox().postGetRTCTime(rtcCallback),
                R.id.get_rtc_button, R.id.rtc_time_result);
        AtomicInteger version = new AtomicInteger();
        VersionBox.AbsMcuVersionCallback versionCallback = mcuVersion -> version.incrementAndGet();
        assertAnsweredOnce(version, () -> boxes.getVersionBox().postGetMcuVersion(versionCallback),
                R.id.get_mcu_version_button, R.id.mcu_version_result);
        AtomicInteger pens = new AtomicInteger();
        PenBox.AbsPenStateReportCallback pensCallback = states -> pens.incrementAndGet();
        assertAnsweredOnce(pens, () -> boxes.getPenBox().getPentrayReport(pensCallback),
                R.id.get_pen_report_button, R.id.pen_report_result);
        AtomicInteger towpan = new AtomicInteger();
        SensorBox.AbsTowpanStateChangeCallback towpanCallback = open -> towpan.incrementAndGet();
        assertAnsweredOnce(towpan, () -> boxes.getSensorBox().getTowpanState(towpanCallback),
                R.id.get_towpan_state, R.id.towpan_state_result);
        AtomicInteger led = new AtomicInteger();
        SensorBox.AbsLEDStateCallback ledCallback = state -> led.incrementAndGet();
        assertAnsweredOnce(led, () -> boxes.getSensorBox().getHomeLEDState(ledCallback),
                R.id.get_home_led_state, R.id.home_led_result);
    }
}
