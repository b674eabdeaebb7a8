/*
 * Holds several unrelated callback implementations in one class, choosing behaviour by the kind
 * field where a method switches on it and otherwise acting the same for every kind. The static
 * block builds the shared KIND_ instances once through the two-argument constructor, which only
 * stores the kind. The single-argument constructor instead runs a precomputation over a modulus
 * using computeReciprocal and fixes kind at 16. The static helpers build a where-clause string
 * with its arguments, open a GET connection, and do the word-by-word reduction that the
 * precomputation relies on.
 */
package unnamed;

import android.graphics.Rect;
import android.media.MediaExtractor;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.text.TextUtils;

import androidx.preference.ListPreference;
import androidx.preference.Preference;

import com.ixnovik.wallet.app.R;
import com.google.android.gms.tasks.SuccessContinuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.components.ComponentRegistrar;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

import kotlin.collections.CollectionsKt;

public final class MediaSourceHelper implements JsonValueParser, RegistrarProcessor, ByteTransform, LifecycleSource, LoaderFactory, ComponentCreator, SummarySource, NameSource, MethodCallHandler2, ObserverCallbacks, MediaSourceListener, SuccessContinuation, ResultMapper {
    public static final MediaSourceHelper KIND_2;
    public static final MediaSourceHelper KIND_3;
    public static final MediaSourceHelper KIND_4;
    public static final MediaSourceHelper KIND_5;
    public static final MediaSourceHelper KIND_20;
    public static MediaSourceHelper instance;
    public static MediaSourceHelper cachedInstance;
    /**
     * Picks the branch in parse and build; any value other than 2 or 7 takes the default branches.
     */
    public final int kind;

    static {
        KIND_2 = new MediaSourceHelper(2, (byte) 0);
        KIND_3 = new MediaSourceHelper(3, (byte) 0);
        KIND_4 = new MediaSourceHelper(4, (byte) 0);
        KIND_5 = new MediaSourceHelper(5, (byte) 0);
        KIND_20 = new MediaSourceHelper(20, (byte) 0);
    }

    // Builds a local table of reductions for the given modulus; the table is not kept.
    public MediaSourceHelper(int kind) {
        // The field is fixed at 16 whatever modulus is passed; the argument only feeds the
        // precomputation below.
        this.kind = 16;
        HashMap map = new HashMap<>();
        int exponent = kind - 2;
        int bitCount = 32 - Integer.numberOfLeadingZeros(exponent);
        int inverse = ModularArithmetic.inverse(-kind);
        for (int bit = 1; bit < bitCount; bit++) {
            // Parsed as 1 << (bit - 1) because subtraction binds tighter than the shift, so power
            // runs 1, 2, 4 and so on, up to half the exponent's top bit.
            int power = 1 << bit - 1;
            if (power >= 64 && !map.containsKey(power)) {
                map.put(power, computeReciprocal(kind, inverse, power));
            }
            int mask = 1 << bit;
            if ((exponent & mask) != 0) {
                // Decrementing turns the single bit into a mask of all bits below it, so lowBits
                // is the exponent modulo 2^bit.
                mask--;
                int lowBits = mask & exponent;
                if (lowBits >= 64 && !map.containsKey(lowBits)) {
                    map.put(lowBits, computeReciprocal(kind, inverse, lowBits));
                }
            }
        }
    }

    /**
     * Stores the kind without any precomputation; this is the constructor the shared KIND_
     * instances use.
     */
    public MediaSourceHelper(int type, byte variant) {
        this.kind = type;
    }

    @Override
    public final Object parse(JsonInput type, float scaleFactor) throws IOException {
        // Kind 2 rounds the scaled float to the nearest int, e.g. 1.6 scaled by 2 gives 3.2 and
        // returns 3; every other kind defers to readScaled.
        switch (this.kind) {
            case 2: {
                return Math.round(JsonValues.readFloat(type) * scaleFactor);
            }
            default: {
                return JsonValues.readScaled(type, scaleFactor);
            }
        }
    }

    @Override
    public final DataLoader build(Registry registry) {
        // Kind 7 ignores the registry; every other kind wraps the registry's
        // Uri-to-ParcelFileDescriptor loader.
        switch (this.kind) {
            case 7: {
                return new ConverterLoader(new MultiCallback(), 0);
            }
            default: {
                return new WrappingLoader(registry.getLoader(Uri.class, ParcelFileDescriptor.class), 0);
            }
        }
    }

    @Override
    public final Task then(Object result) {
        Bundle bundle = (Bundle) result;
        int i = MessagingDefaults.version;
        return (bundle == null || !bundle.containsKey("google.messenger")) ? Tasks.forResult(bundle) : Tasks.forResult(null);
    }

