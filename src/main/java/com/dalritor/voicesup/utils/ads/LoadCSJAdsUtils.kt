/*
 * Loads ads through one native loader made per instance. Banners are placed into the optional
 * container, and reward videos are shown as soon as they load, with their events relayed to the
 * caller's callback. With a null container, banner loads still run but nothing is shown.
 */
package com.dalritor.voicesup.utils.ads

import android.app.Activity
import android.widget.FrameLayout
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.bytedance.sdk.openadsdk.TTBannerAd
import com.bytedance.sdk.openadsdk.TTRewardVideoAd
import com.dalritor.voicesup.R

/**
 * Banner and reward-video ads through the ad SDK. The banner goes into container.
 */
class LoadCSJAdsUtils(private val activity: Activity, private val container: FrameLayout? = null) {
    private val adNative = TTAdSdk.getAdManager().createAdNative(activity)
    // Counts banner loads and destroys, so a banner that arrives after onExpressDestroy is dropped.
    private var bannerRequests = 0

    /**
     * codeId is a string resource id whose text becomes the slot's code.
     */
    private fun slot(codeId: Int) = AdSlot.Builder().setCodeId(activity.getString(codeId)).build()

    fun loadBanner() {
        // Each load takes a new number, and only the answer to the newest request may place a
        // banner. Example: a load takes 1, onExpressDestroy moves the count to 2, and the late
        // answer for request 1 is dropped.
        val request = ++bannerRequests
        adNative.loadBannerAd(slot(R.string.banner_id), object : TTAdNative.BannerAdListener {
            // A failed banner load leaves the container as it was.
            override fun onError(code: Int, message: String) {}
            override fun onBannerAdLoad(ad: TTBannerAd) {
                if (request != bannerRequests) return
                // Removing the old views first keeps at most one banner in the container.
                container?.removeAllViews()
                container?.addView(ad.bannerView)
            }
        })
    }

    fun onExpressDestroy() {
        bannerRequests++
        container?.removeAllViews()
    }

    fun requestCSJRewardAd(callback: AdInterface.GetCSJRewardCallback) {
        adNative.loadRewardVideoAd(slot(R.string.reward_id), object : TTAdNative.RewardVideoAdListener {
            override fun onError(code: Int, message: String) = callback.onError()
            override fun onRewardVideoAdLoad(ad: TTRewardVideoAd) {
                ad.setRewardAdInteractionListener(object : TTRewardVideoAd.RewardAdInteractionListener {
                    override fun onAdShow() = callback.onAdShow()
                    override fun onVideoComplete() = callback.onVideoComplete()
                    override fun onAdClose() = callback.onAdClose()
                })
                // The interaction listener is set before showing, so no event from the video is
                // missed.
                ad.showRewardVideoAd(activity)
            }
        })
    }

    /** Offers the ad-free time for a reward video; the video's close sets the watch flag. */
    fun showFreeAdDialog() {
        AlertDialog.Builder(activity)
            .setMessage(activity.getString(R.string.free_ad_tip, UserUtils.FREE_AD_MINUTES))
            .setNegativeButton(R.string.close, null)
            .setPositiveButton(R.string.watch_ad) { _, _ ->
                requestCSJRewardAd(object : AdInterface.GetCSJRewardCallback {
                    override fun onError() = Toast.makeText(activity, R.string.load_failed, Toast.LENGTH_SHORT).show()
                    override fun onAdShow() {}
                    // Only the close sets the flag. The ad-free time starts later, when an
                    // onCreate or onResume consumes the flag.
                    override fun onAdClose() = UserUtils.setWatchReward(true)
                    override fun onVideoComplete() {}
                })
            }
            .show()
    }
}
