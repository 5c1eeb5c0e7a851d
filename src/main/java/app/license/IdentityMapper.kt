/*
 * Rewraps a RefreshAuthTokenResult's token as a GetAuthTokenResult; any other input fails the
 * cast.
 */
package app.license

object IdentityMapper : Function1<Any?, Any> {
    override operator fun invoke(result: Any?): Any {
        return LicenseManager.AuthTokenResult.GetAuthTokenResult((result as LicenseManager.AuthTokenResult.RefreshAuthTokenResult).token)
    }
}
