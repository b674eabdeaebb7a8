/*
 * Pairs an object with a label and tests equality by the object's reference plus the label's text,
 * so two tags match only when they hold the same instance.
 */
package unnamed;

public final class IdentityTag
{

    public final Object target;
    public final String label;


    public IdentityTag(Object target, String label)
    {
        this.target = target;
        this.label = label;
    }


    public final String toIdentityString()
    {
        int identityHashCode = System.identityHashCode(target);
        return label + '@' + identityHashCode;
    }


    @Override
    public final boolean equals(Object obj)
    {
        if (this != obj)
        {
            if (obj instanceof IdentityTag)
            {
                IdentityTag key = (IdentityTag) obj;
                if (target == key.target
                         && label.equals(key.label))
                {
                    return true;
                }
            }
            return false;
        }
        return true;
    }


    @Override
    public final int hashCode()
    {
        // Built from the identity hash rather than target.hashCode(), which keeps it consistent
        // with the reference test in equals.
        return label.hashCode() + System.identityHashCode(target) * 31;
    }
}
