package fr.selmelix.ecowatt.business.cache

import android.content.SharedPreferences

import com.google.gson.Gson

import java.lang.reflect.Type

/**
 * Values are stored as JSON strings in the shared preferences, under the caller's key.
 */
class CacheImpl(private val sharedPreferences: SharedPreferences) {

    private val gson = Gson()

    fun put(key: String, value: Any) {
        sharedPreferences.edit().putString(key, gson.toJson(value)).apply()
    }

    /** Null when nothing is stored under the key. */
    fun <T> get(key: String, type: Type): T? =
        sharedPreferences.getString(key, null)?.let { gson.fromJson<T>(it, type) }
}
