/*
 * Runs one preferences edit on the owner's store and refuses nested edits. If the owner's editing
 * flag is already set, it logs an error and returns null without running. Otherwise it sets the
 * flag, applies the transform through DataStoreEdits.edit, clears the flag whether the edit
 * succeeds or throws, and returns the resulting Preferences.
 */
package unnamed

class EditCoroutine(
    private val owner: DataStoreHolder,
    private val transform: (MutablePreferences) -> Unit
) {
    suspend fun invoke(): Any? {
        if (owner.editing.get() == true) {
            com.appsflyer.internal.l
                .e(
                    "Don't call JavaDataStorage.edit() from within an existing edit() callback.\n" +
                            "This causes deadlocks, and is generally indicative of a code smell.\n" +
                            "Instead, either pass around the initial `MutablePreferences` instance, or " +
                            "don't do everything in a single callback. "
                )
            return null
        }
        owner.editing.set(true)
        val result: Preferences
        try {
            result = DataStoreEdits.edit(
                owner.store,
                EditTransformCoroutine(transform)::invoke
            ) as Preferences
        } catch (exc: Throwable) {
            owner.editing.set(false)
            throw exc
        }
        owner.editing.set(false)
        return result
    }
}
