package unnamed;

/* Stand-in for a renamed sample type absent from the tree (what a TimedSample holds). */
public class SampleData {
}
