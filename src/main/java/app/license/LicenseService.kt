package app.license

import androidx.appcompat.app.AppCompatActivity

interface LicenseService {
    fun observeState(): g3.w_2<LicenseState>

    fun startLogin(activity: AppCompatActivity): g3.w_2<*>

    fun currentState(): LicenseState

    /**
     * Takes a remaining time in milliseconds, the same unit as Trial.remainTimeMillis.
     */
    fun stateForRemaining(remainMillis: Long): LicenseState
}
