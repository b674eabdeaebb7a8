/*
 * Kotlin function reference that turns a Biography into a ContentProviderOperation. The operation
 * updates the contacts Data row whose _id equals the parsed metadata dataId and sets its data1
 * column to the biography text. Missing metadata, a missing dataId or a dataId that is not a
 * number all end in a message call and a null result.
 */
package unnamed;

import android.content.ContentProviderOperation;
import android.provider.ContactsContract;

import kotlin.jvm.functions.Function1;
import kotlin.text.StringsKt;

public final class ContactUpdateMapper extends FunctionReferenceBase implements Function1 {
   public static final ContactUpdateMapper INSTANCE = new ContactUpdateMapper();

   public ContactUpdateMapper() {
      // Gives the reference base arity 1, the owning class Biography, the name toUpdateOperation,
      // its JVM signature and flags 0.
      super(1, Biography.class, "toUpdateOperation", "toUpdateOperation()Landroid/content/ContentProviderOperation;", 0);
   }

   public final ContentProviderOperation invoke(Biography biography) {
      ContactMetadata2 metadata = biography.metadata;
      if (metadata != null) {
         String dataId = metadata.dataId;
         if (dataId != null) {
            // Parsing and printing the id back normalizes it: "007" becomes 7 and then "7", while
            // "abc" or " 42" gives null and falls through to the null return.
            Long id = StringsKt.toLongOrNull(dataId);
            if (id != null) {
               String idText = String.valueOf(id.longValue());
               if (idText != null) {
                  // The id is bound as a selection argument rather than joined into the clause, so
                  // the update targets exactly that row.
                  ContentProviderOperation.Builder builder = ContentProviderOperation.newUpdate(ContactsContract.Data.CONTENT_URI).withSelection("_id = ?", new String[]{idText});
                  builder.withValue("data1", biography.text);
                  ContentProviderOperation operation = builder.build();
                  return operation;
               }
            }
         }
      }

      com.appsflyer.internal.l.e("Cannot update note without dataId in metadata");
      return null;
   }

   @Override
   public Object invoke(Object value) {
      // Bridge for the generic Function1 contract; an argument that is not a Biography throws
      // ClassCastException.
      return invoke((Biography)value);
   }
}
