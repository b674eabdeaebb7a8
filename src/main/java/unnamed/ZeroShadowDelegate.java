/*
 * Shadow delegate whose shadow size is always zero, with everything else taken from the base
 * delegate built with the given renderer.
 */
package unnamed;

public final class ZeroShadowDelegate extends ShadowDelegate {

  public ZeroShadowDelegate(com.google.android.material.floatingactionbutton.d renderer) {
    super(renderer);
  }

  @Override
  public final float getShadowSize() {
    return 0f;
  }
}
