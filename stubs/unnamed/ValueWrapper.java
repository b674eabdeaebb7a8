package unnamed;

/* Stand-in for a renamed value holder absent from the tree (CameraCallbackHelper reads its value). */
public interface ValueWrapper {
    Object getValue();
}
