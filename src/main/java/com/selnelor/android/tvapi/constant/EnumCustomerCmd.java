/*
 * Declares integer command identifiers as named constants in one holder class, every value lying
 * between 0xF000 and 0xF068. The class has no state and no methods, so no call order applies. Each
 * constant is a static final int set from a literal, so the Java compiler copies its value into
 * every class that reads it, and changing a value here needs those classes recompiled too.
 */
package com.selnelor.android.tvapi.constant;

/**
 * Declared abstract with no constructor written, so it cannot be created with new, though a
 * subclass still could be; constants are read statically as EnumCustomerCmd.NAME.
 */
public abstract class EnumCustomerCmd {
    public static final int CMD_ID_EX_CUS_GET_XXX                      = 0xF001;
    public static final int CMD_ID_EX_CUS_SET_XXX                      = 0xF001;
    /**
     * 0xF000 is 61440 in decimal, and every other identifier is this base plus a small offset; for
     * example 0xF02D is 61440 + 45 = 61485.
     */
    public static final int CMD_ID_EX_CUS_START                        = 0xF000;
    public static final int CMD_ID_EX_CUS_SHUTDOWN                     = 0xF001;
    public static final int CMD_ID_EX_CUS_VBO_POWER_ENABLE             = 0xF002;
    public static final int CMD_ID_EX_CUS_USER_RESTORE_DEFAULT         = 0xF003;
    /**
     * From here most readers and writers come as adjacent pairs, a GET followed by its SET one
     * higher, as with GPIO state at 0xF004 and 0xF005. Later entries break this pattern, so no
     * single rule gives a SET code from its GET code across the whole class.
     */
    public static final int CMD_ID_EX_CUS_GET_GPIO_STA                 = 0xF004;
    public static final int CMD_ID_EX_CUS_SET_GPIO_STA                 = 0xF005;
    public static final int CMD_ID_EX_CUS_GET_PRESCALER_VALUE          = 0xF006;
    public static final int CMD_ID_EX_CUS_SET_PRESCALER_VALUE          = 0xF007;
    public static final int CMD_ID_EX_CUS_GET_AVC_ATTACKTIME           = 0xF008;
    public static final int CMD_ID_EX_CUS_SET_AVC_ATTACKTIME           = 0xF009;
    public static final int CMD_ID_EX_CUS_GET_AVC_RELEASETIME          = 0xF00A;
    public static final int CMD_ID_EX_CUS_SET_AVC_RELEASETIME          = 0xF00B;
    public static final int CMD_ID_EX_CUS_GET_AVC_THRESHOLD            = 0xF00C;
    public static final int CMD_ID_EX_CUS_SET_AVC_THRESHOLD            = 0xF00D;
    public static final int CMD_ID_EX_CUS_GET_AVC_GAIN                 = 0xF00E;
    public static final int CMD_ID_EX_CUS_SET_AVC_GAIN                 = 0xF00F;
    public static final int CMD_ID_EX_CUS_GET_AVC_LIMITER              = 0xF010;
    public static final int CMD_ID_EX_CUS_SET_AVC_LIMITER              = 0xF011;
    public static final int CMD_ID_EX_CUS_GET_VOLUMECURVE              = 0xF012;
    public static final int CMD_ID_EX_CUS_SET_VOLUMECURVE              = 0xF013;
    public static final int CMD_ID_EX_CUS_GET_PANEL_INDEX              = 0xF014;
    public static final int CMD_ID_EX_CUS_SET_PANEL_INDEX              = 0xF015;
    public static final int CMD_ID_EX_CUS_GET_BACKLIGHT_PWM            = 0xF016;
    public static final int CMD_ID_EX_CUS_SET_BACKLIGHT_PWM            = 0xF017;
    public static final int CMD_ID_EX_CUS_GET_BACKLIGHT_DCR            = 0xF018;
    public static final int CMD_ID_EX_CUS_SET_BACKLIGHT_DCR            = 0xF019;
    /**
     * This GET has no SET partner, so from 0xF01B on GET codes are odd and SET codes even, the
     * reverse of the earlier pairs; parity cannot tell reads from writes.
     */
    public static final int CMD_ID_EX_CUS_GET_PANEL_INTFTYPE           = 0xF01A;
    public static final int CMD_ID_EX_CUS_GET_PANEL_DIVISION_MODE      = 0xF01B;
    public static final int CMD_ID_EX_CUS_SET_PANEL_DIVISION_MODE      = 0xF01C;
    public static final int CMD_ID_EX_CUS_GET_PANEL_BITWIDTH           = 0xF01D;
    public static final int CMD_ID_EX_CUS_SET_PANEL_BITWIDTH           = 0xF01E;
    public static final int CMD_ID_EX_CUS_GET_PANEL_LVDS_FMT           = 0xF01F;
    public static final int CMD_ID_EX_CUS_SET_PANEL_LVDS_FMT           = 0xF020;
    public static final int CMD_ID_EX_CUS_GET_PANEL_LVDS_LINKMAP       = 0xF021;
    public static final int CMD_ID_EX_CUS_SET_PANEL_LVDS_LINKMAP       = 0xF022;
    public static final int CMD_ID_EX_CUS_GET_PANEL_VBO_GROUPSWAP      = 0xF023;
    public static final int CMD_ID_EX_CUS_SET_PANEL_VBO_GROUPSWAP      = 0xF024;
    public static final int CMD_ID_EX_CUS_GET_PANEL_VBO_INTERNALSWAP_L = 0xF025;
    public static final int CMD_ID_EX_CUS_SET_PANEL_VBO_INTERNALSWAP_L = 0xF026;
    public static final int CMD_ID_EX_CUS_GET_PANEL_VBO_INTERNALSWAP_R = 0xF027;
    public static final int CMD_ID_EX_CUS_SET_PANEL_VBO_INTERNALSWAP_R = 0xF028;
    public static final int CMD_ID_EX_CUS_GET_VBO_DATAMODE             = 0xF029;
    public static final int CMD_ID_EX_CUS_SET_VBO_DATAMODE             = 0xF02A;
    public static final int CMD_ID_EX_CUS_GET_VBO_BYTENUMBER           = 0xF02B;
    public static final int CMD_ID_EX_CUS_SET_VBO_BYTENUMBER           = 0xF02C;
    /**
     * This lone SET restores the earlier parity, so the DCR pairs that follow again put GET on the
     * even code, 0xF02E, and SET on the odd one, 0xF02F.
     */
    public static final int CMD_ID_EX_CUS_SET_UART_RAW                 = 0xF02D;
    public static final int CMD_ID_EX_CUS_GET_DCR_MAX                  = 0xF02E;
    public static final int CMD_ID_EX_CUS_SET_DCR_MAX                  = 0xF02F;
    public static final int CMD_ID_EX_CUS_GET_DCR_MIN                  = 0xF030;
    public static final int CMD_ID_EX_CUS_SET_DCR_MIN                  = 0xF031;
    public static final int CMD_ID_EX_CUS_GET_DCR_STEP                 = 0xF032;
    public static final int CMD_ID_EX_CUS_SET_DCR_STEP                 = 0xF033;
    public static final int CMD_ID_EX_CUS_GET_DCR_TIME                 = 0xF034;
    public static final int CMD_ID_EX_CUS_SET_DCR_TIME                 = 0xF035;
    public static final int CMD_ID_EX_CUS_GET_VIDEO_PC_MODE            = 0xF036;
    public static final int CMD_ID_EX_CUS_SET_VIDEO_PC_MODE            = 0xF037;
    public static final int CMD_ID_EX_CUS_GET_DRC_ENABLE               = 0xF038;
    public static final int CMD_ID_EX_CUS_SET_DRC_ENABLE               = 0xF039;
    public static final int CMD_ID_EX_CUS_GET_DRC_ATTACKTIME           = 0xF03A;
    public static final int CMD_ID_EX_CUS_SET_DRC_ATTACKTIME           = 0xF03B;
    public static final int CMD_ID_EX_CUS_GET_DRC_RELEASETIME          = 0xF03C;
    public static final int CMD_ID_EX_CUS_SET_DRC_RELEASETIME          = 0xF03D;
    public static final int CMD_ID_EX_CUS_GET_DRC_THRESHOLD            = 0xF03E;
    public static final int CMD_ID_EX_CUS_SET_DRC_THRESHOLD            = 0xF03F;
    public static final int CMD_ID_EX_CUS_GET_DRC_LIMIT                = 0xF040;
    public static final int CMD_ID_EX_CUS_SET_DRC_LIMIT                = 0xF041;
    /**
     * Line-in volume and mute list SET first, so here the SET takes the lower code: volume SET
     * 0xF042 and GET 0xF043, mute SET 0xF044 and GET 0xF045.
     */
    public static final int CMD_ID_EX_CUS_SET_LINE_IN_VOLUME           = 0xF042;
    public static final int CMD_ID_EX_CUS_GET_LINE_IN_VOLUME           = 0xF043;
    public static final int CMD_ID_EX_CUS_SET_LINE_IN_MUTE             = 0xF044;
    public static final int CMD_ID_EX_CUS_GET_LINE_IN_MUTE             = 0xF045;
    public static final int CMD_ID_EX_CUS_GET_SPDIF_OUTPUT             = 0xF046;
    public static final int CMD_ID_EX_CUS_SET_SPDIF_OUTPUT             = 0xF047;
    /**
     * Channel move, the restore at 0xF04B, active machine and overscan set are single commands
     * with no reader at the next value. The four overscan readers from 0xF04E to 0xF051 have no
     * setters of their own.
     */
    public static final int CMD_ID_EX_CUS_CHANNEL_MOVE                 = 0xF048;
    public static final int CMD_ID_EX_CUS_CHANNEL_GET_AFC              = 0xF049;
    public static final int CMD_ID_EX_CUS_CHANNEL_SET_AFC              = 0xF04A;
    public static final int CMD_ID_EX_CUS_RESTORE_CORLOR_TEMP          = 0xF04B;
    public static final int CMD_ID_EX_CUS_SET_ACTIVE_MACHINE           = 0xF04C;
    public static final int CMD_ID_EX_CUS_SET_OVERSCAN                 = 0xF04D;
    public static final int CMD_ID_EX_CUS_GET_OVERSCAN_XAXIS           = 0xF04E;
    public static final int CMD_ID_EX_CUS_GET_OVERSCAN_YAXIS           = 0xF04F;
    public static final int CMD_ID_EX_CUS_GET_OVERSCAN_WIDTH           = 0xF050;
    public static final int CMD_ID_EX_CUS_GET_OVERSCAN_HEIGHT          = 0xF051;
    public static final int CMD_ID_EX_CUS_SET_AUDIOOUTMODE             = 0xF052;
    public static final int CMD_ID_EX_CUS_GET_AUDIOOUTMODE             = 0xF053;
    /**
     * Declaration order and numeric order differ in this block. The setters take 0xF054, 0xF055
     * and 0xF056, while their readers take 0xF057, 0xF058 and 0xF059, and the HDCP key pair is
     * listed 0xF05B before 0xF05A. Look up values by name, not by position in the file.
     */
    public static final int CMD_ID_EX_CUS_HDMIOUTHDCP_ENABLE           = 0xF054;
    public static final int CMD_ID_EX_CUS_GETHDMIOUTHDCP_ENABLE        = 0xF057;
    public static final int CMD_ID_EX_CUS_FORCE_HDMIOUTDVI             = 0xF055;
    public static final int CMD_ID_EX_CUS_GETFORCE_HDMIOUTDVI          = 0xF058;
    public static final int CMD_ID_EX_CUS_GET_HDMIOUTFORMAT            = 0xF059;
    public static final int CMD_ID_EX_CUS_SET_HDMIOUTFORMAT            = 0xF056;
    public static final int CMD_ID_EX_CUS_REFRESH_HDCPKEY              = 0xF05B;
    public static final int CMD_ID_EX_CUS_SET_HDCPKEY_NULL             = 0xF05A;
    /**
     * Running time and project index list SET first with the SET on the lower, even code: 0xF05C
     * then 0xF05D, and 0xF05E then 0xF05F.
     */
    public static final int CMD_ID_EX_CUS_SET_RUNNING_TIME             = 0xF05C;
    public static final int CMD_ID_EX_CUS_GET_RUNNING_TIME             = 0xF05D;
    public static final int CMD_ID_EX_CUS_SET_PROJECTID_INDEX          = 0xF05E;
    public static final int CMD_ID_EX_CUS_GET_PORJECTID_INDEX          = 0xF05F;
    /**
     * These four version readers and the two status readers after them are GET-only and take the
     * consecutive values 0xF060 to 0xF065.
     */
    public static final int CMD_ID_EX_CUS_GET_DP_PS186_VERSION         = 0xF060;
    public static final int CMD_ID_EX_CUS_GET_TYPEC_PS186_VERSION      = 0xF061;
    public static final int CMD_ID_EX_CUS_GET_TYEPC1_FL7102_VERSION    = 0xF062;
    public static final int CMD_ID_EX_CUS_GET_TYEPC2_FL7102_VERSION    = 0xF063;
    public static final int CMD_ID_EX_CUS_GET_FAC_EDID_IS_BURN         = 0xF064;
    public static final int CMD_ID_EX_CUS_GET_AUDIOLINEOUT_CONNECTED   = 0xF065;
    public static final int CMD_ID_EX_CUS_SET_MUTE_ALLCHANNELS         = 0xF066;
    public static final int CMD_ID_EX_CUS_GET_MUTE_ALLCHANNELS         = 0xF067;
    /**
     * 0xF068 is the highest value here, and every code from 0xF000 up to it is taken, so a new
     * identifier that must not clash would start at 0xF069.
     */
    public static final int CMD_ID_EX_CUS_GET_GPIOOUT_STA              = 0xF068;
}
