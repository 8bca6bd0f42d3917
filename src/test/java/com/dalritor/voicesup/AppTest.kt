/*
 * Gives Robolectric tests shared access to the app, its preferences and the audio service. It also
 * provides a reset that runs before every test, so state kept in singletons and companion fields
 * does not leak from one test into the next.
 */
package com.dalritor.voicesup

import android.app.Activity
import android.media.AudioManager
import android.os.Looper
import android.util.TypedValue
import android.view.MotionEvent
import android.view.View
import cn.pinode.serveradapter.UserCenter
import cn.pinode.serveradapter.model.LoginData
import com.dalritor.voicesup.activity.MainActivity
import com.dalritor.voicesup.services.ExtraVolumeService
import com.dalritor.voicesup.utils.ads.UserUtils
import it.beppi.knoblibrary.Knob
import org.junit.Assert.*
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.time.Duration

/** Resets the app's in-memory state before each test and holds what the tests share. */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {
    val app get() = RuntimeEnvironment.getApplication()
    /**
     * This is the same private "settings" file AppPreferences uses; mode 0 is MODE_PRIVATE.
     */
    val prefs get() = app.getSharedPreferences("settings", 0)
    val audio get() = app.getSystemService(AudioManager::class.java)

    @Before
    fun reset() {
        UserCenter.getInstance(app).data = null
        UserCenter.getInstance(app).setPaid(false)
        UserUtils.setWatchReward(false)
        UserUtils.setSaveSystemTime(0)
        // updateCheck sets this flag to true before launching, so it is cleared here.
        MainActivity.isMain = false
    }

    /**
     * Sets login data that the tests treat as a VIP user.
     */
    fun vip() = UserCenter.getInstance(app).setData(LoginData(2))

    fun launchMain() = Robolectric.buildActivity(MainActivity::class.java).setup()

    /**
     * Starting the command runs onStartCommand, so the boost is restored from knob_value before
     * the test reads the enhancer.
     */
    fun service() = Robolectric.buildService(ExtraVolumeService::class.java).create().startCommand(0, 1).get()

    /** Runs what is due now, then what falls due within millis. */
    fun idle(millis: Long = 0) = shadowOf(Looper.getMainLooper()).run {
        idle()
        // idleFor moves the paused main looper's clock forward and runs delayed posts that fall
        // due in that time.
        idleFor(Duration.ofMillis(millis))
    }

    fun waitFor(done: () -> Boolean) {
        // Waits about 5 seconds in all. Background work posts its result to the main looper, so
        // each round runs the looper before checking.
        repeat(100) {
            idle()
            if (done()) return
            Thread.sleep(50)
        }
        fail("timed out")
    }

    fun toast(): String? = ShadowToast.getTextOfLatestToast()?.toString()

    fun Activity.accent() = TypedValue().also { theme.resolveAttribute(R.attr.colorAccent, it, true) }.data

    fun Activity.click(id: Int) = findViewById<View>(id).performClick()

    /** Touches the knob at its right edge, 90 degrees clockwise from the top: state 225; or at its top: 135. */
    fun Activity.turnKnob(top: Boolean = false): Knob = findViewById<Knob>(R.id.knob_volume).apply {
        val x = if (top) width / 2f else width.toFloat()
        // The tests rely on the knob reacting to a down event alone.
        dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, if (top) 0f else height / 2f, 0))
        idle()
    }
}
