/*
 * An abstract, empty subclass of Component that adds no members.
 */
package unnamed;

public abstract class AbstractComponent extends Component {}
