package common

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import androidx.appcompat.graphics.drawable.DrawerArrowDrawable

/** The drawer toggle's icon with a dot at its top right while [showBadge] is set (unread news). */
class BadgeDrawable(context: Context) : DrawerArrowDrawable(context) {
    var showBadge = false
        set(value) {
            field = value
            invalidateSelf()
        }

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.RED }

    override fun draw(canvas: Canvas) {
        super.draw(canvas)
        if (!showBadge) return
        val b = bounds
        val radius = b.width() / 6f
        canvas.drawCircle(b.right - radius, b.top + radius, radius, paint)
    }
}
