/*
 * Wraps one of thirty unary operations in a java.util.function.Function, with the operation fixed
 * by an index chosen at construction. The cases cover synchronized and unmodifiable collection
 * wrappers, fastjson2 reader and writer helpers, and reflection accessors on Method, Field,
 * ParameterizedType and StackTraceElement. This lets a single class stand in for many small
 * lambdas.
 */
package unnamed;

import com.alibaba.fastjson2.reader.ObjectReaderImplList;
import com.alibaba.fastjson2.reader.ObjectReaderImplListStr;
import com.alibaba.fastjson2.reader.ObjectReaderImplMap;
import com.alibaba.fastjson2.writer.ObjectWriterBaseModule;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.util.Collection;
import java.util.Collections;
import java.util.Map;
import java.util.NavigableMap;
import java.util.NavigableSet;
import java.util.Set;
import java.util.SortedMap;
import java.util.SortedSet;
import java.util.function.Function;

public final class SwitchFunction implements Function {

    /**
     * Selects the branch in apply(); it never changes after construction.
     */
    public final int i;

    public SwitchFunction(int i) {
        this.i = i;
    }

    @Override
    public Object apply(Object obj) {
        // Each branch casts its argument to the type it needs, so an argument of the wrong type
        // throws ClassCastException.
        switch (i) {
            case 0:
                // Cases 0 to 2 and 10 to 12 wrap the argument in a synchronized view, and cases 13
                // to 15 in an unmodifiable view; in each case the result is backed by the argument
                // itself.
                return Collections.synchronizedSet((Set) obj);
            case 1:
                return Collections.synchronizedSortedSet((SortedSet) obj);
            case 2:
                return Collections.synchronizedNavigableSet((NavigableSet) obj);
            case 3:
                return ObjectReaderImplList.b(obj);
            case 4:
                return ObjectReaderImplList.e(obj);
            case 5:
                return ObjectReaderImplList.c(obj);
            case 6:
                return ObjectReaderImplList.l(obj);
            case 7:
                return ObjectReaderImplList.k(obj);
            case 8:
                return ObjectReaderImplListStr.a((Collection) obj);
            case 9:
                return ObjectReaderImplListStr.b((Collection) obj);
            case 10:
                return Collections.synchronizedMap((Map) obj);
            case 11:
                return Collections.synchronizedNavigableMap((NavigableMap) obj);
            case 12:
                return Collections.synchronizedSortedMap((SortedMap) obj);
            case 13:
                return Collections.unmodifiableMap((Map) obj);
            case 14:
                return Collections.unmodifiableSortedMap((SortedMap) obj);
            case 15:
                return Collections.unmodifiableNavigableMap((NavigableMap) obj);
            case 16:
                return ObjectReaderImplMap.a((Map) obj);
            case 17:
                return ObjectReaderImplMap.b(obj);
            case 18:
                return ObjectWriterBaseModule.a(obj);
            case 19:
                // Returns a fresh array of parameter types on every call.
                return ((Method) obj).getParameterTypes();
            case 20:
                return ((Field) obj).getDeclaringClass();
            case 21:
                return ((Field) obj).getName();
            case 22:
                // Returns an array of type arguments, for example one element for List<String>.
                return ((ParameterizedType) obj).getActualTypeArguments();
            case 23:
                // Returns null for a type that is not nested inside another type.
                return ((ParameterizedType) obj).getOwnerType();
            case 24:
                return ((ParameterizedType) obj).getRawType();
            case 25:
                // Can return null when the frame has no source file information.
                return ((StackTraceElement) obj).getFileName();
            case 26:
                return ((StackTraceElement) obj).getClassName();
            case 27:
                return ((StackTraceElement) obj).getMethodName();
            case 28:
                return ((Method) obj).getDeclaringClass();
            default:
                // Case 29 and every index outside 0 to 28, negative ones included, end up here.
                return ((Method) obj).getName();
        }
    }
}
