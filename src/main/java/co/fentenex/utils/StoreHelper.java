/*
 * Helpers for the store: an availability check tied to FenteNex's state, and opening this app's
 * page in the store app.
 */
package co.fentenex.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import co.calnovik.game.core.FenteNex;

public class StoreHelper {

	public static boolean isStoreIntentAvailable() {
		// True only after FenteNex has finished initializing.
		return FenteNex.isInitialized();
	}

	public static void openFallbackAppPage(Activity activity) {
		final Intent goToMarket = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + activity.getPackageName()));
		// Pinned to the store app's package, so the page opens only there and not in a browser.
		goToMarket.setPackage("com.android.vending");
		try {
			activity.startActivity(goToMarket);
		} catch (final ActivityNotFoundException e) {
			Log.e("StoreHelper", "Failed to open activity", e);
		}
	}
}
