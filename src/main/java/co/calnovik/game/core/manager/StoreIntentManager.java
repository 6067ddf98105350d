/*
 * Opens the running app's store page, developer page or review screen in a store app installed on
 * the device. Each public method gets the configured store name from RuntimeInfoManager and maps
 * it to an installed store package with resolveStorePackage. It then builds an explicit intent
 * with a store-specific URI, and does nothing when no store package is found. For the Play Store,
 * a review request tries the in-app review API first and falls back to the listing page. Activity
 * launches go through startActivitySafely, so a missing handler is logged instead of thrown.
 */
package co.calnovik.game.core.manager;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;

import co.calnovik.game.core.FenteNex;
import co.calnovik.game.core.helper.LogHelper;

import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.android.play.core.tasks.Task;

public class StoreIntentManager {

    /**
     * setPackage pins the intent to the chosen store app, so another app registered for the same
     * URI scheme does not receive it.
     */
    private static Intent createIntent(String packageName, String action, String uri) {
        return new Intent().setPackage(packageName)
                .setAction(action)
                .setData(Uri.parse(uri));
    }

    private static Intent createIntentWithFlags(String packageName, String action, String uri, int flags) {
        return createIntent(packageName, action, uri).addFlags(flags);
    }

    /**
     * The configured store wins only if its app is installed; otherwise the Play Store package is
     * used if present, else null. Example: store CafeBazaarName, Bazaar missing,
     * com.android.vending installed, returns "com.android.vending".
     */
    private static String resolveStorePackage(Context context, String store) {
        if (RuntimeInfoManager.CafeBazaarName.equals(store) && isPackageInstalled(context, "com.farsitel.bazaar")) {
            return "com.farsitel.bazaar";
        }
        if (RuntimeInfoManager.MyketName.equals(store) && isPackageInstalled(context, "ir.mservices.market")) {
            return "ir.mservices.market";
        }
        if (isPackageInstalled(context, "com.android.vending")) {
            return "com.android.vending";
        }
        return null;
    }

    /**
     * NO_HISTORY keeps the store screen off the back stack once the user leaves it.
     */
    private static void openPlayStoreListing(Activity activity) {
        Intent intent = createIntentWithFlags("com.android.vending",
                Intent.ACTION_VIEW,
                "market://details?id=" + activity.getPackageName(),
                Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        startActivitySafely(activity, intent);
    }

    /**
     * Only ActivityNotFoundException is caught; any other exception from startActivity propagates
     * to the caller.
     */
    private static void startActivitySafely(Activity activity, Intent intent) {
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            LogHelper.e("StoreIntentManager", "Failed to open activity", e);
        }
    }

    /**
     * Any unsuccessful request falls back to the listing page; on success the review flow is
     * launched, and its own outcome is not observed here.
     */
    private static void onReviewTaskComplete(ReviewManager manager, Activity activity, Task<ReviewInfo> task) {
        if (task.isSuccessful()) {
            ReviewInfo reviewInfo = task.getResult();
            manager.launchReviewFlow(activity, reviewInfo);
            return;
        }
        openPlayStoreListing(activity);
    }

    /**
     * Below API 21 the review API is not attempted and the listing opens directly; otherwise the
     * request is asynchronous and onReviewTaskComplete runs when it finishes.
     */
    private static void requestInAppReview(Activity activity) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            openPlayStoreListing(activity);
            return;
        }

        ReviewManager manager = ReviewManagerFactory.create(activity);
        Task<ReviewInfo> request = manager.requestReviewFlow();
        request.addOnCompleteListener(task -> onReviewTaskComplete(manager, activity, task));
    }

    /**
     * Installation is tested by asking PackageManager for the package info; NameNotFoundException
     * means not installed and is logged as an error.
     */
    private static boolean isPackageInstalled(Context context, String packageName) {
        PackageManager pm = context.getPackageManager();
        try {
            pm.getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            LogHelper.e("StoreIntentManager", packageName + " not found.");
            return false;
        }
    }

    static public void openAppPage(Activity activity) {
        String storePackage = resolveStorePackage(activity, FenteNex.getFenteNexManager().getRuntimeInfoManager().getStoreName());
        String appPackage = activity.getPackageName();
        if (storePackage == null) {
            return;
        }
        // The cases cover every non-null value that resolveStorePackage can return.
        switch (storePackage) {
            case "com.android.vending":
                openPlayStoreListing(activity);
                return;
            case "ir.mservices.market":
                startActivitySafely(activity, createIntent(storePackage, Intent.ACTION_VIEW, "myket://details?id=" + appPackage));
                return;
            case "com.farsitel.bazaar":
                startActivitySafely(activity, createIntent(storePackage, Intent.ACTION_VIEW, "bazaar://details?id=" + appPackage));
                return;
        }
    }

    /**
     * Play gets a fixed https developer URL, still pinned to the Play Store app; the Myket URI is
     * built from the app's package name, while the Bazaar URI uses a fixed author id.
     */
    static public void openDeveloperPage(Activity activity) {
        String storePackage = resolveStorePackage(activity, FenteNex.getFenteNexManager().getRuntimeInfoManager().getStoreName());
        String appPackage = activity.getPackageName();
        if (storePackage == null) {
            return;
        }
        String url;
        switch (storePackage) {
            case "com.android.vending":
                url = "https://play.google.com/store/apps/dev?id=YOUR_DEVELOPER_ID";
                break;
            case "ir.mservices.market":
                url = "myket://developer/" + appPackage;
                break;
            case "com.farsitel.bazaar":
                url = "bazaar://collection?slug=by_author&aid=example_dev";
                break;
            default:
                return;
        }
        startActivitySafely(activity, createIntent(storePackage, Intent.ACTION_VIEW , url));
    }

    static public void openReviewPage(Activity activity) {
        String storePackage = resolveStorePackage(activity, FenteNex.getFenteNexManager().getRuntimeInfoManager().getStoreName());
        String appPackage = activity.getPackageName();
        if (storePackage == null) {
            return;
        }
        String url;
        String action = Intent.ACTION_VIEW;
        // Play goes through the in-app review path and returns early; Myket gets a comment URI
        // with ACTION_VIEW; Bazaar gets its details URI with ACTION_EDIT.
        switch (storePackage) {
            case "com.android.vending":
                requestInAppReview(activity);
                return;
            case "ir.mservices.market":
                url = "myket://comment?id=" + appPackage;
                break;
            case "com.farsitel.bazaar":
                url = "bazaar://details?id=" + appPackage;
                action = Intent.ACTION_EDIT;
                break;
            default:
                return;
        }
        startActivitySafely(activity, createIntent(storePackage, action, url));
    }
}
