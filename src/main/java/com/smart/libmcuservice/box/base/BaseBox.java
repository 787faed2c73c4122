/*
 * McuMailBoxes calls onReceive on its serial reader thread, not the main thread, for each command
 * routed to the box.
 */
package com.smart.libmcuservice.box.base;

import com.smart.libmcuservice.data.command.McuCommandBase;

/**
 * A box takes the MCU commands that McuMailBoxes routes to it.
 */
public abstract class BaseBox {
    public abstract void onReceive(McuCommandBase mcuCommandData);
}
