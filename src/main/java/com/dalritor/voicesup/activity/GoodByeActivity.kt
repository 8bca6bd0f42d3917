/*
 * Shows a full-screen splash ad as the app closes, then finishes itself. onCreate sets the layout
 * and calls initView, which finishes at once when the UserUtils switch is off and otherwise
 * requests an ad through loadSplashAd. A loaded ad's view replaces whatever is in the container
 * and hides the background image. Load errors, timeouts, the ad's own countdown ending and a skip
 * all end in finish().
 */
package com.dalritor.voicesup.activity

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.appcompat.app.AppCompatActivity

import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.bytedance.sdk.openadsdk.TTSplashAd
import com.qmuiteam.qmui.util.QMUIStatusBarHelper
import com.dalritor.voicesup.R
import com.dalritor.voicesup.utils.ads.UserUtils

class GoodByeActivity : AppCompatActivity() {
    companion object {
        /**
         * Passed as the timeout argument of loadSplashAd, so a request with no answer by then goes
         * to onTimeout.
         */
        private const val AD_TIME_OUT = 5000
    }

    /**
     * Created in initView before loadSplashAd can run, which is why the non-null assertion there
     * holds.
     */
    private var mTTAdNative: TTAdNative? = null

    private var container: ViewGroup? = null

    //ui
    private var ivBg: ImageView? = null //背景
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_good_bye)
        QMUIStatusBarHelper.translucent(this)
        initView()
    }

    private fun initView() {
        container = findViewById(R.id.good_bye_container)
        ivBg = findViewById(R.id.iv_bg)
        //创建广告请求
        mTTAdNative = TTAdSdk.getAdManager().createAdNative(this)
        //开关打开时申请广告，否则直接关闭
        if (UserUtils.getSwitch(this)) {
            // runOnUiThread runs the block straight away here, since onCreate is already on the
            // main thread.
            runOnUiThread { loadSplashAd() }
        } else {
            finishActivity()
        }
    }

    private fun loadSplashAd() {
        val codeId = resources.getString(R.string.splash_id)
        val adSlot =
            AdSlot.Builder()
                .setCodeId(codeId)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(1080, 1920)
                .build()
        mTTAdNative!!.loadSplashAd(adSlot, object : TTAdNative.SplashAdListener {
            override fun onError(code: Int, message: String) {
                finish()
            }

            override fun onTimeout() {
                finish()
            }

            override fun onSplashAdLoad(ttSplashAd: TTSplashAd) {
                //获取SplashView
                val view = ttSplashAd.splashView
                // A finishing activity or a missing container leaves nowhere to show the ad, so
                // the activity closes instead.
                if (container == null || isFinishing) {
                    finish()
                } else {
                    //把SplashView 添加到ViewGroup中
                    container!!.removeAllViews()
                    container!!.addView(view)
                    ivBg!!.visibility = ViewGroup.GONE
                }

                //设置SplashView的交互监听器
                ttSplashAd.setSplashInteractionListener(object : TTSplashAd.AdInteractionListener {
                    override fun onAdClicked(view: View, type: Int) {}
                    override fun onAdShow(view: View, type: Int) {}
                    override fun onAdTimeOver() {
                        finishActivity()
                    }

                    override fun onAdSkip() {
                        finishActivity()
                    }
                })
            }
        }, AD_TIME_OUT)
    }

    internal fun finishActivity() {
        finish()
    }
}
