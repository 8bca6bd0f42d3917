/*
 * Robolectric tests of the theme picker: opening it from the main screen, paging with the arrows
 * and the indicator, saving a theme, offering VIP for a locked one, and closing. Each test builds
 * a fresh picker with launchThemes. The "theme" preference is both the picker's input and its
 * output, so a value committed before launch decides the first page. The choosing test passes the
 * picker's result to the main screen itself with receiveResult, because Robolectric does not pass
 * results between activities on its own.
 */
package com.dalritor.voicesup

import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import androidx.viewpager.widget.ViewPager
import com.dalritor.voicesup.activity.ShopActivity
import com.dalritor.voicesup.activity.ThemesActivity
import com.rd.PageIndicatorView
import org.junit.Assert.*
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

class ThemesTest : AppTest() {
    /**
     * setup() takes the activity through create, start and resume, so its views and pager are
     * ready.
     */
    private fun launchThemes() = Robolectric.buildActivity(ThemesActivity::class.java).setup().get()

    /**
     * A missing id fails here with a NullPointerException, not with an assertion.
     */
    private fun ThemesActivity.visibility(id: Int) = findViewById<View>(id).visibility

    @Test
    fun pagesThroughThemesFromSavedOne() {
        val main = launchMain().get()
        main.click(R.id.btn_themes)
        // A plain startActivity would leave no for-result intent, so this line also checks how the
        // picker is started.
        val started = shadowOf(main).nextStartedActivityForResult.intent
        assertEquals(ThemesActivity::class.java.name, started.component!!.className)
        // The value is committed before launch, so the new picker reads it at creation and opens
        // on item 2.
        prefs.edit().putInt("theme", 2).commit()
        val themes = launchThemes()
        val pager = themes.findViewById<ViewPager>(R.id.viewPager)
        assertEquals(2, pager.currentItem)
        assertEquals(View.VISIBLE, themes.visibility(R.id.image_choose))
        assertEquals(View.INVISIBLE, themes.visibility(R.id.constr_choose))
        themes.click(R.id.img_arrow1)
        themes.click(R.id.img_arrow1)
        assertEquals(0, pager.currentItem)
        assertEquals(0, themes.findViewById<PageIndicatorView>(R.id.pageIndicatorView).getSelection())
        // Page 0 is not the saved theme 2, so the choose button shows again.
        assertEquals(View.INVISIBLE, themes.visibility(R.id.img_arrow1))
        assertEquals(View.VISIBLE, themes.visibility(R.id.constr_choose))
        // Setting the pager directly checks that the indicator and arrows follow the pager itself,
        // not only arrow taps.
        pager.currentItem = 4
        assertEquals(4, themes.findViewById<PageIndicatorView>(R.id.pageIndicatorView).getSelection())
        assertEquals(View.INVISIBLE, themes.visibility(R.id.img_arrow2))
        assertEquals(View.VISIBLE, themes.visibility(R.id.img_arrow1))
    }

    @Test
    fun choosingThemeRecreatesMainScreenInIt() {
        // vip() runs before any screen is built, so whatever state it sets is in place when they
        // are created.
        vip()
        val controller = launchMain()
        // The click queues the for-result intent that receiveResult answers below.
        controller.get().click(R.id.btn_themes)
        val themes = launchThemes()
        themes.findViewById<ViewPager>(R.id.viewPager).currentItem = 3
        themes.click(R.id.constr_choose)
        assertEquals(3, prefs.getInt("theme", 0))
        assertEquals(View.VISIBLE, themes.visibility(R.id.image_choose))
        assertEquals(app.getString(R.string.theme_choose_success), toast())
        assertEquals(100, shadowOf(themes).resultCode)
        val main = controller.get()
        shadowOf(main).receiveResult(shadowOf(main).nextStartedActivityForResult.intent, 100, null)
        // idle() runs queued main-looper work, so any recreation that the result starts has
        // finished before the controller is read again.
        idle()
        val recreated = controller.get()
        assertTrue(recreated !== main)
        assertEquals(0xFF9C27B0.toInt(), recreated.accent())
        val icon = recreated.findViewById<ImageButton>(R.id.btn_play).drawable
        assertEquals(R.drawable.btn_play_04, shadowOf(icon).createdFromResId)
    }

    @Test
    fun lockedThemeOffersVip() {
        val themes = launchThemes()
        themes.findViewById<ViewPager>(R.id.viewPager).currentItem = 1
        themes.click(R.id.constr_choose)
        val dialog = ShadowDialog.getLatestDialog()
        val image = dialog.findViewById<ImageView>(R.id.img_skin).drawable
        assertEquals(R.mipmap.theme_02, shadowOf(image).createdFromResId)
        dialog.findViewById<View>(R.id.btn_open_vip).performClick()
        assertEquals(ShopActivity::class.java.name, shadowOf(themes).nextStartedActivity.component!!.className)
        assertFalse(dialog.isShowing)
        themes.click(R.id.constr_choose)
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btn_close).performClick()
        assertFalse(ShadowDialog.getLatestDialog().isShowing)
        // With a default of 0, this passes whether the key is absent or 0, so it shows only that
        // page 1 was not saved.
        assertEquals(0, prefs.getInt("theme", 0))
    }

    @Test
    fun closeButtonReturns100() {
        val themes = launchThemes()
        themes.click(R.id.btn_close)
        assertEquals(100, shadowOf(themes).resultCode)
        assertTrue(themes.isFinishing)
    }
}
