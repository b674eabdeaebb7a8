/*
 * Abstract callback with two hooks that each subclass must implement.
 */
package unnamed;

public abstract class TwoStepCallback {
  public abstract void onPrimary();

  public abstract void onSecondary();
}
