/*
 * Keeps the reward flag and the start time in plain fields, so both return to their initial values
 * when the process restarts.
 */
package com.dalritor.voicesup.utils.ads

import android.content.Context

/**
 * The ad-free reward, kept in memory: a watched reward video sets the watch flag, and the next onCreate or
 * onResume consumes it and records when the ad-free time started.
 */
object UserUtils {
    /** How long ads stay off after a watched reward video; the ad-free dialog states it. */
    const val FREE_AD_MINUTES = 30
    private var watchReward = false
    /**
     * At 0, ads are on. If the ad-free time started at T, a check at T plus 29 minutes gives
     * 1,740,000 ms, which is below 1,800,000, so ads stay off.
     */
    private var saveSystemTime = 0L

    /** Whether ads are on: always, except while the ad-free time runs. */
    fun getSwitch(context: Context) = System.currentTimeMillis() - saveSystemTime >= FREE_AD_MINUTES * 60_000L

    fun isWatch() = watchReward

    fun setWatchReward(watched: Boolean) {
        watchReward = watched
    }

    fun setSaveSystemTime(time: Long) {
        saveSystemTime = time
    }
}
