/*
 * Switches side USB power on or off through shell GPIO write commands, spacing the writes at least
 * five seconds apart. Callers on any thread go through the lazily created singleton, whose request
 * methods queue delayed messages on one background HandlerThread; a new request that meets a
 * pending opposite one just removes it, and one matching the last applied state or a pending same
 * request is dropped. The handler thread performs the writes and records the applied state and
 * time that the next request reads to compute its delay.
 */
package com.smart.libmcuservice.utils;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;

/**
 * Description : 侧边USB上/下电的管理
 */

public class SideUsbManager {

    private static final long REQUEST_INTERVAL_MILLIS = 5 * 1000;

    private final Handler mHandler;

    /**
     * Last applied state; null until the handler has made its first write, so the first request of
     * either kind is always queued.
     */
    private volatile Boolean isSideUsbEnabled = null;

    /**
     * Uptime in milliseconds of the last applied write, set on the handler thread; 0 before any
     * write.
     */
    private long mLastControlTime;

    private static volatile SideUsbManager mInstance;

    private static final String TAG = "SideUsbManager";
    private SideUsbManager() {
        final HandlerThread handlerThread = new HandlerThread(TAG);
        handlerThread.start();
        mHandler = new RequestHandler(handlerThread.getLooper());
    }

    public static SideUsbManager getInstance() {
        if (null == mInstance) {
            synchronized (SideUsbManager.class) {
                if (null == mInstance) {
                    mInstance = new SideUsbManager();
                }
            }
        }
        return mInstance;
    }

    public void postSetSideUSBEnable(boolean isSideUSBEnable) {
        if (isSideUSBEnable) {
            requestEnable();
        } else {
            requestDisable();
        }
    }

    private void requestEnable() {
        // A pending disable is cancelled instead of queuing an enable, so an off-then-on pair
        // inside the window ends with no write at all.
        if (mHandler.hasMessages(RequestHandler.MSG_REQUEST_DISABLE)) {
            mHandler.removeMessages(RequestHandler.MSG_REQUEST_DISABLE);
        } else if (!mHandler.hasMessages(RequestHandler.MSG_REQUEST_ENABLE) &&
                (null == isSideUsbEnabled || !isSideUsbEnabled)) {
            // Delay is whatever remains of the five-second window since the last write: 2000 ms
            // ago gives 3000 ms, 6000 ms ago gives 0; before any write the interval is the uptime
            // itself.
            final long interval = SystemClock.uptimeMillis() - mLastControlTime;
            mHandler.sendEmptyMessageDelayed(RequestHandler.MSG_REQUEST_ENABLE,
                    interval > REQUEST_INTERVAL_MILLIS ? 0 : (REQUEST_INTERVAL_MILLIS - interval));
        }
    }

    /**
     * Mirror of requestEnable with the roles of the two messages swapped.
     */
    private void requestDisable() {
        if (mHandler.hasMessages(RequestHandler.MSG_REQUEST_ENABLE)) {
            mHandler.removeMessages(RequestHandler.MSG_REQUEST_ENABLE);
        } else if (!mHandler.hasMessages(RequestHandler.MSG_REQUEST_DISABLE) &&
                (null == isSideUsbEnabled || isSideUsbEnabled)) {
            final long interval = SystemClock.uptimeMillis() - mLastControlTime;
            mHandler.sendEmptyMessageDelayed(RequestHandler.MSG_REQUEST_DISABLE,
                    interval > REQUEST_INTERVAL_MILLIS ? 0 : (REQUEST_INTERVAL_MILLIS - interval));
        }
    }

    class RequestHandler extends Handler {

        static final int MSG_REQUEST_ENABLE = 0;
        static final int MSG_REQUEST_DISABLE = 1;

        RequestHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_REQUEST_ENABLE: {
                    setSideUSBEnable(true);
                    break;
                }
                case MSG_REQUEST_DISABLE: {
                    setSideUSBEnable(false);
                    break;
                }
            }
        }

        /**
         * Runs the three write commands with 1 for enable and 0 for disable, then records the
         * state and time only after they are issued, so the next interval counts from the end of
         * the writes.
         */
        private void setSideUSBEnable(boolean isSideUSBEnable) {
            int value = 0;
            FLog.d(TAG, "setSideUSBEnable: " + isSideUSBEnable);
            if (isSideUSBEnable) {
                value = 1;
            }
            ShellCommandUtils.executeCommand("sample_gpio_write 0 2 " + value);
            ShellCommandUtils.executeCommand("sample_gpio_write 5 2 " + value);
            ShellCommandUtils.executeCommand("sample_gpio_write 6 3 " + value);
            isSideUsbEnabled = isSideUSBEnable;
            mLastControlTime = SystemClock.uptimeMillis();
        }
    }
}
