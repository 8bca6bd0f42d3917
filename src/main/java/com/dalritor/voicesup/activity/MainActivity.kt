/*
 * Drives the app's main screen: a rotary knob and four preset buttons choose a boost level, a seek
 * bar sets the system media volume, and media keys control whatever player is active. Knob and
 * preset changes update a circular progress bar, highlight at most one preset button, and send a
 * "change_boost" broadcast carrying a 0–1 boostPercent. While the ad switch is on, the knob and
 * the 100%, 160% and Max presets are gated. They work only for a user whose vip state key is 2, or
 * after a reward ad has closed in this activity instance; otherwise a dialog is shown. Lifecycle
 * callbacks reload the banner, refresh login data and pair the volume observer's register and
 * unregister calls.
 */
package com.dalritor.voicesup.activity

import android.animation.Animator
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.media.AudioManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Handler
import android.os.Looper
import android.os.VibrationEffect
import android.os.Vibrator
import android.provider.MediaStore
import android.util.Log
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.SeekBar
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatSeekBar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.drawerlayout.widget.DrawerLayout
import cn.jpush.android.api.JPushInterface
import cn.pinode.serveradapter.UserCenter
import cn.pinode.serveradapter.model.LoginData
import com.google.android.material.navigation.NavigationView
import com.mikhaellopez.circularprogressbar.CircularProgressBar
import com.qmuiteam.qmui.util.QMUIStatusBarHelper
import com.dalritor.voicesup.R
import com.dalritor.voicesup.services.ExtraVolumeService
import com.dalritor.voicesup.utils.AppPreferences
import com.dalritor.voicesup.utils.ThemesUtils
import com.dalritor.voicesup.utils.ads.AdInterface
import com.dalritor.voicesup.utils.ads.AdUsing
import com.dalritor.voicesup.utils.ads.LoadCSJAdsUtils
import com.dalritor.voicesup.utils.ads.UserUtils
import com.dalritor.voicesup.utils.ads.function.FeedBackUtils
import com.dalritor.voicesup.utils.ads.function.faq.FaqActivity
import com.dalritor.voicesup.utils.audio.AudioVolumeObserver
import com.dalritor.voicesup.utils.audio.OnAudioVolumeChangedListener
import it.beppi.knoblibrary.Knob
import java.util.Timer
import java.util.TimerTask

