/*
 * Keeps one process-wide stack of open activities. Callers add an activity when it opens and
 * remove it when it closes, the top entry is the current activity, and finishAllActivities closes
 * every entry and empties the stack.
 */
package com.pritanix.commonlibrary.common;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Stack;

/**
 * Description: Activity栈管理
 */
public class AppManager {

    private static final AppManager instance = new AppManager();

    private final Stack<Activity> activities = new Stack<>();

    public static AppManager getInstance() {
        return instance;
    }

    public void addActivity(Activity activity) {
        activities.add(activity);
    }

    public void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    /**
     * The last added activity still open, or null when there is none.
     */
    public Activity currentActivity() {
        return activities.isEmpty() ? null : activities.lastElement();
    }

    public void finishAllActivities() {
        // Loops over a copy so the loop stays valid if removeActivity runs during finish().
        for (Activity activity : new ArrayList<>(activities)) {
            activity.finish();
        }
        activities.clear();
    }
}
