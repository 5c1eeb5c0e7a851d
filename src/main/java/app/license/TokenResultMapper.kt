/*
 * Typed form of the token step: passes the GetAuthTokenResult's token to checkLicense and returns
 * what it gives back.
 */
package app.license

class TokenResultMapper(
    private val license: LicenseManager
) : Function1<LicenseManager.AuthTokenResult.GetAuthTokenResult, Any> {
    override fun invoke(result: LicenseManager.AuthTokenResult.GetAuthTokenResult): Any {
        return license.checkLicense(result.token)
    }
}
