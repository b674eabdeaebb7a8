package unnamed;

/* Stand-in for a renamed storage-cipher interface absent from the tree (StorageCipherType holds one); callers use no member. */
public interface StorageCipherHandler {
}
