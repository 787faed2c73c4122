/*
 * Turns pen-tray messages from the MCU (main id 0x64) into per-slot pick-up events. The first
 * getInstance call registers the box for that id with McuMailBoxes, which then delivers messages
 * to onReceive. A change message (sub-id 0x00) first calls setPowerState(ON) on the power box from
 * McuMailBoxes for each empty slot. Then, like a query reply (sub-id 0x02), processPenStatus
 * decodes it from the low four bits of its first data byte. Each decode calls every change
 * listener once per slot and every pending report callback once with the whole list, and the
 * report callbacks are then dropped.
 */
package com.smart.libmcuservice.box;

import com.selnelor.android.tvapi.constant.EnumPowerState;
import com.smart.libmcuservice.McuMailBoxes;
import com.smart.libmcuservice.box.base.BaseBox;
import com.smart.libmcuservice.data.command.McuCommandBase;
import com.smart.libmcuservice.data.command.McuCommandFixed;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 处理 MCU 发来的笔架状态数据，并通知已注册的回调
 */

public class PenBox extends BaseBox {
    private static final String TAG = PenBox.class.getSimpleName();
    private static volatile PenBox mInstance;
    // intrested item
    private static final byte[] INTERESTING_MAIN_ID = new byte[]{
            (byte) 0x64
    };

    /**
     * Change listeners stay until unregistered, while report callbacks are one-shot. Copy-on-write
     * lists let processPenStateReportCallback remove entries inside the loop that walks them,
     * because iteration runs over a snapshot.
     */
    private CopyOnWriteArrayList<AbsPenStatusChangeCallback> mPenStateChangeCallbacks = new CopyOnWriteArrayList<>();
    private CopyOnWriteArrayList<AbsPenStateReportCallback> mPenStateReportCallbacks = new CopyOnWriteArrayList<>();

    /**
     * Number of slots decoded, so only bits 0 to 3 of the status byte are ever read.
     */
    private static final int LENGTH_PEN_SIZE = 4;
    private static final byte MCU_PEN_STATUS = (byte) 0x64; //MCU 笔状态命令
    private static final byte MCU_PEN_STATUS_CHANGE = (byte) 0x00;//笔放回笔架或取下命令
    private static final byte MCU_PEN_STATUS_GET = (byte) 0x01;//获取笔状态命令
    private static final byte MCU_PEN_STATUS_GET_ACT = (byte) 0x02;//获取笔状态回复命令

    private static final byte PEN_STATE_PICK_UP = (byte) 0x00;//拿起笔时状态
    private static final byte PEN_STATE_CHARGE = (byte) 0x01;//放回笔时状态



    public static PenBox getInstance() {
        if (mInstance == null) {
            mInstance = new PenBox();
            McuMailBoxes.getInstance().registerInterestingCommand(INTERESTING_MAIN_ID, mInstance);
        }
        return mInstance;
    }

    @Override
    public void onReceive(McuCommandBase mcuCommandData) {
        // Other sub-ids, including the 0x01 query itself, are ignored. For a change message each
        // clear bit makes its own setPowerState(ON) call, so a byte with two empty slots makes two
        // calls before any listener hears of the slots.
        if (mcuCommandData.getSubId() == MCU_PEN_STATUS_CHANGE){
            byte penStatus = mcuCommandData.getBufferData()[0];
            for (int i = 0; i < LENGTH_PEN_SIZE; i++) {
                if (getDataBit(penStatus,i) == 0x00 ){
                    McuMailBoxes.getInstance().getPowerBox().setPowerState(EnumPowerState.ON);
                }
            }
            processPenStatus(mcuCommandData);
        }else if (mcuCommandData.getSubId() == MCU_PEN_STATUS_GET_ACT){
            processPenStatus(mcuCommandData);
        }


    }

