/*
 * Process-wide singleton list of open Activities, filled through addActivity and removeActivity.
 * It can finish one Activity, all of them, or all but one. The loops copy the list first, because
 * finishActivity removes entries while they run.
 */
package com.prilalor.lib.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 打开着的Activity栈（BaseActivity创建时加入，销毁时移出）
 */
public class ActivityStackUtils {

    private static final ActivityStackUtils instance = new ActivityStackUtils();
    /**
     * Holds strong references, and an Activity stays here until it is removed. Duplicates are
     * allowed, and each remove call drops only one occurrence.
     */
    private final List<Activity> activities = new ArrayList<Activity>();

    public static ActivityStackUtils getInstance() {
        return instance;
    }

    public void addActivity(Activity activity) {
        activities.add(activity);
    }

    public void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    public void finishActivity(Activity activity) {
        if (activity != null) {
            activities.remove(activity);
            activity.finish();
        }
    }

    /** 关闭栈中全部Activity，包括activity本身 */
    public void finishAllActivity(Activity activity) {
        // Loops over a snapshot so the list can change during the loop.
        for (Activity a : new ArrayList<Activity>(activities)) {
            a.finish();
        }
        activities.clear();
        // The argument is finished even if it was never added.
        if (activity != null) {
            activity.finish();
        }
    }

    /** 关闭activity以外的全部Activity */
    public void finishAllOtherActivity(Activity activity) {
        for (Activity a : new ArrayList<Activity>(activities)) {
            // Compares by identity. If the kept Activity was added twice, both entries stay.
            if (a != activity) {
                finishActivity(a);
            }
        }
    }
}
