/*
 * Singleton Function1 that turns a Birthday into a delete ContentProviderOperation built from its
 * id and "event"; the untyped invoke casts first, so any other argument type throws
 * ClassCastException.
 */
package unnamed;

import android.content.ContentProviderOperation;

import kotlin.jvm.functions.Function1;

public final class ToDeleteOperationFunction extends FunctionReferenceBase implements Function1 {
  public static final ToDeleteOperationFunction INSTANCE = new ToDeleteOperationFunction();

  public ToDeleteOperationFunction() {
    super(1, Birthday.class, "toDeleteOperation", "toDeleteOperation()Landroid/content/ContentProviderOperation;", 0);
  }

  public final ContentProviderOperation invoke(Birthday birthday) {
    return ContentOperations.build(ContentOperations.deleteBuilder(birthday.id, "event"));
  }

  @Override
  public Object invoke(Object o) {
    return invoke((Birthday) o);
  }
}
