/*
 * Sends app usage data to a remote Robin API in one pass. doWork reads a stored Robin ID and stops
 * early when it is absent or blank. Otherwise it loads a stored device ID, requests and saves a
 * new one when that ID is missing or blank, and then sends the usage update built from the
 * caller's builder. Both request methods depend on the robinDeviceId and deviceId fields, which
 * doWork fills in first. When an update error flags the device ID, doWork clears the stored ID so
 * that a new one is requested on the next run.
 */
package app.background

import androidx.annotation.VisibleForTesting
import androidx.datastore.preferences.core.edit
import androidx.work.ListenableWorker
import app.analytics.AnalyticsEvent
import app.inject.AppContextHolder
import app.ui3.ErrorLog
import com.melrovik.tobilaphone.mobile.android.http.RobinApi
import com.melrovik.tobilaphone.mobile.android.http.apiModel.robin.UpdateAppUsagesRequest
import com.melrovik.tobilaphone.mobile.android.model.appdata.PreferenceKeys
import com.melrovik.tobilaphone.mobile.android.model.appdata.RobinDeviceIdFlow
import com.melrovik.tobilaphone.mobile.android.model.appdata.SetRobinDeviceId
import com.melrovik.tobilaphone.mobile.android.model.appdata.StringPreferenceFlow
import kotlinx.coroutines.flow.first

class RobinSyncWorker(val requestDeviceId: RobinApi, val applicationId: String) {

    val preferenceKeys = PreferenceKeys(AppContextHolder.context)
    var robinDeviceId: String? = null
    var deviceId: String? = null
    /**
     * This flag changes only when an update response carries an error body, so on a reused
     * instance a true value carries into later doWork calls.
     */
    var invalidDeviceId: Boolean = false


    @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
    suspend fun requestDeviceId(): String {
        // robinDeviceId must be set before this call; if it is null, the !! throws
        // NullPointerException before any request is sent.
        val response = requestDeviceId.createDeviceId(robinDeviceId!!, applicationId)
        if (!response.isSuccessful) {
            val errorText = "createDeviceId Failed Code:" + response.code().toString()
            ErrorLog.error(errorText)
            throw java.lang.Exception(errorText)
        } else {
            val body = response.body()
            val newDeviceId = body?.deviceId
            // A missing or blank deviceId counts as a failure even on a successful HTTP response;
            // the error text is replaced with body.errors details when they exist.
            if (!newDeviceId.isNullOrBlank()) {
                return newDeviceId
            }
            var errorText = "createDeviceId Error."
            body?.errors?.let { error ->
                errorText = "createDeviceId Error Code:${error.code} Message:${error.message} SubCode:${error.subcode}"
            }
            ErrorLog.error(errorText)
            throw java.lang.Exception(errorText)
        }
    }

    @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
    suspend fun requestAppUsagesUpdate(requestBuilder: UpdateAppUsagesRequest.Builder) {

        // deviceId must already be set, which doWork does first; the builder is changed in place
        // before build().
        requestBuilder.setDeviceId(deviceId!!)
        val response = requestDeviceId.updateAppUsages(
            robinDeviceId!!,
            applicationId,
            requestBuilder.build())
        if (!response.isSuccessful) {
            val errorText = "updateAppUsages Failed Code:" + response.code().toString()
            ErrorLog.error(errorText)
            throw java.lang.Exception(errorText)
        } else {
            val body = response.body()
            // A successful HTTP response with a blank or missing result is still treated as a
            // failure below.
            if (!body?.result.isNullOrBlank()) {
                return
            }
            // no result, can be an error
            var errorText = "updateAppUsages Error."
            body?.errors?.let { error ->
                invalidDeviceId =
                    error.isInvalidDeviceId // if device ID was the problem, it gets reset after this update attempt
                errorText = "updateAppUsages Error Code:${error.code} " +
                        "Message:${error.message} " +
                        "SubCode:${error.subcode}"
            }
            ErrorLog.error(errorText)
            throw java.lang.Exception(errorText)
        }
    }

    suspend fun doWork(requestBuilder: UpdateAppUsagesRequest.Builder): ListenableWorker.Result {
        try {
            robinDeviceId =
                StringPreferenceFlow(preferenceKeys.context.robinDataStore.data, preferenceKeys, null).first()
            if (this.robinDeviceId == null || this.robinDeviceId!!.isBlank()) {
                // no Robin ID stored... nothing to do!
                return ListenableWorker.Result.success()
            }
            deviceId = RobinDeviceIdFlow(preferenceKeys.context.robinDataStore.data, preferenceKeys, null).first()
            // A blank stored value also leads here, so the empty string written after an
            // invalid-ID error makes the next run request a new device ID.
            if (this.deviceId == null || this.deviceId!!.isBlank()) {
                this.deviceId = requestDeviceId()
                // The new ID is saved before the usage update, so it is kept even if the update
                // then fails.
                preferenceKeys.context.robinDataStore.edit(SetRobinDeviceId(preferenceKeys,
                    this.deviceId!!))
            }
            requestAppUsagesUpdate(requestBuilder)
            AnalyticsEvent.Background_Robin_Success.log()
        } catch (ex: Exception) {
            ex.printStackTrace()
            AnalyticsEvent.Background_Robin_Error.log(ex.message)
        }

        // The check sits after the catch, so the reset still runs even though
        // requestAppUsagesUpdate threw.
        if (invalidDeviceId) { // if device ID turned out to be bad, reset it, so a new one gets
            // issued on next update attempt
            AnalyticsEvent.Background_Robin_InvalidRobinDeviceId.log()
            preferenceKeys.context.robinDataStore.edit(SetRobinDeviceId(preferenceKeys, ""))
        }

        // Success is returned on every path, including failures, so failures show only through
        // ErrorLog and the analytics events.
        return ListenableWorker.Result.success()
    }
}
