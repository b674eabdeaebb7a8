/*
 * Abstract subclass of OpusUtil that adds no members of its own.
 */
package unnamed;

public abstract class BaseEntityState extends OpusUtil {}
