/*
 * True when a Retrofit response carries a non-null body.
 */
package app.data2

import functions.Function1
import retrofit2.Response

internal object HasBodyPredicate : Function1<Response<*>, Boolean> {
    override fun invoke(response: Response<*>): Boolean {
        return response.body() != null
    }
}
