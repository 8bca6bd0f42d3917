/*
 * Checks the drawer menu, the update check against a local HTTP server, the VIP and ad-free gates
 * on the knob, the shop, banner timing across pause and resume, and the exit screen. Ad and
 * purchase outcomes are driven through UserCenter and UserUtils state plus looper time.
 */
package com.dalritor.voicesup

import android.app.Activity
import android.app.Instrumentation
import android.content.ClipboardManager
import android.content.DialogInterface
import android.content.Intent
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.drawerlayout.widget.DrawerLayout
import cn.pinode.serveradapter.UserCenter
import com.dalritor.voicesup.activity.GoodByeActivity
import com.dalritor.voicesup.activity.MainActivity
import com.dalritor.voicesup.activity.ShopActivity
import com.dalritor.voicesup.utils.ads.UserUtils
import com.dalritor.voicesup.utils.ads.function.faq.FaqActivity
import com.google.android.material.navigation.NavigationView
import com.sun.net.httpserver.HttpServer
import org.junit.Assert.*
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.net.InetSocketAddress

class MenuAdsTest : AppTest() {
    /**
     * Runs a menu item's action the way a tap in the navigation drawer would.
     */
    private fun Activity.pick(id: Int) = findViewById<NavigationView>(R.id.nav_view).menu.performIdentifierAction(id, 0)

    /**
     * Each read takes the intent off Robolectric's queue of started activities, so consecutive
     * calls see consecutive starts.
     */
    private fun Activity.nextStarted(): Intent = shadowOf(this).nextStartedActivity

    private fun latestAlert() = ShadowDialog.getLatestDialog() as AlertDialog

    /**
     * A count of 1 means a banner is shown; 0 means the container is empty.
     */
    private fun banner(main: Activity) = main.findViewById<FrameLayout>(R.id.express_banner).childCount

    @Test
    fun drawerMenu() {
        val main = launchMain().get()
        main.click(R.id.btn_settings)
        idle(100)
        // Nothing is drawn here, so the drawer's slide is stepped by hand.
        val drawer = main.findViewById<DrawerLayout>(R.id.drawer_layout).apply { computeScroll() }
        assertTrue(drawer.isDrawerVisible(Gravity.START))
        main.pick(R.id.nav_vip)
        assertEquals(ShopActivity::class.java.name, main.nextStarted().component!!.className)
        main.pick(R.id.nav_qq)
        val clip = app.getSystemService(ClipboardManager::class.java).primaryClip!!
        assertEquals("2131755179", clip.getItemAt(0).text)
        assertEquals(app.getString(R.string.copy_success), toast())
        main.pick(R.id.nav_feedback)
        assertEquals("mailto:feedback@example.com", main.nextStarted().dataString)
        main.pick(R.id.nav_faq)
        // The FAQ screen is built from the captured intent. Its content root is the ScrollView,
        // whose only child is the text.
        val faq = Robolectric.buildActivity(FaqActivity::class.java, main.nextStarted()).setup().get()
        val scroll = faq.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as ViewGroup
        assertTrue((scroll.getChildAt(0) as TextView).text.startsWith("How does the booster work?"))
        main.pick(R.id.nav_deal)
        assertEquals("https://www.example.com/terms.html?app=Volume Booster&company=Dalritor", main.nextStarted().dataString)
    }

    @Test
    fun updateCheck() {
        // The value is read on each request, so changing it later changes what the server returns.
        var latest = "2"
        // The port is fixed; if it is already in use, create throws and the test fails.
        val server = HttpServer.create(InetSocketAddress("localhost", 8765), 0)
        server.createContext("/update.txt") {
            val body = "$latest\nhttps://www.example.com/app.apk".toByteArray()
            it.sendResponseHeaders(200, body.size.toLong())
            it.responseBody.use { out -> out.write(body) }
        }
        server.start()
        try {
            // With isMain set, launching the main screen starts the automatic check, which finds
            // version 2 here.
            MainActivity.isMain = true
            val main = launchMain().get()
            // The check runs on a background thread, so the test polls.
            waitFor { ShadowDialog.getLatestDialog() != null }
            assertEquals("Version 2 is available.", latestAlert().findViewById<TextView>(android.R.id.message)!!.text)
            latestAlert().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
            idle()
            assertEquals("https://www.example.com/app.apk", main.nextStarted().dataString)
            // A newer 2 and a not-newer 1 together pin the installed versionCode at 1.
            latest = "1"
            main.pick(R.id.nav_check_for_update)
            waitFor { toast() == app.getString(R.string.update_latest) }
        } finally {
            server.stop(0)
        }
        // With the server gone the read fails, so a manual check toasts the failure.
        launchMain().get().pick(R.id.nav_check_for_update)
        waitFor { toast() == app.getString(R.string.update_failed) }
    }

