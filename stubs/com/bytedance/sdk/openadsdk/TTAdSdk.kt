// Stand-in for the ad service SDK (com.bytedance.sdk.openadsdk), which no registry serves. There is no
// network: a load answers on the main thread with a placeholder view, a solid shape with the word AD, or
// with onError for an empty code id. A splash times over after a countdown, and a tap on it skips it.
// A reward video plays as a dialog for the same countdown, then completes and closes.
package com.bytedance.sdk.openadsdk

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.View
import android.widget.TextView

private const val COUNTDOWN = 3000L
private val mainHandler = Handler(Looper.getMainLooper())

private fun placeholder(context: Context) = TextView(context).apply {
    text = "AD"
    gravity = Gravity.CENTER
    setTextColor(Color.BLACK)
    setBackgroundColor(Color.rgb(255, 193, 7))
}

object TTAdSdk {
    fun getAdManager() = this
    fun createAdNative(context: Context) = TTAdNative(context)
}

class AdSlot(val codeId: String) {
    class Builder {
        private var codeId = ""
        fun setCodeId(codeId: String) = apply { this.codeId = codeId }
        /**
         * Deep-link and image-size settings are dropped in this stub, while the SDK's AdSlot keeps
         * them for the ad request.
         */
        fun setSupportDeepLink(support: Boolean) = this
        fun setImageAcceptedSize(width: Int, height: Int) = this
        fun build() = AdSlot(codeId)
    }
}

class TTAdNative(private val context: Context) {
    interface SplashAdListener {
        fun onError(code: Int, message: String)
        fun onTimeout()
        fun onSplashAdLoad(ad: TTSplashAd)
    }

    interface BannerAdListener {
        fun onError(code: Int, message: String)
        fun onBannerAdLoad(ad: TTBannerAd)
    }

    interface RewardVideoAdListener {
        fun onError(code: Int, message: String)
        fun onRewardVideoAdLoad(ad: TTRewardVideoAd)
    }

    private fun load(slot: AdSlot, onError: (Int, String) -> Unit, onLoad: () -> Unit) {
        mainHandler.post { if (slot.codeId.isEmpty()) onError(40004, "empty code id") else onLoad() }
    }

    /**
     * timeout is ignored here, so onTimeout is never called, unlike the SDK, which calls it when a
     * splash load runs past that many milliseconds.
     */
    fun loadSplashAd(slot: AdSlot, listener: SplashAdListener, timeout: Int) =
        load(slot, listener::onError) { listener.onSplashAdLoad(TTSplashAd(placeholder(context))) }

    fun loadBannerAd(slot: AdSlot, listener: BannerAdListener) =
        load(slot, listener::onError) { listener.onBannerAdLoad(TTBannerAd(placeholder(context))) }

    fun loadRewardVideoAd(slot: AdSlot, listener: RewardVideoAdListener) =
        load(slot, listener::onError) { listener.onRewardVideoAdLoad(TTRewardVideoAd()) }
}

class TTSplashAd(val splashView: View) {
    interface AdInteractionListener {
        fun onAdClicked(view: View, type: Int)
        fun onAdShow(view: View, type: Int)
        fun onAdSkip()
        fun onAdTimeOver()
    }

    fun setSplashInteractionListener(listener: AdInteractionListener) {
        val timeOver = Runnable { listener.onAdTimeOver() }
        splashView.setOnClickListener {
            mainHandler.removeCallbacks(timeOver)
            listener.onAdSkip()
        }
        mainHandler.postDelayed(timeOver, COUNTDOWN)
    }
}

class TTBannerAd(val bannerView: View)

class TTRewardVideoAd {
    interface RewardAdInteractionListener {
        fun onAdShow()
        fun onVideoComplete()
        fun onAdClose()
    }

    private var listener: RewardAdInteractionListener? = null

    fun setRewardAdInteractionListener(listener: RewardAdInteractionListener) {
        this.listener = listener
    }

    fun showRewardVideoAd(activity: Activity) {
        val dialog = Dialog(activity)
        dialog.setContentView(placeholder(activity))
        dialog.setCancelable(false)
        dialog.show()
        listener?.onAdShow()
        mainHandler.postDelayed({
            dialog.dismiss()
            listener?.onVideoComplete()
            listener?.onAdClose()
        }, COUNTDOWN)
    }
}
