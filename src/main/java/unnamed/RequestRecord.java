/*
 * Immutable snapshot of a request's settings, copied field by field from a builder. Each field is
 * boxed and cast from the builder's field, so a value the builder holds as null stays null.
 */
package unnamed;

public final class RequestRecord
{

    public final Long startTime;
    public final RecordStatus status;
    public final RecordPolicy policy;
    public final Integer minValue;
    public final Integer maxValue;
    public final Integer flags;
    public final Integer priority;

    public RequestRecord(RequestRecordBuilder builder)
    {
        // Each cast throws ClassCastException if the builder field holds an object of another
        // type.
        startTime = (Long)builder.startTime;
        status = (RecordStatus)builder.status;
        policy = (RecordPolicy)builder.policy;
        minValue = (Integer)builder.minValue;
        maxValue = (Integer)builder.maxValue;
        flags = (Integer)builder.flags;
        priority = (Integer)builder.priority;
    }
}
