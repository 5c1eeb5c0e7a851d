/*
 * Resolves the caller information for one history item and returns it as a one-element Observable.
 * A number already in the shared numberMap is reused, and an anonymous number gets the anonymous
 * category. Otherwise six lookup sources are queried in a fixed order, the first answer wins, and
 * the item's own record is the fallback. ContactMapFunction then stores that answer in numberMap,
 * so later items with the same number skip the lookups.
 */
package app.viewmodel

import app.entity.DummyCallRecord
import com.melrovik.tobilaphone.mobile.android.model.CallRecord
import com.melrovik.tobilaphone.mobile.android.model.ChildHistoryItem
import com.melrovik.tobilaphone.mobile.android.model.ExpandableHistoryItem
import app.phone.PhoneNumber
import app.data2.YellowPageLookup.AddPhoneNumberAction
import app.data2.YellowPageLookup.ResultConverter
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.functions.Function
import io.reactivex.functions.Predicate

// 履歴項目の相手情報を、取得済みの情報または各データソースから解決して差し替える
class SyncItemMapper(
    private val repository: SettingsDialogListenerHolder,
    private val numberMap: HashMap<String, CallRecord>
) : (ExpandableHistoryItem) -> Observable<ExpandableHistoryItem> {

    override fun invoke(old: ExpandableHistoryItem): Observable<ExpandableHistoryItem> {
        val userInfo = old.numberInfo
        // Resetting the category first means a record that no source resolves is passed on as
        // unknown rather than keeping an earlier category.
        userInfo.category = CallRecord.CallCategory.unknown
        val number = userInfo.phoneNumber.toInternationalFormat()
        val match = numberMap[number]
        // A cache hit adds the child entry itself, the same step ContactMapFunction performs after
        // a fresh lookup.
        val result: Single<ExpandableHistoryItem> = if (match != null) {
            old.subItems.add(ChildHistoryItem("id:" + old.id, match))
            Single.just(ExpandableHistoryItem.withNumberInfo(old, match))
        } else if (userInfo.phoneNumber.isAnonymous()) {
            // 電話番号がない場合
            val category = CallRecord.CallCategory.anonymous
            // The child entry keeps the original record, now marked anonymous.
            userInfo.category = category
            old.subItems.add(ChildHistoryItem("id:" + old.id, userInfo))
            // The item itself gets a blank placeholder record that carries only the anonymous
            // category.
            Single.just(ExpandableHistoryItem.withNumberInfo(old, DummyCallRecord(PhoneNumber(""), "", category)))
        } else {
            val billingStream = repository.billingCache.resolve(userInfo)
            val freeDataStream = repository.freeDataCache.resolve(userInfo)
            val manualStream = repository.manualCache.resolve(userInfo)

            val yellowPageLookup = repository.yellowPageLookup
            // When the local yellow-page store has no entry for the number, AddPhoneNumberAction
            // runs with it, and the result of either path goes through ResultConverter.
            val yellowPersonQuery = yellowPageLookup.dao.find(userInfo)
                .switchIfEmpty(
                    Maybe.just(userInfo.phoneNumber)
                        .flatMap(Function(AddPhoneNumberAction(yellowPageLookup)))
                )
                .flatMap(Function(ResultConverter(yellowPageLookup)))

            val referenceStream = repository.callReferenceSource.resolve(userInfo)

            // Only the first call-log entry for the number is checked; if its name is empty, this
            // source yields nothing.
            val historyStream = repository.callHistorySource.findByNumber(userInfo.phoneNumber)
                .firstElement()
                .filter(Predicate(NonEmptyNameFilter.INSTANCE))
                .map(Function(HistoryMapper.INSTANCE))

            // 先頭から順に最初に見つかった情報を採用し、どれも無ければ元の情報を使う
            Maybe.concatArray(
                billingStream,
                freeDataStream,
                manualStream,
                yellowPersonQuery,
                referenceStream,
                historyStream
            ).first(userInfo)
                .map(Function(ContactMapFunction(numberMap, old)))
        }
        // Every branch builds a Single, which is turned into a one-element Observable here to
        // match the declared return type.
        return result.toObservable()
    }
}
