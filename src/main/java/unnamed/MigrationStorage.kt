package unnamed

import android.content.SharedPreferences
import io.reactivex.Single

/**
 * The move from the region's older app: which one it was (24 or 55, none is 0), whether the offer to move is on, and
 * when it was last shown.
 */
class MigrationStorage(private val preferences: SharedPreferences) {
    fun getMigrationCount(): Single<Int> = Single.fromCallable { preferences.getInt(KEY_COUNT, 0) }

    fun isMigrationEnabled(): Boolean = preferences.getBoolean(KEY_ENABLED, true)

    fun getMigrationTime(): Long = preferences.getLong(KEY_TIME, 0L)

    fun setMigrationTime(time: Long) = preferences.edit().putLong(KEY_TIME, time).apply()

    private companion object {
        const val KEY_COUNT = "migration_count"
        const val KEY_ENABLED = "migration_enabled"
        const val KEY_TIME = "migration_time"
    }
}
