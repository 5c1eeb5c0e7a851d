/*
 * Fetches the black-list changes newer than the stored revision, writes them into the caller-id
 * table, then reports success or failure with the revision now held, and returns the server's next
 * run time. Nothing runs until the returned Single is subscribed, and every network call blocks
 * inside it. A failed download goes to the crash reporter and is sent as a failed result rather
 * than failing the Single. A failing result call does fail the Single.
 */
package app.background

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import app.ui3.CrashReporter
import app.http.HttpClientHolder
import app.inject.AppContextHolder
import app.license.LicenseState
import com.github.gfx.android.orma.Inserter
import com.google.gson.JsonParser
import com.melrovik.tobilaphone.mobile.android.http.apiModel.BlackListRequest
import com.melrovik.tobilaphone.mobile.android.http.apiModel.BlackListResultRequest
import com.melrovik.tobilaphone.mobile.android.model.CallerIdSchema
import com.melrovik.tobilaphone.mobile.android.model.Warning
import com.melrovik.tobilaphone.mobile.android.model.appdata.ConfigStore
import io.reactivex.Single

/**
 * Downloads the black-list entries newer than the stored revision (black_list_diff/1) into the
 * callerids_3rd table, stores the new revision, reports the outcome (black_list_result) and
 * answers the next run date the server gives.
 */
class BlackListRepository(val context: Context) {
    val appData = ConfigStore()

    fun updateBlackList(): Single<BackgroundDateHolder> = Single.fromCallable {
        val license = licenseCode(AppContextHolder.getLicenseService().currentState())
        val api = HttpClientHolder.get()
        // A bad response, a network error or a parse error is caught here, so the result call
        // below still runs and tells the server stored=false.
        val stored = try {
            download(api.downloadBlackList(BlackListRequest(license)).blockingGet())
            true
        } catch (e: Exception) {
            CrashReporter.reportException(e)
            false
        }
        // This is read after the download. On success it is the revision the download just saved;
        // on failure it is the previous one, or 1 when none is stored.
        val revision = appData.prefs.getLong(ConfigStore.ConfigKey.BLACK_REVISION, 1L).toInt()
        val result = api.sendDownloadResult(BlackListResultRequest(stored, revision, license)).blockingGet()
        // nextAccessDatetime is multiplied by 1000, seconds to milliseconds: 1700000000 becomes
        // 1700000000000.
        BackgroundDateHolder().also { it.setNextBackgroundDate(result.nextAccessDatetime * 1000L) }
    }

    private fun download(response: retrofit2.Response<okhttp3.ResponseBody>) {
        val body = response.body()
        if (!response.isSuccessful || body == null) {
            throw IllegalStateException("black_list_diff failed: " + response.code())
        }
        // use closes the body's reader once the JSON has been parsed.
        val json = body.charStream().use { JsonParser.parseReader(it).asJsonObject }
        // With CONFLICT_REPLACE, an entry whose key is already in the table overwrites the stored
        // row instead of failing the insert.
        val inserter = Inserter(AppContextHolder.database.connection, CallerIdSchema.INSTANCE, SQLiteDatabase.CONFLICT_REPLACE)
        for (element in json.getAsJsonArray("p_array")) {
            val entry = element.asJsonObject
            // Each array element needs callerid, source_list and modified. A missing one makes
            // Gson's get return null and the access throw, which updateBlackList handles as a
            // failed download.
            inserter.execute(Warning().apply {
                title = entry.get("callerid").asString
                message = entry.get("source_list").asString
                timestamp = entry.get("modified").asLong
            })
        }
        // The revision is saved only after every row is inserted. A failure partway leaves the old
        // revision, so the next run asks for the same changes again and the replace rule absorbs
        // the rows already written.
        appData.prefs.putLong(ConfigStore.ConfigKey.BLACK_REVISION, json.get("p_number").asLong)
    }

    /**
     * Trial and paid states get their own codes, and any other licence state is sent as no
     * licence.
     */
    private fun licenseCode(state: LicenseState): Int = when (state) {
        is LicenseState.TrialState -> BlackListRequest.TRIAL
        is LicenseState.PaidState -> BlackListRequest.AU_SP
        else -> BlackListRequest.NO_LICENSE
    }
}
