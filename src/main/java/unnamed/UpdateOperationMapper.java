/*
 * Function object that turns an EventEntry into a contacts-provider update of the Data row named
 * by the entry's dataId. The update writes the entry's value into data1 and adds its mapped type
 * columns. An entry without a numeric dataId is logged and maps to null, so callers must expect
 * null results.
 */
package unnamed;

import android.content.ContentProviderOperation;
import android.provider.ContactsContract;

import java.util.Map;

import kotlin.Pair;
import kotlin.jvm.functions.Function1;
import kotlin.text.StringsKt;

public final class UpdateOperationMapper extends FunctionReferenceBase implements Function1 {
    public static final UpdateOperationMapper INSTANCE = new UpdateOperationMapper();

    public UpdateOperationMapper() {
        super(1, EventEntry.class, "toUpdateOperation", "toUpdateOperation()Landroid/content/ContentProviderOperation;", 0);
    }

    public final ContentProviderOperation invoke(EventEntry entry) {
        entry.getClass();
        // Reading the mapping table makes sure its class is initialised.
        Map types = EventTypeMapping.TYPES;
        LabeledType type = entry.type;
        // Maps the type's kind and label to a column pair that is added to the builder further
        // down.
        Pair typePair = EventTypeMapping.toTypePair(type.kind, type.label);
        SourceIds sourceIds = entry.sourceIds;
        if (sourceIds != null) {
            String dataId = sourceIds.dataId;
            if (dataId != null) {
                // Only a dataId that parses as a long is used; "42" passes, while "abc" or a null
                // id falls through to the log line and a null result.
                Long parsedId = StringsKt.toLongOrNull(dataId);
                if (parsedId != null) {
                    // Reformatting the parsed value normalises the id, so "007" becomes "7".
                    dataId = String.valueOf(parsedId.longValue());
                    if (dataId != null) {
                        // The selection matches exactly one Data row by its _id.
                        ContentProviderOperation.Builder builder = ContentProviderOperation.newUpdate(ContactsContract.Data.CONTENT_URI).withSelection("_id = ?", new String[]{dataId});
                        builder.withValue("data1", entry.dataValue());
                        AndroidCompatUtils.addDataPair(builder, typePair);
                        ContentProviderOperation operation = builder.build();
                        operation.getClass();
                        return operation;
                    }
                }
            }
        }
        com.appsflyer.internal.l.e("Cannot update event without dataId in metadata");
        return null;
    }

    @Override
    public Object invoke(Object entry) {
        // Bridges the untyped Function1 call to the typed overload.
        return invoke((EventEntry) entry);
    }
}
