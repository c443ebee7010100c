/*
 * Tracks BaseActivity instances in one static list in the order they were added, so the last entry
 * is treated as the current screen. Callers add and remove activities themselves, and
 * exitAllActivityExceptSpecify finishes every tracked activity except one.
 */
package com.template.android.util.router;

import android.app.Activity;

import com.template.android.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class ActivityUtil {

    /**
     * Holds no duplicates or nulls; getAllActivityList hands out this same list object, not a
     * copy.
     */
    private static List<BaseActivity> activityList = new ArrayList<>();


    public static void addActivity(BaseActivity activity) {
        if (activity != null && !activityList.contains(activity)) {
            activityList.add(activity);
        }
    }

    public static void removeActivity(BaseActivity activity) {
        if (activity == null) {
            return;
        }

        activityList.remove(activity);
    }

    public static List<BaseActivity> getAllActivityList() {
        return activityList;
    }

    public static BaseActivity getCurActivity() {
        int size = activityList.size();
        if (size > 0) {
            return activityList.get(size - 1);
        }
        return null;
    }

    public static List<BaseActivity> getLastActivityList(int n) {

        int size = activityList.size();

        // Returns null when n is out of range, including n equal to the size; for a size of 5 and
        // n of 2 the view covers indices 3 and 4 and stays backed by the live list.
        if (n <= 0 || n >= size) {
            return null;
        }

        return activityList.subList(size - n, size);
    }


    /**
     * activity 保留不退出的activity
     */
    public static void exitAllActivityExceptSpecify(Activity activity) {
        try {
            // Targets are copied out first so that finishing happens outside the iteration over
            // the shared list.
            List<Activity> list = new ArrayList<>();
            for (Activity a : activityList) {
                if (a != activity) {
                    list.add(a);
                }
            }
            for (Activity a : list) {
                if (a != null && !a.isFinishing()) {
                    a.finish();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
