package com.obsato.tonight.util;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.prinetix.lib.utils.image.AppManager;

/**
 * Tells when the app as a whole goes to the foreground or the background, by counting started
 * activities: 0 → 1 is foreground, 1 → 0 is background. Registered on the Application for the
 * life of the process. Created after an activity is already showing (consent given on the splash
 * screen), that activity is counted from the start, since its onStart has already passed.
 */
public class ForegroundHelper implements Application.ActivityLifecycleCallbacks {
    private int startedCount;
    private OnForegroundListener listener;

    public ForegroundHelper(Context context) {
        startedCount = AppManager.getInstance().currentActivity() != null ? 1 : 0;
        ((Application) context.getApplicationContext()).registerActivityLifecycleCallbacks(this);
    }

    public void setOnForegroundListener(OnForegroundListener listener) {
        this.listener = listener;
    }

    @Override
    public void onActivityStarted(Activity activity) {
        startedCount++;
        if (startedCount == 1 && listener != null) {
            listener.onChange(true);
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        if (startedCount > 0) {
            startedCount--;
        }
        if (startedCount == 0 && listener != null) {
            listener.onChange(false);
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }

    public interface OnForegroundListener {
        void onChange(boolean isForeground);
    }
}
