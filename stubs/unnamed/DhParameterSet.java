package unnamed;

/* Stand-in for a renamed Diffie-Hellman parameter set absent from the tree (what DhParamsProvider.init returns). */
public class DhParameterSet {
}
