/*
 * Maps the saved theme index to a style resource. It also draws the rounded preset-button
 * backgrounds in the accent colour of whatever theme the context already carries.
 */
package com.dalritor.voicesup.utils

import android.content.Context
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.util.TypedValue
import com.dalritor.voicesup.R

object ThemesUtils {
    /** One style per theme index 0..4, as saved under "theme" by the theme screen. */
    private val styles = intArrayOf(R.style.Theme01, R.style.Theme02, R.style.Theme03, R.style.Theme04, R.style.Theme05)

    /**
     * Returns the style id only. An unset key gives index 0, and a saved value outside 0..4
     * throws.
     */
    fun setCurrentTheme(context: Context) = styles[AppPreferences.getInstance(context)!!.getInt("theme")]

    /** A preset button outlined in the theme's accent colour. */
    fun getBtnPercents(context: Context): Drawable = button(context, false)

    /** A preset button filled with the theme's accent colour. */
    fun getBtnSelectPercents(context: Context): Drawable = button(context, true)

    private fun button(context: Context, selected: Boolean) = GradientDrawable().apply {
        // The colour is resolved from the context's theme, so the theme must be applied before the
        // buttons are built.
        val accent = TypedValue().also { context.theme.resolveAttribute(R.attr.colorAccent, it, true) }.data
        cornerRadius = 24f
        setStroke(4, accent)
        if (selected) setColor(accent)
    }
}
