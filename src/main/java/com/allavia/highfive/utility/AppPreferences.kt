/*
 * Wraps the app's default SharedPreferences in one shared instance that initialise creates. It has
 * typed getters and setters, and every write commits at once. Objects and maps are stored as Gson
 * JSON strings. Until initialise runs, shared is null, showOnboard reads true and its writes are
 * dropped.
 */
package com.allavia.highfive.utility

import android.content.Context
import android.content.SharedPreferences
import android.preference.PreferenceManager

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import java.util.HashMap

class AppPreferences private constructor(context: Context) {
    private val preferences: SharedPreferences = PreferenceManager.getDefaultSharedPreferences(context.applicationContext)
    private val preferencesEditor: SharedPreferences.Editor = preferences.edit()

    fun getString(key: String, def: String?): String? {
        // When def is null, a missing key returns the marker "&&&", which comes back as null. A
        // stored "&&&" also reads as null.
        preferences.getString(key, def ?: "&&&").let {
            return if (it == "&&&") null else it
        }
    }

    fun setString(key: String, value: String) {
        preferencesEditor.putString(key, value)
        // commit writes synchronously, and its success result is ignored.
        preferencesEditor.commit()
    }

    fun getBoolean(key: String, def: Boolean): Boolean {
        return preferences.getBoolean(key, def)
    }

    fun setBoolean(key: String, value: Boolean) {
        preferencesEditor.putBoolean(key, value)
        preferencesEditor.commit()
    }

    fun remove(key: String) {
        preferencesEditor.remove(key)
        preferencesEditor.commit()
    }

    fun <T> getObject(key: String, def: T?, clazz: Class<T>): T? {
        // Malformed JSON makes Gson throw; it is not replaced by def.
        preferences.getString(key, null)?.let { return Gson().fromJson(it, clazz) }
        return def
    }

    fun <T> setObject(key: String, obj: T) {
        Gson().toJson(obj).let {
            preferencesEditor.putString(key, it)
            preferencesEditor.commit()
        }
    }

    fun <T> getMap(key: String, clazz: Class<T>): Map<String, T> {
        return preferences.getString(key, null)?.let { json ->
            Gson().let { gson->
                val token = object : TypeToken<Map<String, String>>() {}
                // Each value was saved as its own JSON string, so it is parsed a second time into
                // clazz. For example, {"a":"{\"x\":1}"} maps "a" to a clazz built from {"x":1}. A
                // missing key gives an empty map.
                val map = gson.fromJson<Map<String, String>>(json, token.type)
                map?.let { dict ->
                    val other = HashMap<String, T>()
                    for (ky in dict.keys) {
                        other[ky] = gson.fromJson(dict[ky], clazz)
                    }
                    other
                }
            }
        } ?: HashMap()
    }

    fun <T> setMap(key: String, map: Map<String, T>) {
        // Each value is stored as its own JSON string, the form getMap parses again.
        setObject(key, map.mapValues { Gson().toJson(it.value) })
    }

    companion object {
        /**
         * Stays null until initialise; only this class can replace it.
         */
        var shared: AppPreferences? = null
            private set

        fun initialise(context: Context) {
            shared = AppPreferences(context)
        }

        var showOnboard: Boolean
            get() = shared?.getBoolean("showOnboard", true) ?: true
            set(value) = shared?.setBoolean("showOnboard", value) ?: Unit
    }
}
