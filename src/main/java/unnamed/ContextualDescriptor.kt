/*
 * Wraps a generated descriptor so the same structure is described under a name tied to a class.
 * Element count, names, annotations, optionality, kind and child descriptors all come straight
 * from delegate. Only the serial name differs, with the class appended to it. The wrapper is never
 * nullable or inline, whatever delegate reports.
 */
package unnamed

import kotlin.reflect.KClass

class ContextualDescriptor(
    val delegate: GeneratedDescriptor,
    val kClass: KClass<*>,
) : SchemaDescriptor {
    val serialName: String

    init {
        // Computed once at construction: a delegate named "Box" with kClass.f() returning "Item"
        // gives "Box<Item>".
        serialName = delegate.serialName + "<" + kClass.f() + ">"
    }

    override fun getAnnotations(): List<Annotation> {
        return delegate.annotations
    }

    override fun getElementsCount(): Int {
        return delegate.elementsCount
    }

    /**
     * The index accessors read delegate's collections directly, so an index outside 0 until
     * elementsCount throws.
     */
    override fun isElementOptional(i: Int): Boolean {
        return delegate.elementOptionality[i]
    }

    override fun isNullableDescriptor(): Boolean {
        return false
    }

    override fun isInline(): Boolean {
        return false
    }

    override fun getKind(): DescriptorKind {
        return delegate.kind
    }

    override fun getSerialName(): String {
        return serialName
    }

    override fun getElementIndex(s: String): Int {
        return delegate.getElementIndex(s)
    }

    override fun getElementName(i: Int): String {
        return delegate.elementNames[i]
    }

    override fun getElementAnnotations(i: Int): List<Annotation> {
        return delegate.elementAnnotations[i]
    }

    override fun getElementDescriptor(i: Int): SchemaDescriptor {
        return delegate.elementDescriptors[i]
    }

    override fun hashCode(): Int {
        return kClass.hashCode() * 31 + serialName.hashCode()
    }

    /**
     * Equality compares only delegate and kClass; null or any other type is never equal.
     */
    override fun equals(other: Any?): Boolean {
        val gy: ContextualDescriptor? = if (other is ContextualDescriptor) other else null
        return gy != null && delegate == gy.delegate && kClass == gy.kClass
    }

    override fun toString(): String {
        return "ContextDescriptor(kClass: " + this.kClass + ", original: " + this.delegate + ")"
    }
}
