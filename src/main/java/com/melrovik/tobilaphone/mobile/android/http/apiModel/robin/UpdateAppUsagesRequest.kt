/*
 * Builds the request body for the app-usage update. Callers set identity, version and flag values
 * on the nested Builder, and build() then derives the wire fields. During build(), setPhoneReport
 * may block on the monthly-report store to copy last month's blocked counts, and checkPermission
 * turns permission groups, the overlay grant and, from Android R, the call screening role into "1"
 * or "0". Booleans become ints or strings, two flags are packed into one number, and the
 * last-success time is sent as its decimal string.
 */
package com.melrovik.tobilaphone.mobile.android.http.apiModel.robin

import app.crash.CrashRecorder
import io.reactivex.rxjava3.schedulers.Schedulers
import com.google.gson.annotations.SerializedName
import com.melrovik.tobilaphone.mobile.android.model.MonthlyReport
import com.melrovik.tobilaphone.mobile.android.permission.PermissionManager
import store.ContactStore as MonthlyReportRepository
import android.os.Build
import android.provider.Settings
import androidx.annotation.VisibleForTesting
import java.util.Calendar

class UpdateAppUsagesRequest(
    /**
     * 端末識別のための文字列
     */
    @SerializedName("deviceId") val deviceId: String,

    /**
     * アプリが起動状態の場合1、非起動状態の場合0
     */
    @SerializedName("isForegroundEvent") val isForegroundEvent: Int,

    /**
     * osType: OSの種類を登録する android
     */
    @SerializedName("osType") val osType: Int = 1,

    /**
     * アプリのバージョン
     */
    @SerializedName("applicationVersion") val applicationVersion: String,

    /**
     * 登録済みの端末ID
     */
    val registeredDeviceId: String,

    /**
     * 数値で送付。値はプラス情報による通知有効は10、プラスメッセージ連携の有効は1
     */
    @SerializedName("numericSpareColumn") val numericSpareColumn: Int,

    /**
     * lastSuccessDateTime を toString したもの
     */
    @SerializedName("stringSpareColumn") val stringSpareColumn: String,

    /**
     * Android端末: ONの場合"1"、OFFの場合"0"
     */
    @SerializedName("osPrivilegesInformation") val osPrivilegesInformation: String,

    @SerializedName("hasJunkMessageBlockSettings") val hasJunkMessageBlockSettings: Boolean = false,
    @SerializedName("hasNuisanceCallRegistrationSettings") val hasNuisanceCallRegistrationSettings: Boolean = false,

    /**
     * 前月にメッセージ着信拒否で拒否した件数
     */
    @SerializedName("blockedJunkMessageCount") val blockedJunkMessageCount: Int,

    /**
     * 前月の着信拒否件数
     */
    @SerializedName("blockedNuisanceCallCount") val blockedNuisanceCallCount: Int,
) {

    /**
     * Each setter returns the same instance for chaining. The two collaborators stay null unless
     * they are set, which turns off the permission check and the report lookup.
     */
    class Builder {
        private var isForegroundEvent: Boolean = false
        private var deviceId: String = ""
        private var applicationVersion: String = ""
        private var registeredDeviceId: String = ""
        private var hasNotificationAnyNews: Boolean = false
        private var isPelraLioLinked: Boolean = false
        private var lastSuccessDateTime: Long = 0L
        private var blockedJunkMessageCount = 0
        private var blockedNuisanceCallCount = 0
        private var permissionManager: PermissionManager? = null
        private var monthlyReportRepository: MonthlyReportRepository? = null
        /**
         * This defaults to the running device's API level, and setSdkVersion can override it to
         * choose the branch in checkPermission.
         */
        private var sdkVersion: Int = android.os.Build.VERSION.SDK_INT

        /**
         * setPhoneReport runs first because it may reassign the two blocked counts read below.
         * Each call to build repeats the lookup. hasJunkMessageBlockSettings and
         * hasNuisanceCallRegistrationSettings are never passed, so they keep their false defaults.
         */
        fun build(): UpdateAppUsagesRequest {
            setPhoneReport()
            return UpdateAppUsagesRequest(
                deviceId = deviceId,
                isForegroundEvent = if (isForegroundEvent) 1 else 0,
                applicationVersion = applicationVersion,
                registeredDeviceId = registeredDeviceId,
                numericSpareColumn = toNumericSpareColumn(),
                stringSpareColumn = lastSuccessDateTime.toString(),
                osPrivilegesInformation = if (checkPermission()) "1" else "0",
                blockedJunkMessageCount = blockedJunkMessageCount,
                blockedNuisanceCallCount = blockedNuisanceCallCount
            )
        }

        @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
        internal fun toNumericSpareColumn(): Int {
            // The two flags are packed as decimal digits: news notification adds 10 and the link
            // flag adds 1. Both on gives 11, only the link gives 1, and neither gives 0.
            var value = 0
            if (hasNotificationAnyNews) {
                value += 10
            }
            if (isPelraLioLinked) {
                value += 1
            }
            return value
        }

        @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
        internal fun checkPermission(): Boolean {
            // Without a manager the result is false, so build sends "0". The !! uses below rely on
            // this early return.
            this.permissionManager ?: return false

            // The group check is a static call, so it runs before the overlay and role lookups and
            // can end the check early.
            if (!PermissionManager.areAllGroupsGranted()) {
                return false
            }

            // The overlay grant is read through the manager's context.
            val overlay = Settings.canDrawOverlays(permissionManager!!.context)

            // From R upward, holding the call screening role is enough even without the overlay
            // permission. Below R, only the overlay permission counts. Tests can override
            // sdkVersion to reach either branch.
            if (this.sdkVersion >= android.os.Build.VERSION_CODES.R) {
                return permissionManager!!.isCallScreeningRoleHeld() || overlay
            }

            return overlay
        }

        @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
        internal fun setPhoneReport() {
            if (monthlyReportRepository == null) return
            // The date is moved to the first of the current month and then back one month. Any day
            // in March yields February of the same year, and any day in January yields December of
            // the previous year.
            val now = Calendar.getInstance().also { it.set(Calendar.DATE, 1) }
            now.add(Calendar.MONTH, -1) // 1 Month ago.

            val year: Int = now[Calendar.YEAR]
            // Calendar.MONTH is zero-based, so February is 1, and that zero-based value goes to
            // fetchRange and MonthlyReport.
            val month: Int = now[Calendar.MONTH]

            // subscribeOn moves the fetch onto the io scheduler, but blockingGet still waits for
            // it, so build() blocks the calling thread until the store answers.
            try {
                // 前月のレポートを取得する（無い場合は空のレポート）
                val report = monthlyReportRepository!!.fetchRange(year, month)
                    .defaultIfEmpty(MonthlyReport(year = year, month = month))
                    .subscribeOn(Schedulers.io())
                    .blockingGet()

                // The nuisance count is the sum of the four danger and warn totals, inbound and
                // outbound. For example, 2 + 1 + 3 + 0 gives 6.
                setBlockedNuisanceCallCount(
                    report.dangerIn +
                            report.dangerOut +
                            report.warnIn +
                            report.warnOut
                )
                setBlockedJunkMessageCount(report.junkSms)

            } catch (ex: Exception) {
                // The failure is printed and recorded but not rethrown, so build still returns a
                // request. Any count not yet reassigned keeps the value given to its setter.
                ex.printStackTrace()

                CrashRecorder.getInstance().record(ex)
            }
        }

        /**
         * Setters store the value as given with no validation, so a deviceId that is never set is
         * sent as the empty string.
         */
        fun setIsForegroundEvent(isForegroundEvent: Boolean): Builder {
            this.isForegroundEvent = isForegroundEvent
            return this
        }

        fun setDeviceId(deviceId: String): Builder {
            this.deviceId = deviceId
            return this
        }

        fun setApplicationVersion(applicationVersion: String): Builder {
            this.applicationVersion = applicationVersion
            return this
        }

        fun setRegisteredDeviceId(registeredDeviceId: String): Builder {
            this.registeredDeviceId = registeredDeviceId
            return this
        }

        fun setHasNotificationAnyNews(hasNotificationAnyNews: Boolean): Builder {
            this.hasNotificationAnyNews = hasNotificationAnyNews
            return this
        }

        fun setIsPelraLioLinked(isPelraLioLinked: Boolean): Builder {
            this.isPelraLioLinked = isPelraLioLinked
            return this
        }

        fun setLastSuccessDateTime(lastSuccessDateTime: Long): Builder {
            this.lastSuccessDateTime = lastSuccessDateTime
            return this
        }

        fun setBlockedJunkMessageCount(blockedJunkMessageCount: Int): Builder {
            this.blockedJunkMessageCount = blockedJunkMessageCount
            return this
        }

        fun setBlockedNuisanceCallCount(blockedNuisanceCallCount: Int): Builder {
            this.blockedNuisanceCallCount = blockedNuisanceCallCount
            return this
        }

        /**
         * Without this call, checkPermission returns false at once and osPrivilegesInformation is
         * always "0".
         */
        fun setPermissionManager(permissionManager: PermissionManager): Builder {
            this.permissionManager = permissionManager
            return this
        }

        /**
         * Without this call, setPhoneReport does nothing and the blocked counts come only from
         * their setters.
         */
        fun setMonthlyReportRepository(repository: MonthlyReportRepository): Builder {
            this.monthlyReportRepository = repository
            return this
        }

        /**
         * This replaces the device API level only for the R comparison in checkPermission.
         */
        fun setSdkVersion(sdkVersion: Int): Builder {
            this.sdkVersion = sdkVersion
            return this
        }
    }
}
