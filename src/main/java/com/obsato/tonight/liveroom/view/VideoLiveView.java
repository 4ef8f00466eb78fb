package com.obsato.tonight.liveroom.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Live-video area. The call screens declare a field of this type but never show it.
 */
public class VideoLiveView extends FrameLayout {

    public VideoLiveView(Context context) {
        super(context);
    }

    public VideoLiveView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
