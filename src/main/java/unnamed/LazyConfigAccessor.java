/*
 * Zero-argument function that reads the host's lazily initialized config source and returns the
 * config held in it; a source that is not a ConfigState fails the cast with ClassCastException.
 */
package unnamed;

import kotlin.jvm.functions.Function0;

import org.jetbrains.annotations.NotNull;

public final class LazyConfigAccessor extends LambdaBase implements Function0 {

  final ConfigHost owner;

  public LazyConfigAccessor(ConfigHost host) {
    super(0);
    this.owner = host;
  }

  @Override
  @NotNull
  public final ConfigValue invoke() {
    ConfigSource source =
      (ConfigSource) this.owner.configLazy.getValue();
    return ((ConfigState) source).config;
  }
}
