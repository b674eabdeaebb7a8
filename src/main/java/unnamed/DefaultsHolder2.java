/*
 * Static holder for a shared DefaultValue that also builds a SharedInstance on class load.
 */
package unnamed;

public final class DefaultsHolder2 {

    public static final DefaultValue defaultInstance = new DefaultValue();

    static {
        new SharedInstance();
    }
}
