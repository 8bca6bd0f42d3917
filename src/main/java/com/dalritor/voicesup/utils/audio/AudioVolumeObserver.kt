/*
 * Holds at most one settings observer: register replaces any earlier one, and unregister must be
 * called to stop the reports. Callbacks run on the main thread and read both volumes fresh each
 * time.
 */
package com.dalritor.voicesup.utils.audio

import android.content.Context
import android.database.ContentObserver
import android.media.AudioManager
import android.os.Handler
import android.os.Looper
import android.provider.Settings

/**
 * Watches the system volume settings and reports one stream's current and maximum volume.
 */
class AudioVolumeObserver(private val context: Context) {
    private val audioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
    private var observer: ContentObserver? = null

    fun register(streamType: Int, listener: OnAudioVolumeChangedListener) {
        unregister()
        observer = object : ContentObserver(Handler(Looper.getMainLooper())) {
            override fun onChange(selfChange: Boolean) = listener.onAudioVolumeChanged(
                audioManager.getStreamVolume(streamType), audioManager.getStreamMaxVolume(streamType)
            )
        }
        // Descendants are included, so a change to any system setting, not only volume, triggers a
        // report.
        context.contentResolver.registerContentObserver(Settings.System.CONTENT_URI, true, observer!!)
    }

    fun unregister() {
        observer?.let(context.contentResolver::unregisterContentObserver)
        observer = null
    }
}
