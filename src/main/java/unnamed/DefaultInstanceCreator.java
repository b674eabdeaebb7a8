/*
 * Creates objects of the stored class through the shared InstanceFactory.constructor, and passes
 * any failure, with the class name in the message, to CameraCallbackHelper.throwRuntime.
 */
package unnamed;

public final class DefaultInstanceCreator implements InstanceCreator {
  public Class type;

  public DefaultInstanceCreator(Class type) {
    this.type = type;
  }

  @Override
  public Object createInstance() {
    Class clazz = type;
    try {
      return InstanceFactory.constructor.construct(clazz);
    } catch (Exception e) {
      CameraCallbackHelper.throwRuntime(
              "Unable to create instance of " + clazz + ". "
              + "Registering an InstanceCreator or a TypeAdapter for this type, "
              + "or adding a no-args constructor may fix this problem.", e);
      // Reached only when throwRuntime returns without throwing, and then the caller gets null.
      return null;
    }
  }

  public DefaultInstanceCreator() {}
}
