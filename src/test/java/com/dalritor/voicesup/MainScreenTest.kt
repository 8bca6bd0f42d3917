/*
 * Drives the main screen through Robolectric and checks that the knob, presets, volume bar, media
 * keys and back key reach their effects. Those effects are saved preferences, the system music
 * volume, and the running booster service's enhancer gain.
 */
package com.dalritor.voicesup

import android.graphics.drawable.GradientDrawable
import android.media.AudioManager.STREAM_MUSIC
import android.provider.MediaStore
import android.provider.Settings
import android.view.KeyEvent
import android.view.View
import android.widget.ImageButton
import android.widget.SeekBar
import com.dalritor.voicesup.activity.GoodByeActivity
import com.dalritor.voicesup.services.ExtraVolumeService
import com.mikhaellopez.circularprogressbar.CircularProgressBar
import org.junit.Assert.*
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

class MainScreenTest : AppTest() {
    @Test
    fun startsInSavedThemeAndBoost() {
        // Theme index 2 selects Theme03. commit writes at once, so the launch reads both values.
        prefs.edit().putInt("theme", 2).putInt("knob_value", 162).commit()
        audio.setStreamVolume(STREAM_MUSIC, 5, 0)
        val main = launchMain().get()
        assertEquals(0xFF4CAF50.toInt(), main.accent())
        assertEquals(162f, main.findViewById<CircularProgressBar>(R.id.progressBar).progress)
        assertEquals(5, main.findViewById<SeekBar>(R.id.seekBar).progress)
        assertEquals(ExtraVolumeService::class.java.name, shadowOf(app).nextStartedService.component!!.className)
        // 162 / 269 × 2000 ≈ 1204.5, which is truncated to 1204, hence the tolerance of 1.
        assertEquals(162 / 269f * 2000, service().enhancer.targetGain, 1f)
    }

    @Test
    fun turningTheKnobBoostsForVip() {
        vip()
        val main = launchMain().get()
        val service = service()
        main.turnKnob()
        assertEquals(225f, main.findViewById<CircularProgressBar>(R.id.progressBar).progress)
        // Only the selected button drawable sets a fill colour, so a non-null colour shows that
        // the 160% preset is marked.
        assertNotNull((main.findViewById<View>(R.id.btn_160_percent).background as GradientDrawable).color)
        assertEquals(225, prefs.getInt("knob_value", 0))
        // 225 / 269 × 2000 ≈ 1672.9, while the enhancer holds the int 1672.
        assertEquals(225 / 269f * 2000, service.enhancer.targetGain, 2f)
    }

    @Test
    fun knobAndPresetsAreGatedForNonVipWithAds() {
        val main = launchMain().get()
        val knob = main.turnKnob()
        assertFalse(knob.isEnabled)
        // Without VIP, the knob locks and a dialog opens instead of boosting.
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
        ShadowDialog.getLatestDialog().dismiss()
        main.click(R.id.btn_160_percent)
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
        assertEquals(0, prefs.getInt("knob_value", 0))
        // Neither path saves a knob value or sends a boost broadcast.
        assertTrue(shadowOf(app).broadcastIntents.none { it.action == "change_boost" })
    }

    @Test
    fun presetsSetVolumeAndBoost() {
        vip()
        val main = launchMain().get()
        val service = service()
        val max = audio.getStreamMaxVolume(STREAM_MUSIC)
        main.click(R.id.btn_160_percent)
        idle()
        assertEquals(162f, main.findViewById<CircularProgressBar>(R.id.progressBar).progress)
        // The preset sends a share of 0.6, giving exactly 1200 mB, while the knob shows 162.
        assertEquals(1200f, service.enhancer.targetGain)
        main.click(R.id.btn_60_percent)
        idle()
        // The volume is truncated: with a maximum of 15, 60% gives 9.
        assertEquals((max * 0.6f).toInt(), audio.getStreamVolume(STREAM_MUSIC))
        // The 60% preset leaves the boost at zero, so the enhancer is off.
        assertFalse(service.enhancer.enabled)
        main.click(R.id.btn_100_percent)
        assertEquals(max, audio.getStreamVolume(STREAM_MUSIC))
        main.click(R.id.btn_max)
        val alert = main.findViewById<View>(R.id.constr_alert_volume_max)
        assertEquals(View.VISIBLE, alert.visibility)
        main.click(R.id.btn_got_it)
        // 600 ms of looper time lets the delayed hiding of the alert run.
        idle(600)
        assertTrue(prefs.getBoolean("safe_alert", false))
        assertEquals(View.GONE, alert.visibility)
        assertEquals(2000f, service.enhancer.targetGain)
        main.click(R.id.btn_60_percent)
        // Once safe_alert is saved, the max preset reaches full gain again after the 60% preset
        // turned the boost off.
        main.click(R.id.btn_max)
        idle()
        assertEquals(2000f, service.enhancer.targetGain)
    }

    @Test
    fun volumeBarFollowsSystemVolume() {
        val main = launchMain().get()
        val seekBar = main.findViewById<SeekBar>(R.id.seekBar)
        // Setting progress in code still changes the stream volume, so the bar's listener does not
        // wait for a user touch.
        seekBar.progress = 7
        assertEquals(7, audio.getStreamVolume(STREAM_MUSIC))
        audio.setStreamVolume(STREAM_MUSIC, 3, 0)
        // The volume change is announced by hand on the URI that AudioVolumeObserver watches.
        app.contentResolver.notifyChange(Settings.System.CONTENT_URI, null)
        idle()
        assertEquals(3, seekBar.progress)
    }

    @Test
    fun mediaKeysAndMusicPlayer() {
        val main = launchMain().get()
        // With music marked active, the play button sends pause.
        shadowOf(audio).setIsMusicActive(true)
        main.click(R.id.btn_play)
        main.click(R.id.btn_next)
        main.click(R.id.btn_previous)
        idle(500)
        val keys = shadowOf(audio).dispatchedMediaKeyEvents.map { it.keyCode }
        assertEquals(listOf(KeyEvent.KEYCODE_MEDIA_PAUSE, KeyEvent.KEYCODE_MEDIA_NEXT, KeyEvent.KEYCODE_MEDIA_PREVIOUS), keys)
        val icon = main.findViewById<ImageButton>(R.id.btn_play).drawable
        assertEquals(R.drawable.btn_pause_01, shadowOf(icon).createdFromResId)
        main.click(R.id.textView)
        assertEquals(MediaStore.INTENT_ACTION_MUSIC_PLAYER, shadowOf(app).nextStartedActivity.action)
        // From here on, starting an activity that no app can handle throws, so the second tap
        // takes the not-found toast path.
        shadowOf(app).checkActivities(true)
        main.click(R.id.textView)
        assertEquals(app.getString(R.string.not_found_music_player), toast())
    }

    @Test
    fun backTwiceExits() {
        val main = launchMain().get()
        // The first back press only warns. The second opens GoodByeActivity and finishes the main
        // screen.
        main.onBackPressed()
        assertEquals(app.getString(R.string.exit_app), toast())
        assertFalse(main.isFinishing)
        main.onBackPressed()
        assertEquals(GoodByeActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
        assertTrue(main.isFinishing)
    }
}
