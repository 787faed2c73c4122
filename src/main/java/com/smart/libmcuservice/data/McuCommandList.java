package com.smart.libmcuservice.data;

/**
 * MCU 命令字段定义
 */
public class McuCommandList {

    /**
     * Holds only constants and the command type enum, so it is never instantiated.
     */
    private McuCommandList() {}

    /**
     * Category carried by each McuCommandBase; toString prints its name.
     */
    public enum CommandType {
        /**
         * 通用命令
         */
        COMMON,
        /**
         * 遥控
         */
        REMOTE,
        /**
         * 二发串口
         */
        RS232,
        /**
         * MCU 触摸（大理石功能）
         */
        MCU_TOUCH,
        /**
         * 工厂测试
         */
        FACTORY_TEST,
        /**
         * 升级
         */
        UPGRADE,
        /**
         * Smart Hub 命令
         */
        SMART_HUB,
        /**
         * 未知命令
         */
        UNKNOWN,
        /**
         * 单独 HID
         */
        SMART_SINGLE_HID;
    }

    /* 默认通用参数值 */
    public static final byte DEFAULT_COMMAND_VALUE = (byte)0x00;

    //侧边usb状态控制指令
    public static final byte MAIN_SWITCH_USB  = (byte) 0x29; //uart_main_cmd
    public static final byte SUB_SWITCH_USB_SIDE  = (byte) 0x14; //数据
}
