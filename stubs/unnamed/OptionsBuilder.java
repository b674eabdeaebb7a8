package unnamed;

/* Stand-in for a renamed builder absent from the tree: the enabled flag and flags BaseOptions.createDefault sets. */
public class OptionsBuilder {
    public boolean enabled;
    public int flags;
}
