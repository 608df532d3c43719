package unnamed

import ru.fenroria.news.lib.news.data.migration.FontankaMigrationWorker
import ru.fenroria.news.lib.news.data.migration.NgsMigrationWorker
import ru.fenroria.news.lib.news.data.migration.RugionMigrationWorker

/**
 * The news graph as the migration workers find it: each inject sets the worker's fields.
 */
interface NewsComponent {
    fun inject(worker: RugionMigrationWorker)

    fun inject(worker: NgsMigrationWorker)

    fun inject(worker: FontankaMigrationWorker)
}
