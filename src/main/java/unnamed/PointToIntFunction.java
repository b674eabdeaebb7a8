/*
 * Adapts AwtWriterModule.b to ToIntFunction by casting each argument to java.awt.Point, so a
 * non-Point argument throws ClassCastException.
 */
package unnamed;

import com.alibaba.fastjson2.support.AwtWriterModule;

import java.awt.Point;
import java.util.function.ToIntFunction;

public final class PointToIntFunction implements ToIntFunction {

    @Override
    public final int applyAsInt(Object o) {
        return AwtWriterModule.b((Point) o);
    }
}
