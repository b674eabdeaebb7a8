/*
 * Four alignment choices, where NONE is ordinal 0 and CENTER is ordinal 3.
 */
package unnamed;

public enum Alignment2 {
  NONE,
  START,
  END,
  CENTER
}
