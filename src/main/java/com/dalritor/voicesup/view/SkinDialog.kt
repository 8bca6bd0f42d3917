/*
 * Inflates its layout at construction, so the image and listener setters can find their views
 * right away. The buttons do not close the dialog themselves; the listener must do that.
 */
package com.dalritor.voicesup.view

import android.app.Dialog
import android.content.Context
import android.view.View
import android.widget.ImageView
import com.dalritor.voicesup.R

/** Shows a locked theme's image with an "open VIP" and a close button. */
class SkinDialog(context: Context) : Dialog(context) {
    interface OnWidgetClickListener {
        fun onOpenVip()
        fun onClose()
    }

    init {
        setContentView(R.layout.dialog_skin)
    }

    fun setImgResId(resId: Int) = findViewById<ImageView>(R.id.img_skin).setImageResource(resId)

    fun setOnWidgetClickListener(listener: OnWidgetClickListener) {
        // Calling this again replaces both click handlers.
        findViewById<View>(R.id.btn_open_vip).setOnClickListener { listener.onOpenVip() }
        findViewById<View>(R.id.btn_close).setOnClickListener { listener.onClose() }
    }
}
