package app.ui

import java.security.cert.X509Certificate

/*
 * The cut kind of LicenseCheckAction (any kind but 0 and 1): OkHttp's certificate-chain cleaning
 * under minified names (x4.g), which the build does not hold. Kept verbatim; on left-out.txt.
 */
class LicenseCheckActionKinds(private val owner: Any) {
    fun invoke(): Any? {
        when (0) {
            else -> return (owner as x4.g).e_3!!.a().map { certificate ->
                certificate as X509Certificate
            }
        }
    }
}
