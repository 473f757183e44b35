package com.syveno.android.core.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * The open screens, oldest first. pushActivity keeps one entry per screen, so a screen may push
 * itself again without harm.
 */
public class AppActivities {

    private static final AppActivities singleton = new AppActivities();

    private final List<Activity> activities = new ArrayList<>();

    public static AppActivities getSingleton() {
        return singleton;
    }

    public synchronized void pushActivity(Activity activity) {
        if (!activities.contains(activity)) {
            activities.add(activity);
        }
    }

    public synchronized void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    /**
     * The newest open screen, or null when none is open.
     */
    public synchronized Activity currentActivity() {
        return activities.isEmpty() ? null : activities.get(activities.size() - 1);
    }

    /**
     * Finishes every screen in the list and empties it.
     */
    public static void finishAllActivities() {
        List<Activity> open;
        synchronized (singleton) {
            open = new ArrayList<>(singleton.activities);
            singleton.activities.clear();
        }
        for (Activity activity : open) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }
}
