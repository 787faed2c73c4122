/*
 * Holds one shared set of controllers and starts or stops them together, power first and then
 * state.
 */
package com.smart.libmcuservice.control;

import android.content.Context;

import com.smart.libmcuservice.control.base.IController;

public class StatusController {
    public static final StatusController I = new StatusController();
    private final IController[] STATUS_CONTROLLER = new IController[]{
            new PowerController(),
            new StateController()
    };

    public void startMonitor(Context context) {
        for (IController controller : STATUS_CONTROLLER) {
            // Each controller receives the context before its startMonitor runs.
            controller.initContext(context);
            controller.startMonitor();
        }
    }

    public void stopMonitor() {
        for (IController controller : STATUS_CONTROLLER) {
            controller.stopMonitor();
        }
    }
}
