package unnamed;

/* Stand-in for a renamed key type absent from the tree (KeyedValue pairs one with a value). */
public class Key {
}
