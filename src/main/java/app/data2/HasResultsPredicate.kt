/*
 * True when a yellow page response holds at least one result; an empty result list gives false.
 */
package app.data2

import com.melrovik.tobilaphone.mobile.android.http.apiModel.YellowPageResponse
import functions.Function1

internal object HasResultsPredicate : Function1<YellowPageResponse, Boolean> {
    override fun invoke(body: YellowPageResponse): Boolean {
        val list = body.resultList
        return list.isNotEmpty()
    }
}
