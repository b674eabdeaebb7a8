/*
 * Fail-fast iterator over either of two linked map types, with mode chosen by the constructor
 * used. Both maps end their entry chain at a header node: iteration starts at header.next and
 * stops when the cursor reaches the header again. The iterator records the map's modCount at the
 * start and checks it on every step. A structural change made other than through remove therefore
 * ends iteration with a concurrent-modification error. remove deletes the entry returned last and
 * then adopts the map's new modCount.
 */
package unnamed;

import java.util.AbstractMap;
import java.util.Iterator;
import java.util.Map;

public abstract class MapIterator implements Iterator {
  public Map.Entry nextEntry;
  public Map.Entry lastReturned;
  public int expectedModCount;
  /**
   * Typed as AbstractMap, so every access casts it to the concrete type that mode names.
   */
  public final AbstractMap map;
  /** 0 iterates a {@link LinkedNodeMap}, 1 a {@link TreeNodeMap}. */
  public final int mode;

  public MapIterator(LinkedNodeMap map) {
    mode = 0;
    this.map = map;
    nextEntry = map.header.next;
    lastReturned = null;
    // This snapshot is compared on every next call. Changes made to the map directly after this
    // point, rather than through remove, make next fail.
    expectedModCount = map.modCount;
  }

  public MapIterator(TreeNodeMap map) {
    mode = 1;
    this.map = map;
    nextEntry = map.header.next;
    lastReturned = null;
    expectedModCount = map.modCount;
  }

  public LinkedNode nextHashEntry() {
    LinkedNode e = (LinkedNode) nextEntry;
    LinkedNodeMap internalMap = (LinkedNodeMap) map;
    // The header check comes before the modCount check, so at the end of the list the
    // no-such-element error wins even if the map has changed.
    if (e == internalMap.header) {
      IterationErrors.throwNoSuchElement();
      return null;
    }
    if (internalMap.modCount == expectedModCount) {
      // The cursor advances before returning, and lastReturned becomes the entry that remove would
      // delete.
      nextEntry = e.next;
      lastReturned = e;
      return e;
    } else {
      ConcurrentErrors.throwConcurrentModification();
      return null;
    }
  }

  public TreeNode nextTreeEntry() {
    TreeNode e = (TreeNode) nextEntry;
    TreeNodeMap internalMap = (TreeNodeMap) map;
    if (e == internalMap.header) {
      IterationErrors.throwNoSuchElement();
      return null;
    }
    if (internalMap.modCount == expectedModCount) {
      nextEntry = e.next;
      lastReturned = e;
      return e;
    } else {
      ConcurrentErrors.throwConcurrentModification();
      return null;
    }
  }

  @Override
  public final boolean hasNext() {
    switch (mode) {
      case 0:
        return (LinkedNode) nextEntry != ((LinkedNodeMap) map).header;
      default:
        return (TreeNode) nextEntry != ((TreeNodeMap) map).header;
    }
  }

  @Override
  public Object next() {
    switch (mode) {
      case 0:
        return nextHashEntry();
      default:
        return nextTreeEntry();
    }
  }

  @Override
  public final void remove() {
    switch (mode) {
      case 0: {
        LinkedNodeMap hashMap = (LinkedNodeMap) map;
        LinkedNode lastEntry = (LinkedNode) lastReturned;
        // Calling remove before any next, or twice in a row, fails, because lastReturned is
        // cleared after each removal.
        if (lastEntry == null) {
          ThrowUtils.throwIllegalState();
          return;
        }
        hashMap.removeInternal(lastEntry, true);
        lastReturned = null;
        // Resynchronizing with the map's new modCount keeps the iterator's own removal from
        // tripping the next check.
        expectedModCount = hashMap.modCount;
        return;
      }
      default: {
        TreeNodeMap treeMap = (TreeNodeMap) map;
        TreeNode lastEntry = (TreeNode) lastReturned;
        if (lastEntry == null) {
          ThrowUtils.throwIllegalState();
          return;
        }
        treeMap.removeInternal(lastEntry, true);
        lastReturned = null;
        expectedModCount = treeMap.modCount;
        return;
      }
    }
  }
}
