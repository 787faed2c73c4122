/*
 * A single draggable overlay window that reports its own screen rectangle to the touch box as the
 * display zoom area. show() adds it to the WindowManager once. After attachment and the first
 * layout, and again at the end of every drag, addOrUpdateDisplayArea sends the current on-screen
 * bounds. Dragging moves the window by changing the offsets in the shared mLayoutParams. Closing
 * removes the window, and the detach that follows deletes the zoom area; two buttons read the
 * current area into the text field or delete it.
 */
package com.smart.smartmcudemo;

import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.smart.libmcuservice.McuMailBoxes;
import com.smart.libmcuservice.box.TouchBox;

/**
 * DisplayZoomView
 * <p>
 * When an instance of the class is added to the window, it will get the screen zoom coordinate
 * automatically, which will be added to the touch frame,
 * and send a update coordinate command after the instance has been moved.
 * It provides a single instance, Please call the getInstance() method to get the object.
 */

public class DisplayZoomView extends FrameLayout implements View.OnClickListener {
    private static final String TAG = "DisplayZoomView";
    /**
     * volatile lets the double-checked locking in getInstance see a fully built instance.
     */
    private static volatile DisplayZoomView mInstance;
    private WindowManager mWindowManager;
    private WindowManager.LayoutParams mLayoutParams;
    /**
     * Tracks whether the window is currently added, so show() adds it at most once until the close
     * button resets the flag.
     */
    private boolean isAdded;

    private DisplayZoomView(Context context) {
        super(context);
        // Inflated with attachToRoot true, so the layout's views become children of this
        // FrameLayout and can be found by id.
        LayoutInflater.from(getContext()).inflate(R.layout.layout_display_zoom, this, true);
        mWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        mLayoutParams = getDefaultLayoutParams();
        // Must come after the inflate, since it looks up display_zoom and the two buttons among
        // the children just added.
        ButterKnife.bind(this);
    }

    public static DisplayZoomView getInstance(Context context) {
        // Only the first call's context builds the view and its WindowManager; context arguments
        // of later calls are ignored.
        if (mInstance == null) {
            synchronized (DisplayZoomView.class) {
                if (mInstance == null) {
                    mInstance = new DisplayZoomView(context);
                }
            }
        }
        return mInstance;
    }

    public void show() {
        if (!isAdded) {
            isAdded = true;
            // Adding the view triggers onAttachedToWindow, which queues the first area report.
            mWindowManager.addView(this, mLayoutParams);
            findViewById(R.id.btn_close).setOnClickListener(this);
        }
    }

    /**
     * Last raw screen position of the finger, used to turn each move event into a delta.
     */
    private float mLastX, mLastY;

    private WindowManager.LayoutParams getDefaultLayoutParams() {
        WindowManager.LayoutParams defaultLayoutParams = new WindowManager.LayoutParams();
        defaultLayoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        defaultLayoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;

        // From Android 8.0 an app overlay must use TYPE_APPLICATION_OVERLAY; older releases use
        // TYPE_PHONE.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            defaultLayoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            defaultLayoutParams.type = WindowManager.LayoutParams.TYPE_PHONE;
        }
        // With CENTER gravity, LayoutParams x and y are offsets from the screen center and start
        // at 0.
        defaultLayoutParams.gravity = Gravity.CENTER;

        // Not focusable and not touch-modal, so key focus stays with other windows and touches
        // outside this window reach the windows below. LAYOUT_NO_LIMITS lets the window be dragged
        // past the screen edges.
        defaultLayoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
                | WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH
                | WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED;

        return defaultLayoutParams;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_close:
                // Removing the view detaches it, and onDetachedFromWindow then deletes the display
                // zoom area.
                mWindowManager.removeView(this);
                isAdded = false;
                break;
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Posting defers the report until after the first layout pass, when getWidth and getHeight
        // are no longer 0.
        post(new Runnable() {
            @Override
            public void run() {
                addOrUpdateDisplayArea();
            }
        });
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        McuMailBoxes.getInstance().getTouchBox().delDisplayZoom();  //Remove display area
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Raw coordinates are relative to the screen, so they do not shift when the window
                // moves under the finger.
                mLastX = event.getRawX();
                mLastY = event.getRawY();
                break;
            case MotionEvent.ACTION_UP:
                // The area is sent once per drag, on release, rather than on every move.
                addOrUpdateDisplayArea();
                break;
            case MotionEvent.ACTION_MOVE:
                // The compound assignment narrows the float delta to the int offset, dropping its
                // fractional part.
                mLayoutParams.x += event.getRawX() - mLastX;
                mLayoutParams.y += event.getRawY() - mLastY;
                mWindowManager.updateViewLayout(this, mLayoutParams);

                mLastX = event.getRawX();
                mLastY = event.getRawY();
                break;
            default:
                break;
        }

        return super.onTouchEvent(event);
    }

    /**
     * Builds the rectangle from the top-left screen position plus the current size; a 300x200 view
     * at (810, 440) gives Rect(810, 440, 1110, 640).
     */
    private void addOrUpdateDisplayArea() {
        int[] location = new int[2];
        this.getLocationOnScreen(location);

        Rect rect = new Rect(location[0], location[1],
                location[0] + this.getWidth(),
                location[1] + this.getHeight()
        );
        boolean result = TouchBox.getInstance().addDisplayZoom(rect);  //Add display area
        Log.i(TAG, "Add a DisplayArea area, rect = " + rect + ", result = "+ result);
    }

    @OnClick({R.id.get_display_zoom, R.id.del_display_zoom})
    public void onClickButton(View view) {
        switch (view.getId()) {
            case R.id.get_display_zoom:
                Rect displayZoomRect = McuMailBoxes.getInstance().getTouchBox().getDisplayZoom(); //Get display area
                // A null area leaves the text unchanged.
                if (displayZoomRect != null)
                    displayZoomContent.setText("Display Zoom left: " + displayZoomRect.left + "\n"
                            + "Display Zoom top: " + displayZoomRect.top + "\n"
                            + "Display Zoom right: " + displayZoomRect.right + "\n"
                            + "Display Zoom bottom: " + displayZoomRect.bottom);
                break;
            case R.id.del_display_zoom:
                McuMailBoxes.getInstance().getTouchBox().delDisplayZoom(); //Delete display area
                break;
        }
    }

    /**
     * Set by ButterKnife.bind in the constructor; null before that.
     */
    @Bind(R.id.display_zoom)
    TextView displayZoomContent;
}
