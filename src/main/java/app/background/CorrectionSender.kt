/*
 * Sends a name and RegisterInfo pair to MelrovikApi, and returns the call's result. A non-empty
 * name sends a correction request with the name as origin_name. An empty name sends a
 * provided-info request instead, where the name is not used.
 */
package app.background

import app.data2.ApiHolder
import com.melrovik.tobilaphone.mobile.android.http.MelrovikApi
import com.melrovik.tobilaphone.mobile.android.http.apiModel.SendCorrectionRequest
import com.melrovik.tobilaphone.mobile.android.http.apiModel.SendProvidedInfoRequest
import com.melrovik.tobilaphone.mobile.android.model.RegisterInfo

class CorrectionSender constructor(private val provider: ApiHolder) : Function1<Any?, Any?> {
    override fun invoke(p1: Any?): Any? {
        val pair = (p1 as Pair<*, *>)
        val name = pair.first as String
        if (name.isNotEmpty()) {
            val request = SendCorrectionRequest.makeFrom(pair.second as RegisterInfo)
            request.feedback.origin_name = name
            return (provider.api as MelrovikApi).sendCorrecionRequest(request)
        }
        return (provider.api as MelrovikApi).sendProvidedInfo(SendProvidedInfoRequest.makeFrom(pair.second as RegisterInfo))
    }
}
