/*
 * Wraps the private "settings" preferences for integers. getInstance builds a fresh wrapper on
 * each call and never returns null.
 */
package com.dalritor.voicesup.utils

import android.content.Context

/**
 * Values kept in the "settings" preferences, so they survive a restart.
 */
class AppPreferences private constructor(context: Context) {
    private val prefs = context.getSharedPreferences("settings", Context.MODE_PRIVATE)

    /** 0 when the key is unset. */
    fun getInt(key: String) = prefs.getInt(key, 0)

    /**
     * apply writes in the background, but the new value is readable at once.
     */
    fun saveData(key: String, value: Int) = prefs.edit().putInt(key, value).apply()

    companion object {
        fun getInstance(context: Context): AppPreferences? = AppPreferences(context)
    }
}
