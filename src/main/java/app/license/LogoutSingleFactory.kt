package app.license

import io.reactivex.rxjava3.internal.operators.single.SingleCreate

class LogoutSingleFactory(private val license: LicenseManager) : Function1<Any?, Any?> {
    override fun invoke(trigger: Any?): Any {
        // The trigger is ignored; each call builds a new Single with a fresh LicenseActionRunner.
        return SingleCreate(LicenseActionRunner(license, 0))
    }
}
