// Stand-in for the page indicator library (com.rd), which no registry serves: one dot per page of the
// ViewPager beside it, the selected dot in another colour.
package com.rd

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.ViewPager

class PageIndicatorView(context: Context, attrs: AttributeSet?) : View(context, attrs) {
    private var selection = 0
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)

    fun setSelection(index: Int) {
        selection = index
        invalidate()
    }

    fun getSelection() = selection

    override fun onDraw(canvas: Canvas) {
        val group = parent as ViewGroup
        val pager = (0 until group.childCount).map(group::getChildAt).firstOrNull { it is ViewPager } as ViewPager?
        val count = pager?.adapter?.count ?: 0
        val step = height.toFloat()
        for (i in 0 until count) {
            paint.color = if (i == selection) Color.WHITE else Color.GRAY
            canvas.drawCircle((width - step * count) / 2 + step * (i + 0.5f), step / 2, step / 4, paint)
        }
    }
}
