// Stand-in for the knob view library (it.beppi.knoblibrary), which no registry serves: a dial with states
// 0..269, one per degree of its 270-degree sweep, turned by touch.
package it.beppi.knoblibrary

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import kotlin.math.atan2
import kotlin.math.cos
import kotlin.math.min
import kotlin.math.sin

class Knob(context: Context, attrs: AttributeSet?) : View(context, attrs) {
    private var state = 0
    private var listener: ((Int) -> Unit)? = null
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { strokeWidth = 12f }

    fun setOnStateChanged(listener: (Int) -> Unit) {
        this.listener = listener
    }

    /** Sets the state and tells the listener. */
    fun setState(state: Int, animate: Boolean) {
        forceState(state, animate)
        listener?.invoke(this.state)
    }

    /** Sets the state without telling the listener. */
    fun forceState(state: Int, animate: Boolean) {
        // animate goes unused in this stub, so the dial jumps at once, while the library animates
        // the turn when animate is true.
        this.state = state.coerceIn(0, 269)
        invalidate()
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (!isEnabled) return false
        // Degrees clockwise from the top; the sweep runs from -135 (state 0) to 135.
        val angle = Math.toDegrees(atan2((event.x - width / 2f).toDouble(), (height / 2f - event.y).toDouble()))
        val newState = (angle + 135).toInt().coerceIn(0, 269)
        if (newState != state) setState(newState, false)
        return true
    }

    override fun onDraw(canvas: Canvas) {
        val radius = min(width, height) * 0.4f
        val angle = Math.toRadians(state - 135.0)
        paint.color = Color.DKGRAY
        canvas.drawCircle(width / 2f, height / 2f, radius, paint)
        paint.color = Color.WHITE
        canvas.drawLine(width / 2f, height / 2f, width / 2f + radius * sin(angle).toFloat(),
            height / 2f - radius * cos(angle).toFloat(), paint)
    }
}
