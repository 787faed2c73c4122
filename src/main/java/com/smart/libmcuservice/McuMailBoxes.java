/*
 * Owns the one serial link to the MCU. connectMCU opens the port named by a system property for
 * reading and writing, and starts a reader thread. Each 64-byte frame that thread reads is
 * checked, decoded by Utils.parseMcuCommand and routed to RS232Box or to every box registered for
 * its main id. sendCommandToMcu goes the other way and builds a frame chosen by the command's
 * class. initContext has to come before connectMCU, because the status monitor and TouchBox read
 * the context from here; disConnectMCU stops the monitors and closes both streams.
 */
package com.smart.libmcuservice;

import android.content.Context;
import android.os.SystemProperties;

import com.smart.libmcuservice.box.ChannelBox;
import com.smart.libmcuservice.box.PenBox;
import com.smart.libmcuservice.box.PowerBox;
import com.smart.libmcuservice.box.RS232Box;
import com.smart.libmcuservice.box.SensorBox;
import com.smart.libmcuservice.box.TimeBox;
import com.smart.libmcuservice.box.TouchBox;
import com.smart.libmcuservice.box.VersionBox;
import com.smart.libmcuservice.box.base.BaseBox;
import com.smart.libmcuservice.control.StatusController;
import com.smart.libmcuservice.data.McuCommandList;
import com.smart.libmcuservice.data.command.McuCommandBase;
import com.smart.libmcuservice.data.command.McuCommandFixed;
import com.smart.libmcuservice.data.command.McuCommandRemote;
import com.smart.libmcuservice.utils.FLog;
import com.smart.libmcuservice.utils.Utils;

import java.io.DataInputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * MCU 邮箱: owns the serial link to the MCU. Commands go out as the frames that Utils builds;
 * frames that come in are routed to the boxes, RS232 data to RS232Box and every other command to
 * each box registered for its main id.
 */
public class McuMailBoxes {
    private static final String TAG = McuMailBoxes.class.getSimpleName();
    private static volatile McuMailBoxes mInstance;

    /* The MCU's serial port device file. */
    private static final String PROPERTY_MCU_PORT = "persist.sys.mcu.port";
    private static final String DEFAULT_MCU_PORT = "/dev/ttyS1";

    /* Incoming frame: head, main, sub, length, command type, data, checksum in the last byte. */
    private static final int FRAME_LENGTH = 64;
    private static final int INDEX_MAIN = 1;
    private static final int INDEX_SUB = 2;
    private static final int INDEX_LENGTH = 3;
    private static final int INDEX_TYPE = 4;
    /**
     * Data begins after the type byte, so at most 58 data bytes fit before the checksum at index
     * 63.
     */
    private static final int INDEX_DATA = 5;

    /**
     * Maps a main id to its boxes; the lists are copy-on-write so the reader thread can walk one
     * while another thread registers a box.
     */
    private final Map<Byte, List<BaseBox>> mInterestingBoxes = new ConcurrentHashMap<>();
    private Context mContext;
    /**
     * Volatile because the reader thread, senders and disConnectMCU use these without a shared
     * lock; mInput also tells a reader thread whether its own stream is still the current one.
     */
    private volatile FileInputStream mInput;
    private volatile FileOutputStream mOutput;

    public static McuMailBoxes getInstance() {
        if (mInstance == null) {
            synchronized (McuMailBoxes.class) {
                if (mInstance == null) {
                    mInstance = new McuMailBoxes();
                }
            }
        }
        return mInstance;
    }

    public void initContext(Context context) {
        mContext = context;
    }

    public Context getContext() {
        return mContext;
    }

