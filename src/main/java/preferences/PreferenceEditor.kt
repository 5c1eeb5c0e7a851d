/*
 * Stores values in a SharedPreferences file under enum constant names. Many methods are aliases
 * that forward to one getter or setter per type. Each write uses apply, so later reads see the
 * value at once while the disk write happens asynchronously.
 */
package preferences

import android.content.SharedPreferences

/**
 * A SharedPreferences file whose keys are enum constants, stored under their names. Numbers are
 * stored as longs, so a value set as an int reads back through getLong.
 */
class PreferenceEditor(val sharedPreferences: SharedPreferences) {

    fun contains(key: Enum<*>): Boolean = sharedPreferences.contains(key.name)

    @JvmOverloads
    fun getLong(key: Enum<*>, defaultValue: Long = 999L): Long = sharedPreferences.getLong(key.name, defaultValue)

    fun setLong(key: Enum<*>, value: Long) = sharedPreferences.edit().putLong(key.name, value).apply()

    fun putLong(key: Enum<*>, value: Long) = setLong(key, value)

    /**
     * Reads the stored long and keeps its low 32 bits, so a value set through setLong that is
     * outside the Int range comes back changed.
     */
    fun getInt(key: Enum<*>, defaultValue: Int): Int = getLong(key, defaultValue.toLong()).toInt()

    fun setInt(key: Enum<*>, value: Int) = setLong(key, value.toLong())

    fun putInt(key: Enum<*>, value: Int) = setLong(key, value.toLong())

    @JvmOverloads
    fun getBoolean(key: Enum<*>, defaultValue: Boolean = false): Boolean =
        sharedPreferences.getBoolean(key.name, defaultValue)

    fun putBoolean(key: Enum<*>, value: Boolean) = sharedPreferences.edit().putBoolean(key.name, value).apply()

    fun setBoolean(key: Enum<*>, value: Boolean) = putBoolean(key, value)

    fun isEnabled(key: Enum<*>): Boolean = getBoolean(key)

    fun getFlag(key: Enum<*>): Boolean = getBoolean(key)

    fun setFlag(key: Enum<*>, value: Boolean) = putBoolean(key, value)

    /**
     * The elvis covers the platform's nullable return, so the result is never null.
     */
    @JvmOverloads
    fun getString(key: Enum<*>, defaultValue: String = ""): String =
        sharedPreferences.getString(key.name, defaultValue) ?: defaultValue

    /**
     * Putting null removes the key, so a later getString returns the default.
     */
    fun putString(key: Enum<*>, value: String?) = sharedPreferences.edit().putString(key.name, value).apply()

    fun setString(key: Enum<*>, value: String?) = putString(key, value)

    fun get(key: Enum<*>, defaultValue: Long): Long = getLong(key, defaultValue)

    fun get(key: Enum<*>, defaultValue: Boolean): Boolean = getBoolean(key, defaultValue)

    fun put(key: Enum<*>, value: Long) = setLong(key, value)

    fun put(key: Enum<*>, value: Boolean) = putBoolean(key, value)

    /** Moves a value stored under a legacy key name to [key], then drops the legacy key. */
    fun migrateString(legacyKey: String, key: Enum<*>) {
        // Does nothing when the legacy key is absent, so running a migration twice has no effect;
        // the copy and the removal go in one edit.
        if (!sharedPreferences.contains(legacyKey)) return
        sharedPreferences.edit().putString(key.name, sharedPreferences.getString(legacyKey, null))
            .remove(legacyKey).apply()
    }

    fun migrateBoolean(legacyKey: String, key: Enum<*>) {
        if (!sharedPreferences.contains(legacyKey)) return
        sharedPreferences.edit().putBoolean(key.name, sharedPreferences.getBoolean(legacyKey, false))
            .remove(legacyKey).apply()
    }

    /**
     * The new key comes first here, the reverse of the argument order in migrateString and
     * migrateBoolean.
     */
    fun migrateLong(key: Enum<*>, legacyKey: String) {
        if (!sharedPreferences.contains(legacyKey)) return
        sharedPreferences.edit().putLong(key.name, sharedPreferences.getLong(legacyKey, 0L))
            .remove(legacyKey).apply()
    }

    fun migrateKey(key: Enum<*>, legacyKey: String) = migrateLong(key, legacyKey)
}
