/*
 * Connects MainActivity's annotated view fields and click/switch handlers to the views of its
 * inflated layout, and detaches the fields again. bind runs when MainActivity.onCreate calls
 * ButterKnife.bind(this): it looks up each view by resource id, casts it into the matching field,
 * and then attaches listeners that forward every button click to MainActivity.onClick and every
 * switch toggle to MainActivity.onSwitch. Both handlers tell the sender apart by view id, so every
 * id wired here must also appear in their switch statements. unbind only clears the field
 * references.
 */
package com.smart.smartmcudemo;

import android.view.View;
import android.widget.CompoundButton;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

/**
 * Typed on T extends MainActivity, so it writes MainActivity's package-private fields directly and
 * calls its public handlers; the fields therefore cannot be made private without breaking this
 * class.
 */
public class MainActivity$$ViewBinder<T extends MainActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Fields are filled first, then the two switches, then the click listeners, all from the same
   * source object; a single missing id stops the whole bind with an exception.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws when the id is absent from source; the quoted description names the
    // field in that error message.
    view = finder.findRequiredView(source, R.id.mcu_version_result, "field 'mcuVersionResult'");
    // castView casts to the declared field type (TextView here), so a layout view of an
    // incompatible type fails at this point rather than at first use.
    target.mcuVersionResult = finder.castView(view, R.id.mcu_version_result, "field 'mcuVersionResult'");
    view = finder.findRequiredView(source, R.id.rtc_time, "field 'rtcTime'");
    target.rtcTime = finder.castView(view, R.id.rtc_time, "field 'rtcTime'");
    view = finder.findRequiredView(source, R.id.rtc_time_result, "field 'rtcTimeResult'");
    target.rtcTimeResult = finder.castView(view, R.id.rtc_time_result, "field 'rtcTimeResult'");
    view = finder.findRequiredView(source, R.id.start_up_time, "field 'startUpTime'");
    target.startUpTime = finder.castView(view, R.id.start_up_time, "field 'startUpTime'");
    // The field name does not follow the id name here (pen_report_result into
    // penReportResultView), so a search by id text alone will not find it.
    view = finder.findRequiredView(source, R.id.pen_report_result, "field 'penReportResultView'");
    target.penReportResultView = finder.castView(view, R.id.pen_report_result, "field 'penReportResultView'");
    // The four pen callback views are filled in index order 0 to 3; MainActivity.getTextView maps
    // a slot number onto these same four fields.
    view = finder.findRequiredView(source, R.id.pen_callback_result_0, "field 'penCallbackResultView0'");
    target.penCallbackResultView0 = finder.castView(view, R.id.pen_callback_result_0, "field 'penCallbackResultView0'");
    view = finder.findRequiredView(source, R.id.pen_callback_result_1, "field 'penCallbackResultView1'");
    target.penCallbackResultView1 = finder.castView(view, R.id.pen_callback_result_1, "field 'penCallbackResultView1'");
    view = finder.findRequiredView(source, R.id.pen_callback_result_2, "field 'penCallbackResultView2'");
    target.penCallbackResultView2 = finder.castView(view, R.id.pen_callback_result_2, "field 'penCallbackResultView2'");
    view = finder.findRequiredView(source, R.id.pen_callback_result_3, "field 'penCallbackResultView3'");
    target.penCallbackResultView3 = finder.castView(view, R.id.pen_callback_result_3, "field 'penCallbackResultView3'");
    view = finder.findRequiredView(source, R.id.sensor_check_result, "field 'sensorCheckResult'");
    target.sensorCheckResult = finder.castView(view, R.id.sensor_check_result, "field 'sensorCheckResult'");
    view = finder.findRequiredView(source, R.id.towpan_state_result, "field 'towpanStateResult'");
    target.towpanStateResult = finder.castView(view, R.id.towpan_state_result, "field 'towpanStateResult'");
    // The id power_state_change feeds powerStateChangeResult, which MainActivity uses to show the
    // accumulated power-state text.
    view = finder.findRequiredView(source, R.id.power_state_change, "field 'powerStateChangeResult'");
    target.powerStateChangeResult = finder.castView(view, R.id.power_state_change, "field 'powerStateChangeResult'");
    view = finder.findRequiredView(source, R.id.set_gpio_number, "field 'setGPIONumber'");
    target.setGPIONumber = finder.castView(view, R.id.set_gpio_number, "field 'setGPIONumber'");
    view = finder.findRequiredView(source, R.id.get_gpio_number, "field 'getGPIONumber'");
    target.getGPIONumber = finder.castView(view, R.id.get_gpio_number, "field 'getGPIONumber'");
    view = finder.findRequiredView(source, R.id.get_gpio_result, "field 'getGPIOResult'");
    target.getGPIOResult = finder.castView(view, R.id.get_gpio_result, "field 'getGPIOResult'");
    // The two RS232 content boxes and the single HID box are EditTexts whose text MainActivity
    // sends as bytes; the id names (1, 2) map onto Default and Other.
    view = finder.findRequiredView(source, R.id.send_rs232_1_data_content, "field 'sendRS232DefaultData'");
    target.sendRS232DefaultData = finder.castView(view, R.id.send_rs232_1_data_content, "field 'sendRS232DefaultData'");
    view = finder.findRequiredView(source, R.id.send_rs232_2_data_content, "field 'sendRS232OtherData'");
    target.sendRS232OtherData = finder.castView(view, R.id.send_rs232_2_data_content, "field 'sendRS232OtherData'");
    view = finder.findRequiredView(source, R.id.send_rs232_single_hid_content, "field 'sendRS232SingleHIDData'");
    target.sendRS232SingleHIDData = finder.castView(view, R.id.send_rs232_single_hid_content, "field 'sendRS232SingleHIDData'");
    view = finder.findRequiredView(source, R.id.receive_rs232_data, "field 'rs232DataResult'");
    target.rs232DataResult = finder.castView(view, R.id.receive_rs232_data, "field 'rs232DataResult'");
    view = finder.findRequiredView(source, R.id.led_type, "field 'ledType'");
    target.ledType = finder.castView(view, R.id.led_type, "field 'ledType'");
    view = finder.findRequiredView(source, R.id.led_state, "field 'ledState'");
    target.ledState = finder.castView(view, R.id.led_state, "field 'ledState'");
    // home_led_result is stored in ledStateResult, the view that MainActivity.onLEDState writes.
    view = finder.findRequiredView(source, R.id.home_led_result, "field 'ledStateResult'");
    target.ledStateResult = finder.castView(view, R.id.home_led_result, "field 'ledStateResult'");
    // Both switches share one forwarding method, so onSwitch must branch on p0.getId(); the cast
    // assumes the layout view is a CompoundButton.
    view = finder.findRequiredView(source, R.id.set_towpan_state, "method 'onSwitch'");
    ((CompoundButton) view).setOnCheckedChangeListener(
      new CompoundButton.OnCheckedChangeListener() {
        // p1 is the new checked state. These listeners are not debounced, and Android also calls
        // them when setChecked changes the state from code.
        @Override public void onCheckedChanged(CompoundButton p0, boolean p1) {
          target.onSwitch(p0, p1);
        }
      });
    view = finder.findRequiredView(source, R.id.set_wol_state, "method 'onSwitch'");
    ((CompoundButton) view).setOnCheckedChangeListener(
      new CompoundButton.OnCheckedChangeListener() {
        @Override public void onCheckedChanged(CompoundButton p0, boolean p1) {
          target.onSwitch(p0, p1);
        }
      });
    // From here each button gets a DebouncingOnClickListener that forwards to the single onClick
    // handler.
    view = finder.findRequiredView(source, R.id.set_rtc_button, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        // doClick runs only while ButterKnife's shared enabled flag is set; the flag is cleared on
        // a click and restored by a message posted to the view, so a second click on any bound
        // button before that message runs is dropped.
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.get_mcu_version_button, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.get_pen_report_button, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.set_start_up_button, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.get_rtc_button, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    // The three USB buttons share one handler; MainActivity.onClick picks the video source number
    // from the clicked id.
    view = finder.findRequiredView(source, R.id.switch_usb_to_android, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.switch_usb_to_ops, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.switch_usb_to_outside, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.enter_read_mode, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    // Start and stop sensor check are separate buttons; only stop clears the result text in
    // MainActivity.
    view = finder.findRequiredView(source, R.id.start_sensor_check, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.stop_sensor_check, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.get_towpan_state, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.set_gpio_button, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.get_gpio_button, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    // The three RS232 send buttons each read their own EditText in onClick, matched by id.
    view = finder.findRequiredView(source, R.id.send_rs232_1_data_button, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.send_rs232_2_data_button, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.send_rs232_single_hid_button, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.set_led_state, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.get_home_led_state, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    // These last two buttons open overlay views and may first redirect to the overlay permission
    // screen.
    view = finder.findRequiredView(source, R.id.add_no_touch_area, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.modify_display_zoom, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
  }

  /**
   * Clears only the bound fields; the listeners set in bind stay attached to their views.
   */
  @Override public void unbind(T target) {
    // Nulling these fields means any later callback that touches one, such as a posted UI update,
    // would meet a null reference.
    target.mcuVersionResult = null;
    target.rtcTime = null;
    target.rtcTimeResult = null;
    target.startUpTime = null;
    target.penReportResultView = null;
    target.penCallbackResultView0 = null;
    target.penCallbackResultView1 = null;
    target.penCallbackResultView2 = null;
    target.penCallbackResultView3 = null;
    target.sensorCheckResult = null;
    target.towpanStateResult = null;
    target.powerStateChangeResult = null;
    target.setGPIONumber = null;
    target.getGPIONumber = null;
    target.getGPIOResult = null;
    target.sendRS232DefaultData = null;
    target.sendRS232OtherData = null;
    target.sendRS232SingleHIDData = null;
    target.rs232DataResult = null;
    target.ledType = null;
    target.ledState = null;
    target.ledStateResult = null;
  }
}
