/*
 * Declares a zero flag constant and, on class load, obtains a logger named after this class
 * without keeping it.
 */
package unnamed;

import java.util.logging.Logger;

public abstract class LoggerConstants {
    public static final int FLAG_NONE = 0;

    static {
        Logger.getLogger(LoggerConstants.class.getName());
    }

}