    @Override
    public final void onMetadataRetrieved(MediaMetadataRetriever retriever, Object descriptor) {
        retriever.setDataSource(((ParcelFileDescriptor) descriptor).getFileDescriptor());
    }

    @Override
    public final void addListener(LifecycleCallback owner) {
        owner.onStart();
    }

    @Override
    public final void removeListener(LifecycleCallback owner) {
    }

    @Override
    public final void observe(ObservedTarget owner) {
    }

    @Override
    public final List processRegistrar(ComponentRegistrar container) {
        ArrayList arrayList = new ArrayList<>();
        for (Component component : (List<Component>) container.getComponents()) {
            String name = component.name;
            if (name != null) {
                NamedComponentFactory factory = new NamedComponentFactory(4, name, component);
                component = new Component(name, component.providedInterfaces, component.dependencies, component.instantiation, component.type, factory, component.publishedEvents);
            }

            arrayList.add(component);
        }

        return arrayList;
    }

    @Override
    public final Object convert(Object arg1) {
        return (byte[]) arg1;
    }

    @Override
    public final String getName() {
        return null;
    }

    @Override
    public final void reset() {
    }

    @Override
    public final Object create(MediaSource mediaSource) {
        return new ProviderHolder(mediaSource.get(RequiredService.class));
    }

    @Override
    public final CharSequence provideSummary(Preference preference) {
        ListPreference listPreference = (ListPreference) preference;
        return TextUtils.isEmpty(listPreference.getEntry()) ? listPreference.a.getString(R.string.not_set) : listPreference.getEntry();
    }

    @Override
    public final void onMethodCall(MethodCall call, ErrorChannelResult result) {
        MethodResult methodResult = (MethodResult) result;
        methodResult.success(null);
    }

    @Override
    public final Object map(Object object) {
        TextLineData line = (TextLineData) object;
        CornerPoints corners = line.corners;
        String string = line.language;
        List list = GeometryUtils.toPoints(corners);
        String text = line.text;
        String string2 = StringChecks.isNullOrEmpty(text) ? "" : text;
        Rect rect = GeometryUtils.boundingRect(list);
        String string3 = StringChecks.isNullOrEmpty(string) ? "und" : string;
        float confidence = line.corners.confidence;
        ImmutableItems.empty();
        return new TextElement(string2, rect, list, string3);
    }

    @Override
    public final void onExtractorReady(MediaExtractor extractor, Object result) throws IOException {
        extractor.setDataSource(((ParcelFileDescriptor) result).getFileDescriptor());
    }

    /**
     * Always requires in_visible_group = 1. A non-empty id list adds an _id IN (...) clause joined
     * by AND and is also returned as the argument array. Null or empty input yields just the
     * visibility clause and null arguments. The list must hold Strings for the toArray copy to
     * succeed.
     */
    public static Selection buildSelection(List list) {
        List<String> columnSelector = ListFactory.arrayListOf(new String[]{"in_visible_group = 1"});
        if (list != null && !list.isEmpty()) {
            columnSelector.add("_id IN (" + CollectionsKt.I((Iterable) list, ",", null, null, new ColumnSelector(7), 30) + ")");
        } else {
            list = EmptyList.INSTANCE;
        }
        Collection collection = (Collection) list;
        String[] array = !collection.isEmpty() ? (String[]) collection.toArray(new String[0]) : null;
        return new Selection(CollectionsKt.I(columnSelector, " AND ", null, null, null, 62), array);
    }

    /**
     * Connects before returning, so malformed-URL, lookup and socket failures surface here as
     * IOException.
     */
    public static ConnectionResult openConnection(String url) throws IOException {
        HttpURLConnection httpURLConnection = (HttpURLConnection) new URL(url).openConnection();
        httpURLConnection.setRequestMethod("GET");
        httpURLConnection.connect();
        return new ConnectionResult(httpURLConnection);
    }

    /**
     * Starts from 1 and reduces across shift bits in the style of Montgomery reduction. Each pass
     * takes the low word of result times bits, adds that multiple of value, and shifts out 32
     * bits; a final pass handles the remaining shift under 32. Example: shift 70 runs two 32-bit
     * passes then one 6-bit pass, while shift 0 returns 1 untouched.
     */
    public static int computeReciprocal(int value, int bits, int shift) {
        int result = 1;
        for (; shift >= 32; shift -= 32) {
            result = (int) ((0xffffffffL & bits * result) * value + result >>> 32);
        }
        if (shift > 0) {
            // -1 >>> -shift keeps the low shift bits because the shift count is taken modulo 32;
            // e.g. shift 6 shifts by 26 and masks with 63.
            return (int) ((0xffffffffL & (bits * result & -1 >>> -shift)) * value + result >>> shift);
        }
        return result;
    }
}
