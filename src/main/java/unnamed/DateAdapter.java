/*
 * Base for adapters that adjust a Date, remembering the value class each one handles. One shared
 * instance for Date itself is kept in DATE_ADAPTER.
 */
package unnamed;

import java.util.Date;

public abstract class DateAdapter {
    public abstract Date adjustDate(Date date);

    public final Class valueType;
    public static final DateTypeAdapter DATE_ADAPTER = new DateTypeAdapter(Date.class);
    public DateAdapter(final Class valueType) {
        this.valueType = valueType;
    }
}
