package unnamed;

/* Stand-in for a renamed path node absent from the tree: a command character and its parameters,
 * copied deeply by the copy constructor (as PathDataHolder copies path data). */
public class PathSegment {
    public char type;
    public float[] params;

    public PathSegment(char type, float[] params) {
        this.type = type;
        this.params = params;
    }

    public PathSegment(PathSegment source) {
        this.type = source.type;
        this.params = source.params.clone();
    }
}
