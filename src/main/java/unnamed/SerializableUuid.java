package unnamed;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

import org.jetbrains.annotations.NotNull;

/**
 * Carries two 64-bit halves through Java serialization as an Externalizable: writeExternal writes
 * the most significant long and then the least, and readExternal must read them back in that same
 * order. The public no-argument constructor, starting both halves at 0, is needed because
 * Externalizable instantiates the object before calling readExternal. After reading, readResolve
 * replaces this holder with the value built by TimeSpan.Companion.of from the two halves, so
 * deserialization hands callers that value rather than a SerializableUuid.
 */
public final class SerializableUuid implements Externalizable {

    @NotNull
    public static final SerializableUuidCompanion Companion = new SerializableUuidCompanion();
    private static final long serialVersionUID = 0;

    private long mostSignificantBits;
    private long leastSignificantBits;

    public SerializableUuid() {
        this(0, 0);
    }

    public SerializableUuid(long mostSignificantBits, long leastSignificantBits) {
        this.mostSignificantBits = mostSignificantBits;
        this.leastSignificantBits = leastSignificantBits;
    }

    private final Object readResolve() {
        TimeSpanFactory factory = TimeSpan.Companion;
        return factory.of(this.mostSignificantBits, this.leastSignificantBits);
    }

    public final long getLeastSignificantBits() {
        return this.leastSignificantBits;
    }

    public final long getMostSignificantBits() {
        return this.mostSignificantBits;
    }

    @Override
    public void readExternal(@NotNull ObjectInput objectInput) throws IOException {
        this.mostSignificantBits = objectInput.readLong();
        this.leastSignificantBits = objectInput.readLong();
    }

    public final void setLeastSignificantBits(long leastSignificantBits) {
        this.leastSignificantBits = leastSignificantBits;
    }

    public final void setMostSignificantBits(long mostSignificantBits) {
        this.mostSignificantBits = mostSignificantBits;
    }

    @Override
    public void writeExternal(@NotNull ObjectOutput objectOutput) throws IOException {
        objectOutput.writeLong(this.mostSignificantBits);
        objectOutput.writeLong(this.leastSignificantBits);
    }
}
