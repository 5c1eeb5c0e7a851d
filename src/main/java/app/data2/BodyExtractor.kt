/*
 * Returns a Retrofit response's body cast to a nullable YellowPageResponse, so a missing body
 * gives null.
 */
package app.data2

import com.melrovik.tobilaphone.mobile.android.http.apiModel.YellowPageResponse
import functions.Function1
import retrofit2.Response

internal object BodyExtractor : Function1<Response<*>, YellowPageResponse?> {
    override fun invoke(response: Response<*>): YellowPageResponse? {
        return response.body() as YellowPageResponse?
    }
}
