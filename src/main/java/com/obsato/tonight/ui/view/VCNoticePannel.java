package com.obsato.tonight.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * Notice area inside the in-call controller (VideoChatController binds it as noticePannel). No
 * caller puts anything in it, so it is a plain vertical container for whatever the layout holds.
 */
public class VCNoticePannel extends LinearLayout {

    public VCNoticePannel(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public VCNoticePannel(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VCNoticePannel(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
