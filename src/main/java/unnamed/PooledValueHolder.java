/*
 * Wraps a value so that equality and hashing follow it, taking a holder from a shared static pool
 * when one is queued and otherwise creating a new one. The pool is polled under its own lock, and
 * obtain always overwrites value.
 */
package unnamed;

import java.util.ArrayDeque;

public final class PooledValueHolder {
  public static final ArrayDeque POOL;

  static {
    char[] h = CharConstants.CHARS;
    POOL = new ArrayDeque(0);
  }

  public Object value;

  public static PooledValueHolder obtain(Object v) {
    ArrayDeque pool = POOL;
    PooledValueHolder holder;
    synchronized (pool) {
      holder = (PooledValueHolder) pool.poll();
    }
    if (holder == null) {
      holder = new PooledValueHolder();
    }
    holder.value = v;
    return holder;
  }

  @Override
  public final boolean equals(Object o) {
    if (o instanceof PooledValueHolder) {
      PooledValueHolder other = (PooledValueHolder) o;
      // A null value makes equals and hashCode throw NullPointerException.
      return value.equals(other.value);
    }
    return false;
  }

  @Override
  public final int hashCode() {
    return value.hashCode();
  }
}
