/*
 * Opens a mail app addressed to the feedback address. If no app handles mailto, startActivity
 * throws ActivityNotFoundException.
 */
package com.dalritor.voicesup.utils.ads.function

import android.content.Context
import android.content.Intent
import android.net.Uri
import com.dalritor.voicesup.R

object FeedBackUtils {
    /** Opens the mail composer to the feedback address, with the app name as subject. */
    fun init(context: Context) {
        // SENDTO with a mailto address limits the choice to mail apps.
        val intent = Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + context.getString(R.string.feedback_email)))
        context.startActivity(intent.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.app_name)))
    }
}
