package app.license

class LolaErrorMapper(val license: LolaLicense) : (LicenseState) -> g3.w_2<*> {

    /**
     * Only LolaError leads to cache deletion; every other state passes through unchanged.
     */
    override fun invoke(p1: LicenseState): g3.w_2<*> {
        if (p1 is LicenseState.LolaError) {
            return v3.a_2<LicenseState> { emitter ->
                license.deleteLicenseCache(p1, emitter)
            }
        }
        return g3.w_2.g(p1)
    }
}
