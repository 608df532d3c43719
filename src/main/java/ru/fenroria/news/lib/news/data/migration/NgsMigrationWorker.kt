/*
 * Copies favourite news items out of a legacy SQLite database into the current news storage. The
 * callable reads the ids flagged as favourite. Each id's details are then fetched through
 * NewsProvider for the input region, saved, and marked as favourite, giving a true or false flag
 * per id. The flags decide whether MigrationStorage is marked migrated. The work itself always
 * reports success.
 */
package ru.fenroria.news.lib.news.data.migration

import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteException
import androidx.work.RxWorker
import androidx.work.WorkerParameters
import javax.inject.Inject
import ru.fenroria.news.lib.core.CoreApp
import unnamed.MigrationStorage
import unnamed.NewsComponent
import unnamed.NewsProvider
import unnamed.NewsRepository
import unnamed.NgsMigrationDbHelper
import unnamed.Schedulers
import unnamed.Single

class NgsMigrationWorker(appContext: Context, workerParameters: WorkerParameters) :
    RxWorker(appContext, workerParameters) {

    @Inject
    lateinit var ngsMigrationDbHelper: NgsMigrationDbHelper
    @Inject
    lateinit var newsStorage: NewsRepository
    @Inject
    lateinit var newsProvider: NewsProvider
    @Inject
    lateinit var migrationStorage: MigrationStorage

    /**
     * The injected fields are filled here, before createWork can run; this casts the context to
     * CoreApp and its component to NewsComponent.
     */
    init {
        ((appContext as CoreApp).component() as NewsComponent).inject(this)
    }

    /**
     * Passed with every details request; it is 0 when the input data has no REGION entry.
     */
    private val region = inputData.getInt(REGION, 0)

    companion object {
        const val REGION = "region_id"
    }

    // Reloads the favourites kept in the legacy database and stores them again as favourites.
    override fun createWork(): Single<Result> {

        return Single.fromCallable {
            val table = "cached_news_details_table"
            val idColumn = "_id"
            val isFavoriteColumn = "is_favorite"
            val columns = arrayOf(idColumn)
            val where = "$isFavoriteColumn = 1"

            val ids = ArrayList<Long>()
            var c: Cursor? = null
            try {
                c = ngsMigrationDbHelper.readableDatabase.query(
                    table,
                    columns,
                    where,
                    null,
                    null,
                    null,
                    null,
                    null
                )

                val columnIndex = c.getColumnIndex(idColumn)
                while (c.moveToNext()) {
                    ids.add(c.getLong(columnIndex))
                }
                ids

            } catch (e: SQLiteException) {
                ids
            } finally {
                // c is still null if the query threw, hence the safe call.
                c?.close()
            }
        }
            .flattenAsObservable { it }
            .flatMap { id ->
                newsProvider.getNewsDetails(id, null, region)
                    .subscribeOn(Schedulers.io())
                    .map {
                        val result = newsStorage.saveNewsDetails(it)
                        // Set as favourite whatever saveNewsDetails returned; only that return
                        // value counts as the result.
                        newsStorage.setFavorite(it.id, true)
                        result
                    }
                    .onErrorReturn { false }.toObservable()
            }
            .toList()
            .map { results ->
                if (results.all { it }) {
                    migrationStorage.setMigrated(true)
                } else {
                    // With, say, 6 recorded attempts, even one false result still marks the
                    // migration done.
                    if (migrationStorage.getAttempts() > 5) {
                        migrationStorage.setMigrated(true)
                    }
                }
                Result.success()
            }
            .onErrorReturn {
                if (migrationStorage.getAttempts() > 5) {
                    migrationStorage.setMigrated(true)
                }
                Result.success()
            }
    }
}
