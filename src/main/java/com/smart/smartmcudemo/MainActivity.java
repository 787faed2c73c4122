/*
 * Test screen that drives an MCU service through McuMailBoxes and shows its replies. Buttons and
 * switches, wired by ButterKnife, go through onClick and onSwitch, which read EditText input,
 * parse it and call the matching box (time, version, pen, channel, power, sensor, RS232) or the
 * HitvManager GPIO calls. Results come back through the callback interfaces: push listeners are
 * registered in onResume and removed in onPause, while one-shot queries pass this as their
 * callback. Every callback posts its UI update through mMainHandler onto the main looper. A
 * broadcast receiver, live from onCreate to onDestroy, switches the power box to STANDBY, and two
 * overlay views are shown once the overlay permission is granted.
 */
package com.smart.smartmcudemo;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import com.selnelor.android.tvapi.HitvManager;
import com.selnelor.android.tvapi.constant.EnumPowerState;
import com.smart.libmcuservice.McuMailBoxes;
import com.smart.libmcuservice.box.PenBox;
import com.smart.libmcuservice.box.PowerBox;
import com.smart.libmcuservice.box.RS232Box;
import com.smart.libmcuservice.box.SensorBox;
import com.smart.libmcuservice.box.TimeBox;
import com.smart.libmcuservice.box.VersionBox;
import com.smart.libmcuservice.utils.DataUtils;

import java.util.List;

/**
 * One instance serves as the callback for every box, so each interface method below must only
 * update its own result view.
 */
