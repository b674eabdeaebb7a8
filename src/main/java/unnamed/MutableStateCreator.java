/*
 * Rebuilds a ContextHolder2 from a Parcel. It reads the held value with the given class loader, or
 * with this class's own loader when none is given, and then reads an int tag that chooses the
 * equality policy paired with that value. Both createFromParcel overloads go through
 * readFromParcel, and newArray supplies ContextHolder2 arrays.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public final class MutableStateCreator
        implements Parcelable.ClassLoaderCreator {
    public MutableStateCreator() {
    }

    @Override
    public final Object createFromParcel(Parcel parcel) {
        return readFromParcel(parcel, null);
    }

    @Override
    public final Object createFromParcel(Parcel parcel, ClassLoader classLoader) {
        return readFromParcel(parcel, classLoader);
    }

    @Override
    public final Object[] newArray(int i2) {
        return new ContextHolder2[i2];
    }

    public static ContextHolder2 readFromParcel(Parcel parcel, ClassLoader classLoader) {
        ContextHolder2 contextHolder2;
        StateObjectPolicy stateObjectPolicy;
        // Parcel reads are positional, so the value has to be read first and the tag second;
        // swapping them would misalign the stream.
        Object object = parcel.readValue(classLoader != null ? classLoader : MutableStateCreator.class.getClassLoader());
        int i2 = parcel.readInt();
        // Tag 0 maps to NeverEqualPolicy, 1 to EmptyContext and 2 to ReferentialEqualityPolicy.
        // Any other tag, for example 5, passes a message built from that number to l.e and returns
        // null.
        if (i2 != 0) {
            if (i2 != 1) {
                if (i2 != 2) {
                    com.appsflyer.internal.l.e(TextUtils2.concatWithInt(i2, "Unsupported MutableState policy ", " was restored"));
                    contextHolder2 = null;
                } else {
                    ReferentialEqualityPolicy referentialPolicy = ReferentialEqualityPolicy.INSTANCE;
                    // getClass on the singleton acts as a null check: it throws
                    // NullPointerException if INSTANCE is null.
                    referentialPolicy.getClass();
                    stateObjectPolicy = referentialPolicy;
                    contextHolder2 =
                            new ContextHolder2(
                                    object,
                                    stateObjectPolicy);
                }
            } else {
                EmptyContext emptyContext = EmptyContext.INSTANCE;
                emptyContext.getClass();
                stateObjectPolicy = emptyContext;
                contextHolder2 =
                        new ContextHolder2(
                                object,
                                stateObjectPolicy);
            }
        } else {
            NeverEqualPolicy neverEqualPolicy = NeverEqualPolicy.INSTANCE;
            neverEqualPolicy.getClass();
            stateObjectPolicy = neverEqualPolicy;
            contextHolder2 =
                    new ContextHolder2(
                            object,
                            stateObjectPolicy);
        }
        return contextHolder2;
    }

    public MutableStateCreator(int i) {
    }

}