    private void processPenStatus(McuCommandBase mcuCommandData){
        // Example: 0x0B is binary 1011, with bits 0, 1 and 3 set, so slots 0, 1 and 3 report
        // isPickUP false and slot 2 reports true. Bits 4 to 7 are never read.
        byte penStatus = mcuCommandData.getBufferData()[0];

        List<PenSlotState> penSlotStates = new ArrayList<>();

        for (int i = 0; i < LENGTH_PEN_SIZE; i++) {
            // 创建一个 PenSlotState 对象，并设置槽位和是否被拿起的状态
            // 将该对象添加到 penSlotStates 中
            // 1:在线，0:不在线
            penSlotStates.add(new PenSlotState(i,getDataBit(penStatus,i) == 0x00));
            // Change listeners are called for all four slots on every message, whether or not a
            // slot differs from the previous message.
            processPenStateChangeCallback(i,(getDataBit(penStatus,i) == 0x00));
        }
        // Runs after the loop, so report callbacks get the full list of four entries in slot
        // order.
        processPenStateReportCallback(penSlotStates);
    }


    /**
     * 获取MCU 发送过来的指定bit数据（该位为0时返回0，否则返回非0值）
     */
    public static int getDataBit(byte b, int pos) {
        // Returns the masked bit, not 0 or 1. For example, getDataBit(0x0B, 3) gives 8 and
        // getDataBit(0x0B, 2) gives 0, which is why callers compare the result with zero.
        return (1 << pos) & b;
    }

    private void processPenStateChangeCallback(int index,boolean isPickUP){
        for (AbsPenStatusChangeCallback stateChangeCallback : mPenStateChangeCallbacks){
            // Tool type and description are always UNKNOWN and "unKnown", because the status byte
            // carries no tool information.
            stateChangeCallback.onPentrayStatusChanged(index,isPickUP, ToolTypeItem.UNKNOWN,"unKnown");
        }
    }

    private void processPenStateReportCallback(List<PenSlotState> penSlotStateList){
        for (AbsPenStateReportCallback stateReportCallback : mPenStateReportCallbacks){
            stateReportCallback.onPenStateReport(penSlotStateList);
            mPenStateReportCallbacks.remove(stateReportCallback);
        }
    }


    /**
     * 当笔架上笔的状态有变化时需要调用该接口
     * 比如获取笔状态是  这里返回
     */
    public interface AbsPenStatusChangeCallback {
        void onPentrayStatusChanged(int index, boolean isPickUp, ToolTypeItem type, String desc);
    }

    public interface AbsPenStateReportCallback {
        void onPenStateReport(List<PenSlotState> states);
    }

    public void registerPenStateChangeListener(AbsPenStatusChangeCallback stateChangeCallback){
        mPenStateChangeCallbacks.add(stateChangeCallback);
    }



    public void unRegisterPenStateChangeListener(AbsPenStatusChangeCallback stateChangeCallback){
        mPenStateChangeCallbacks.remove(stateChangeCallback);
    }

    /**
     * Sends query 0x64/0x01; the reply arrives as sub-id 0x02 in onReceive. The callback hears the
     * next report once, from that reply or from a change message that comes first, and is then
     * dropped. Asking again before that does not add it a second time.
     */
    public void getPentrayReport(AbsPenStateReportCallback penStateReportCallback){
        mPenStateReportCallbacks.addIfAbsent(penStateReportCallback);
        McuMailBoxes.getInstance().sendCommandToMcu(new McuCommandFixed(MCU_PEN_STATUS,MCU_PEN_STATUS_GET));
    }


    public enum ToolTypeItem {
        PEN,
        ERASER,
        UNKNOWN,
    }

    public class PenSlotState {
        private int penIndex;
        private boolean isPickUP;

        public PenSlotState(int penIndex, boolean isPickUP) {
            this.penIndex = penIndex;
            this.isPickUP = isPickUP;
        }

        public int getPenIndex() {
            return penIndex;
        }

        public void setPenIndex(int penIndex) {
            this.penIndex = penIndex;
        }

        public boolean isPickUP() {
            return isPickUP;
        }

        public void setPickUP(boolean pickUP) {
            isPickUP = pickUP;
        }
    }

}
