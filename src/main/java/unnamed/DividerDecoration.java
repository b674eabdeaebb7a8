/*
 * Lets an item report whether a divider belongs before it and after it.
 */
package unnamed;

public interface DividerDecoration
{
    boolean needsDividerAfter();
    
    boolean needsDividerBefore();
}
