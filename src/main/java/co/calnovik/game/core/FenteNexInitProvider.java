/*
 * Content provider used only for its startup hook: onCreate reads the app's manifest meta-data,
 * optionally turns on debug logging, and initializes FenteNex with the API and sign keys. Every
 * data method is a no-op that returns null or 0.
 */
package co.calnovik.game.core;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import co.calnovik.game.core.helper.Util;

/**
 * Content provider to initialize FenteNex on app start.
 */
public class FenteNexInitProvider extends ContentProvider {

    private Context context;

    @Override
    public boolean onCreate() {
        // Uses the context saved in attachInfo, because this method runs from inside that call.
        Bundle bundle = Util.getMetaDataBundle(context);

        // Debug is enabled before initialize so logging is already on while the manager starts.
        if (bundle.getBoolean("co.fentenex.DEBUG_MODE", false)) {
            FenteNex.enableDebug();
        }
        // Each key goes through Util.requireNonEmpty with a message naming the meta-data key it
        // came from.
        FenteNex.initialize(
                Util.requireNonEmpty(bundle.getString("co.fentenex.API_KEY"), "The co.fentenex.API_KEY metadata must exist"),
                Util.requireNonEmpty(bundle.getString("co.fentenex.SIGN_KEY"), "The co.fentenex.SIGN_KEY metadata must exist"),
                context
        );
        return true;
    }

    @Override
    public void attachInfo(Context context, ProviderInfo providerInfo) {
        // Must be stored before super.attachInfo, since the platform's ContentProvider.attachInfo
        // calls onCreate, which reads this field.
        this.context = context;
        super.attachInfo(context, providerInfo);
    }

    @Override
    public @Nullable
    Cursor query(@NonNull Uri uri, @Nullable String[] projection, @Nullable String selection, @Nullable String[] selectionArgs, @Nullable String sortOrder) {
        return null;
    }

    @Override
    public @Nullable
    String getType(@NonNull Uri uri) {
        return null;
    }

    @Override
    public @Nullable
    Uri insert(@NonNull Uri uri, @Nullable ContentValues values) {
        return null;
    }

    @Override
    public int delete(@NonNull Uri uri, @Nullable String selection, @Nullable String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(@NonNull Uri uri, @Nullable ContentValues values, @Nullable String selection, @Nullable String[] selectionArgs) {
        return 0;
    }
}
