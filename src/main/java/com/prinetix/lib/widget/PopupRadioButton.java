package com.prinetix.lib.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RadioButton;

/**
 * Bottom tab button of a TabActivity (a RadioButton styled in code by the activity).
 */
public class PopupRadioButton extends RadioButton {

    public PopupRadioButton(Context context) {
        super(context);
    }

    public PopupRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
