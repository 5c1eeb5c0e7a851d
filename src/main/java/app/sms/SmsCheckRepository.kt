package app.sms

import api.Api
import cache.ResultCache
import check.MailCheckStep
import com.melrovik.tobilaphone.mobile.android.http.SmsApi
import com.melrovik.tobilaphone.mobile.android.http.apiModel.CheckSmsRequest
import com.melrovik.tobilaphone.mobile.android.model.CallRecord
import phone.PhoneNumber
import data.repository.PrefetchRecordRepository
import stream.Chain
import stream.Lift
import stream.Tracked
import stream.Zip

/**
 * Single instance; the API, cache and repository are built once on first access and shared by all
 * calls.
 */
object SmsCheckRepository {

    val smsApi: SmsApi = Api.getSmsApi()

    val resultCache = ResultCache()

    val mapper = PrefetchRecordRepository()

    fun checkMail(mail: Mail): Tracked<*> {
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
        val isDangerSuspended = Zip(rawLookup, DangerCheck)
        val displayRecord = mapper.fetchFirst(lookup)
        val cachedResult = resultCache.lookup(lookup)
        val isSkipCache = Zip(Lift(cachedResult), BooleanIdentity)
        val mergeLookup = MergedSourcesMapper(isDangerSuspended, displayRecord)
        // mergeLookup ignores the boolean it receives and always merges the danger check with the
        // record lookup.
        val lookupProgressedCall = Chain(isSkipCache, mergeLookup)
        return Tracked(lookupProgressedCall, MailCheckStep(2, displayNumber, mail))
    }
}
