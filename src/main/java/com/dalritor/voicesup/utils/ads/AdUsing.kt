/*
 * Checks for a newer app version off the main thread. It then returns to the UI thread to compare
 * the result with the installed versionCode and show a dialog or a toast.
 */
package com.dalritor.voicesup.utils.ads

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import com.dalritor.voicesup.R
import java.net.URL
import kotlin.concurrent.thread

object AdUsing {
    /**
     * Reads the latest versionCode and its download address, one per line, from the update address. A newer
     * version shows a dialog that opens the download address; a check the user asked for (not isAuto) also
     * toasts when the app is the latest or the check failed.
     */
    fun checkForUpdate(isAuto: Boolean, activity: Activity) {
        thread {
            // Any failure yields null, such as no connection, fewer than two lines, or a first
            // line that is not a number.
            val update = runCatching {
                val lines = URL(activity.getString(R.string.update_url)).readText().lines()
                lines[0].trim().toLong() to lines[1].trim()
            }.getOrNull()
            // Toasts and dialogs must be created on the UI thread.
            activity.runOnUiThread {
                @Suppress("DEPRECATION")
                val versionCode = activity.packageManager.getPackageInfo(activity.packageName, 0).versionCode
                // With an installed version of 1, a remote 2 shows the dialog. A remote 1 or lower
                // only toasts "latest", and only on a manual check.
                when {
                    update == null -> if (!isAuto) Toast.makeText(activity, R.string.update_failed, Toast.LENGTH_SHORT).show()
                    update.first > versionCode -> AlertDialog.Builder(activity)
                        .setMessage(activity.getString(R.string.update_found, update.first))
                        .setNegativeButton(R.string.close, null)
                        .setPositiveButton(R.string.download) { _, _ ->
                            activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(update.second)))
                        }
                        .show()
                    !isAuto -> Toast.makeText(activity, R.string.update_latest, Toast.LENGTH_SHORT).show()
                }
            }
        }
    }
}
