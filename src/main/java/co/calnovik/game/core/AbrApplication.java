/*
 * An Application subclass that stores itself as a process-wide singleton, installs a multidex
 * class found by reflection during attachBaseContext, and sets the default ProxySelector from
 * ProxySelectorProvider. In the main process only, onCreate registers lifecycle callbacks that
 * keep a weak reference to the latest created, started or resumed activity. The first activity
 * recorded also triggers a reflective call to a static initialize(Activity) on an ad manager
 * class, when that class can be loaded.
 */
package co.calnovik.game.core;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import co.calnovik.game.core.manager.ProxySelectorProvider;

import java.lang.ref.WeakReference;
import java.lang.reflect.Method;
import java.net.ProxySelector;

public class AbrApplication extends Application {

	public static final String TAG = "AbrApplication";

	private static final String AndroidSupportMultiDex =
			"xeDitluM.xeditlum.troppus.diordna";

	private static final String AndroidXMultiDex =
			"xeDitluM.xeditlum.xdiordna";

	/**
	 * Assigned in the constructor, so getInstance works as soon as the system builds the
	 * Application, before attachBaseContext and onCreate.
	 */
	private static AbrApplication _instance;
	/**
	 * Weak so tracking does not keep an activity alive; it stays null until the first lifecycle
	 * callback, which setCurrentActivity uses to spot the first activity.
	 */
	private WeakReference<Activity> activityRef;

	public AbrApplication() {
		_instance = this;
	}

	public static AbrApplication getInstance() {
		return _instance;
	}

	/**
	 * Returns null instead of throwing when the class cannot be loaded, so every caller must check
	 * for null.
	 */
	private static Class<?> getClass(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException e) {
			Log.e(TAG, className + " does not exist.");
			return null;
		}
	}

	/**
	 * Tries the class named by reversing AndroidSupportMultiDex first, then the one from
	 * AndroidXMultiDex; null means neither loaded.
	 */
	private Class<?> getMultiDexClass() {

		Class<?> multidex = getClass(
				new StringBuilder(AbrApplication.AndroidSupportMultiDex).reverse().toString());
		if (multidex != null) return multidex;

		return getClass(
				new StringBuilder(AbrApplication.AndroidXMultiDex).reverse().toString());
	}

	/**
	 * The static method is invoked with a null receiver; any lookup failure or exception thrown
	 * inside initialize is logged and swallowed, so startup continues.
	 */
	private static void initializeWrapperAdManager(Activity activity) {
		Log.d(TAG, "Trying to initialize WrapperAdManager");

		Class<?> adManagerClass = getClass("co.fentenex.game.ad.WrapperAdManager");
		if (adManagerClass != null) {
			try {
				Method method = adManagerClass.getMethod("initialize", Activity.class);
				method.invoke(null, activity);
			} catch (Exception e) {
				Log.e(TAG, "Failed to initialize WrapperAdManager", e);
			}
		}
	}

	/**
	 * Returns true only when the entry with this pid has a process name equal to the package name;
	 * secondary processes, or no matching entry, give false.
	 */
	private boolean isMainProcess() {
		int pid = android.os.Process.myPid();
		ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
		for (ActivityManager.RunningAppProcessInfo process : manager.getRunningAppProcesses()) {
			if (pid == process.pid) {
				return getApplicationContext().getPackageName().equals(process.processName);
			}
		}
		return false;
	}

	/**
	 * Because activityRef is null only before the first call, the ad manager is initialized once
	 * per process, with the first activity seen.
	 */
	private void setCurrentActivity(Activity activity) {
		if (activityRef == null) {
			initializeWrapperAdManager(activity);
		}
		activityRef = new WeakReference<>(activity);
	}

	@Override
	protected void attachBaseContext(Context base) {
		Log.d(TAG, "attachBaseContext() called");
		super.attachBaseContext(base);

		// Runs after super.attachBaseContext so the context handed to install is attached; a
		// failed install is only logged.
		Class<?> multiDex = getMultiDexClass();
		if (multiDex == null) {
			Log.e(TAG, "MultiDex not available");
		} else {

			try {
				Method method = multiDex.getMethod("install", Context.class);
				method.invoke(null, this);
			} catch (Exception e) {
				Log.e(TAG, "MultiDex install failed", e);
			}
		}

		// Set here, before onCreate, so later connections that use the default ProxySelector in
		// this process go through this one.
		ProxySelector.setDefault(ProxySelectorProvider.create(base));
	}

	/**
	 * Must not be called before an activity has been recorded, since activityRef starts null; the
	 * result is null once the activity has been collected.
	 */
	public Activity getCurrentActivity() {
		return activityRef.get();
	}

	@Override
	public void onCreate() {
		super.onCreate();
		Log.d(TAG, "Started.");

		// Other processes skip tracking, so the ad manager is never initialized there.
		if (!isMainProcess()) return;

		// Pause, stop and destroy leave the reference untouched, so the stored activity can be one
		// that is no longer in front.
		registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {

			@Override
			public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
				setCurrentActivity(activity);
			}

			@Override
			public void onActivityStarted(Activity activity) {
				setCurrentActivity(activity);
			}

			@Override
			public void onActivityResumed(Activity activity) {
				setCurrentActivity(activity);
			}

			@Override
			public void onActivityPaused(Activity activity) {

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
		});
	}
}
