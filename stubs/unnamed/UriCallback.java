package unnamed;

/* Stand-in for a renamed callback absent from the tree (handed to UriInterceptor.handleUri); callers use no member. */
public interface UriCallback {
}
