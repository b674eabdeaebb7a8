/*
 * A two-valued result that separates an accepted configuration from a bad one.
 */
package unnamed;

public enum ConfigStatus {
	OK,
	BAD_CONFIG,
}
