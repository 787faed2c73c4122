/*
 * Ties the MCU connection to the application lifecycle: on creation it hands the application
 * context to McuMailBoxes and then connects, and on termination it disconnects.
 */
package com.smart.smartmcudemo;

import android.app.Application;

import com.smart.libmcuservice.McuMailBoxes;

public class MainApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();

        //Save the global context
        McuMailBoxes.getInstance().initContext(this);
        McuMailBoxes.getInstance().connectMCU();
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        McuMailBoxes.getInstance().disConnectMCU();
    }
}
