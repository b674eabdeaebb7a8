/*
 * Supplies JSON containers to a builder through the BaseFactory hooks: newList and newMap create a
 * JsonArray and a JsonObject. addElement and putEntry cast the container back to those types, so
 * any other container throws ClassCastException.
 */
package unnamed;

public class ContainerFactory extends BaseFactory {
    
    public ContainerFactory(final FactoryConfig factoryConfig) {
        super(factoryConfig);
    }
    
    @Override
    public void addElement(final Object container, final Object value) {
        ((JsonArray)container).add(value);
    }
    
    @Override
    public Object newList() {
        return new JsonArray();
    }
    
    @Override
    public Object newMap() {
        return new JsonObject();
    }
    
    @Override
    public void putEntry(final Object container, final String key, final Object value) {
        ((JsonObject)container).put(key, value);
    }
    
    /**
     * The same DEFAULT factory is returned for every key, for elements and values alike.
     */
    @Override
    public BaseFactory getElementType(final String key) {
        return ElementTypes.DEFAULT;
    }
    
    @Override
    public BaseFactory getValueType(final String key) {
        return ElementTypes.DEFAULT;
    }
}
