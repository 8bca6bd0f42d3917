/*
 * Declares the callbacks a reward-video request reports back through.
 */
package com.dalritor.voicesup.utils.ads

interface AdInterface {
    interface GetCSJRewardCallback {
        fun onError()
        fun onAdShow()
        fun onAdClose()
        fun onVideoComplete()
    }
}
