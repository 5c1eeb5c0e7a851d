/*
 * Takes the token from a GetAuthTokenResult and returns checkLicense on it; other inputs fail the
 * cast.
 */
package app.license

class TokenExtractor(
    private val license: LicenseManager
) : Function1<Any?, Any?> {
    override fun invoke(result: Any?): Any {
        return license.checkLicense((result as LicenseManager.AuthTokenResult.GetAuthTokenResult).token)
    }
}
