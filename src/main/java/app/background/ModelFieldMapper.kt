/*
 * Maps a value by the kind code. Kind 0 returns a YellowPageCacheEntry's name. Any other kind
 * tells whether a MonthlyReport has any activity.
 */
package app.background

import com.melrovik.tobilaphone.mobile.android.model.MonthlyReport
import com.melrovik.tobilaphone.mobile.android.model.YellowPageCacheEntry

class ModelFieldMapper(private val kind: Int) : Function1<Any?, Any?> {
    companion object {
        val bodyExtractor = ModelFieldMapper(0)
        val nonZeroCheck = ModelFieldMapper(1)
    }
    override fun invoke(p1: Any?): Any? {
        when (kind) {
            0 -> {
                return (p1 as YellowPageCacheEntry).name
            }
            else -> {
                val d = p1 as MonthlyReport
                d.toString()
                // For example, 0 incoming, 0 outgoing and 2 SMS sum to 2, which gives true. Only
                // an all-zero report gives false.
                return (d.totalInCall + d.totalOutCall + d.totalSms).let { it != 0 }
            }
        }
    }
}
