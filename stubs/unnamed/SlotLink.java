package unnamed;

/* Stand-in for a renamed link type absent from the tree (a Slot's link); callers use no member. */
public class SlotLink {
}
