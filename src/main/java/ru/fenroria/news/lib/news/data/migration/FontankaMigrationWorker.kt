/*
 * Copies bookmarks from a local database into the news store as favourites when run by
 * WorkManager. It reads the bookmark ids, fetches each article's details for the region given in
 * the input data, saves them and flags them as favourite. It then records the migration as done
 * when every save succeeds or the stored attempt count is above five. Every path ends in success,
 * so the worker never asks WorkManager for a retry.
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
import unnamed.NewsRepository
import unnamed.NewsProvider
import unnamed.NgsMigrationDbHelper
import unnamed.Schedulers
import unnamed.Single

class FontankaMigrationWorker(appContext: Context, workerParameters: WorkerParameters) :
    RxWorker(appContext, workerParameters) {

    @Inject lateinit var newsProvider: NewsProvider
    @Inject lateinit var newsStorage: NewsRepository
    @Inject lateinit var ngsMigrationDbHelper: NgsMigrationDbHelper
    @Inject lateinit var migrationStorage: MigrationStorage

    private val region = workerParameters.inputData.getInt(REGION, 0)

    /**
     * Fields must be injected before createWork runs; the cast throws ClassCastException unless
     * the application is a CoreApp whose component is a NewsComponent.
     */
    init {
        ((appContext as CoreApp).component() as NewsComponent).inject(this)
    }

    override fun createWork(): Single<Result> {
        // flatMap subscribes to every id's fetch at once on the io scheduler, so results arrive in
        // completion order; order does not matter because only whether all of them are true is
        // used.
        return Single
            .fromCallable {
                gatherBookmarkIds()
            }
            .flattenAsObservable { ids -> ids }
            .flatMap { id ->
                newsProvider
                    .getNewsDetails(id, null, region)
                    .subscribeOn(Schedulers.io())
                    .map {
                        // apply passes the save result on unchanged while also marking the article
                        // as favourite.
                        newsStorage.saveNewsDetails(it).apply {
                            newsStorage.setFavorite(it.id, true)
                        }
                    }
                    .onErrorReturn {
                        // A failed fetch or save counts as false instead of ending the stream, so
                        // the remaining bookmarks are still migrated.
                        false
                    }
                    .toObservable()
            }
            .toList()
            .map {
                // The migration is marked done once every bookmark is saved or after too many attempts
                if (it.all { value -> value }) {
                    // With no bookmarks the list is empty and all() returns true, so the migration
                    // is marked done at once.
                    migrationStorage.setMigrated(true)
                } else if (migrationStorage.getAttempts() > 5) {
                    migrationStorage.setMigrated(true)
                }

                Result.success()
            }
            .onErrorReturn {
                // Reached only by an error outside the per-id fallback, such as one thrown while
                // gathering ids; the attempt limit still decides whether the migration is marked
                // done.
                if (migrationStorage.getAttempts() > 5) {
                    migrationStorage.setMigrated(true)
                }
                Result.success()
            }
    }

    // A database error leaves the ids read so far
    private fun gatherBookmarkIds(): java.util.ArrayList<Long> {
        var cursor: Cursor? = null
        val res = ArrayList<Long>()

        try {
            cursor = ngsMigrationDbHelper.readableDatabase.rawQuery("select * from bookmarks", null)
            val idIndex = cursor.getColumnIndex("id")

            while (cursor.moveToNext()) {
                res.add(cursor.getLong(idIndex))
            }
        } catch (e: SQLiteException) {
        } finally {
            cursor?.close()
        }

        return res
    }

    companion object {
        const val REGION = "region_id"
    }
}
