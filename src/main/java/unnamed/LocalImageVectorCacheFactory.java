/*
 * Singleton Function0 that is meant to supply an ImageVectorCache. invoke passes
 * "LocalImageVectorCache" to b.b and then executes throw null, so it never returns a cache.
 */
package unnamed;

import androidx.compose.ui.res.ImageVectorCache;

import kotlin.jvm.functions.Function0;

import org.jetbrains.annotations.NotNull;

public final class LocalImageVectorCacheFactory extends LambdaBase implements Function0 {
  public static final LocalImageVectorCacheFactory INSTANCE;

  static {
    INSTANCE = new LocalImageVectorCacheFactory();
  }

  public LocalImageVectorCacheFactory() {
    super(0);
  }

  @Override
  @NotNull
  public final ImageVectorCache invoke() {
    androidx.compose.ui.platform.b.b("LocalImageVectorCache");
    throw null;
  }
}