class MainActivity : AppCompatActivity(),
    NavigationView.OnNavigationItemSelectedListener,
    OnAudioVolumeChangedListener {
    /**
     * Holds the "settings" file; it supplies "theme" for drawable names and the "safe_alert" flag
     * that decides whether Max shows a warning first.
     */
    private lateinit var sharedPref: SharedPreferences
    lateinit var  drawerLayout: DrawerLayout
    lateinit var conAlertVolumeMax:ConstraintLayout
    /**
     * Theme index read from "theme"; checkMusicState adds 1 to it to build drawable names.
     */
    private var curTheme = 0
    private lateinit var trackTitle:TextView
    /**
     * Read in onCreate and again in onRestart; null means no logged-in user, which every gate
     * treats as non-VIP.
     */
    private  var loginData: LoginData? = null
    private lateinit var btn60Percent:Button
    private lateinit var btn100Percent:Button
    private lateinit var btn160Percent:Button
    private lateinit var btnMax:Button
    private lateinit var playPause:ImageButton
    private lateinit var knobVolume: Knob
    private lateinit var progressBar: CircularProgressBar
    private lateinit var seekBar: AppCompatSeekBar
    private lateinit var loadCSJAdsUtils: LoadCSJAdsUtils
    private var currentArtist: String? = null
    private var mAudioVolumeObserver: AudioVolumeObserver? = null
    /**
     * Highest STREAM_MUSIC index, read in onCreate and replaced by onAudioVolumeChanged; the 60%
     * and 100% presets scale from it.
     */
    private var maxVolume = 0
    /**
     * Instance field, so it starts false again whenever the activity is recreated, such as after
     * returning from ThemesActivity.
     */
    private var isWatchedReward = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The theme must be set before setContentView so the inflated layout picks it up.
        setTheme(ThemesUtils.setCurrentTheme(applicationContext))
        loginData = UserCenter.getInstance(this).getData()
        setContentView(R.layout.activity_main)
        QMUIStatusBarHelper.translucent(this)
        Log.d("JPUSH", JPushInterface.getRegistrationID(this))
        // isMain lives in the companion, so it survives recreate(); it is cleared before opening
        // ThemesActivity so the recreation that follows skips this update check.
        if (isMain) {
            AdUsing.checkForUpdate(true, this)
        }
        // If UserUtils reports a watch, the flag is reset and the current time is recorded;
        // onResume repeats the same step.
        if (UserUtils.isWatch()) {
            UserUtils.setWatchReward(false)
            UserUtils.setSaveSystemTime(System.currentTimeMillis())
        }
        sharedPref = getSharedPreferences("settings", Context.MODE_PRIVATE)
        mAudioVolumeObserver = AudioVolumeObserver(this)
        conAlertVolumeMax = findViewById(R.id.constr_alert_volume_max)
        // Acknowledging the Max warning stores safe_alert, so later Max presses skip the warning
        // and go straight to setMaxVolume.
        findViewById<Button>(R.id.btn_got_it).setOnClickListener {
            sharedPref.edit().putBoolean("safe_alert",true).apply()
            conAlertVolumeMax.animate()
                .alpha(1F)
                .alphaBy(0F)
                .setDuration(500L)
                .setListener(object : Animator.AnimatorListener {
                    override fun onAnimationStart(animator: Animator) {}
                    // Hides the warning and applies Max only once the 500 ms fade has finished.
                    override fun onAnimationEnd(animator: Animator) {
                        conAlertVolumeMax.visibility = View.GONE
                        setMaxVolume()
                    }

                    override fun onAnimationCancel(animator: Animator) {}
                    override fun onAnimationRepeat(animator: Animator) {}
                }).start()
        }
        trackTitle = findViewById(R.id.textView)
        // If no app handles the music-player intent, startActivity throws and a toast is shown
        // instead.
        trackTitle.setOnClickListener {
            try {
                startActivity(Intent(MediaStore.INTENT_ACTION_MUSIC_PLAYER))
            } catch (e: Exception) {
                e.printStackTrace()
                Toast.makeText(
                    this@MainActivity,
                    R.string.not_found_music_player,
                    Toast.LENGTH_SHORT
                ).show()
            }
        }
        curTheme = sharedPref.getInt("theme", 0)
        btn60Percent = findViewById(R.id.btn_60_percent)
        btn100Percent = findViewById(R.id.btn_100_percent)
        btn160Percent = findViewById(R.id.btn_160_percent)
        btnMax = findViewById(R.id.btn_max)
        loadCSJAdsUtils = LoadCSJAdsUtils(this, findViewById<FrameLayout>(R.id.express_banner))
        playPause = findViewById(R.id.btn_play)
        val next = findViewById<ImageButton>(R.id.btn_next)
        val prev = findViewById<ImageButton>(R.id.btn_previous)
        knobVolume = findViewById(R.id.knob_volume)
        val menu = findViewById<ImageButton>(R.id.btn_settings)
        progressBar = findViewById(R.id.progressBar)
        seekBar = findViewById(R.id.seekBar)

        //设置切换页面
        findViewById<ImageButton>(R.id.btn_themes).setOnClickListener {
            // Cleared before leaving so the recreated activity skips the update check.
            isMain = false
            startActivityForResult(
                Intent(
                    this@MainActivity,
                    ThemesActivity::class.java
                ),
                REQUEST_CODE
            )
            // Fires once after 1000 ms to close the drawer, by which time ThemesActivity has been
            // started.
            object : CountDownTimer(1000, 1000) {
                override fun onTick(millisUntilFinished: Long) {}
                override fun onFinish() {
                    drawerLayout.closeDrawer(Gravity.START)
                }
            }.start()
            overridePendingTransition(
                R.anim.activity_in, R.anim.activity_out
            )
        }
        // Knob and progress bar both start from the stored "knob_value", which the knob listener
        // saves after each accepted change.
        knobVolume.setState(AppPreferences.getInstance(this)!!.getInt("knob_value"), false)
        progressBar.progress = AppPreferences.getInstance(this)!!.getInt("knob_value").toFloat()
        knobVolume.setOnStateChanged { state ->
            //没登录不能使用
            val isVip = loginData?.vip?.state?.key == 2//VIP用户
            // Gate: with the switch on, a non-VIP user who has not watched a reward ad gets the
            // knob disabled and the dialog. The change is then dropped before any vibration,
            // broadcast or save. onResume or onAdClose turns the knob back on.
            if (!isVip && UserUtils.getSwitch(this) && !isWatchedReward) {
                knobVolume.isEnabled = false
                showDialog()
                return@setOnStateChanged
            }
            //震动效果
            val mVibrator = getSystemService(VIBRATOR_SERVICE) as Vibrator?
            assert(mVibrator != null)
            // VibrationEffect needs API 26 (O); older devices use the deprecated duration-only
            // call.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                mVibrator!!.vibrate(VibrationEffect.createOneShot(100, VibrationEffect.DEFAULT_AMPLITUDE))
            } else
                mVibrator!!.vibrate(100)

            //设置控件切换
            progressBar.progress = state.toFloat()
            // Clears all four highlights, then lights only the highest threshold reached. For
            // example, 200 lights 160%, 269 lights Max, and below 60 lights none.
            btnReset()
            if (state >= 269) {
                btnMax.background = ThemesUtils.getBtnSelectPercents(this)
            } else if (state >= 160) {
                btn160Percent.background = ThemesUtils.getBtnSelectPercents(this)
            } else if (state >= 100) {
                btn100Percent.background = ThemesUtils.getBtnSelectPercents(this)
            } else if (state >= 60) {
                btn60Percent.background = ThemesUtils.getBtnSelectPercents(this)
            }
            // Maps knob range 0–269 onto 0–1. For example, 269 / 2.69 / 100 = 1.0, 100 gives about
            // 0.37, and 0 gives 0.
            val boostPercent = state.toFloat() / 2.69f / 100f
            val changeBoost = Intent("change_boost")
            changeBoost.putExtra("boostPercent", boostPercent)
            sendBroadcast(changeBoost)
            // Only changes that pass the gate reach this save, so a blocked turn leaves the stored
            // value unchanged.
            AppPreferences.getInstance(this)!!.saveData("knob_value", state)
        }
        menu.setOnClickListener {
            drawerLayout.openDrawer(Gravity.START)
        }
        val audioManager = getSystemService(AUDIO_SERVICE) as AudioManager
        // The only preset without the gate. With maxVolume 15, 15 × 0.6 = 9.0 truncates to 9,
        // which is set as the system volume and the seek bar position, and boost is turned off.
        btn60Percent.setOnClickListener {
            btnReset()
            btn60Percent.background = ThemesUtils.getBtnSelectPercents(this)
            knobVolume.forceState(0, false)
            progressBar.progress = 60f
            // Setting seekBar.progress afterwards also fires onProgressChanged, which sets the
            // same volume again.
            setSystemVolume((maxVolume * 0.6f).toInt())
            seekBar.progress = (maxVolume * 0.6f).toInt()
            val changeBoost = Intent("change_boost")
            changeBoost.putExtra("boostPercent", 0f)
            sendBroadcast(changeBoost)
        }
        // Leaves the system volume alone and sends 0.6, which matches the knob formula for 162:
        // 162 / 2.69 / 100 ≈ 0.60.
        btn160Percent.setOnClickListener {
            if (kbViewIsEnable()) {
                btnReset()
                btn160Percent.background = ThemesUtils.getBtnSelectPercents(this)
                knobVolume.forceState(162, false)
                progressBar.progress = 162f
                val boost160 = Intent("change_boost")
                boost160.putExtra("boostPercent", 0.6f)
                sendBroadcast(boost160)
            }
        }
        // Sets the system volume to its maximum with boost 0, so 100% means full stream volume and
        // no extra boost.
        btn100Percent.setOnClickListener {
            if (kbViewIsEnable()) {
                btnReset()
                btn100Percent.background = ThemesUtils.getBtnSelectPercents(this)
                seekBar.progress = maxVolume
                knobVolume.forceState(0, false)
                progressBar.progress = 100f
                setSystemVolume(maxVolume)
                val setBoost100 = Intent("change_boost")
                setBoost100.putExtra("boostPercent", 0f)
                sendBroadcast(setBoost100)
            }
        }
        // The first Max press fades in the warning; setMaxVolume runs only after "got it", or
        // directly once safe_alert is stored.
        btnMax.setOnClickListener {
            if (kbViewIsEnable()) {
                if (!sharedPref.getBoolean("safe_alert",false)) {
                    conAlertVolumeMax.visibility = View.VISIBLE
                    conAlertVolumeMax.animate()
                        .alpha(0F)
                        .alphaBy(1F)
                        .setDuration(500)
                        .start()
                } else {
                    setMaxVolume()
                }
            }
        }
        // Sends PAUSE if any music is active, otherwise PLAY.
        playPause.setOnClickListener {
            if (checkActiveMusic()) audioManager.dispatchMediaKeyEvent(
                KeyEvent(
                    KeyEvent.ACTION_DOWN,
                    KeyEvent.KEYCODE_MEDIA_PAUSE
                )
            ) else audioManager.dispatchMediaKeyEvent(
                KeyEvent(
                    KeyEvent.ACTION_DOWN,
                    KeyEvent.KEYCODE_MEDIA_PLAY
                )
            )
            // Waits 500 ms so isMusicActive is read after the player has had time to react to the
            // key.
            val handler = Handler(Looper.getMainLooper())
            handler.postDelayed({ checkMusicState() }, 500)
        }
        next.setOnClickListener {
            audioManager.dispatchMediaKeyEvent(
                KeyEvent(
                    KeyEvent.ACTION_DOWN,
                    KeyEvent.KEYCODE_MEDIA_NEXT
                )
            )
        }
        prev.setOnClickListener {
            audioManager.dispatchMediaKeyEvent(
                KeyEvent(
                    KeyEvent.ACTION_DOWN,
                    KeyEvent.KEYCODE_MEDIA_PREVIOUS
                )
            )
        }

        //Drawer
        drawerLayout = findViewById(R.id.drawer_layout)
        val toggle = ActionBarDrawerToggle(
            this, drawerLayout,
            R.string.navigation_drawer_open,
            R.string.navigation_drawer_close
        )
        drawerLayout.addDrawerListener(toggle)
        toggle.syncState()
        navigationView = findViewById(R.id.nav_view)
        navigationView.setNavigationItemSelectedListener(this)
        navigationView.itemIconTintList = null

        //设置seekbar
        maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC)
        // maxVolume and currentVolume seed the seek bar; later external volume changes reach it
        // through onAudioVolumeChanged.
        val currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC)
        seekBar.max = maxVolume
        seekBar.progress = currentVolume
        // Any progress change, from the user or from code, is written straight to STREAM_MUSIC.
        seekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onStartTrackingTouch(seekBar: SeekBar) {}
            override fun onStopTrackingTouch(seekBar: SeekBar) {}
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                setSystemVolume(progress)
            }
        })
        // Started on every onCreate, including each recreate().
        startService(Intent(this, ExtraVolumeService::class.java))
    }

    private fun checkActiveMusic(): Boolean {
        val audioManager = getSystemService(AUDIO_SERVICE) as AudioManager
        return audioManager.isMusicActive
    }

    /**
     * Builds the drawable name from the theme index. For example, curTheme 0 with music active
     * gives "btn_pause_01" and with no music gives "btn_play_01".
     */
    fun checkMusicState() {
        if (checkActiveMusic()) {
            playPause.setImageResource(
                resources.getIdentifier(
                    "btn_pause_0${curTheme + 1}",
                    "drawable",
                    packageName
                )
            )
        } else {
            playPause.setImageResource(
                resources.getIdentifier(
                    "btn_play_0${curTheme + 1}",
                    "drawable",
                    packageName
                )
            )
            // The title is reset only when currentArtist is non-null.
            if (currentArtist != null) trackTitle.setText(R.string.open_music_player)
        }
    }

    /**
     * Shared by the Max button and the warning's "got it" path; 269 is the knob's top value and
     * maps to boost 1.0.
     */
    fun setMaxVolume() {
        btnReset()
        btnMax.background = ThemesUtils.getBtnSelectPercents(this)
        knobVolume.forceState(269, false)
        progressBar.progress = 269f
        val boostMax = Intent("change_boost")
        boostMax.putExtra("boostPercent", 1f)
        sendBroadcast(boostMax)
    }

    override fun onDestroy() {
        super.onDestroy()
        loadCSJAdsUtils.onExpressDestroy()
    }

    override fun onBackPressed() {
        exitByTwoClick()
    }

    /**
     * Re-enables the knob that the gate may have disabled, so the dialog can show again on the
     * next blocked turn.
     */
    override fun onResume() {
        knobVolume.isEnabled = true
        super.onResume()
        if (UserUtils.isWatch()) {
            UserUtils.setWatchReward(false)
            UserUtils.setSaveSystemTime(System.currentTimeMillis())
        }
        // The old banner is destroyed before loading a new one, so each resume shows at most one
        // banner.
        loadCSJAdsUtils.onExpressDestroy()
        // A banner loads when the switch is on and the user is either logged out or logged in with
        // a vip key other than 2.
        if (UserUtils.getSwitch(this)) {
            if (loginData != null) {//已登录但非VIP——广告
                if (loginData?.vip?.state?.key != 2)//VIP用户
                    loadCSJAdsUtils.loadBanner()
            } else {//未登录使用——广告
                loadCSJAdsUtils.loadBanner()
            }
        }

        Log.i(
            "resume", ("\n" +
                    "     执行了onResume()" + "theme=" + curTheme + "\n" +
                    "     theme=" + sharedPref.getInt("theme", 0) + "\n" +
                    "     ").trimIndent()
        )
        // Registered here and unregistered in onPause, so the seek bar tracks volume only while
        // the screen is in the foreground.
        if (mAudioVolumeObserver != null) mAudioVolumeObserver!!.register(
            AudioManager.STREAM_MUSIC,
            this@MainActivity
        )
    }

    /**
     * 监听回调
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any result for REQUEST_CODE recreates the activity, so onCreate applies the theme saved
        // by ThemesActivity.
        when (requestCode) {
            REQUEST_CODE ->
                recreate()
        }
    }

    override fun onNavigationItemSelected(menuItem: MenuItem): Boolean {
        when (menuItem.itemId) {
            R.id.nav_vip -> {//VIP
                startActivity(Intent(this, ShopActivity::class.java))
            }
            // Copies a fixed text to the clipboard and confirms it with a toast.
            R.id.nav_qq -> {//QQ交流群
                (getSystemService(CLIPBOARD_SERVICE) as ClipboardManager).setPrimaryClip(
                    ClipData.newPlainText(
                        "Label",
                        "2131755179"
                    )
                )
                Toast.makeText(this, R.string.copy_success, Toast.LENGTH_SHORT).show()
            }
            R.id.nav_feedback -> {//意见反馈
                FeedBackUtils.init(this)
            }
            R.id.nav_faq -> {//使用帮助
                startActivity(Intent(this, FaqActivity::class.java))
                overridePendingTransition(R.anim.activity_in, R.anim.activity_out)
            }
            R.id.nav_task_free_ad -> {//免广保护
                LoadCSJAdsUtils(this).showFreeAdDialog()
            }
            R.id.nav_check_for_update -> {//检查更新
                AdUsing.checkForUpdate(false, this)
            }
            R.id.nav_deal -> {//服务协议
                // The string resource is a format template; the app name and company strings are
                // filled in before it is opened with ACTION_VIEW.
                val deal = this.resources.getString(R.string.service_term_url)
                val url =
                    String.format(
                        deal,
                        this.resources.getString(R.string.app_name),
                        this.resources.getString(
                            R.string.company
                        )
                    )
                val privacy = Uri.parse(url)
                val intent = Intent(Intent.ACTION_VIEW, privacy)
                startActivity(intent)
                overridePendingTransition(R.anim.fadein, R.anim.fadeout)
            }
            R.id.nav_policy -> {//隐私政策
                val privacy = this.resources.getString(R.string.privacy_url)
                val url =
                    String.format(
                        privacy,
                        this.resources.getString(R.string.app_name),
                        this.resources.getString(
                            R.string.company
                        )
                    )
                val uriPrivacy = Uri.parse(url)
                val intentPrivacy = Intent(Intent.ACTION_VIEW, uriPrivacy)
                startActivity(intentPrivacy)
                overridePendingTransition(R.anim.fadein, R.anim.fadeout)
            }
        }
        // Returns true for every item, including unmatched ids, so each selection counts as
        // handled.
        return true
    }

    /**
     * 监听音量变化
     */
    override fun onAudioVolumeChanged(currentVolume: Int, maxVolume: Int) {
        // Keeps the preset scaling in step with the stream's current range as well as the seek
        // bar.
        this.maxVolume = maxVolume
        seekBar.max = maxVolume
        seekBar.progress = currentVolume
    }

    /**
     * 判断knob_view开关状态及是否登录或者VIP
     */
    private fun kbViewIsEnable(): Boolean {
        // Used by the gated presets; it passes when the switch is off, when a reward ad has been
        // watched, or when the vip state key is 2.
        if (!UserUtils.getSwitch(this) || isWatchedReward) {//开关关闭或已看过激励广告
            return true
        }
        // A null loginData makes isVip false and isLogin false, so a logged-out user always gets
        // the dialog.
        val isVip = loginData?.vip?.state?.key == 2//VIP用户
        val isLogin = loginData != null//已登录
        return if (isLogin) {//已登录，非VIP时弹窗提示
            if (isVip) return true//VIP用户直接使用
            showDialog()
            false
        } else {//未登录
            showDialog()//弹窗提示
            false
        }
    }

    /**
     * Not cancelable by back press or outside touch; only the two buttons dismiss it.
     */
    private fun showDialog() {
        val view = LayoutInflater.from(this).inflate(R.layout.shop_vip_layout, null, false)
        val dialog = AlertDialog.Builder(this).setView(view).create()
        dialog.window!!.setBackgroundDrawableResource(R.drawable.transparent_bg)
        dialog.show()
        dialog.setCancelable(false)
        dialog.setCanceledOnTouchOutside(false)
        view.findViewById<View>(R.id.btn_watch_ad).setOnClickListener {
            loadCSJRewardAd()
            dialog.dismiss()
        }
        view.findViewById<View>(R.id.btn_open_vip).setOnClickListener {
            startActivity(Intent(this, ShopActivity::class.java))
            dialog.dismiss()
        }
    }

    /**
     * Uses a separate LoadCSJAdsUtils with no banner container, apart from the field that manages
     * the banner.
     */
    private fun loadCSJRewardAd() {
        val loadCSJAdsUtils = LoadCSJAdsUtils(this)
        loadCSJAdsUtils.requestCSJRewardAd(object : AdInterface.GetCSJRewardCallback {
            override fun onError() {
                Toast.makeText(
                    this@MainActivity,
                    R.string.load_failed,
                    Toast.LENGTH_SHORT
                ).show()
            }

            override fun onAdShow() {}
            // Unlocks the knob and gated presets only for this activity instance, until a recreate
            // resets isWatchedReward.
            override fun onAdClose() {
                isWatchedReward = true
                knobVolume.isEnabled = true
                Toast.makeText(this@MainActivity, "可调节增强效果", Toast.LENGTH_SHORT).show()
            }

            override fun onVideoComplete() {}
        })
    }

    override fun onRestart() {
        super.onRestart()
        // onRestart runs before onStart and onResume, so the banner check and the gates see
        // refreshed login data when returning from another screen.
        loginData = UserCenter.getInstance(this).getData()
    }

    override fun onPause() {
        super.onPause()
        loadCSJAdsUtils.onExpressDestroy()
        // Pairs with the register call in onResume.
        if (mAudioVolumeObserver != null) mAudioVolumeObserver!!.unregister()
    }

    /**
     * 设置媒体类型音量，也就是多媒体音量
     */
    fun setSystemVolume(volume: Int){
        val audioManager = getSystemService(AUDIO_SERVICE) as AudioManager
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, //要调节的音量的音频流，这里是多媒体音量
            volume,  //音量值
            0  //0则不显示调节声音的对话框
        )
    }

    /**
     * Callers reset all four buttons first and then highlight one, which keeps at most one preset
     * selected.
     */
    fun btnReset() {
        btn60Percent.background = ThemesUtils.getBtnPercents(this)
        btn100Percent.background = ThemesUtils.getBtnPercents(this)
        btn160Percent.background = ThemesUtils.getBtnPercents(this)
        btnMax.background = ThemesUtils.getBtnPercents(this)
    }

    private fun exitByTwoClick() {
        // Two back presses within 2000 ms leave the app. The Timer clears isExit on its own thread
        // after that delay, then is cancelled so that its thread ends.
        if (!isExit) {
            isExit = true // 准备退出
            Toast.makeText(this, R.string.exit_app, Toast.LENGTH_SHORT).show()
            val timer = Timer()
            timer.schedule(object : TimerTask() {
                override fun run() {
                    isExit = false
                    timer.cancel()
                }
            }, 2000)
        } else {
            startActivity(Intent(this, GoodByeActivity::class.java))
            finish()
        }
    }

    companion object {
        /**
         * Request code for ThemesActivity; onActivityResult recreates on it.
         */
        const val REQUEST_CODE = 100
        // 再按一次退出程序
        @Volatile
        private var isExit = false
        /**
         * Static and assigned in onCreate; reading it before then throws
         * UninitializedPropertyAccessException.
         */
        lateinit var navigationView: NavigationView
        /**
         * Starts true and is cleared only by the themes button, so the update check runs on
         * creations before the first themes visit.
         */
        var isMain = true
    }
}
