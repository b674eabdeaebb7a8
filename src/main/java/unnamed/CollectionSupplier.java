/*
 * Produces a new container or builder on each get() call. The kind of object is fixed by an index
 * chosen at construction, and the results range from Guava builders and fastjson arrays to
 * fixed-size buffers.
 */
package unnamed;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.function.Supplier;

public final class CollectionSupplier implements Supplier {

    public final int i;

    public CollectionSupplier(MultimapOwner owner) {
        // The owner argument is ignored; this constructor only selects case 3.
        this.i = 3;
    }

    public CollectionSupplier(int i) {
        this.i = i;
    }

    @Override
    public final Object get() {
        switch (i) {
            case 0:
                return com.google.common.collect.z.builder();
            case 1:
                return com.google.common.collect.j0.builder();
            case 2:
                return CollectionFactory.create();
            case 3:
                // The map is created with an expected size of 8, and the ExpectedSizeSupplier uses
                // 2.
                return new com.google.common.collect.r0(com.google.common.collect.l.createWithExpectedSize(8), new ExpectedSizeSupplier(2));
            case 4:
                return new SizedCollection(4);
            case 5:
                return com.google.common.collect.a0.builder();
            case 6:
                return com.google.common.collect.l0.builder();
            case 7:
                return new LinkedHashMap();
            case 8:
                return com.google.common.collect.k0.builder();
            case 9:
                // Cases 9 and 10 return new 8192-element buffers on every call and never reuse
                // them.
                return new byte[8192];
            case 10:
                return new char[8192];
            case 11:
                return new JSONArray();
            case 12:
                return JSON.b();
            default:
                // Reached for index 13 and for every index outside 0 to 12.
                return new ArrayList();
        }
    }
}
