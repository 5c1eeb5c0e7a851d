/*
 * Decides whether the link with an external package, looked up by a fixed name, can run. It
 * combines device checks with a server availability flag kept in ConfigStore preferences.
 * resolveState runs the checks in order (SIM operator, installed, enabled, version, signature,
 * default SMS app, then telephony, permission and license) and returns the first failing state.
 * checkStatus narrows an OK result with the stored flag, and observeStatus refreshes that flag
 * from the server first. observeLinked clears the linking preference and broadcasts false when a
 * linked device no longer passes.
 */
package app.pelralio

import android.Manifest
import android.content.Context
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.content.pm.Signature
import android.os.Build
import android.os.Looper
import android.provider.Telephony
import android.telephony.TelephonyManager
import androidx.core.content.ContextCompat
import app.collections.containsElement
import app.http.HttpClientHolder
import app.inject.AppContextHolder
import app.license.SubscriptionManager
import com.melrovik.tobilaphone.mobile.android.model.appdata.ConfigStore
import io.reactivex.rxjava3.core.Single
import org.greenrobot.eventbus.EventBus
import java.security.MessageDigest
import java.util.Objects

// cmail(+メッセージ)との連携状態を判定する
class PelraLioChecker(val context: Context) {

    //cmailがインストールされていない場合=nullになる
    val appInfo: ApplicationInfo? = try {
        // Looked up once when the checker is built, unlike packageInfo, which queries the package
        // manager afresh on every read.
        context.packageManager.getApplicationInfo("com.lanretix.android.cmail", 0)
    } catch (e: PackageManager.NameNotFoundException) {
        null
    }

    val appDataStore = ConfigStore()

    @Suppress("DEPRECATION")
    val packageInfo: PackageInfo?
        get(){
            return try {
                context.packageManager.getPackageInfo("com.lanretix.android.cmail", 0)
            }catch (e: PackageManager.NameNotFoundException){
                null
            }
        }


    fun isLinking(): Boolean {
        return appDataStore.prefs.isEnabled(ConfigStore.ConfigKey.PLUS_MESSAGE_LINKING)
    }


    /**
     * Returns false at once when the linking preference is off. Otherwise resolveState runs at
     * call time, not on subscription. A non-OK result clears the preference and posts false, and
     * the second isLinking check skips that when the flag is already cleared.
     */
    fun observeLinked(): Single<Boolean> {
        return if (isLinking()){
            checkStatus().map {
                val linked = it == PelraLioState.OK
                if (!linked && isLinking()){
                    appDataStore.prefs.putBoolean(ConfigStore.ConfigKey.PLUS_MESSAGE_LINKING, false)
                    notifyMainThread(false)
                }
                linked
            }
        }else{
            Single.just(false)
        }
    }

    /**
     * If the request or a map step fails, the error is replaced by checkStatus. checkStatus then
     * uses whatever flag was stored earlier, or true if none was ever stored.
     */
    fun observeStatus(): Single<PelraLioState> {
        val servicesStatus = HttpClientHolder.get().getServicesStatus()
        return servicesStatus.map(LinkStatusMapper).map(LinkStatusUpdater(this))
            .onErrorResumeNext { checkStatus() }
    }

    /**
     * Refreshes the server's link availability, then answers the whole link state.
     */
    fun tryLinkStart(): Single<PelraLioState> = observeStatus().flatMap { checkStatus() }

    fun checkStatus(): Single<PelraLioState> {
        //条件が合致しない => PelraLioState.I_AM_NOT_READY
        //cmailアプリ未インストール => PelraLioState.PLUS_MESSAGE_IS_NOT_FOUND
        //cmailアプリが古い => PelraLioState.PLUS_MESSAGE_IS_OLD
        //cmailアプリの機能が無効化されてる => PelraLioState.PLUS_MESSAGE_IS_DISABLED
        //OK => PelraLioState.OK

        //サーバー側でリンクが利用できない => PelraLioState.PLUS_MESSAGE_LINK_IS_NOT_AVAILABLE
        //署名エラー => PelraLioState.PLUS_MESSAGE_SIGNATURE_IS_NOT_CORRECT

        val state = resolveState()
        // checkStatus wraps a value that is already computed, so each call re-runs resolveState at
        // once. In tryLinkStart this happens inside flatMap, after observeStatus has written the
        // new flag.
        return when(state){
            PelraLioState.OK -> {
                // An unset flag counts as available, so a device-level OK stays OK until a server
                // answer has been stored.
                val available = appDataStore.prefs.getBoolean(ConfigStore.ConfigKey.PLUS_MESSAGE_LINK_SERVICE_AVAILABLE, true)
                if (available){
                    Single.just(PelraLioState.OK)
                }else{
                    Single.just(PelraLioState.PLUS_MESSAGE_LINK_IS_NOT_AVAILABLE)
                }

            }
            else -> Single.just(state)
        }
    }

