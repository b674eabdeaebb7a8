/*
 * Supplies the storage file for a preference data store named by the delegate: the app's files
 * directory, then datastore/, then the name plus ".preferences_pb".
 */
package unnamed;

import android.content.Context;

import java.io.File;

import kotlin.jvm.functions.Function0;

import org.jetbrains.annotations.NotNull;

public final class PreferencesFileFactory extends Lambda implements Function0<File> {
    final Context applicationContext;
    final PreferenceDataStoreDelegate delegate;

    public PreferencesFileFactory(Context context, PreferenceDataStoreDelegate preferenceDataStoreDelegate) {
        super(0);
        this.applicationContext = context;
        this.delegate = preferenceDataStoreDelegate;
    }

    @Override
    @NotNull
    public final File invoke() {
        Context context = this.applicationContext;
        String str = this.delegate.name.concat(".preferences_pb");
        // For the name "settings" this gives filesDir/datastore/settings.preferences_pb, always
        // under the application context's files directory whatever context was stored.
        return new File(context.getApplicationContext().getFilesDir(), "datastore/".concat(str));
    }
}
