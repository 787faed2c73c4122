/*
 * Checks onFrame's routing and slicing with a box that the test registers for main ids 0x00 and
 * 0x64.
 */
package com.smart.smartmcudemo;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.smart.libmcuservice.McuMailBoxes;
import com.smart.libmcuservice.box.base.BaseBox;
import com.smart.libmcuservice.data.command.McuCommandBase;

import org.junit.Test;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * McuMailBoxes' decoding and routing rules.
 */
public class McuLinkTest extends AppRun {

    @Test
    public void rs232GoesToRS232BoxAndAMainIdToEveryBoxRegisteredForIt() throws Exception {
        final List<McuCommandBase> recorded = new CopyOnWriteArrayList<>();
        // 0x00 is also the main id of the first RS232 port, so this box would catch RS232 data if
        // routing by main id applied to it.
        McuMailBoxes.getInstance().registerInterestingCommand(new byte[]{0x00, 0x64}, new BaseBox() {
            @Override
            public void onReceive(McuCommandBase mcuCommandData) {
                recorded.add(mcuCommandData);
            }
        });

        mcu.rs232Received(0, new byte[]{0x07});
        assertTrue(awaitText(R.id.receive_rs232_data, "Get data from RS232 Input: TYPE_1 --Data: 0X07 "));
        mcu.penTaken(1);
        assertTrue(awaitText(R.id.pen_callback_result_1,
                "Pen status iSlot:1 bLifted: true toolTypeItem: UNKNOWN sPenColor: unKnown"));

        // Only the pen change reached the box. Its data is the single byte 0x0D that the length
        // byte counts, not the rest of the 64-byte frame.
        assertEquals("RS232 data reaches no box registered for its main id", 1, recorded.size());
        McuCommandBase penChange = recorded.get(0);
        assertEquals(0x64, penChange.getMainId() & 0xFF);
        assertEquals(0x00, penChange.getSubId() & 0xFF);
        assertArrayEquals("the data is as long as the frame's length byte says", new byte[]{0x0D},
                penChange.getBufferData());
    }
}
