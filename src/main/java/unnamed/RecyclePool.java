/*
 * Bounded cache whose release step gives each released holder back to the shared PooledValueHolder
 * pool for reuse.
 */
package unnamed;

import java.util.ArrayDeque;

public final class RecyclePool extends BoundedCache {
    @Override
    public final void release(Object value, Object extra) {
        PooledValueHolder holder = (PooledValueHolder)value;
        holder.getClass();
        ArrayDeque pool = PooledValueHolder.POOL;
        // The pool deque is static and shared, so every offer locks on it.
        synchronized(pool) {
            pool.offer(holder);
        }
    }

    public RecyclePool(long maxSize) {
        super(maxSize);
    }
}
