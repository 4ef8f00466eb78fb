package com.prinetix.lib.utils.image;

import android.app.Activity;

import com.prinetix.lib.activity.BaseActivity;

import java.util.Iterator;
import java.util.Stack;

/**
 * Stack of the app's live BaseActivity screens, newest on top. BaseActivity adds itself in onCreate
 * and removes itself in onDestroy.
 */
public class AppManager {

    private static final AppManager INSTANCE = new AppManager();

    private final Stack<BaseActivity> activityStack = new Stack<>();

    private AppManager() {
    }

    public static AppManager getInstance() {
        return INSTANCE;
    }

    public void addActivity(BaseActivity activity) {
        activityStack.add(activity);
    }

    /** The newest screen still alive, or null when there is none. */
    public BaseActivity currentActivity() {
        return activityStack.isEmpty() ? null : activityStack.lastElement();
    }

    /** Takes the screen off the stack and finishes it if it is not finishing already. */
    public void finishActivity(Activity activity) {
        if (activity == null) return;
        activityStack.remove(activity);
        if (!activity.isFinishing() && !activity.isDestroyed()) activity.finish();
    }

    /** Finishes every open screen of that class. */
    public void finishActivity(Class<?> cls) {
        Iterator<BaseActivity> it = activityStack.iterator();
        while (it.hasNext()) {
            BaseActivity activity = it.next();
            if (activity.getClass().equals(cls)) {
                it.remove();
                if (!activity.isFinishing()) activity.finish();
            }
        }
    }

    /** Leaving the app: finishes every screen. */
    public void onAppExit() {
        while (!activityStack.isEmpty()) {
            BaseActivity activity = activityStack.pop();
            if (!activity.isFinishing()) activity.finish();
        }
    }
}
