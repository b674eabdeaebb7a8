/*
 * Static guard helpers that return quietly when a condition holds and otherwise hand off to a
 * shared error helper, which keeps each call site to one line. The last two methods look up a
 * DescriptorProvider in a PolymorphicResolver, first by name and then by runtime value. When the
 * lookup fails, they report the missing key or class together with the registry's base class.
 */
package unnamed;

import kotlin.reflect.KClass;

public abstract class Preconditions2 {

    public static void checkArgument(boolean valid) {
        if (valid) return;
        ArgumentErrors.throwIllegalArgument();
    }

    public static void checkArgumentMessage(boolean valid, String errorMessage){
        if (valid) return;
        ThrowHelper.throwIllegalArgument(errorMessage);
    }

    public static void checkState(boolean valid) {
        if (valid) return;
        ThrowUtils.throwIllegalState();
    }

    public static void checkStateMessage(String errorMessage, boolean valid){
        if (valid) return;
        com.appsflyer.internal.l.e(errorMessage);
    }

    public static void checkNotNull(Object arg) {
        if (arg != null) return;
        ThrowUtils.throwIllegalState();
    }

    public static void checkNotNullMessage(Object arg, String errorMessage){
        if (arg != null) return;
        com.appsflyer.internal.l.e(errorMessage);
    }

    public static void checkElementIndex(int index, int size) {
        // Accepts 0 through size - 1. With size 0 every index fails, and index 3 with size 3
        // throws.
        if (0 > index || index >= size) throw new IndexOutOfBoundsException();
    }

    public static DescriptorProvider resolveOrThrow(PolymorphicResolver registry, TypedValueAccessor valueAccessor, String key){
        DescriptorProvider provider = registry.findByName(valueAccessor, key);
        if (provider == null){
            SubtypeErrors.notRegistered(key, registry.baseClass());
            // throw null raises a NullPointerException if the reporting call returns, so this
            // method never falls through without a provider.
            throw null;
        } else {
            return provider;
        }
    }

    public static DescriptorProvider resolveOrThrowForValue(PolymorphicResolver registry, ValueWriter valueWriter, Object value){
        DescriptorProvider provider = registry.findByValue(valueWriter, value);
        if (provider == null){
            // The reported name comes from the value's runtime class, so a null value with no
            // provider throws NullPointerException here, before any message is built.
            ReflectedClass valueClass = ClassReflection.classOf(value.getClass());
            KClass baseClass = registry.baseClass();
            String name = valueClass.simpleName();
            // Falls back to the class's string form when simpleName returns null.
            SubtypeErrors.notRegistered(name == null ? String.valueOf(valueClass) : name, baseClass);
            throw null;
        } else {
            return provider;
        }
    }
}
