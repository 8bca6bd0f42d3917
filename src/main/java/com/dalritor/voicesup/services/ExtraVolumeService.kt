/*
 * Runs as a started, unbound service that owns one enhancer for its whole life. onCreate builds
 * the enhancer and listens for boost broadcasts, and onStartCommand restores the saved knob
 * position. onDestroy stops listening before releasing the enhancer, so no broadcast reaches a
 * released effect.
 */
package com.dalritor.voicesup.services

import android.app.Service
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.media.audiofx.LoudnessEnhancer
import android.os.Build
import com.dalritor.voicesup.utils.AppPreferences

/**
 * The booster: a LoudnessEnhancer on the global output mix, driven by "change_boost" broadcasts whose
 * "boostPercent" (0..1) maps to a target gain of 0..MAX_GAIN_MB.
 */
class ExtraVolumeService : Service() {
    internal lateinit var enhancer: LoudnessEnhancer
    private val receiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) = setBoost(intent.getFloatExtra("boostPercent", 0f))
    }

    override fun onBind(intent: Intent?) = null

    override fun onCreate() {
        super.onCreate()
        enhancer = LoudnessEnhancer(0)
        val filter = IntentFilter("change_boost")
        // From API 33 the receiver is registered as not exported, so only broadcasts from this app
        // reach it.
        if (Build.VERSION.SDK_INT >= 33) registerReceiver(receiver, filter, RECEIVER_NOT_EXPORTED)
        else registerReceiver(receiver, filter)
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // The sound matches the knob after a restart.
        setBoost(AppPreferences.getInstance(this)!!.getInt("knob_value") / 269f)
        return START_STICKY
    }

    private fun setBoost(boostPercent: Float) {
        enhancer.setTargetGain((boostPercent * MAX_GAIN_MB).toInt())
        enhancer.setEnabled(boostPercent > 0)
    }

    override fun onDestroy() {
        unregisterReceiver(receiver)
        enhancer.release()
        super.onDestroy()
    }

    companion object {
        const val MAX_GAIN_MB = 2000
    }
}
