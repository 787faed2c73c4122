/*
 * Keeps the no-touch area ids in use and the current display zoom area, and sends each change to
 * the MCU as a data command under main id 0x2A, with one sub id per action. Utils turns each Rect
 * into touch-frame coordinates using the screen size from McuMailBoxes' context, so initContext
 * must have run. All public methods share the instance lock, which guards both the id set and the
 * zoom area.
 */
package com.smart.libmcuservice.box;

import android.graphics.Rect;
import android.util.DisplayMetrics;

import com.smart.libmcuservice.McuMailBoxes;
import com.smart.libmcuservice.box.base.BaseBox;
import com.smart.libmcuservice.data.command.McuCommandBase;
import com.smart.libmcuservice.data.command.McuCommandWithData;
import com.smart.libmcuservice.utils.Utils;

import java.util.HashSet;
import java.util.Set;

/**
 * 触摸框区域: no-touch areas by id and the display zoom area, sent to the MCU in touch-frame
 * coordinates (0..32767 on each axis) for the screen's size. Every value goes out as two bytes,
 * high byte first: a no-touch area as its id, then left, top, right, bottom.
 */
public class TouchBox extends BaseBox {
    private static volatile TouchBox mInstance;

    private static final byte MAIN_TOUCH_AREA = (byte) 0x2A;
    private static final byte SUB_SET_NO_TOUCH_AREA = (byte) 0x01;
    private static final byte SUB_DEL_NO_TOUCH_AREA = (byte) 0x02;
    private static final byte SUB_SET_DISPLAY_ZOOM = (byte) 0x03;
    private static final byte SUB_DEL_DISPLAY_ZOOM = (byte) 0x04;

    private final Set<Integer> mNoTouchAreaIds = new HashSet<>();
    /**
     * The display area in touch-frame coordinates, null when there is none.
     */
    private int[] mDisplayZoomArea;

    public static TouchBox getInstance() {
        if (mInstance == null) {
            mInstance = new TouchBox();
        }
        return mInstance;
    }

    @Override
    public void onReceive(McuCommandBase mcuCommandData) {
    }

    /**
     * Returns the lowest id not in use without reserving it: with ids 0, 1 and 3 in use it returns
     * 2, and two calls before an add return the same id.
     */
    public synchronized int getNoTouchAreaUnusedId() {
        int id = 0;
        while (mNoTouchAreaIds.contains(id)) {
            id++;
        }
        return id;
    }

    /**
     * @return whether the area went out to the MCU
     */
    public synchronized boolean addOrUpdateNoTouchArea(int id, Rect rect) {
        mNoTouchAreaIds.add(id);
        int[] area = Utils.convertNoTouchAreaToIntArray(rect, getScreen().widthPixels, getScreen().heightPixels);
        return send(SUB_SET_NO_TOUCH_AREA, id, area[0], area[1], area[2], area[3]);
    }

    /**
     * Sends only the id; the id is freed even when the send fails.
     */
    public synchronized boolean removeNoTouchArea(int id) {
        mNoTouchAreaIds.remove(id);
        return send(SUB_DEL_NO_TOUCH_AREA, id);
    }

    public synchronized boolean addDisplayZoom(Rect rect) {
        mDisplayZoomArea = Utils.convertNoTouchAreaToIntArray(rect, getScreen().widthPixels, getScreen().heightPixels);
        return send(SUB_SET_DISPLAY_ZOOM, mDisplayZoomArea);
    }

    /**
     * Converts the stored area back with the current screen size, so the Rect follows that size if
     * it changed since addDisplayZoom.
     */
    public synchronized Rect getDisplayZoom() {
        return mDisplayZoomArea == null ? null
                : Utils.convertDisplayAreaToRect(mDisplayZoomArea, getScreen().widthPixels, getScreen().heightPixels);
    }

    public synchronized boolean delDisplayZoom() {
        mDisplayZoomArea = null;
        return send(SUB_DEL_DISPLAY_ZOOM);
    }

    private static DisplayMetrics getScreen() {
        return McuMailBoxes.getInstance().getContext().getResources().getDisplayMetrics();
    }

    /**
     * Each value becomes two bytes, so id 1 with left 256 gives 00 01 01 00. With no values, as
     * for the zoom delete, the data is empty.
     */
    private static boolean send(byte subId, int... values) {
        byte[] data = new byte[values.length * 2];
        for (int i = 0; i < values.length; i++) {
            System.arraycopy(Utils.changeIntToByteArrays(2, values[i]), 0, data, i * 2, 2);
        }
        return McuMailBoxes.getInstance().sendCommandToMcu(new McuCommandWithData(MAIN_TOUCH_AREA, subId, data));
    }
}
