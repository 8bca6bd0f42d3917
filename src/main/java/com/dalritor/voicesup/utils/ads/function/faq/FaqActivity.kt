package com.dalritor.voicesup.utils.ads.function.faq

import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.dalritor.voicesup.R

/** The help screen: the app's questions and answers, and a back button. */
class FaqActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_faq)
        findViewById<TextView>(R.id.tv_faq).text = resources.getStringArray(R.array.faq).joinToString("\n\n")
        findViewById<TextView>(R.id.btn_back).setOnClickListener { finish() }
    }
}
