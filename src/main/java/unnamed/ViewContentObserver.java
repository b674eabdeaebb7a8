/*
 * Relays content-change notifications to flutterView. Each change, with or without a URI, calls o
 * with the stored feature and the subclass's isEnabled answer, unless flutterView.u is set. The
 * no-argument Handler binds to the constructing thread, so that thread needs a Looper and
 * callbacks arrive on it.
 */
package unnamed;

import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;

public abstract class ViewContentObserver extends ContentObserver {
    public final io.flutter.view.e flutterView;
    public final io.flutter.view.b feature;

    public ViewContentObserver(io.flutter.view.e flutterView, io.flutter.view.b feature) {
        super(new Handler());
        this.flutterView = flutterView;
        this.feature = feature;
    }

    @Override
    public final void onChange(boolean selfChange) {
        onChange(selfChange, null);
    }

    // ContentObserver
    @Override
    public final void onChange(boolean selfChange, Uri uri) {
        if (flutterView.u) {
            return;
        }
        flutterView.o(feature, isEnabled());
    }

    public abstract boolean isEnabled();
}