    /**
     * Opens the serial port, starts reading it, and starts the power and status monitors.
     */
    public void connectMCU() {
        String port = SystemProperties.get(PROPERTY_MCU_PORT, DEFAULT_MCU_PORT);
        try {
            // Two streams on the same device file: the reader thread gets its input as a final
            // local, while senders read mOutput.
            final FileInputStream input = new FileInputStream(port);
            mOutput = new FileOutputStream(port);
            mInput = input;
            Thread readThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    readFrames(input);
                }
            }, TAG);
            readThread.setDaemon(true);
            readThread.start();
            FLog.i(TAG, "connected to MCU at " + port);
        } catch (IOException e) {
            FLog.e(TAG, "cannot open MCU port " + port, e);
        }
        // These start even when the port failed to open; sends then return false until a later
        // connectMCU opens it.
        getPowerBox().startMonitorPowerState();
        StatusController.I.startMonitor(mContext);
    }

    public void disConnectMCU() {
        getPowerBox().stopMonitorPowerState();
        StatusController.I.stopMonitor();
        // The fields are cleared before closing, so a later send returns false, and a reader
        // thread that finishes a frame sees mInput changed and stops.
        InputStream input = mInput;
        FileOutputStream output = mOutput;
        mInput = null;
        mOutput = null;
        try {
            if (input != null) {
                input.close();
            }
            if (output != null) {
                output.close();
            }
        } catch (IOException e) {
            FLog.e(TAG, "close MCU port", e);
        }
    }

    /**
     * One buffer is reused for every frame, so onFrame must be done with it before the next read,
     * and it copies the data it passes on. Any IOException, end of stream included, ends the loop
     * and the thread.
     */
    private void readFrames(FileInputStream input) {
        DataInputStream frames = new DataInputStream(input);
        byte[] frame = new byte[FRAME_LENGTH];
        try {
            while (true) {
                frames.readFully(frame);
                // A port closed by disConnectMCU keeps no reader.
                if (input != mInput) {
                    return;
                }
                onFrame(frame);
            }
        } catch (IOException e) {
            FLog.d(TAG, "MCU port closed: " + e.getMessage());
        }
    }

    /**
     * Drops a frame whose last byte does not match the checksum over the first 63. RS232 commands
     * go only to RS232Box, even when a box is registered for their main id. Every other command
     * goes to each box listed for its main id, in registration order, and is dropped when there is
     * none.
     */
    private void onFrame(byte[] frame) {
        if (Utils.getCheckSum(ByteBuffer.wrap(frame), FRAME_LENGTH - 1) != frame[FRAME_LENGTH - 1]) {
            FLog.d(TAG, "checksum error, dropped: " + Utils.changeByteArrayToString(frame));
            return;
        }
        // The type byte is compared with the CommandType ordinal, so reordering that enum changes
        // which frames are read as remote. Other types take as many bytes from index 5 as the
        // unsigned length byte says: a length of 2 gives bytes 5 and 6. A length past 58 runs
        // beyond the frame, where copyOfRange fills in zeros.
        byte type = frame[INDEX_TYPE];
        // A remote command's buffer starts at its length byte, as Utils.parseMcuCommand reads it.
        byte[] data = type == McuCommandList.CommandType.REMOTE.ordinal()
                ? Arrays.copyOfRange(frame, INDEX_LENGTH, FRAME_LENGTH)
                : Arrays.copyOfRange(frame, INDEX_DATA, INDEX_DATA + (frame[INDEX_LENGTH] & 0xFF));
        McuCommandBase command = Utils.parseMcuCommand(type, frame[INDEX_MAIN], frame[INDEX_SUB], data);
        FLog.v(TAG, "<receive> " + command);
        if (command.getType() == McuCommandList.CommandType.RS232) {
            getRS232Box().onReceive(command);
            return;
        }
        List<BaseBox> boxes = mInterestingBoxes.get(command.getMainId());
        if (boxes != null) {
            for (BaseBox box : boxes) {
                box.onReceive(command);
            }
        }
    }

    /**
     * Commands with any of these main ids reach the box's onReceive.
     */
    public void registerInterestingCommand(byte[] mainIds, BaseBox box) {
        for (byte mainId : mainIds) {
            List<BaseBox> boxes = mInterestingBoxes.get(mainId);
            if (boxes == null) {
                boxes = new CopyOnWriteArrayList<>();
                mInterestingBoxes.put(mainId, boxes);
            }
            if (!boxes.contains(box)) {
                boxes.add(box);
            }
        }
    }

    /**
     * @return whether the command's frame was written to the MCU
     */
    public synchronized boolean sendCommandToMcu(McuCommandBase command) {
        FileOutputStream output = mOutput;
        if (output == null) {
            FLog.i(TAG, "MCU not connected, dropped: " + command);
            return false;
        }
        ByteBuffer frame;
        if (command instanceof McuCommandFixed) {
            frame = Utils.createByteBufferWithFixedData(command.getMainId(), command.getSubId(), command.getSingleData());
        } else if (command instanceof McuCommandRemote) {
            frame = Utils.createRemoteCommand(command.getMainId(), command.getSubId(), command.getBufferData());
        } else {
            frame = Utils.createByteBufferWithData(command.getMainId(), command.getSubId(), command.getBufferData());
        }
        try {
            output.write(frame.array());
            FLog.v(TAG, "<send> " + command);
            return true;
        } catch (IOException e) {
            FLog.e(TAG, "send failed: " + command, e);
            return false;
        }
    }

    public PenBox getPenBox() {
        return PenBox.getInstance();
    }

    public PowerBox getPowerBox() {
        return PowerBox.getInstance();
    }

    public RS232Box getRS232Box() {
        return RS232Box.getInstance();
    }

    public SensorBox getSensorBox() {
        return SensorBox.getInstance();
    }

    public TimeBox getTimeBox() {
        return TimeBox.getInstance();
    }

    public VersionBox getVersionBox() {
        return VersionBox.getInstance();
    }

    public ChannelBox getChannelBox() {
        return ChannelBox.getInstance();
    }

    public TouchBox getTouchBox() {
        return TouchBox.getInstance();
    }
}
