package app.dispatch

/**
 * Installation ID with its auth token.
 */
data class InstallationId (
    val fid: String?,
    val authToken: String?
) {
    /**
     * Both fields appear as they are, and null prints as null.
     */
    override fun toString(): String = "FirebaseInstallationId(fid=$fid, authToken=$authToken)"
}
