package unnamed;

/* Stand-in for a renamed corner-treatment base absent from the tree: builds a corner's path for an
 * interpolation and a size (RoundedCornerShape extends it). */
public abstract class CornerShape {
    public abstract void buildCornerPath(CornerPath path, float interpolation, float size);
}
