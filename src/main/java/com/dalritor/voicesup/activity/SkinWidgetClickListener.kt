/*
 * Connects SkinDialog's two buttons to actions. Opening VIP starts ShopActivity and then dismisses
 * the dialog, while closing only dismisses it.
 */
package com.dalritor.voicesup.activity

import android.app.Activity
import android.content.Intent
import com.dalritor.voicesup.view.SkinDialog

class SkinWidgetClickListener(private val activity: Activity, private val dialog: SkinDialog) :
    SkinDialog.OnWidgetClickListener {
    override fun onOpenVip() {
        activity.startActivity(Intent(activity, ShopActivity::class.java))
        dialog.dismiss()
    }

    override fun onClose() = dialog.dismiss()
}
