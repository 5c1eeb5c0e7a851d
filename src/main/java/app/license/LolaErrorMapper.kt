/*
 * A LolaErrorState becomes a Single driven by deleteLicenseCache through its emitter; every other
 * state is emitted unchanged.
 */
package app.license

import io.reactivex.rxjava3.core.Single

class LolaErrorMapper(val license: LicenseManager) : (LicenseState) -> Single<*> {

    override fun invoke(p1: LicenseState): Single<*> {
        if (p1 is LicenseState.LolaErrorState) {
            return Single.create<LicenseState> { emitter ->
                license.deleteLicenseCache(p1, emitter)
            }
        }
        return Single.just(p1)
    }
}
