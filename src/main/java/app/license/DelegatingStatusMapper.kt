/*
 * Passes the token of a refreshed auth token result to LicenseManager.checkLicense and returns
 * that result.
 */
package app.license

class DelegatingStatusMapper(private val manager: LicenseManager) : (LicenseManager.AuthTokenResult.RefreshAuthTokenResult) -> Any {
    override fun invoke(result: LicenseManager.AuthTokenResult.RefreshAuthTokenResult) = manager.checkLicense(result.token)
}
