/*
 * Declares indexed typed reads. Long, char, byte, short and message reads take a BufferReader.
 * Boolean, double, string, int, float and both generic reads take a SchemaDescriptor, and the
 * generic ones also receive a DescriptorProvider and an extra object. It also exposes a
 * serialized-size query per descriptor, a bindTarget call and getDescriptor, which returns a
 * SerializersModule.
 */
package unnamed;

public interface TypedValueAccessor {
    long readLong(BufferReader bufferReader, int i);

    boolean readBoolean(SchemaDescriptor schemaDescriptor, int i);

    double readDouble(SchemaDescriptor schemaDescriptor, int i);

    SerializersModule getDescriptor();

    void bindTarget(SchemaDescriptor schemaDescriptor);

    MessageHandle readMessage(BufferReader bufferReader, int i);

    char readChar(BufferReader bufferReader, int i);

    byte readByte(BufferReader bufferReader, int i);

    String readString(SchemaDescriptor schemaDescriptor, int i);

    int readInt(SchemaDescriptor schemaDescriptor, int i);

    Object readGeneric(SchemaDescriptor schemaDescriptor, int i, DescriptorProvider descriptorProvider, Object obj);

    float readFloat(SchemaDescriptor schemaDescriptor, int i);

    int getSerializedSize(SchemaDescriptor schemaDescriptor);

    short readShort(BufferReader bufferReader, int i);

    Object readGenericPacked(SchemaDescriptor schemaDescriptor, int i, DescriptorProvider descriptorProvider, Object obj);
}
