// Stand-in for Play Core's in-app review (not the real library): grants a review only when the Play
// Store is installed and installed this app, and logs the review flow it would show.
package com.google.android.play.core.review;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;

import com.google.android.play.core.tasks.Task;

public class ReviewManager {

    private static final String TAG = "ReviewManager";
    private static final String PLAY_STORE = "com.android.vending";

    private final Context context;

    ReviewManager(Context context) {
        this.context = context;
    }

    public Task<ReviewInfo> requestReviewFlow() {
        PackageManager pm = context.getPackageManager();
        String packageName = context.getPackageName();
        try {
            pm.getPackageInfo(PLAY_STORE, 0);
        } catch (PackageManager.NameNotFoundException e) {
            return new Task<>(null, e);
        }
        String installer = pm.getInstallerPackageName(packageName);
        if (!PLAY_STORE.equals(installer)) {
            return new Task<>(null, new IllegalStateException(packageName + " was installed by " + installer));
        }
        return new Task<>(new ReviewInfo(packageName), null);
    }

    public void launchReviewFlow(Activity activity, ReviewInfo reviewInfo) {
        // Returns void here; Play Core's launchReviewFlow returns a Task<Void>.
        Log.i(TAG, "Review flow for " + reviewInfo.packageName + " shown over " + activity.getLocalClassName());
    }
}
