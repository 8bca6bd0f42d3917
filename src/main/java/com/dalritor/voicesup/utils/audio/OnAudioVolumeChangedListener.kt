/*
 * Receives a stream's current and maximum volume after each change.
 */
package com.dalritor.voicesup.utils.audio

interface OnAudioVolumeChangedListener {
    fun onAudioVolumeChanged(currentVolume: Int, maxVolume: Int)
}
