/*
 * Builds the help screen in code. Every entry of the faq string array goes into one TextView,
 * separated by a blank line, inside a ScrollView so long text scrolls.
 */
package com.dalritor.voicesup.utils.ads.function.faq

import android.os.Bundle
import android.widget.ScrollView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.dalritor.voicesup.R

/** The help screen: the app's questions and answers; back returns. */
class FaqActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val text = TextView(this).apply {
            text = resources.getStringArray(R.array.faq).joinToString("\n\n")
            // The padding values are in pixels, not dp.
            setPadding(48, 96, 48, 48)
        }
        setContentView(ScrollView(this).apply { addView(text) })
    }
}
