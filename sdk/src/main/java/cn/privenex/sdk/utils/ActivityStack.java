/*
 * Keeps a weak reference to the activity that was most recently resumed and drops it when that
 * same activity pauses. Between a pause and the next resume, getCurrentActivity returns null.
 * ContextUtils.init registers the one shared instance as lifecycle callbacks, and the callbacks
 * with empty bodies record nothing.
 */
package cn.privenex.sdk.utils;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.lang.ref.WeakReference;

/**
 * Follows the application's activities and knows the one that is resumed, if any.
 */
public class ActivityStack implements Application.ActivityLifecycleCallbacks {

    private static final ActivityStack sInstance = new ActivityStack();

    /**
     * Held weakly so that this singleton never keeps an activity alive; get() can return null once
     * the activity has been collected.
     */
    private WeakReference<Activity> mCurrentActivity = new WeakReference<>(null);

    public static ActivityStack getInstance() {
        return sInstance;
    }

    public Activity getCurrentActivity() {
        return mCurrentActivity.get();
    }

    @Override
    public void onActivityResumed(Activity activity) {
        // A new reference replaces the old one; if another activity was recorded, it is simply
        // forgotten.
        mCurrentActivity = new WeakReference<>(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        // Compared by identity, so a pause from some other activity leaves the recorded one in
        // place.
        if (mCurrentActivity.get() == activity) {
            mCurrentActivity = new WeakReference<>(null);
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