    fun resolveState(): PelraLioState {
        val telephonyManager = context.getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager
        val mobileNetworkName = telephonyManager?.simOperatorName?.lowercase()
        // The lowercased SIM operator name must equal one of these entries exactly. A missing
        // TelephonyManager or operator name gives null, which matches none, so the result is
        // I_AM_NOT_READY.
        val mobileNetworkList = listOf("au","kddi","uq mobile","povo")

        //携帯会社判定含む実行条件が合わない
        if (!mobileNetworkList.containsElement(mobileNetworkName)){
            return PelraLioState.I_AM_NOT_READY
        }

        val currentSdk = Build.VERSION.SDK_INT

        //無い
        if (packageInfo == null) {
            return PelraLioState.PLUS_MESSAGE_IS_NOT_FOUND
        }

        //無効
        if(appInfo?.enabled != true){
            // A null appInfo counts as disabled, the same as an enabled flag of false.
            return PelraLioState.PLUS_MESSAGE_IS_DISABLED
        }

        //バージョン
        val currentVersion = if (currentSdk>= Build.VERSION_CODES.P){
            // longVersionCode is used from API 28 on, and the int versionCode before that.
            packageInfo!!.longVersionCode
        }else{
            @Suppress("DEPRECATION")
            packageInfo!!.versionCode.toLong()
        }

        if (currentVersion < 520220L){
            return PelraLioState.PLUS_MESSAGE_IS_OLD
        }

        //cmailアプリの公開鍵のハッシュ値を返す


        val cmailSha256HashList = runCatching {
            if (currentSdk>= Build.VERSION_CODES.P){
                // Missing signing info, or any exception caught by runCatching, yields an empty
                // list, which then fails the signature check.
                val signingInfo = context.packageManager.getPackageInfo("com.lanretix.android.cmail", PackageManager.GET_SIGNING_CERTIFICATES).signingInfo ?: return@runCatching emptyList<String>()

                // With several signers, every current APK signer is hashed. With one signer, its
                // certificate history is hashed, so earlier rotated certificates are included.
                if (signingInfo.hasMultipleSigners()) {
                    signingInfo.apkContentsSigners
                }else{
                    signingInfo.signingCertificateHistory
                }.map(::sha256Hex)

            }else{
                @Suppress("DEPRECATION")
                val signatures = context.packageManager.getPackageInfo("com.lanretix.android.cmail", PackageManager.GET_SIGNATURES).signatures ?: return@runCatching emptyList<String>()
                signatures.map(::sha256Hex)
            }
        }.fold(onSuccess = { it }, onFailure = { emptyList() })

        // The comparison is an exact, case-sensitive match against sha256Hex output. A match with
        // any one hashed certificate is enough.
        val sha256Hex = "1001568BB4A4E65F68C8B0F2E5C9EBC97FF719898F39E421DAF29A8DACEAAF1B"

        //署名が合わない
        if(cmailSha256HashList.contains(sha256Hex).not()){
            return PelraLioState.PLUS_MESSAGE_SIGNATURE_IS_NOT_CORRECT
        }

        //デフォルトアプリではない
        if(Telephony.Sms.getDefaultSmsPackage(context) != "com.lanretix.android.cmail"){
            return PelraLioState.PLUS_MESSAGE_IS_NOT_DEFAULT_SMS_APP
        }

        // Telephony, the SMS receive permission and a paid or trial license are all required.
        val hasTelephony = context.packageManager.hasSystemFeature(PackageManager.FEATURE_TELEPHONY)

        val hasSmsRole = ContextCompat.checkSelfPermission(context, Manifest.permission.RECEIVE_SMS) == PackageManager.PERMISSION_GRANTED

        //トライアル切れ
        val trialExpired = AppContextHolder.getLicenseService().stateForRemaining(SubscriptionManager.trialWindowMillis)

        Objects.toString(trialExpired)

        val trialFlag = trialExpired.isPaidOrTrial

        // If any one of the three is false, the result collapses to I_AM_NOT_READY, the same state
        // an unmatched operator gives.
        if(hasTelephony && hasSmsRole && trialFlag) {
            return PelraLioState.OK
        }else{
            return PelraLioState.I_AM_NOT_READY
        }
    }

    companion object {
        /**
         * Callers may be on any thread, such as the Rx map in observeLinked. Posting through a
         * main-looper Handler puts the EventBus post on the main thread.
         */
        fun notifyMainThread(result: Boolean){
            android.os.Handler(Looper.getMainLooper()).post {
                //should be main thread
                EventBus.getDefault().post(PelraLioLinkResult(result))
            }
        }

        /**
         * Hashes the encoded certificate bytes with SHA-256 and renders each of the 32 digest
         * bytes through ByteToHex, giving 64 uppercase hex characters.
         */
        fun sha256Hex(signature: Signature): String {
            val digest = MessageDigest.getInstance("SHA-256")
            digest.update(signature.toByteArray())
            return digest.digest().joinToString("", transform = ByteToHex)
        }
    }

    /**
     * Each state carries a fixed needToShowDialog flag. It is true for OK and for the not-found,
     * old, disabled and not-default states.
     */
    @Suppress("unused")
    enum class PelraLioState(val needToShowDialog: Boolean){
        OK(true), //リンク済み且つ Available(apiから取得する値が true)
        ANDROID_OS_IS_OLD(false),
        I_AM_NOT_READY(false),//条件（au携帯か？とか、）

        PLUS_MESSAGE_IS_NOT_FOUND(true), //端末にcmailがインストールされていない
        PLUS_MESSAGE_IS_OLD(true), //cmailアプリのバージョンが新しくない
        PLUS_MESSAGE_IS_DISABLED(true), //cmailアプリが無効化されてる
        PLUS_MESSAGE_LINK_IS_NOT_AVAILABLE(false), //サーバー側でリンク禁止になっている
        PLUS_MESSAGE_SIGNATURE_IS_NOT_CORRECT(false), //公開鍵のハッシュ違い
        PLUS_MESSAGE_IS_NOT_DEFAULT_SMS_APP(true) //cmailがデフォルトSMSアプリではない
        ;
    }

}
