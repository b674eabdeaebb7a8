package unnamed;

/* Stand-in for a renamed one-method function interface absent from the tree (CameraCallbackHelper implements it). */
public interface Function {
    Object apply(Object input);
}
