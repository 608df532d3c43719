package unnamed

import android.content.SharedPreferences

/**
 * A Double kept under a key as the bits of a Long.
 */
fun SharedPreferences.getDouble(key: String, defaultValue: Double): Double =
    Double.fromBits(getLong(key, defaultValue.toRawBits()))

fun SharedPreferences.Editor.putDouble(key: String, value: Double): SharedPreferences.Editor =
    putLong(key, value.toRawBits())
