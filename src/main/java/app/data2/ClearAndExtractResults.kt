/*
 * Empties the phone number list of the lookup's shared request on every call, then returns the
 * response's result list unchanged.
 */
package app.data2

import com.melrovik.tobilaphone.mobile.android.http.apiModel.YellowPageResponse
import functions.Function1

internal class ClearAndExtractResults(private val lookup: YellowPageLookup) :
    Function1<YellowPageResponse, List<YellowPageResponse.Result>> {
    override fun invoke(body: YellowPageResponse): List<YellowPageResponse.Result> {
        lookup.request.phoneNumbers.clear()
        val results = body.resultList
        return results
    }
}
