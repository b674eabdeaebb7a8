/*
 * Builds a PluginBridge once, at class load, from three class-to-encoder registrations, a second
 * map that stays empty, NoOpFormatter and false. Each put replaces any earlier entry for that
 * class, and both maps are copied into new HashMaps before they are passed in.
 */
package unnamed;

import java.util.HashMap;

public abstract class TypeAdapterRegistry {
  public static final PluginBridge serializerConfig;

  static {
    HashMap primary = new HashMap();
    HashMap secondary = new HashMap();
    primary.put(TypeAdapterRegistry.class, ReflectionAdapter.INSTANCE);
    secondary.remove(TypeAdapterRegistry.class);
    primary.put(MessagingClientEvent.class, MessagingClientEventEncoder.INSTANCE);
    secondary.remove(MessagingClientEvent.class);
    primary.put(ConvertedValue.class, ConverterAdapter.INSTANCE);
    secondary.remove(ConvertedValue.class);
    serializerConfig = new PluginBridge(27, new HashMap(primary), new HashMap(secondary), NoOpFormatter.INSTANCE, false);
  }
}
