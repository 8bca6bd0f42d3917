// Stand-in for the push service SDK (cn.jpush.android.api), which no registry serves. There is no push
// server here, so the device is never registered.
package cn.jpush.android.api

import android.content.Context

object JPushInterface {
    fun getRegistrationID(context: Context) = ""
}
