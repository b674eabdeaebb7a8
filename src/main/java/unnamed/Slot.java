/*
 * Abstract base holding a size, a limit and a link for subclasses.
 */
package unnamed;

public abstract class Slot {

    public int size;
    public int limit;
    public SlotLink link;
}
