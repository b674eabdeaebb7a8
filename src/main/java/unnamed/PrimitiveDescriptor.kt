/*
 * Describes a primitive serial type that has a name and a kind but no elements, so every element
 * query throws IllegalStateException. Two descriptors are equal only when both name and kind
 * match, and the hash code combines the same two values.
 */
package unnamed

class PrimitiveDescriptor(override val serialName: String, override val kind: PrimitiveKind) : SerialDescriptor {

    /**
     * With zero elements no index or name is valid, which is why every element lookup below fails.
     */
    override val elementsCount: Int = 0
    override val isNullable: Boolean = false
    override val isInline: Boolean = false
    override val annotations: List<Any?> = emptyList<Annotation>()

    override fun getElementDescriptor(index: Int): SerialDescriptor? = illegalState()
    override fun isElementOptional(index: Int): Boolean = illegalState()
    override fun getElementAnnotations(index: Int): List<Any?> = illegalState()
    override fun getElementName(index: Int): String = illegalState()
    override fun getElementIndex(name: String): Int = illegalState()
    override fun toString(): String = "PrimitiveDescriptor($serialName)"

    override fun equals(other: Any?): Boolean =
        this === other || other is PrimitiveDescriptor && serialName == other.serialName && kind == other.kind

    override fun hashCode(): Int = serialName.hashCode() + 31 * kind.hashCode()

    private fun illegalState(): Nothing = throw IllegalStateException("Primitive descriptor does not have elements")
}
