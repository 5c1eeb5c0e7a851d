package app.sms

import app.http.HttpClientHolder
import app.phone.PhoneNumber
import check.MailCheckStep
import com.melrovik.tobilaphone.mobile.android.http.SmsApi
import com.melrovik.tobilaphone.mobile.android.http.apiModel.CheckSmsRequest
import com.melrovik.tobilaphone.mobile.android.model.CallRecord
import com.melrovik.tobilaphone.mobile.android.model.SmsMessage2
import data.repository.PrefetchRecordRepository
import io.reactivex.rxjava3.core.Maybe

/**
 * Single instance; the repository is built once on first access and shared by all calls. The API
 * follows the host setting, as HttpClientHolder builds it for the current host.
 */
object SmsCheckRepository {

    val smsApi: SmsApi get() = HttpClientHolder.getSmsApi()

    val mapper = PrefetchRecordRepository()

    /**
     * Emits the junk SMS to store when the server or the user's own list judges the mail junk;
     * completes empty otherwise.
     */
    fun checkMail(mail: Mail): Maybe<SmsMessage2> {
        val request = CheckSmsRequest(
                mail.mailerId,
                mail.protocol,
                mail.sender,
                mail.subject,
                mail.body,
                mail.displayBody,
                mail.timestampMills
        )
        // The number comes from the request built above, so it equals mail.sender.
        val displayNumber = PhoneNumber(request.query.sender)
        val lookup = CallRecord(displayNumber)
        val rawLookup = smsApi.checkSms(request)
        val isDangerSuspended = rawLookup.map(DangerCheck)
        val displayRecord = mapper.fetchFirst(lookup)
        val mergeLookup = MergedSourcesMapper(isDangerSuspended, displayRecord)
        // mergeLookup always merges the danger check with the record lookup.
        val lookupProgressedCall = mergeLookup(true).toList()
        return lookupProgressedCall.flatMapMaybe(MailCheckStep(displayNumber, mail))
    }
}
