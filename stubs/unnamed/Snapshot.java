package unnamed;

/* Stand-in for a renamed snapshot type absent from the tree (what a TimestampedValue holds). */
public class Snapshot {
}
