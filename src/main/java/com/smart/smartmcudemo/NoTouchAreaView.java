/*
 * A single draggable overlay window whose on-screen bounds are registered with the touch box as a
 * no-touch area. show() adds it once, a posted task reports the bounds after the first layout, and
 * the bounds are reported again at the end of every drag. The area id is taken from the touch box
 * on the first report and reused, so later reports update the same area. Detaching removes that
 * area by the same id.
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

import com.smart.libmcuservice.box.TouchBox;

/**
 * NoTouchArea
 * <p>
 * When an instance of the class is added to the window,
 * it calculates the display area to be shielded and sends it to the MCU,
 * After the instance has been moved, it will update the coordinates.
 * It provides a single instance, Please call the getInstance() method to get the object.
 */

public class NoTouchAreaView extends FrameLayout implements View.OnClickListener {
    private static final String TAG = "NoTouchAreaView";
    /**
     * volatile lets the double-checked locking in getInstance see a fully built instance.
     */
    private static volatile NoTouchAreaView mInstance;
    private WindowManager mWindowManager;
    private WindowManager.LayoutParams mLayoutParams;
    private boolean isAdded;
    /**
     * -1 means no id has been taken yet. Once assigned, the id is kept across close and show, so a
     * reopened window reuses it.
     */
    private int mNoTouchAreaId = -1;

    /**
     * Inflated into this FrameLayout with attachToRoot true; the close button is found by id
     * later, in show().
     */
    private NoTouchAreaView(Context context) {
        super(context);
        LayoutInflater.from(getContext()).inflate(R.layout.layout_no_touch_area, this, true);
        mWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        mLayoutParams = getDefaultLayoutParams();
    }

    /**
     * Only the first call's context builds the view and its WindowManager; context arguments of
     * later calls are ignored.
     */
    public static NoTouchAreaView getInstance(Context context) {
        if (mInstance == null) {
            synchronized (NoTouchAreaView.class) {
                if (mInstance == null) {
                    mInstance = new NoTouchAreaView(context);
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

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Posting defers the report until after the first layout pass, when getWidth and getHeight
        // are no longer 0.
        post(new Runnable() {
            @Override
            public void run() {
                addOrUpdateNoTouchArea();
            }
        });
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Removes the area stored under mNoTouchAreaId; the id field itself is not reset.
        boolean result = TouchBox.getInstance().removeNoTouchArea(mNoTouchAreaId);
        Log.i(TAG, "Remove no-touch area, id = " + mNoTouchAreaId + ", result = " + result);
    }

    private float mLastX, mLastY;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Any other action, such as ACTION_OUTSIDE, matches no case and goes straight to the
        // superclass.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastX = event.getRawX();
                mLastY = event.getRawY();
                break;
            case MotionEvent.ACTION_UP:
                addOrUpdateNoTouchArea();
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
        }

        return super.onTouchEvent(event);
    }

    private void addOrUpdateNoTouchArea() {
        int[] location = new int[2];
        this.getLocationOnScreen(location);
        Rect rect = new Rect(
                location[0],
                location[1],
                location[0] + this.getWidth(),
                location[1] + this.getHeight()
        );

        // Only the first report fetches an unused id; later calls pass the same id, so the call
        // below updates the existing area.
        if (mNoTouchAreaId < 0) {
            mNoTouchAreaId = TouchBox.getInstance().getNoTouchAreaUnusedId();
        }

        // Add or update touch isolation area
        boolean result = TouchBox.getInstance().addOrUpdateNoTouchArea(mNoTouchAreaId, rect);
        Log.i(TAG, "Add/update a no-touch area, id = " + mNoTouchAreaId + ", rect = " + rect + ", result = "+ result);
    }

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
        defaultLayoutParams.gravity = Gravity.CENTER;

        // Not focusable and not touch-modal, so touches outside the window reach the windows
        // below; LAYOUT_NO_LIMITS lets it be dragged past the screen edges.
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
                // Removing the view detaches it, and onDetachedFromWindow then removes the
                // no-touch area.
                mWindowManager.removeView(this);
                isAdded = false;
                break;
        }
    }
}
