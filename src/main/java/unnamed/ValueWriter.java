/*
 * Encoding sink for a serialization format that takes primitive, string, null and
 * serializer-driven object writes. It also opens composite writers for a descriptor or a nested
 * element index, and gives a writer scoped to a descriptor.
 */
package unnamed;

public interface ValueWriter {

  SerializersModule getOutput();

  void writeBoolean(boolean value);

  void writeByte(byte value);

  void writeShort(short value);

  void writeInt(int value);

  void writeLong(long value);

  void writeFloat(float value);

  void writeDouble(double value);

  void writeChar(char value);

  void writeString(String value);

  CompositeWriter encodeValue(SchemaDescriptor descriptor);

  CompositeWriter createValue(SchemaDescriptor descriptor, int index);


  void writeNull();

  void writeObject(DescriptorProvider serializer, Object value);

  ValueWriter withDescriptor(SchemaDescriptor descriptor);


  void writeTagged(SchemaDescriptor descriptor, int i);
}
