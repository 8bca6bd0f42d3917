/*
 * Lets the user browse five theme images in a pager and pick one, storing the choice as the
 * "theme" int in the "settings" preferences. onCreate reads the login data and saved theme, builds
 * one SkinInfo per image in initData, then wires the pager, the left and right arrows and the
 * choose button. Each page change, arrow press or saved choice goes through currentImage, which
 * moves the indicator and lets themeCheck toggle the choose controls and arrows. Choosing a locked
 * theme opens a SkinDialog instead of saving, and choosing an unlocked one saves it and sets
 * result code 100.
 */
package com.dalritor.voicesup.activity

import android.content.Context
import android.content.SharedPreferences
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewpager.widget.ViewPager

import cn.pinode.serveradapter.UserCenter
import cn.pinode.serveradapter.model.LoginData

import com.qmuiteam.qmui.util.QMUIStatusBarHelper
import com.rd.PageIndicatorView
import com.dalritor.voicesup.R
import com.dalritor.voicesup.adapter.SkinInfo
import com.dalritor.voicesup.adapters.ThemeAdapter
import com.dalritor.voicesup.utils.ads.UserUtils
import com.dalritor.voicesup.view.SkinDialog

class ThemesActivity : AppCompatActivity() {
    /**
     * The index in this array is both the theme number saved in preferences and the pager
     * position, so the order matters.
     */
    private val themes = intArrayOf(R.mipmap.theme_01, R.mipmap.theme_02, R.mipmap.theme_03, R.mipmap.theme_04, R.mipmap.theme_05)
    /**
     * currentPos is the page being viewed and curTheme is the saved theme; the choose button acts
     * only when they differ.
     */
    private var currentPos = 0
    private var curTheme = 0
    private lateinit var imageChoose: ImageView
    private lateinit var viewPager: ViewPager
    private lateinit var indicator: PageIndicatorView
    private lateinit var adapter: ThemeAdapter
    private lateinit var conChoose: ConstraintLayout
    private lateinit var imgArrowLeft: ImageView
    private lateinit var imgArrowRight: ImageView
    private lateinit var sharedPref: SharedPreferences
    private val skinInfos: MutableList<SkinInfo> = ArrayList()
    private var loginData: LoginData? = null

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        setContentView(R.layout.activity_themes)
        QMUIStatusBarHelper.translucent(this)
        // Read before initData, which uses them to decide which themes are locked and selected.
        loginData = UserCenter.getInstance(this).data
        sharedPref = getSharedPreferences("settings", Context.MODE_PRIVATE)
        curTheme = sharedPref.getInt("theme", 0)
        initData()
        Log.i("current", "当前主题是:$curTheme")
        val btnClose = findViewById<ImageButton>(R.id.btn_close)
        conChoose = findViewById(R.id.constr_choose)
        conChoose.setOnClickListener {
            // Pressing choose on the page that is already the saved theme does nothing in either
            // branch.
            if (skinInfos[currentPos].isLock) {
                if (curTheme != currentPos) {
                    val lockDialog = SkinDialog(this)
                    lockDialog.setImgResId(skinInfos[currentPos].imageId)
                    lockDialog.setOnWidgetClickListener(SkinWidgetClickListener(this, lockDialog))
                    lockDialog.show()
                }
            } else {
                if (curTheme != currentPos) {
                    changeThemes()
                }
            }
        }
        imageChoose = findViewById(R.id.image_choose)
        imgArrowLeft = findViewById(R.id.img_arrow1)
        imgArrowRight = findViewById(R.id.img_arrow2)
        btnClose.setOnClickListener {
            // The close button also returns 100, so the caller gets the same code whether or not a
            // theme was changed.
            setResult(100)
            finish()
        }
        viewPager = findViewById(R.id.viewPager)
        indicator = findViewById(R.id.pageIndicatorView)
        adapter = ThemeAdapter(this, skinInfos)
        viewPager.let {
            it.adapter = adapter
            // Starting on the saved theme, say 3, shows page 3 with the checked image and hides
            // the choose button.
            it.currentItem = curTheme
            currentPos = curTheme
            themeCheck(currentPos)
            viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
                override fun onPageSelected(position: Int) {
                    currentPos = position
                    currentImage(currentPos)
                }

                override fun onPageScrollStateChanged(state: Int) {}
            })
        }

        imgArrowLeft.setOnClickListener {
            if (currentPos != 0) {
                currentPos -= 1
                viewPager.currentItem = currentPos
                currentImage(currentPos)
            }
        }
        imgArrowRight.setOnClickListener {
            if (currentPos != adapter.count) {
                currentPos += 1
                viewPager.currentItem = currentPos
                currentImage(currentPos)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        if (UserUtils.isWatch()) {
            // This runs on every return to the screen, so a watch flag set while away is cleared
            // once and the time of that return is stored.
            UserUtils.setWatchReward(false)
            UserUtils.setSaveSystemTime(System.currentTimeMillis())
        }
    }

    private fun changeThemes() {
        // apply() updates the in-memory preferences at once, so the reads just after it already
        // see the new value. For example, saving 2 makes curTheme 2, and themeCheck hides the
        // choose button.
        sharedPref.edit().putInt("theme", currentPos).apply()
        currentImage(sharedPref.getInt("theme", 0))
        curTheme = sharedPref.getInt("theme", 0)
        MainActivity.isMain = false
        Toast.makeText(this, R.string.theme_choose_success, Toast.LENGTH_LONG).show()
        setResult(100)
    }

    fun currentImage(curPosition: Int) {
        indicator.setSelection(curPosition)
        themeCheck(curPosition)
    }

    private fun themeCheck(index: Int) {
        // This compares against the stored value, so it reflects a save made in changeThemes.
        if (index == sharedPref.getInt("theme", 0)) {
            conChoose.visibility = View.INVISIBLE
            imageChoose.visibility = View.VISIBLE
        } else {
            conChoose.visibility = View.VISIBLE
            imageChoose.visibility = View.INVISIBLE
        }
        if(index == 0) {
            imgArrowLeft.visibility = View.INVISIBLE
        } else {
            imgArrowLeft.visibility = View.VISIBLE
        }
        // With five themes the right arrow hides on index 4, and the left one hides on index 0.
        if(index == adapter.count - 1) {
            imgArrowRight.visibility = View.INVISIBLE
        } else {
            imgArrowRight.visibility = View.VISIBLE
        }
    }

    private fun initData() {
        for (i in themes.indices) {
            val skinInfo: SkinInfo
            if (i == 0) {
                // The first theme is never locked. The others are unlocked only when login data
                // exists and its vip state key equals 2.
                skinInfo = SkinInfo(themes[i], curTheme == i, false)
            } else {
                if (loginData != null && loginData!!.vip.state.key == 2) {
                    skinInfo = SkinInfo(themes[i], curTheme == i, false)
                } else {
                    skinInfo = SkinInfo(themes[i], curTheme == i, true)
                }
            }
            skinInfos.add(skinInfo)
        }
    }
}
