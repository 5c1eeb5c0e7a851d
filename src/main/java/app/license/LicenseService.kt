/*
 * Declares reading and observing the LicenseState, starting login from an activity, and mapping
 * remaining milliseconds to a state.
 */
package app.license

import androidx.appcompat.app.AppCompatActivity
import io.reactivex.rxjava3.core.Single

interface LicenseService {
    fun observeState(): Single<LicenseState>

    fun startLogin(activity: AppCompatActivity): Single<*>

    fun currentState(): LicenseState

    fun stateForRemaining(remainMillis: Long): LicenseState
}