public class MainActivity extends Activity implements PenBox.AbsPenStatusChangeCallback, TimeBox.AbsTimeCallback,
        PenBox.AbsPenStateReportCallback, SensorBox.AbsSensorStatusChangeCallback,
        SensorBox.AbsTowpanStateChangeCallback, PowerBox.PowerStateNotifyListener, RS232Box.AbsRS232DataCallback,
        VersionBox.AbsMcuVersionCallback, SensorBox.AbsLEDStateCallback {
    private static final String TAG = "MainActivity";

    /**
     * Bound fields are package-private so the ViewBinder can assign them; they stay null until
     * bind and again after unbind.
     */
    @Bind(R.id.mcu_version_result)
    TextView mcuVersionResult;

    @Bind(R.id.rtc_time)
    EditText rtcTime;

    @Bind(R.id.rtc_time_result)
    TextView rtcTimeResult;

    @Bind(R.id.start_up_time)
    EditText startUpTime;

    @Bind(R.id.pen_report_result)
    TextView penReportResultView;

    @Bind(R.id.pen_callback_result_0)
    TextView penCallbackResultView0;

    @Bind(R.id.pen_callback_result_1)
    TextView penCallbackResultView1;

    @Bind(R.id.pen_callback_result_2)
    TextView penCallbackResultView2;

    @Bind(R.id.pen_callback_result_3)
    TextView penCallbackResultView3;

    @Bind(R.id.sensor_check_result)
    TextView sensorCheckResult;

    @Bind(R.id.towpan_state_result)
    TextView towpanStateResult;

    @Bind(R.id.power_state_change)
    TextView powerStateChangeResult;

    @Bind(R.id.set_gpio_number)
    EditText setGPIONumber;

    @Bind(R.id.get_gpio_number)
    EditText getGPIONumber;

    @Bind(R.id.get_gpio_result)
    TextView getGPIOResult;

    @Bind(R.id.send_rs232_1_data_content)
    EditText sendRS232DefaultData;

    @Bind(R.id.send_rs232_2_data_content)
    EditText sendRS232OtherData;

    @Bind(R.id.send_rs232_single_hid_content)
    EditText sendRS232SingleHIDData;

    @Bind(R.id.receive_rs232_data)
    TextView rs232DataResult;

    /**
     * Bound to the main looper, so a Runnable posted from any callback thread touches views on the
     * UI thread.
     */
    private Handler mMainHandler = new Handler(Looper.getMainLooper());
    /**
     * Starts empty and only grows: each power-state change appends its name and a space, and
     * nothing in this class resets it.
     */
    private String mPowerState = "";

    @Bind(R.id.led_type)
    EditText ledType;

    @Bind(R.id.led_state)
    EditText ledState;

    @Bind(R.id.home_led_result)
    TextView ledStateResult;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be inflated before bind, because the binder looks each required view up
        // in it and throws when an id is missing.
        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);
        // powerReceiver is a field initialiser, so it already exists here; registering in onCreate
        // pairs with the unregister in onDestroy, and the broadcast is handled for the activity's
        // whole lifetime, not only while resumed.
        registerReceiver(powerReceiver, new IntentFilter("com.smart.power.ACTION_POWER_OFF"));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Push listeners are attached only while the activity is resumed, so pen, sensor, power
        // and RS232 events during a pause never reach this screen.
        McuMailBoxes.getInstance().getPenBox().registerPenStateChangeListener(this);
        McuMailBoxes.getInstance().getSensorBox().registerSensorStatusChangeListener(this);
        McuMailBoxes.getInstance().getPowerBox().registerPowerStateListener(this);
        McuMailBoxes.getInstance().getRS232Box().registerRS232DataListener(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Each unregister mirrors a register in onResume with the same instance; removing one
        // without the other would leave a callback into a paused activity or miss events.
        McuMailBoxes.getInstance().getPenBox().unRegisterPenStateChangeListener(this);
        McuMailBoxes.getInstance().getSensorBox().unRegisterSensorStatusChangeListener(this);
        McuMailBoxes.getInstance().getPowerBox().unRegisterPowerStateListener(this);
        McuMailBoxes.getInstance().getRS232Box().unRegisterRS232DataListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Must match the registerReceiver in onCreate; Android throws if the receiver was never
        // registered.
        unregisterReceiver(powerReceiver);
    }

    @OnClick({R.id.set_rtc_button, R.id.get_rtc_button, R.id.get_mcu_version_button, R.id.set_start_up_button,
            R.id.get_pen_report_button, R.id.switch_usb_to_android, R.id.switch_usb_to_ops, R.id.enter_read_mode,
            R.id.switch_usb_to_outside, R.id.start_sensor_check, R.id.stop_sensor_check, R.id.get_towpan_state,
            R.id.set_gpio_button, R.id.get_gpio_button,
            R.id.send_rs232_1_data_button, R.id.send_rs232_2_data_button, R.id.send_rs232_single_hid_button,
            R.id.set_led_state, R.id.get_home_led_state, R.id.add_no_touch_area, R.id.modify_display_zoom})
    public void onClick(View view) {
        // Branches on the clicked view's id; every id listed in @OnClick needs a case here, or the
        // click does nothing.
        switch (view.getId()) {
            case R.id.set_rtc_button:
                // Only empty text is skipped; the text is parsed with Long.parseLong and passed
                // unchanged to setRTCTime.
                if (!TextUtils.isEmpty(rtcTime.getText().toString()))
                    McuMailBoxes.getInstance().getTimeBox().setRTCTime(Long.parseLong(rtcTime.getText().toString()));
                break;

            case R.id.get_rtc_button:
                // Asynchronous query: the value arrives later in onGetRTCTime, not as a return
                // value.
                McuMailBoxes.getInstance().getTimeBox().postGetRTCTime(this);
                break;

            case R.id.get_mcu_version_button:
                McuMailBoxes.getInstance().getVersionBox().postGetMcuVersion(this);
                break;

            case R.id.set_start_up_button :
                String powerONTime = startUpTime.getText().toString();
                if (!TextUtils.isEmpty(powerONTime)) {
                    // Parsed as int, unlike the RTC value, and sent to setStartUpAlarm as is.
                    McuMailBoxes.getInstance().getTimeBox().setStartUpAlarm(Integer.parseInt(powerONTime));
                }
                break;

            case R.id.get_pen_report_button :
                // The reply arrives in onPenStateReport as a list of slot states.
                McuMailBoxes.getInstance().getPenBox().getPentrayReport(this);
                break;

            case R.id.switch_usb_to_android:
                // Each of the three USB buttons passes its own fixed source number to
                // setUsbToVideoSource.
                McuMailBoxes.getInstance().getChannelBox()
                        .setUsbToVideoSource(13);
                break;

            case R.id.switch_usb_to_ops:
                McuMailBoxes.getInstance().getChannelBox()
                        .setUsbToVideoSource(12);
                break;

            case R.id.switch_usb_to_outside:
                McuMailBoxes.getInstance().getChannelBox()
                        .setUsbToVideoSource(14);
                break;

            case R.id.enter_read_mode:
                // Requests READY directly; any resulting transitions reach onPowerStateChange only
                // while the activity is resumed.
                McuMailBoxes.getInstance().getPowerBox().setPowerState(EnumPowerState.READY);
                break;

            case R.id.start_sensor_check :
                McuMailBoxes.getInstance().getSensorBox().startSensorCheck();
                break;

            case R.id.stop_sensor_check :
                McuMailBoxes.getInstance().getSensorBox().stopSensorCheck();
                // Clears the last presence message, since stopping the check does not trigger a
                // callback of its own.
                sensorCheckResult.setText("");
                break;

            case R.id.get_towpan_state :
                McuMailBoxes.getInstance().getSensorBox().getTowpanState(this);
                break;

            case R.id.set_gpio_button :
                if (!TextUtils.isEmpty(setGPIONumber.getText().toString())) {
                    // Always sets the given GPIO number with true; this screen has no way to pass
                    // false.
                    HitvManager.getInstance().getCusEx().cusSetGPIO(Integer.parseInt(setGPIONumber.getText().toString()), true);
                }
                break;

            case R.id.get_gpio_button :
                if (!TextUtils.isEmpty(getGPIONumber.getText().toString())) {
                    // Synchronous read: the int result is shown at once, with no callback
                    // involved.
                    int result = HitvManager.getInstance().getCusEx().cusGetGPIO(Integer.parseInt(getGPIONumber.getText().toString()));
                    getGPIOResult.setText(String.valueOf(result));
                }
                break;

            case R.id.send_rs232_1_data_button :
                if (!TextUtils.isEmpty(sendRS232DefaultData.getText().toString())) {
                    // getBytes uses the platform default charset, so the bytes sent are the
                    // encoded characters typed, not a hex parse of them.
                    McuMailBoxes.getInstance().getRS232Box().sendRS232Data(sendRS232DefaultData.getText().toString().getBytes(), RS232Box.RS232Type.TYPE_1);
                }
                break;

            case R.id.send_rs232_2_data_button :
                if (!TextUtils.isEmpty(sendRS232OtherData.getText().toString())) {
                    McuMailBoxes.getInstance().getRS232Box().sendRS232Data(sendRS232OtherData.getText().toString().getBytes(), RS232Box.RS232Type.TYPE_2);
                }
                break;

            case R.id.send_rs232_single_hid_button :
                if (!TextUtils.isEmpty(sendRS232SingleHIDData.getText().toString())) {
                    // Same byte conversion as the RS232 sends, but through sendSingleHidReport
                    // without an RS232Type.
                    McuMailBoxes.getInstance().getRS232Box().sendSingleHidReport(sendRS232SingleHIDData.getText().toString().getBytes());
                }
                break;

            case R.id.set_led_state :
                String type = ledType.getText().toString();
                String state = ledState.getText().toString();

                if (!TextUtils.isEmpty(type) && !TextUtils.isEmpty(state)) {
                    // Both inputs are used as ordinal indices into the SensorBox enums.
                    int tLedType = Integer.parseInt(type);
                    int tLedState = Integer.parseInt(state);

                    // An index is accepted only if it is below its enum's size; for example, type
                    // 2 passes only if LEDType has at least three constants.
                    if (tLedType < SensorBox.LEDType.values().length && tLedState < SensorBox.LEDState.values().length) {
                        McuMailBoxes.getInstance().getSensorBox().setLEDState(SensorBox.LEDType.values()[tLedType], SensorBox.LEDState.values()[tLedState]);
                    }
                }
                break;

            case R.id.get_home_led_state :
                McuMailBoxes.getInstance().getSensorBox().getHomeLEDState(this);
                break;

            case R.id.add_no_touch_area:
                addANoTouchArea();
                break;

            case R.id.modify_display_zoom:
                modifyDisplayZoom();
                break;
        }
    }

    private void addANoTouchArea() {
        // Without the overlay permission, the view is not shown; the user is sent to the system
        // settings page for this package instead.
        if (!Settings.canDrawOverlays(this)) {
            // ask for draw overlays permissions
            Intent intent = new Intent(android.provider.Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
            intent.setData(Uri.parse("package:" + getPackageName()));
            // Request code 100 is matched in onActivityResult, which shows the no-touch view if
            // permission was granted.
            startActivityForResult(intent, 100);
        } else {
            NoTouchAreaView.getInstance(getApplicationContext()).show();
        }
    }

    private void modifyDisplayZoom() {
        if (!Settings.canDrawOverlays(this)) {
            // ask for draw overlays permissions
            Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
            intent.setData(Uri.parse("package:" + getPackageName()));
            // Request code 101 is matched in onActivityResult for the display zoom view.
            startActivityForResult(intent, 101);
        } else {
            DisplayZoomView.getInstance(getApplicationContext()).show();
        }
    }

    @OnCheckedChanged({R.id.set_wol_state, R.id.set_towpan_state})
    public void onSwitch(CompoundButton view, boolean isOn) {
        // isOn is passed straight through, so toggling off sends false to the same setter.
        switch (view.getId()) {
            case R.id.set_wol_state:
                McuMailBoxes.getInstance().getPowerBox().setWOLStatus(isOn);
                break;

            case R.id.set_towpan_state:
                McuMailBoxes.getInstance().getSensorBox().setTowpanState(isOn);
                break;
        }
    }

    @Override
    public void onPentrayStatusChanged(final int iSlot, final boolean bLifted, final PenBox.ToolTypeItem iToolType, final String sPenColor) {
        Log.v(TAG, "onPentrayStatusChanged: " + iSlot);
        // The slot, flag, tool type and colour are final so the posted Runnable can read them
        // after this call returns.
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                getTextView(iSlot).setText("Pen status iSlot:" + iSlot + " bLifted: " + bLifted + " toolTypeItem: " + iToolType.name() + " sPenColor: " + sPenColor);
            }
        });
    }

    /**
     * Maps slots 0, 1 and 2 to their own views; any other value, including negatives or 4 and
     * above, falls through to penCallbackResultView3.
     */
    private TextView getTextView(int penIndex) {
        return penIndex == 0 ? penCallbackResultView0 : penIndex == 1 ? penCallbackResultView1
                : penIndex == 2 ? penCallbackResultView2 : penCallbackResultView3;
    }

    @Override
    public void onGetRTCTime(final long time) {
        Log.v(TAG, "onGetRTCTime: ");
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                rtcTimeResult.setText(String.valueOf(time));
            }
        });
    }

    @Override
    public void onPenStateReport(List<PenBox.PenSlotState> list) {
        Log.v(TAG, "onPenStateReport: " + list.size());
        // The text is built on the calling thread and only the finished StringBuilder is handed to
        // the main thread; for two slots it reads like "[pen index: 0 isPickUP: true] [pen index:
        // 1 isPickUP: false] ".
        final StringBuilder stringBuilder = new StringBuilder();
        for (PenBox.PenSlotState penSlot : list) {
            stringBuilder.append("[pen index: ").append(penSlot.getPenIndex()).append(" isPickUP: ")
                    .append(penSlot.isPickUP()).append("] ");
        }

        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                penReportResultView.setText(stringBuilder.toString());
            }
        });
    }

    @Override
    public void onPresenceDetected() {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                sensorCheckResult.setText("onPresenceDetected()");
            }
        });
    }

    @Override
    public void onTowpanState(final boolean b) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                towpanStateResult.setText(String.valueOf(b));
            }
        });
    }

    @Override
    public void onPowerStateChange(EnumPowerState enumPowerState) {
        Log.v(TAG, "onPowerStateChange: " + enumPowerState.name());
        // Appended before posting, and the Runnable reads the field when it runs, so a later
        // change that arrives first can already be included in an earlier post's text.
        mPowerState += enumPowerState + " ";
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                powerStateChangeResult.setText(mPowerState);
            }
        });
    }

    @Override
    public void onRS232DataReceive(final byte[] bytes, final RS232Box.RS232Type rs232Type) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                // Shows the RS232 input type and the bytes as hex, using
                // DataUtils.byteArrayToHexString.
                rs232DataResult.setText("Get data from RS232 Input: " + rs232Type.name() + " --"
                        + "Data: " + DataUtils.byteArrayToHexString(bytes));
            }
        });
    }

    @Override
    public void onGetMcuVersion(final String version) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                mcuVersionResult.setText(version);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Permission is checked again because the user may return without granting it; in that
        // case nothing is shown and no new request is made.
        if (requestCode == 100) {
            if (Settings.canDrawOverlays(this)) {
                NoTouchAreaView.getInstance(getApplicationContext()).show();
            }
        } else if (requestCode == 101) {
            if (Settings.canDrawOverlays(this)) {
                DisplayZoomView.getInstance(getApplicationContext()).show();
            }
        }
    }

    @Override
    public void onLEDState(final SensorBox.LEDState ledState) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                ledStateResult.setText(ledState.name());
            }
        });
    }

    /**
     * Initialised with the instance, before onCreate registers it.
     */
    private BroadcastReceiver powerReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.d(TAG, "onReceive power control");
            // Any broadcast matching the filter in onCreate sets STANDBY, whatever the intent
            // carries.
            McuMailBoxes.getInstance().getPowerBox().setPowerState(EnumPowerState.STANDBY);
        }
    };
}
