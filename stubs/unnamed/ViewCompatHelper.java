package unnamed;

import java.util.WeakHashMap;

/* Stand-in for a renamed view helper absent from the tree: VIEW_MAP is its weak map of views. */
public final class ViewCompatHelper {
    public static final WeakHashMap VIEW_MAP = new WeakHashMap();

    private ViewCompatHelper() {
    }
}
