/*
 * Keeps a static list of activities: callers register with addActivity and unregister with
 * removeActivity. finishAll finishes every listed activity that is not already finishing, then
 * empties the list.
 */
package com.zentanor.chaoshopping;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 管理所有存活的Activity，用于退出整个应用
 */
public class ActivityCollector {

    /**
     * The list is static and unsynchronized and allows duplicates, and remove drops only the first
     * matching entry.
     */
    private static final List<Activity> activities = new ArrayList<>();

    public static void addActivity(Activity activity) {
        activities.add(activity);
    }

    public static void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    public static void finishAll() {
        // The loop iterates over a copy, so changes to the list while it runs cannot break the
        // iteration.
        for (Activity activity : new ArrayList<>(activities)) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        activities.clear();
    }
}