    @Test
    fun vipDialogRewardUnlocksKnob() {
        val main = launchMain().get()
        val knob = main.turnKnob()
        val dialog = latestAlert()
        // Back leaves the dialog open, so the user must choose an option.
        dialog.onBackPressed()
        assertTrue(dialog.isShowing)
        dialog.findViewById<View>(R.id.btn_watch_ad)!!.performClick()
        // 3 s of looper time lets the reward flow finish before the knob is checked.
        idle(3000)
        assertTrue(knob.isEnabled)
        main.turnKnob(top = true)
        // The top touch gives state 135, which is saved as the knob value.
        assertEquals(135, prefs.getInt("knob_value", 0))
    }

    @Test
    fun vipDialogOpensShopThatAnswersUnpaid() {
        val main = launchMain().get()
        main.turnKnob()
        latestAlert().findViewById<View>(R.id.btn_open_vip)!!.performClick()
        val shop = Robolectric.buildActivity(ShopActivity::class.java, main.nextStarted()).setup().get()
        shop.click(R.id.btn_buy)
        assertEquals(app.getString(R.string.buy_failed), toast())
        assertFalse(shop.isFinishing)
        // A failed purchase leaves the user data unset.
        assertNull(UserCenter.getInstance(app).data)
    }

    @Test
    fun paidPurchaseMakesMainScreenVip() {
        val controller = launchMain()
        UserCenter.getInstance(app).setPaid(true)
        val shop = Robolectric.buildActivity(ShopActivity::class.java).setup().get()
        shop.click(R.id.btn_buy)
        assertTrue(shop.isFinishing)
        // Cycling the main screen through stop and restart lets it pick up the new VIP state. The
        // knob then saves 225 without showing a dialog.
        controller.pause().stop().restart().start().resume()
        controller.get().turnKnob()
        assertEquals(225, prefs.getInt("knob_value", 0))
    }

    @Test
    fun adFreeTaskTurnsAdsOffForItsTime() {
        val controller = launchMain()
        val main = controller.get()
        main.pick(R.id.nav_task_free_ad)
        latestAlert().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle(3000)
        // Pause and resume let onResume consume the watch flag and record the start of the ad-free
        // time.
        controller.pause().resume()
        idle()
        assertFalse(UserUtils.getSwitch(app))
        assertEquals(0, banner(main))
        main.turnKnob()
        assertEquals(225, prefs.getInt("knob_value", 0))
        // While ads are off, the exit screen finishes at once.
        assertTrue(Robolectric.buildActivity(GoodByeActivity::class.java).setup().get().isFinishing)
        // Moving the start back exactly 30 minutes makes the elapsed time at least 1,800,000 ms,
        // so ads are on again.
        UserUtils.setSaveSystemTime(System.currentTimeMillis() - UserUtils.FREE_AD_MINUTES * 60_000L)
        assertTrue(UserUtils.getSwitch(app))
    }

    @Test
    fun bannerForNonVipOnlyWhileResumed() {
        val controller = launchMain()
        assertEquals(1, banner(controller.get()))
        controller.pause()
        assertEquals(0, banner(controller.get()))
        // The banner load started by this resume is outdated by the pause that follows. So when it
        // answers, the container stays empty.
        Instrumentation().callActivityOnResume(controller.get())
        controller.pause()
        idle()
        assertEquals(0, banner(controller.get()))
        vip()
        // A VIP launch shows no banner.
        assertEquals(0, banner(launchMain().get()))
    }

    @Test
    fun exitSplashShowsAdThenFinishes() {
        val bye = Robolectric.buildActivity(GoodByeActivity::class.java).setup().get()
        // The exit screen shows one ad in its container and hides its background image, then
        // finishes after 3 s.
        assertEquals(1, bye.findViewById<FrameLayout>(R.id.good_bye_container).childCount)
        assertEquals(View.GONE, bye.findViewById<View>(R.id.iv_bg).visibility)
        assertFalse(bye.isFinishing)
        idle(3000)
        assertTrue(bye.isFinishing)
    }
}
