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
import unnamed.NewsRepository2
import unnamed.NgsMigrationDbHelper
import unnamed.hi7
import unnamed.p77

class FontankaMigrationWorker(appContext: Context, workerParameters: WorkerParameters) :
    RxWorker(appContext, workerParameters) {

    @Inject lateinit var newsProvider: NewsRepository2
    @Inject lateinit var newsStorage: NewsRepository
    @Inject lateinit var ngsMigrationDbHelper: NgsMigrationDbHelper
    @Inject lateinit var migrationStorage: MigrationStorage

    /**
     * If the input has no region, 0 is used and passed to every details request.
     */
    private val region = workerParameters.inputData.getInt(REGION, 0)

    /**
     * Injection must run before createWork reads the lateinit fields. The context must be CoreApp
     * or this cast throws.
     */
    init {
        ((appContext as CoreApp).q() as NewsComponent).Q(this)
    }

    override fun createWork(): hi7<Result> {
        return hi7
            .q {
                gatherBookmarkIds()
            }
            .p { ids -> ids }
            .v { id ->
                newsProvider
                    .getNewsDetails(id, null, region)
                    .C(p77.c())
                    .u {
                        newsStorage.saveNewsDetails(it).apply {
                            // Here it is the fetched details, so the favorite flag is set on the
                            // same id that was just saved.
                            newsStorage.setFavorite(it.id, true)
                        }
                    }
                    .x {
                        // A failed fetch or save yields false, which the all-check below treats as
                        // a bookmark not saved.
                        false
                    }
                    .E()
            }
            .b0()
            .u {
                // The migration is marked done once every bookmark is saved or after too many attempts
                if (it.all { value -> value }) {
                    // all() is true for an empty list, so having no bookmarks also reaches this
                    // branch.
                    migrationStorage.h(true)
                } else if (migrationStorage.e() > 5) {
                    migrationStorage.h(true)
                }

                // Success is returned on every path, so WorkManager never retries this work.
                Result.success()
            }
            .x {
                if (migrationStorage.e() > 5) {
                    migrationStorage.h(true)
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
            // Closing in finally releases the cursor on errors as well.
            cursor?.close()
        }

        return res
    }

    companion object {
        const val REGION = "region_id"
    }
}
