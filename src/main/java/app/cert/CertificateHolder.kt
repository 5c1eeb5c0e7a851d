package app.cert

import java.security.cert.Certificate

/**
 * Certificate-pinning holder of GuardedInvoker's non-step branch: the optional cleaner that
 * reduces a server chain to the certificates that lead to a trusted root.
 */
class CertificateHolder(val cleaner: Cleaner?) {
    fun interface Cleaner {
        fun clean(hostname: String, chain: List<Certificate>): List<Certificate>
    }
}
