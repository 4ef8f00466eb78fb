package com.obsato.tonight.util;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

/**
 * For a view that a long-lived manager reuses across screens: once the screen's window is gone,
 * the view leaves that screen's decor view, so the manager no longer holds the screen.
 */
public class ReleaseOnDetach implements View.OnAttachStateChangeListener {

    private final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public void onViewAttachedToWindow(View v) {
    }

    @Override
    public void onViewDetachedFromWindow(final View v) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!v.isAttachedToWindow() && v.getParent() != null) {
                    ((ViewGroup) v.getParent()).removeView(v);
                }
            }
        });
    }
}
