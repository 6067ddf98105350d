/*
 * Static helpers that open store pages for the app. Each first swaps a null activity for the
 * application's current activity. It then uses StoreIntentManager when StoreHelper reports a store
 * intent is available, or a fallback otherwise.
 */
package co.fentenex.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import co.calnovik.game.core.AbrApplication;
import co.calnovik.game.core.manager.StoreIntentManager;

public class AbrUtil {

	public static void openAppPage(Activity activity) {
		activity = resolveActivity(activity);
		if (StoreHelper.isStoreIntentAvailable()) {
			StoreIntentManager.openAppPage(activity);
		} else {
			StoreHelper.openFallbackAppPage(activity);
		}
	}

	public static void openDeveloperPage(Activity activity) {
		activity = resolveActivity(activity);
		if (StoreHelper.isStoreIntentAvailable()) {
			StoreIntentManager.openDeveloperPage(activity);
		} else {
			// Fallback view intent pinned to one store app package; if that app is absent, the
			// ActivityNotFoundException is logged and nothing opens.
			final Intent goToMarket = new Intent(Intent.ACTION_VIEW,Uri.parse("https://play.google.com/store/apps/dev?id=DEVELOPER_ID"));
			goToMarket.setPackage("com.android.vending");
			try {
				activity.startActivity(goToMarket);
			} catch (final ActivityNotFoundException e) {
				Log.e("AbrUtilHelper", "Failed to open activity", e);
			}
		}
	}

	public static void openReviewPage(Activity activity) {
		activity = resolveActivity(activity);
		if (StoreHelper.isStoreIntentAvailable()) {
			StoreIntentManager.openReviewPage(activity);
		} else {
			StoreHelper.openFallbackAppPage(activity);
		}
	}

	/**
	 * A null argument is replaced by AbrApplication's current activity, which carries that
	 * method's precondition and can itself be null.
	 */
	public static Activity resolveActivity(Activity activity) {
		if (activity == null) {
			activity = AbrApplication.getInstance().getCurrentActivity();
		}
		return activity;
	}

	/**
	 * Identical to openReviewPage.
	 */
	public static void rateUsAction(Activity activity) {
		openReviewPage(activity);
	}

}
