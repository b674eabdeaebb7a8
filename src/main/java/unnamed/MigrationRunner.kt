/*
 * When invoked with a MigrationApi, runs the given migrations against MigrationHost.instance and
 * suspends until runMigrations returns.
 */
package unnamed

class MigrationRunner(
    private val migrations: List<StoreMigration>
) : suspend (MigrationApi) -> Unit {
    override suspend fun invoke(api: MigrationApi) {
        MigrationInitializer.runMigrations(MigrationHost.instance, migrations, api)
    }
}
