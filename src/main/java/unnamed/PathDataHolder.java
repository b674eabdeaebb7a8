/*
 * Holds a named array of path segments and, where possible, updates it in place rather than
 * reallocating.
 */
package unnamed;

public abstract class PathDataHolder extends PathDataBase {
    public String pathName;
    public PathSegment[] pathData = null;
    public int fillType = 0;

    public PathDataHolder() {
    }

    /**
     * Deep-copies the segments so the two holders share no PathSegment; copy.pathData must not be
     * null.
     */
    public PathDataHolder(PathDataHolder copy) {
        pathName = copy.pathName;
        PathSegment[] source = copy.pathData;
        PathSegment[] nodes = new PathSegment[source.length];
        for (int i = 0; i < source.length; i++) {
            nodes[i] = new PathSegment(source[i]);
        }
        pathData = nodes;
    }

    public PathSegment[] getPathData() {
        return pathData;
    }

    public String getPathName() {
        return pathName;
    }

    public void setPathData(PathSegment[] node) {
        PathSegment[] current = pathData;
        // Nodes of the same types and sizes are updated in place.
        boolean sameLayout = current != null && node != null && current.length == node.length;
        // Same length plus matching type and parameter count per segment lets values be copied
        // into the existing objects, so anyone holding the array from getPathData sees the new
        // data.
        if (sameLayout) {
            for (int i = 0; i < current.length; i++) {
                if (current[i].type != node[i].type || current[i].params.length != node[i].params.length) {
                    sameLayout = false;
                    break;
                }
            }
        }
        if (sameLayout) {
            for (int i = 0; i < node.length; i++) {
                current[i].type = node[i].type;
                float[] params = node[i].params;
                for (int j = 0; j < params.length; j++) {
                    current[i].params[j] = params[j];
                }
            }
            return;
        }
        // Otherwise a fresh deep copy replaces the array; a null node reaches node.length here and
        // throws NullPointerException.
        PathSegment[] copied = new PathSegment[node.length];
        for (int i = 0; i < node.length; i++) {
            copied[i] = new PathSegment(node[i]);
        }
        pathData = copied;
    }
}
