/*
 * Wraps one untyped delegate and implements several unrelated callback interfaces, each of which
 * casts the delegate to the type it needs. Which methods work depends on what was passed in.
 * buildFetcher needs a ContentResolver, onResult a LocationAvailability, construct a Type, perform
 * a pager helper, and the identity callbacks an IdentityCheck. Calling a method whose expected
 * type was not supplied throws ClassCastException.
 */
package unnamed;

import android.content.ContentResolver;
import android.net.Uri;
import android.view.View;

import androidx.viewpager2.widget.ViewPager2;

import com.ap.zoloz.hummer.api.IZLZCallback;
import com.ap.zoloz.hummer.api.ZLZResponse;
import com.google.android.gms.location.LocationAvailability;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.EnumSet;

public final class DelegatingCallback implements LoaderFactory, FetcherFactory, ViewCommand, IZLZCallback, InstanceCreator, ResultListener {
    public Object delegate;

    public DelegatingCallback(Object runnable) {
        delegate = runnable;
    }

    @Override
    public DataLoader build(Registry registry) {
        // The registry is ignored, and this object itself becomes the loader's fetcher factory.
        return new UriModelLoader(this);
    }

    @Override
    public UriFetcher buildFetcher(Uri uri) {
        return new ContentResolverFetcher(uri, (ContentResolver) delegate, 0);
    }

    @Override
    public void onResult(Object trackerObject) {
        LocationTracker tracker = (LocationTracker) trackerObject;
        LocationAvailability locationAvailability = (LocationAvailability) this.delegate;
        // An error is reported only when both the availability check and
        // LocationSettings.isEnabled fail. If errorCallback is null, the error is dropped.
        synchronized (tracker) {
            boolean available = locationAvailability.d < 1000;
            if (!available && !LocationSettings.isEnabled(tracker.context)) {
                ErrorCallback errorCallback = tracker.owner.errorCallback;
                if (errorCallback != null) {
                    errorCallback.onError(LocationError.locationServicesDisabled);
                }
            }
        }
    }

    @Override
    public Object construct() {
        // Needs a parameterized type whose first argument is a Class. For example, EnumSet<Color>
        // yields an empty EnumSet of Color, while a raw type or a wildcard argument goes to
        // throwWithMessage.
        Type t = (Type) delegate;
        if (t instanceof ParameterizedType) {
            Type itemType = ((ParameterizedType) t).getActualTypeArguments()[0];
            if (itemType instanceof Class) {
                return EnumSet.noneOf((Class) itemType);
            }
            ThrowUtils.throwWithMessage(t, "Invalid EnumSet type: ");
            return null;
        }
        ThrowUtils.throwWithMessage(t, "Invalid EnumSet type: ");
        return null;
    }

    @Override
    public boolean perform(View view) {
        ViewPager2 viewPager2 = (ViewPager2) view;
        androidx.viewpager2.widget.e pagerHelper = ((androidx.viewpager2.widget.e) this.delegate);
        // Moves one page back with smooth scrolling, but only when user input is enabled on the
        // helper's pager. It returns true either way.
        int currentItem = viewPager2.getCurrentItem() - 1;
        ViewPager2 viewPager22 = pagerHelper.d;
        if (viewPager22.isUserInputEnabled()) {
            viewPager22.setCurrentItemInternal(currentItem, true);
        }
        return true;
    }

    /**
     * Both identity callbacks post to the check's handler, passing true when completed and false
     * when interrupted. The result is therefore handled on that handler's thread, not the
     * caller's.
     */
    @Override
    public void onCompleted(ZLZResponse zlzResponse) {
        ((IdentityCheck) delegate).handler.post(new IdentityResultRunnable((IdentityCheck) delegate, true, zlzResponse));
    }

    @Override
    public void onInterrupted(ZLZResponse zlzResponse) {
        ((IdentityCheck) delegate).handler.post(new IdentityResultRunnable((IdentityCheck) delegate, false, zlzResponse));
    }

    /**
     * Leaves delegate null, so every callback fails until a delegate is assigned.
     */
    public DelegatingCallback() {}
}
