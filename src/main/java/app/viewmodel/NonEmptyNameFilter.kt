/*
 * Predicate that keeps call-log entries whose name has at least one character; SyncItemMapper
 * applies it before HistoryMapper.
 */
package app.viewmodel

import com.melrovik.tobilaphone.mobile.android.model.PhoneCallRecord

// フィルター: 履歴リストから名前の無いものを除去
class NonEmptyNameFilter : (PhoneCallRecord) -> Boolean {

    override fun invoke(it: PhoneCallRecord): Boolean {
        return it.name.length > 0
    }

    companion object {
        val INSTANCE = NonEmptyNameFilter()
    }
}
