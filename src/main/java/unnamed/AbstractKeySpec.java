/*
 * Empty abstract base marking subclasses as java.security key specifications.
 */
package unnamed;

import java.security.spec.KeySpec;

public abstract class AbstractKeySpec
    implements KeySpec
{
}
