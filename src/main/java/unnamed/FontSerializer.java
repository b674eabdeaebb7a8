/*
 * Function that casts its argument to Font and returns what AwtWriterModule.a gives for it; any
 * other type throws ClassCastException.
 */
package unnamed;

import com.alibaba.fastjson2.support.AwtWriterModule;

import java.awt.Font;
import java.util.function.Function;

public final class FontSerializer implements Function {
   @Override
   public final Object apply(Object instance) {
      return AwtWriterModule.a((Font)instance);
   }
}
