/*
 * The type-parameter serializers of a class that has no type parameters.
 */
package unnamed;

import kotlinx.serialization.KSerializer;

public final class EmptySerializers {
    private EmptySerializers() {
    }

    public static final KSerializer[] EMPTY = new KSerializer[0];
}
