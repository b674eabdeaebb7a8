/*
 * Tree decoder for a single primitive value. It registers the lone tag "primitive" and answers
 * every element lookup with the stored element.
 */
package unnamed;

public final class PrimitiveSchemaHolder extends TreeDecoderBase {
    public final TreeElement primitiveType;

    public PrimitiveSchemaHolder(SchemaContext context, TreeElement primitiveType, String name) {
        super(context, name);
        context.getClass();
        primitiveType.getClass();
        this.primitiveType = primitiveType;
        // Pushes the only tag that elementForTag accepts.
        this.tags.add("primitive");
    }

    @Override
    public final TreeElement elementForTag(String tag) {
        tag.getClass();
        // The tag is compared by reference with the literal, so only that same string instance
        // matches; any other tag throws.
        if (tag == "primitive") {
            return this.primitiveType;
        } else {
            CameraCallbackHelper.throwIllegalArgument("This input can only handle primitives with 'primitive' tag");
            return null;
        }
    }

    @Override
    public final TreeElement currentElement() {
        return this.primitiveType;
    }

    @Override
    public final int nextElementIndex(SchemaDescriptor descriptor) {
        descriptor.getClass();
        // Always reports index 0, the single element.
        return 0;
    }
}
