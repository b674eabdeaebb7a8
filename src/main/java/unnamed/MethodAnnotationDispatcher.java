/*
 * Adapts one annotation-processing step to a Consumer, so it can be handed to a loop over a bean
 * class's methods or constructors. Each accepted element goes to one of four static processor
 * methods picked by kind. The stored processor, bean info and class are passed along with it, so
 * one instance serves every element of a single class.
 */
package unnamed;

import com.alibaba.fastjson2.codec.BeanInfo;
import com.alibaba.fastjson2.reader.ObjectReaderBaseModule;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.function.Consumer;

public final class MethodAnnotationDispatcher implements Consumer {
    public final int kind;
    public final BeanInfo beanInfo;
    public final Class type;
    public final ObjectReaderBaseModule.ReaderAnnotationProcessor processor;

    public MethodAnnotationDispatcher(ObjectReaderBaseModule.ReaderAnnotationProcessor readerAnnotationProcessor, BeanInfo beanInfo, Class cls, int i) {
        this.kind = i;
        this.processor = readerAnnotationProcessor;
        this.beanInfo = beanInfo;
        this.type = cls;
    }

    @Override
    public final void accept(Object obj) {
        int i = this.kind;
        Class cls = this.type;
        BeanInfo beanInfo = this.beanInfo;
        ObjectReaderBaseModule.ReaderAnnotationProcessor readerAnnotationProcessor = this.processor;
        switch (i) {
            // Kinds 0 and 2 cast the element to Method, and kinds 1 and 3 cast it to Constructor.
            // Feeding constructors to a Method kind, or the reverse, fails at the cast with a
            // ClassCastException.
            case 0:
                ObjectReaderBaseModule.ReaderAnnotationProcessor.l(readerAnnotationProcessor, beanInfo, cls, (Method) obj);
                return;
            case 1:
                ObjectReaderBaseModule.ReaderAnnotationProcessor.m(readerAnnotationProcessor, beanInfo, cls, (Constructor) obj);
                return;
            case 2:
                ObjectReaderBaseModule.ReaderAnnotationProcessor.e(readerAnnotationProcessor, beanInfo, cls, (Method) obj);
                return;
            // Any kind outside 0 to 2 reaches this branch, including negative values. The element
            // is treated as a Constructor.
            default:
                ObjectReaderBaseModule.ReaderAnnotationProcessor.o(readerAnnotationProcessor, beanInfo, cls, (Constructor) obj);
                return;
        }
    }
}
