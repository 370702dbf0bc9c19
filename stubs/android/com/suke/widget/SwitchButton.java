package com.suke.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Switch;

/**
 * Stand-in for the SwitchButton library (not served by any registry here): a plain Switch with
 * the library's own listener type, the only members the app calls.
 */
public class SwitchButton extends Switch {

    public interface OnCheckedChangeListener {
        void onCheckedChanged(SwitchButton view, boolean isChecked);
    }

    public SwitchButton(Context context) {
        super(context);
    }

    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnCheckedChangeListener(final OnCheckedChangeListener listener) {
        super.setOnCheckedChangeListener(listener == null ? null : (button, isChecked) -> listener.onCheckedChanged(this, isChecked));
    }
}
