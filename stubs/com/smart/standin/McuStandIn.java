/*
 * Stand-in for the board's MCU (a device, not this project's code). socat makes a linked pty pair:
 * the stand-in serves one end and the app opens the other as its serial port. It keeps every frame
 * it receives, answers from the state it holds, and sends what the MCU sends by itself when a run
 * asks: a pen taken or returned, a presence report, and data its RS232 ports received.
 */
package com.smart.standin;

import com.smart.libmcuservice.data.IMcuConstants;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class McuStandIn {
    /** The firmware version bytes it answers a version query with. */
    public static final byte[] FIRMWARE_VERSION = {0x01, 0x02, 0x0A, 0x0B};
    /** The touch firmware version it answers a touch version query with: two leading bytes, four
     *  version bytes, then the version's name. */
    public static final byte[] TOUCH_FIRMWARE_VERSION = {0x00, 0x00, 0x03, 0x00, 0x01, 0x07, 'T', '1'};

    private static final int FRAME_LENGTH = 64;
    private static final int REMOTE_FRAME_LENGTH = 59;
    private static final byte REMOTE_HEAD = (byte) 0xAA;
    private static final int TYPE_COMMON = 0;
    private static final int TYPE_RS232 = 2;

    private final List<byte[]> mReceived = new CopyOnWriteArrayList<>();
    private Process mSocat;
    private DataInputStream mInput;
    private FileOutputStream mOutput;

    private LocalDateTime mClock = LocalDateTime.now();
    private long mClockSetNanos = System.nanoTime();
    private byte mPenTray = 0x0F;
    private byte mTowpan = 0x00;
    private final byte[] mLeds = new byte[6];

    /**
     * Starts socat and the serving thread.
     *
     * @return the path of the pty end that the app opens as its serial port
     */
    public String start() throws IOException, InterruptedException {
        File dir = Files.createTempDirectory("mcu-stand-in").toFile();
        File mcuEnd = new File(dir, "mcu");
        File appEnd = new File(dir, "app");
        mSocat = new ProcessBuilder("socat", "pty,rawer,wait-slave,link=" + mcuEnd, "pty,rawer,wait-slave,link=" + appEnd)
                .redirectOutput(ProcessBuilder.Redirect.DISCARD)
                .redirectError(ProcessBuilder.Redirect.DISCARD)
                .start();
        awaitFile(mcuEnd);
        mInput = new DataInputStream(new FileInputStream(mcuEnd));
        mOutput = new FileOutputStream(mcuEnd);
        awaitFile(appEnd);
        Thread serving = new Thread(this::serve, "mcu-stand-in");
        serving.setDaemon(true);
        serving.start();
        return appEnd.getPath();
    }

    public void stop() throws IOException {
        mSocat.destroy();
        mInput.close();
        mOutput.close();
    }

    /** The frames received so far with this main and sub id, in order. */
    public List<byte[]> frames(int mainId, int subId) {
        List<byte[]> found = new ArrayList<>();
        for (byte[] frame : mReceived) {
            if ((frame[1] & 0xFF) == mainId && (frame[2] & 0xFF) == subId) {
                found.add(frame);
            }
        }
        return found;
    }

    /** Waits up to five seconds for a frame with this main and sub id; null when none came. */
    public byte[] awaitFrame(int mainId, int subId) throws InterruptedException {
        for (int i = 0; i < 500; i++) {
            List<byte[]> found = frames(mainId, subId);
            if (!found.isEmpty()) {
                return found.get(0);
            }
            Thread.sleep(10);
        }
        return null;
    }

    public synchronized void penTaken(int slot) throws IOException {
        mPenTray &= (byte) ~(1 << slot);
        send(TYPE_COMMON, 0x64, 0x00, new byte[]{mPenTray});
    }

    public synchronized void penReturned(int slot) throws IOException {
        mPenTray |= (byte) (1 << slot);
        send(TYPE_COMMON, 0x64, 0x00, new byte[]{mPenTray});
    }

    public void presenceDetected() throws IOException {
        send(TYPE_COMMON, 0x55, 0x02, new byte[]{0x01});
    }

    /** @param port 0 for the first RS232 port, 1 for the second */
    public void rs232Received(int port, byte[] data) throws IOException {
        send(TYPE_RS232, port, 0x00, data);
    }

    private void serve() {
        try {
            while (true) {
                int first = mInput.read();
                if (first < 0) {
                    return;
                }
                byte[] frame = new byte[(byte) first == REMOTE_HEAD ? REMOTE_FRAME_LENGTH : FRAME_LENGTH];
                frame[0] = (byte) first;
                mInput.readFully(frame, 1, frame.length - 1);
                mReceived.add(frame);
                answer(frame);
            }
        } catch (IOException e) {
            // socat stopped: the link is gone.
        }
    }

    private synchronized void answer(byte[] frame) throws IOException {
        int command = (frame[1] & 0xFF) << 8 | (frame[2] & 0xFF);
        switch (command) {
            case 0xFC02: // version query
                send(TYPE_COMMON, 0xFC, 0x02, FIRMWARE_VERSION);
                break;
            case 0xC900: // touch version query, a remote frame
                send(TYPE_COMMON, 0xCA, 0x00, TOUCH_FIRMWARE_VERSION);
                break;
            case 0xE281: // RTC set: year high, year low, month, day, hour, minute, second
                mClock = LocalDateTime.of((frame[5] & 0xFF) << 8 | (frame[6] & 0xFF), frame[7], frame[8],
                        frame[9], frame[10], frame[11]);
                mClockSetNanos = System.nanoTime();
                break;
            case 0xE283: // RTC query
                LocalDateTime now = mClock.plusNanos(System.nanoTime() - mClockSetNanos);
                send(TYPE_COMMON, 0xE2, 0x03, new byte[]{(byte) (now.getYear() >> 8), (byte) now.getYear(),
                        (byte) now.getMonthValue(), (byte) now.getDayOfMonth(), (byte) now.getHour(),
                        (byte) now.getMinute(), (byte) now.getSecond()});
                break;
            case 0x6401: // pen-tray query
                send(TYPE_COMMON, 0x64, 0x02, new byte[]{mPenTray});
                break;
            case 0x6404: // towpan set, a fixed-data frame
                mTowpan = frame[3];
                break;
            case 0x6405: // towpan query
                send(TYPE_COMMON, 0x64, 0x06, new byte[]{mTowpan});
                break;
            case 0x6403: // LED set: LED id, state
                mLeds[frame[5]] = frame[6];
                break;
            case 0x6407: // LED query: the states of LEDs 1..5, so the home LED (5) is at index 4
                send(TYPE_COMMON, 0x64, 0x08, Arrays.copyOfRange(mLeds, 1, 6));
                break;
            default:
                break;
        }
    }

    private synchronized void send(int type, int mainId, int subId, byte[] data) throws IOException {
        byte[] frame = new byte[FRAME_LENGTH];
        frame[0] = IMcuConstants.MESSAGE_HEAD;
        frame[1] = (byte) mainId;
        frame[2] = (byte) subId;
        frame[3] = (byte) data.length;
        frame[4] = (byte) type;
        System.arraycopy(data, 0, frame, 5, data.length);
        int sum = 0;
        for (int i = 0; i < FRAME_LENGTH - 1; i++) {
            sum += frame[i] & 0xFF;
        }
        frame[FRAME_LENGTH - 1] = (byte) sum;
        mOutput.write(frame);
    }

    private static void awaitFile(File file) throws InterruptedException, IOException {
        for (int i = 0; i < 500 && !file.exists(); i++) {
            Thread.sleep(10);
        }
        if (!file.exists()) {
            throw new IOException("socat made no " + file);
        }
    }
}
