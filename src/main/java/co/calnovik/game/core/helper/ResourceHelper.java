/*
 * Looks up Android resources by name at run time instead of through generated R constants.
 * getResourceId returns 0 when no resource matches, and getString turns that 0 into null. The
 * four-argument form searches another package.
 */
package co.calnovik.game.core.helper;

import android.content.Context;

import co.calnovik.game.core.NoProguard;

public class ResourceHelper implements NoProguard {
    public static int getResourceId(Context context, String resourceName, String resourceType) {
        return context.getResources().getIdentifier(
                resourceName, resourceType, context.getPackageName());
    }

    public static int getResourceId(Context context, String resourceName, String resourceType,
                                    String packageName) {
        return context.getResources().getIdentifier(
                resourceName, resourceType, packageName);
    }

    /**
     * Looks only in the app's own package, under the type "string".
     */
    public static String getString(Context context, String resourceName) {
        int id = ResourceHelper.getResourceId(context, resourceName, "string");
        if (id == 0) {
            return null;
        }

        return context.getResources().getString(id);
    }
}
