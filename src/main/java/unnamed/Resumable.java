/*
 * Marker interface that adds nothing to DeferredResult; implementing it only tags a type.
 */
package unnamed;

public interface Resumable extends DeferredResult {
}
