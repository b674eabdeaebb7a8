package unnamed;

/* Stand-in for a renamed option type absent from the tree (BaseOptions holds an array of them). */
public class Option {
}
