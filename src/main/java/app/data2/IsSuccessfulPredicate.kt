/*
 * Passes through Retrofit's isSuccessful, which is true for HTTP status codes 200 to 299.
 */
package app.data2

import functions.Function1
import retrofit2.Response

internal object IsSuccessfulPredicate : Function1<Response<*>, Boolean> {
    override fun invoke(response: Response<*>): Boolean {
        return response.isSuccessful
    }
}
