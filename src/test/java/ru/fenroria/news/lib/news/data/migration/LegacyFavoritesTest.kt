/*
 * Checks that favourites left in an older version's SQLite database appear on the favourites
 * screen once the app has started and migrated them. The nested application prepares the device
 * state before the base app starts: it wipes the Realm store, writes an item table with two
 * favourite rows and one plain row, and installs the test WorkManager. The test waits until the
 * migration storage reports completion, taps favourites on the digest, and checks the shown
 * titles. The stub server is shared by the whole class through a class rule.
 */
package ru.fenroria.news.lib.news.data.migration

import android.database.sqlite.SQLiteDatabase
import androidx.work.testing.WorkManagerTestInitHelper
import io.realm.Realm
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import ru.fenroria.news.lib.core.CoreApp
import ru.fenroria.news.lib.news.presentation.ui.fragment.DigestFragment
import ru.fenroria.news.lib.news.presentation.ui.fragment.FavoriteFragment
import unnamed.Launcher
import unnamed.RugionMigrationDbHelper
import unnamed.StubServerRule
import unnamed.getMainComponent

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h2000dp", application = LegacyFavoritesTest.AppAfterOlderVersion::class)
class LegacyFavoritesTest {

    /**
     * The app on a device where its older version left its database: the file is there before the app starts.
     */
    class AppAfterOlderVersion : CoreApp() {
        override fun getDefaultTestRegion(): Int = 72

        override fun onCreate() {
            // Wiping Realm first means any favourites that show can only have come from the seeded
            // SQLite file, not from an earlier test's store.
            Realm.getDefaultInstance().use { Realm.deleteRealm(it.configuration) }
            SQLiteDatabase.openOrCreateDatabase(getDatabasePath(RugionMigrationDbHelper.NAME), null).use {
                it.execSQL("create table item (_id integer primary key, favorite integer)")
                // Rows are (_id, favorite). Ids 2 and 6 are favourites and id 1 is not, so the
                // test expects two titles to be shown and one to be absent.
                it.execSQL("insert into item values (2, 1), (6, 1), (1, 0)")
            }
            // On a device the manifest's androidx.startup provider starts WorkManager; here its test build runs the work.
            WorkManagerTestInitHelper.initializeTestWorkManager(this)
            // The base onCreate runs last, so the database file and the test WorkManager already
            // exist when the base app starts.
            super.onCreate()
        }
    }

    companion object {
        @get:ClassRule
        @JvmStatic
        val server = StubServerRule()
    }

    @Test
    fun theOlderVersionsFavouritesShowInFavouritesAfterTheStart() {
        val activity = Launcher.start()
        // settleUntil reports whether its condition came true. Asserting on it fails the test when
        // migration never finishes, instead of going on to check a list that is still empty.
        assertTrue(Launcher.settleUntil { activity.getMainComponent().migrationStorage.isMigrated() })
        (Launcher.shownScreen(activity) as DigestFragment).onFavoriteClicked()
        Launcher.settle()
        val favorites = Launcher.shownScreen(activity) as FavoriteFragment
        val texts = Launcher.texts(favorites.requireView())
        // This matches any shown text that ends with the title, so a text with something in front
        // of the title still counts.
        val shown = { title: String -> texts.any { it.endsWith(title) } }
        assertTrue(texts.toString(), shown("Как изменились цены на продукты за месяц") && shown("Футбольный клуб вышел в финал"))
        assertFalse(texts.toString(), shown("В Тюмени открыли новый мост через Туру"))
    }
}
