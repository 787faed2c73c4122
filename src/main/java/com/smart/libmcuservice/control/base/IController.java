/*
 * initContext must run before the monitors, since it stores the context and creates mMainHandler
 * on the main looper for posting work to the main thread.
 */
package com.smart.libmcuservice.control.base;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * A controller watches one part of the board between startMonitor and stopMonitor.
 */
public abstract class IController {
    protected Context mContext;
    protected Handler mMainHandler;

    public void initContext(Context context) {
        mContext = context;
        mMainHandler = new Handler(Looper.getMainLooper());
    }

    public abstract void startMonitor();

    public abstract void stopMonitor();
}
