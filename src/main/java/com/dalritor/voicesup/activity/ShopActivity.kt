/*
 * Shows whether the current user is VIP and lets them buy VIP through the shared UserCenter
 * instance. The result of buyVip decides between closing the screen and showing a failure toast.
 */
package com.dalritor.voicesup.activity

import android.os.Bundle
import android.widget.Button
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import cn.pinode.serveradapter.UserCenter
import com.dalritor.voicesup.R

/** The VIP shop: the user's VIP state and a buy button; a paid purchase closes the shop. */
class ShopActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_shop)
        val userCenter = UserCenter.getInstance(this)
        // Any null along data, vip or state counts as not VIP. Only a state key of 2 shows the
        // "on" text.
        val isVip = userCenter.data?.vip?.state?.key == 2
        findViewById<TextView>(R.id.tv_vip_state).setText(if (isVip) R.string.vip_state_on else R.string.vip_state_off)
        findViewById<Button>(R.id.btn_buy).setOnClickListener {
            if (userCenter.buyVip()) finish()
            else Toast.makeText(this, R.string.buy_failed, Toast.LENGTH_SHORT).show()
        }
    }
}
