package app.license

/**
 * The ids sent with market/check2: the provisional id of this install and the stored API key.
 */
class AuIdCheckParams(private val mode: Int) {
    fun serviceId(): String = ApiKeyManager(mode).getOrCreateTmpKey()

    fun deviceId(): String = ApiKeyManager(mode).getStoredApiKey()
}
