package unnamed

import android.content.SharedPreferences
import io.reactivex.Single

/**
 * The move from the region's older app: which one it was (24 or 55, none is 0), whether the offer to move is on, and
 * when it was last shown; and the move of the older version's favourites: whether it is done, and how many starts
 * tried it.
 */
class MigrationStorage(private val preferences: SharedPreferences) {
    fun getMigrationCount(): Single<Int> = Single.fromCallable { preferences.getInt(KEY_COUNT, 0) }

    fun isMigrationEnabled(): Boolean = preferences.getBoolean(KEY_ENABLED, true)

    fun getMigrationTime(): Long = preferences.getLong(KEY_TIME, 0L)

    fun setMigrationTime(time: Long) = preferences.edit().putLong(KEY_TIME, time).apply()

    fun isMigrated(): Boolean = preferences.getBoolean(KEY_MIGRATED, false)

    fun setMigrated(migrated: Boolean) = preferences.edit().putBoolean(KEY_MIGRATED, migrated).apply()

    fun getAttempts(): Int = preferences.getInt(KEY_ATTEMPTS, 0)

    fun addAttempt() = preferences.edit().putInt(KEY_ATTEMPTS, getAttempts() + 1).apply()

    private companion object {
        const val KEY_COUNT = "migration_count"
        const val KEY_ENABLED = "migration_enabled"
        const val KEY_TIME = "migration_time"
        const val KEY_MIGRATED = "favorites_migrated"
        const val KEY_ATTEMPTS = "favorites_migration_attempts"
    }
}
