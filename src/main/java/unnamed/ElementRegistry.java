/*
 * Keeps an ordered registry of named elements for one owner name. Names, schemas, default lists
 * and flags are stored in parallel lists that grow together, so index i in each refers to the same
 * element. A HashSet mirrors the names to detect duplicates.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public final class ElementRegistry {
    public final ArrayList callbacks;
    public final ArrayList defaults;
    public final ArrayList flags;
    public List fallback = EmptyList.INSTANCE;
    public final ArrayList names = new ArrayList();
    public final HashSet nameSet = new HashSet();
    public final String name;

    public ElementRegistry(String str) {
        this.name = str;
        this.callbacks = new ArrayList();
        this.defaults = new ArrayList();
        this.flags = new ArrayList();
    }

    // Adds an element under a unique name; a duplicate name is rejected.
    public static void register(ElementRegistry buttonElementRegistry, String name, SchemaDescriptor schema) {
        EmptyList defaults = EmptyList.INSTANCE;
        // These getClass calls act as null checks: a null registry, name or schema throws
        // NullPointerException before anything changes.
        buttonElementRegistry.getClass();
        name.getClass();
        schema.getClass();
        defaults.getClass();
        // The set insert comes first, and the lists are appended only after it succeeds, so a
        // rejected duplicate leaves all four lists the same length.
        if (!buttonElementRegistry.nameSet.add(name)) {
            StringBuilder k = CommonUtils.concat("Element with name '", name, "' is already registered in ");
            k.append(buttonElementRegistry.name);
            throw new IllegalArgumentException(k.toString());
        }
        buttonElementRegistry.names.add(name);
        buttonElementRegistry.callbacks.add(schema);
        // Every new element starts with the shared empty defaults list and a false flag.
        buttonElementRegistry.defaults.add(defaults);
        buttonElementRegistry.flags.add(false);
    }
}
