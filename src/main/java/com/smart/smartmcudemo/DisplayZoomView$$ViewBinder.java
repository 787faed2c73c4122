/*
 * Wires DisplayZoomView to its inflated layout. bind looks up the display_zoom text view and
 * stores it in displayZoomContent, and routes clicks on the get and delete buttons to
 * onClickButton through ButterKnife's debouncing listeners, which suppress rapid repeat clicks.
 * findRequiredView fails when an id is absent. unbind only clears the text field, and the click
 * listeners stay on the views.
 */
package com.smart.smartmcudemo;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class DisplayZoomView$$ViewBinder<T extends DisplayZoomView> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.display_zoom, "field 'displayZoomContent'");
        target.displayZoomContent = finder.castView(view, R.id.display_zoom, "field 'displayZoomContent'");
        view = finder.findRequiredView(source, R.id.get_display_zoom, "method 'onClickButton'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onClickButton(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.del_display_zoom, "method 'onClickButton'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onClickButton(p0);
            }
        });
    }

    @Override public void unbind(T target) {
        target.displayZoomContent = null;
    }
}
