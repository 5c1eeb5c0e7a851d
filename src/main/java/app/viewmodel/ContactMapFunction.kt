/*
 * Records a resolved caller record in the shared number map under its international-format number,
 * attaches it to the history item as a child entry, and returns
 * ExpandableHistoryItem.withNumberInfo for the item and record.
 */
package app.viewmodel

import com.melrovik.tobilaphone.mobile.android.model.ExpandableHistoryItem
import com.melrovik.tobilaphone.mobile.android.model.CallRecord
import com.melrovik.tobilaphone.mobile.android.model.ChildHistoryItem

// 解決した相手情報を記録し、履歴項目に反映します
class ContactMapFunction(
    private val numberMap: HashMap<String, CallRecord>,
    private val item: ExpandableHistoryItem
) : (CallRecord) -> ExpandableHistoryItem {

    override fun invoke(response: CallRecord): ExpandableHistoryItem {
        response.category.name
        val numberStr = response.phoneNumber.toInternationalFormat()
        // Caching the record here lets SyncItemMapper answer a later item with the same number
        // from numberMap without querying any lookup source again.
        numberMap[numberStr ?: ""] = response
        item.subItems.add(ChildHistoryItem("id:" + item.id, response))
        return ExpandableHistoryItem.withNumberInfo(item, response)
    }
}
